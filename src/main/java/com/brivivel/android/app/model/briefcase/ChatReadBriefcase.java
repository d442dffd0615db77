/*
 * Records the last read message in a chat between two badges. It is keyed
 * "chat:read:<badge>:<myBadge>", so each pair maps to one id.
 */
package com.brivivel.android.app.model.briefcase;

public class ChatReadBriefcase extends Briefcase<ChatReadBriefcase.ChatReadAttrs> {

    public static final String CHAT_READ = "chat:read";
    public final String type = CHAT_READ;

    public ChatReadBriefcase() {}

    /**
     * last comes first here but is not part of the id; for example, badge "b1" and myBadge "me"
     * give "chat:read:b1:me".
     */
    public ChatReadBriefcase(String last, String badge, String myBadge) {
        super(String.format("%s:%s:%s", CHAT_READ, badge, myBadge), new ChatReadAttrs(last, badge, myBadge), true);
    }

    public static class ChatReadAttrs {
        public String last;
        public String badge;
        public String myBadge;

        public ChatReadAttrs(String last, String badge, String myBadge) {
            this.last = last;
            this.badge = badge;
            this.myBadge = myBadge;
        }

        public ChatReadAttrs() {
        }
    }

}
