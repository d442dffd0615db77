/*
 * Exhibit map feature whose items each become one ExhibitMapQueryFragment page, with the map
 * image's URL as the page argument.
 */
package com.brivivel.android.app.model.features.guide.page;

import android.support.v4.app.Fragment;

import com.brivivel.android.app.fragments.guide.ExhibitMapQueryFragment;
import com.brivivel.android.app.model.config.Image;
import com.brivivel.android.app.model.features.base.PagenableFeature;

import java.util.List;

/**
 * Exhibit maps: one zoomable floor-map image per page.
 */
public class ExhibitMapFeature extends PagenableFeature<ExhibitMapFeature.ExhibitMap> {

    public List<ExhibitMap> items;

    @Override
    public List<ExhibitMap> getItems() {
        return items;
    }

    @Override
    public Class<? extends Fragment> getPageQueryFragment() {
        return ExhibitMapQueryFragment.class;
    }

    /**
     * One map page; only its image field is read.
     */
    public static class ExhibitMap extends PageItem {
        public Image image;

        @Override
        protected String getArg() {
            // Each page receives the URL of its own map image.
            return image.getURL();
        }
    }
}
