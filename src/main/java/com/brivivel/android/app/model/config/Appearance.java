/*
 * Plain holder for display settings: colour, text lines, icon and banner images, a framed flag and
 * a home layout type.
 */
package com.brivivel.android.app.model.config;

public class Appearance {

    public static final String HOME_TYPE_TILE = "tile";
    public static final String HOME_TYPE_LIST = "list";

    public String color;
    public String dates;
    public String header;
    public String headline;
    public String location;
    public String type;
    public String id;
    public String label;
    public String subtitle;
    public Image icon;
    public Image banner;
    public boolean framed;

    /**
     * Expected to hold HOME_TYPE_TILE or HOME_TYPE_LIST, though nothing in this class enforces
     * that.
     */
    public String homeType;

    @Override
    public String toString() {
        return "Appearance{" +
                "color='" + color + '\'' +
                ", dates='" + dates + '\'' +
                ", header='" + header + '\'' +
                ", headline='" + headline + '\'' +
                ", location='" + location + '\'' +
                ", type='" + type + '\'' +
                ", id='" + id + '\'' +
                ", icon=" + icon +
                ", banner=" + banner +
                ", framed=" + framed +
                ", homeType='" + homeType + '\'' +
                '}';
    }
}
