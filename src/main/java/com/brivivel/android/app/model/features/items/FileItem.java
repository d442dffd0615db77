package com.brivivel.android.app.model.features.items;

/**
 * A document attached to a session; the icon is picked from the extension of name.
 */
public class FileItem {

    /**
     * File name with its extension, for example "slides.pdf"; the extension picks the icon.
     */
    public String name;
    public String url;
}
