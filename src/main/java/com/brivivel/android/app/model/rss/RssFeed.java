/*
 * Holds an RSS feed's metadata and its entries, and each entry can be passed between Android
 * components as a Parcelable. writeToParcel and the private Parcel constructor must keep the same
 * order (title, link, author, date, content, snippet, image URL), because a parcel is read back
 * strictly in sequence.
 */
package com.brivivel.android.app.model.rss;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.List;

public class RssFeed {

    public String feedUrl;

    public String title;

    public String link;

    public String author;

    public String description;

    public List<RssEntry> entries;

    public static class RssEntry implements Parcelable {

        public String title;

        public String link;

        public String author;

        public String imageURL;

        public Date publishedDate;

        public String content;

        public String contentSnippet;

        /**
         * Android uses this creator to rebuild single entries and arrays of entries from a parcel.
         */
        public static final Creator<RssEntry> CREATOR = new Creator<RssEntry>() {
            @Override
            public RssEntry createFromParcel(Parcel in) {
                return new RssEntry(in);
            }

            @Override
            public RssEntry[] newArray(int size) {
                return new RssEntry[size];
            }
        };

        private RssEntry(Parcel in) {
            title = in.readString();
            link = in.readString();
            author = in.readString();
            // The date arrives as the epoch milliseconds written by writeToParcel.
            publishedDate = new Date(in.readLong());
            content = in.readString();
            contentSnippet = in.readString();
            imageURL = in.readString();
        }

        public RssEntry() {}

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(link);
            dest.writeString(author);
            // publishedDate must be non-null here, since getTime is called on it.
            dest.writeLong(publishedDate.getTime());
            dest.writeString(content);
            dest.writeString(contentSnippet);
            // The image URL goes last although it is declared fourth, to match the read order.
            dest.writeString(imageURL);
        }

        @Override
        public String toString() {
            return title;
        }
    }

}
