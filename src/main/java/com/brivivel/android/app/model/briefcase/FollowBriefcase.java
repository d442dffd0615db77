/*
 * Records that the user follows a target of a given FollowType within an event, keyed
 * "follow:<objectId>". Passing active false stores the follow as hidden. The bookmark accessors
 * return the event and targetId from attrs.
 */
package com.brivivel.android.app.model.briefcase;

public class FollowBriefcase extends BookmarkableBriefcase<FollowBriefcase.FollowAttrs> {

    protected static final String FOLLOW = "follow";
    public final String type = FOLLOW;

    public FollowBriefcase() {
    }

    /**
     * The id leaves out event and type, so following the same objectId under another event or type
     * gives the same id.
     */
    public FollowBriefcase(String event, String objectId, FollowType type, boolean active) {
        super(FOLLOW + ":" + objectId, new FollowAttrs(event, type, objectId), active);
    }

    @Override
    public String getEvent() {
        return this.attrs.event;
    }

    @Override
    public String getItemId() {
        return this.attrs.targetId;
    }

    public static class FollowAttrs {

        public String event;
        public FollowType followType;
        public String targetId;

        public FollowAttrs() {
        }

        public FollowAttrs(String event, FollowType followType, String targetId) {
            this.event = event;
            this.followType = followType;
            this.targetId = targetId;
        }
    }

    /**
     * Under Jackson's default enum handling, these constant names are the serialized values, so
     * renaming one changes the stored JSON.
     */
    public enum FollowType {
        profile,
        sponsor,
        speaker,
        exhibitor,
        mapPlace,
    }

}
