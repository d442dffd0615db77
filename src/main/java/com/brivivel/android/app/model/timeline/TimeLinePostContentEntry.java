package com.brivivel.android.app.model.timeline;

/**
 * Post content; the text is in attrs.
 */
public class TimeLinePostContentEntry extends AbstractTimeLineContentEntry {

    public static class PostAttrs {

        public String text;
    }

    /**
     * The post text sits inside attrs, not on the entry itself.
     */
    public PostAttrs attrs;

}
