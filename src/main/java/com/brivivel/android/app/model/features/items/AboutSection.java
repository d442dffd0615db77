/*
 * Holds one about section; search matches against both the title and the raw HTML content, tags
 * included.
 */
package com.brivivel.android.app.model.features.items;

import java.util.Arrays;
import java.util.List;

/**
 * One about section; content is HTML.
 */
public class AboutSection implements SearchableItem {

    public String title;
    public String content;

    @Override
    public List<String> searchBy() {
        return Arrays.asList(title, content);
    }
}
