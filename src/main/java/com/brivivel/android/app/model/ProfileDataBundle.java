/*
 * Profile card data (name, company, position and icon URL) that can be built from a SocialPerson
 * or an EventbriteAttendee and passed between Android components as a Parcelable. The factories
 * only copy fields, mapping avatarURL or icon onto iconUrl. writeToParcel and the private Parcel
 * constructor use the same field order, and the two must stay in step.
 */
package com.brivivel.android.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.androidsocialnetworks.lib.SocialPerson;
import com.brivivel.android.app.model.eventbrite.EventbriteAttendee;

public class ProfileDataBundle implements Parcelable {

    public String name;
    public String company;
    public String position;
    public String iconUrl;

    public ProfileDataBundle(String name, String company, String postion, String iconUrl) {
        this.name = name;
        this.company = company;
        this.position = postion;
        this.iconUrl = iconUrl;
    }

    /**
     * Values are copied as given, so nulls in the source stay null here and are parcelled as null
     * strings.
     */
    public static ProfileDataBundle fromSocialPerson(SocialPerson socialPerson) {
        return new ProfileDataBundle(socialPerson.name, socialPerson.company,
                socialPerson.position, socialPerson.avatarURL);
    }

    public static ProfileDataBundle fromEventbriteAttendee(EventbriteAttendee attendee) {
        return new ProfileDataBundle(attendee.name, attendee.company, attendee.position, attendee.icon);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.company);
        dest.writeString(this.position);
        dest.writeString(this.iconUrl);
    }

    public static final Creator<ProfileDataBundle> CREATOR = new Creator<ProfileDataBundle>() {
        public ProfileDataBundle createFromParcel(Parcel source) {return new ProfileDataBundle(source);}

        public ProfileDataBundle[] newArray(int size) {return new ProfileDataBundle[size];}
    };

    /**
     * Reads back in writeToParcel's order: name, company, position, iconUrl.
     */
    private ProfileDataBundle(Parcel in) {
        this.name = in.readString();
        this.company = in.readString();
        this.position = in.readString();
        this.iconUrl = in.readString();
    }


}
