/*
 * Photo content: the shared entry fields plus a title and URL.
 */
package com.brivivel.android.app.model.timeline;

public class TimeLinePhotoContentEntry extends AbstractTimeLineContentEntry {

    public static class PhotoAttrs {

        public String title;

        public String url;
    }

    public PhotoAttrs attrs;

}
