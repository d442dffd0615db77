/*
 * Feature that lists about sections as its items.
 */
package com.brivivel.android.app.model.features.guide.list;

import com.brivivel.android.app.model.features.HasItems;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.items.AboutSection;

import java.util.List;

public class AboutFeature extends Feature implements HasItems<AboutSection> {

    public List<AboutSection> sections;

    @Override
    public List<AboutSection> getItems() {
        // Returns the stored list itself, which is null if no sections were set.
        return sections;
    }
}
