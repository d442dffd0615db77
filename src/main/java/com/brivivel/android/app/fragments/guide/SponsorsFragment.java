/*
 * Shows the sponsor list for a feature, choosing between a single flat list and a list split into
 * titled sections. bindList sorts the sponsors into groups with DataUtils.sortSponsors and builds
 * one SponsorsAdapter per group. When there is more than one group, it joins them with a
 * MergeAdapter that puts a title row before each group. Every adapter sends taps to
 * onSponsorClick, which logs the view and opens the sponsor's detail screen.
 */
package com.brivivel.android.app.fragments.guide;

import android.widget.BaseAdapter;

import com.brivivel.android.app.adapters.guide.SponsorsAdapter;
import com.brivivel.android.app.fragments.base.SearchableFeatureFragment;
import com.brivivel.android.app.model.features.guide.list.SponsorsFeature;
import com.brivivel.android.app.model.features.items.Sponsor;
import com.brivivel.android.app.utils.DataUtils;
import com.commonsware.cwac.merge.MergeAdapter;

import java.util.ArrayList;
import java.util.List;

public class SponsorsFragment extends SearchableFeatureFragment<Sponsor, SponsorsFeature> {

    @Override
    public void bindList(List<Sponsor> list, SponsorsFeature feature) {
        BaseAdapter adapter;
        // A null or empty list still gets an empty adapter, so any rows from an earlier bind are
        // cleared and the list always has an adapter.
        if (list == null || list.isEmpty()) {
            SponsorsAdapter arrayAdapter = new SponsorsAdapter(getActivity(), new ArrayList<>(),
                    mHelperRepository, mBriefcaseEventId);
            arrayAdapter.setOnItemClickListener(this::onSponsorClick);
            adapter = arrayAdapter;
        } else {
            DataUtils.SortedData<Sponsor> sortedData = DataUtils.sortSponsors(list, feature);

            // A lone "MANUAL" group is shown as a plain list with no title row. Any other case,
            // even a single group with another name, takes the sectioned path below.
            if (sortedData.groups.size() == 1 && sortedData.groups.get(0).equals("MANUAL")) {
                SponsorsAdapter arrayAdapter = new SponsorsAdapter(getActivity(), sortedData.data.get(
                        sortedData.groups.get(0)), mHelperRepository, mBriefcaseEventId);

                arrayAdapter.setOnItemClickListener(this::onSponsorClick);
                adapter = arrayAdapter;
            } else {
                // Sets only the top padding to zero and keeps the other three sides before the
                // titled sections are shown.
                mListView.setPadding(mListView.getPaddingLeft(), 0, mListView.getPaddingRight(),  mListView.getPaddingBottom());

                MergeAdapter mergeAdapter = new MergeAdapter();

                for (String group : sortedData.groups) {
                    // The false flag marks the title row as disabled in the MergeAdapter, so
                    // tapping it does nothing and only sponsor rows respond.
                    mergeAdapter.addView(generateTitle(group), false);
                    SponsorsAdapter arrayAdapter = new SponsorsAdapter(getActivity(),
                            sortedData.data.get(group), mHelperRepository, mBriefcaseEventId);

                    arrayAdapter.setOnItemClickListener(this::onSponsorClick);
                    mergeAdapter.addAdapter(arrayAdapter);
                }
                adapter = mergeAdapter;
            }
        }
        mListView.setAdapter(adapter);
    }

    /**
     * Reports the sponsor's type and id under this feature before switching content, so the event
     * is logged even though the detail fragment replaces this one.
     */
    private void onSponsorClick(Sponsor sponsor) {
        getBaseActivity().getKeenHelper().reportObjectDetails(this.featureId, sponsor.type, sponsor.id);
        getBaseActivity().switchContent(SponsorDetailsFragment.newInstance(sponsor.id));
    }
}
