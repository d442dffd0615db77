/*
 * Describes one client application read from a JSON tree and carried between Android components as
 * a Parcelable. parseApp takes the display fields from the "client_info" child, the key and multi
 * flag from the top level, and builds a nested Settings from the "settings" child. writeToParcel
 * and the private Parcel constructor must handle the fields in the same order, or values shift
 * into the wrong fields when read back. AppInfoResponse and AppInfoListResponse hold one AppInfo
 * or a list of them for response mapping.
 */
package com.brivivel.android.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;

public class AppInfo implements Parcelable {

    public AppInfo() {}

    /**
     * Missing text fields reached through path come back as empty strings, but app_key and
     * client_info.is_social are read with get, which gives null for an absent field, so both must
     * be present or the call throws.
     */
    public static AppInfo parseApp(JsonNode node) {
        AppInfo result = new AppInfo();
        JsonNode clientInfo = node.path("client_info");
        result.name = clientInfo.path("name").asText();
        // Only the size210 entry under icon.cropResizeUrls is kept as the icon.
        result.iconUrl = clientInfo.path("icon").path("cropResizeUrls").path("size210").asText();
        result.apiKey = node.get("app_key").asText();
        result.isSocial = clientInfo.get("is_social").asBoolean();
        result.isMulti = node.path("is_multi").asBoolean();
        // asText(null) yields null when splash1.cropUrl is absent, which sends the lookup on to
        // splash2; with neither present, splashUrl stays null.
        result.splashUrl = clientInfo.path("splash1").path("cropUrl").asText(null);
        if (result.splashUrl == null) {
            result.splashUrl = clientInfo.path("splash2").path("cropUrl").asText(null);
        }
        JsonNode settings = node.path("settings");
        // An absent settings object still yields a Settings, with passwordProtection false and the
        // three strings empty.
        result.settings = new Settings(
                settings.path("passwordProtection").asBoolean(false),
                settings.path("username").asText(),
                settings.path("password").asText(),
                settings.path("email").asText()
        );
        return result;
    }

    public String apiKey;

    public String name;

    public String iconUrl;

    public String splashUrl;

    public boolean isSocial;

    public boolean isMulti;

    public Settings settings;

    /**
     * The constructor parameters carry JsonProperty names so Jackson can build this immutable type
     * straight from JSON; the same type is also parcelled inside AppInfo.
     */
    public static class Settings implements Parcelable {
        public final boolean passwordProtection;
        public final String username;
        public final String password;
        public final String email;

        public Settings(
                @JsonProperty("passwordProtection") boolean passwordProtection,
                @JsonProperty("username") String username,
                @JsonProperty("password") String password,
                @JsonProperty("email") String email
        ) {
            this.passwordProtection = passwordProtection;
            this.username = username;
            this.password = password;
            this.email = email;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The flag is stored as one byte, 1 or 0, and read back as true for any non-zero byte.
            dest.writeByte(passwordProtection ? (byte) 1 : (byte) 0);
            dest.writeString(this.username);
            dest.writeString(this.password);
            dest.writeString(this.email);
        }

        public static final Parcelable.Creator<Settings> CREATOR = new Parcelable.Creator<Settings>() {
            public Settings createFromParcel(Parcel source) {return new Settings(source);}

            public Settings[] newArray(int size) {return new Settings[size];}
        };
        private Settings(Parcel in) {
            this.passwordProtection = in.readByte() != 0;
            this.username = in.readString();
            this.password = in.readString();
            this.email = in.readString();
        }
    }

    public static class AppInfoResponse {
        public AppInfo application;
    }

    public static class AppInfoListResponse {
        public List<AppInfo> applications;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.apiKey);
        dest.writeString(this.name);
        dest.writeString(this.iconUrl);
        dest.writeString(splashUrl);
        dest.writeByte(isSocial ? (byte) 1 : (byte) 0);
        dest.writeByte((byte) (isMulti ? 1 : 0));
        // writeParcelable also records the class name, so a null settings comes back as null after
        // the round trip.
        dest.writeParcelable(this.settings, 0);
    }

    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        public AppInfo createFromParcel(Parcel source) {return new AppInfo(source);}

        public AppInfo[] newArray(int size) {return new AppInfo[size];}
    };

    private AppInfo(Parcel in) {
        this.apiKey = in.readString();
        this.name = in.readString();
        this.iconUrl = in.readString();
        this.splashUrl = in.readString();
        this.isSocial = in.readByte() != 0;
        this.isMulti = in.readByte() != 0;
        // The Settings class loader lets the parcel find its CREATOR when reading.
        this.settings = in.readParcelable(Settings.class.getClassLoader());
    }
}
