package com.brivivel.android.app.fragments.guide;

import com.brivivel.android.app.adapters.guide.AboutAdapter;
import com.brivivel.android.app.fragments.base.SearchableFeatureFragment;
import com.brivivel.android.app.model.features.guide.list.AboutFeature;
import com.brivivel.android.app.model.features.items.AboutSection;

import java.util.List;

/**
 * Lists the about sections of a feature; a tap shows the section's HTML.
 */
public class AboutListFragment extends SearchableFeatureFragment<AboutSection, AboutFeature> {

    /**
     * Runs again on every config or query change, and each call builds a fresh adapter.
     */
    @Override
    public void bindList(List<AboutSection> items, AboutFeature feature) {
        // A null list gives an empty adapter, replacing the one of an earlier bind.
        AboutAdapter adapter = new AboutAdapter(getActivity(), items);
        // The detail screen gets the section's title and HTML content.
        adapter.setOnItemClickListener(section ->
                getBaseActivity().switchContent(AboutDetailsFragment.newInstance(section.title, section.content)));
        mListView.setAdapter(adapter);
    }
}
