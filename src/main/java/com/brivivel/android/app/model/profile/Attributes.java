/*
 * Holds a badge's display fields; toString reports only name and position, leaving company,
 * objective and icon out.
 */
package com.brivivel.android.app.model.profile;

public class Attributes {

    @Override
    public String toString() {
        return "Attributes{" +
                "name='" + name + '\'' +
                ", position='" + position + '\'' +
                '}';
    }

    public String name;
    public String company;
    public String position;
    public String objective;
    public String icon;

}
