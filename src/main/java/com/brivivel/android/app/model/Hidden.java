/*
 * Visibility marker for an item: shown() leaves status false with no author or reason, while
 * hidden(reason) sets status true, by to "me", and the given reason.
 */
package com.brivivel.android.app.model;

public class Hidden {
    public boolean status;
    public String by;
    public String reason;

    public static Hidden shown() {
        return new Hidden();
    }

    public static Hidden hidden(String reason) {
        final Hidden hidden = new Hidden();
        hidden.status = true;
        hidden.by = "me";
        hidden.reason = reason;
        return hidden;
    }
}
