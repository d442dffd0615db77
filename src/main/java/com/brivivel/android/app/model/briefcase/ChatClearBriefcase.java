/*
 * Records the last message cleared in a chat between two badges. The id
 * "chat:clear:<badge>:<myBadge>" means every clear for the same pair shares one id.
 */
package com.brivivel.android.app.model.briefcase;

public class ChatClearBriefcase extends Briefcase<ChatClearBriefcase.ChatClearAttrs> {

    public static final String CHAT_CLEAR = "chat:clear";
    public final String type = CHAT_CLEAR;

    public ChatClearBriefcase() {}

    /**
     * The argument order differs from the attrs constructor: lastMessageId is stored as version,
     * which comes first there. For example, badge "b1" and myBadge "me" give "chat:clear:b1:me".
     */
    public ChatClearBriefcase(String badgeId, String lastMessageId, String myBadgeId) {
        super(String.format("%s:%s:%s", CHAT_CLEAR, badgeId, myBadgeId),
                new ChatClearAttrs(lastMessageId, badgeId, myBadgeId), true);
    }

    public String getBadgeId() {
        return this.attrs.badge;
    }

    public static class ChatClearAttrs {
        // id of the last cleared message
        public String version;
        public String badge;
        public String myBadge;

        public ChatClearAttrs(String version, String badge, String myBadge) {
            this.version = version;
            this.badge = badge;
            this.myBadge = myBadge;
        }

        public ChatClearAttrs() {
        }
    }

}
