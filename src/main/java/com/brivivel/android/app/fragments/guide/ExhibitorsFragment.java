/*
 * Shows exhibitors in one list view and opens an exhibitor's details when one is tapped. bindList
 * sorts the incoming list with DataUtils.sortExhibitors. A lone group named MANUAL becomes a flat
 * list. Any other grouping becomes a MergeAdapter that holds, for each group, a title view
 * followed by that group's adapter. Every adapter shares the same click handler, which reports the
 * item before switching content.
 */
package com.brivivel.android.app.fragments.guide;

import android.widget.BaseAdapter;
import android.widget.ListView;

import butterknife.InjectView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.guide.ExhibitorsAdapter;
import com.brivivel.android.app.fragments.base.SearchableFeatureFragment;
import com.brivivel.android.app.model.features.guide.list.ExhibitorsFeature;
import com.brivivel.android.app.model.features.items.Exhibitor;
import com.brivivel.android.app.utils.DataUtils;
import com.commonsware.cwac.merge.MergeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Once exhibitor pressed you get to the ExhibitorDetails screen.
 */
public class ExhibitorsFragment extends SearchableFeatureFragment<Exhibitor, ExhibitorsFeature> {

    @InjectView(R.id.list) protected ListView mListView;

    @Override protected int getLayoutResource() {
        return R.layout.list;
    }

    @Override
    public void bindList(List<Exhibitor> list, ExhibitorsFeature feature) {
        if(list != null && !list.isEmpty()){
            final BaseAdapter adapter;
            final DataUtils.SortedData<Exhibitor> data = DataUtils.sortExhibitors(list, feature);
            // Only a single MANUAL group skips titles: groups [MANUAL] give one ExhibitorsAdapter
            // over its items, while groups [A, B] give title A, A's items, title B, B's items.
            if(data.groups.size() == 1 && data.groups.get(0).equals("MANUAL")){
                final ExhibitorsAdapter listAdapter = new ExhibitorsAdapter(getActivity(), data.data.get(data.groups.get(0)),
                        mHelperRepository, mBriefcaseEventId);
                listAdapter.setOnItemClickListener(item -> onItemClick((Exhibitor) item));
                adapter = listAdapter;
            }
            else {
                // Top padding is zeroed only in the grouped layout; left, right and bottom padding
                // are kept.
                mListView.setPadding(mListView.getPaddingLeft(), 0, mListView.getPaddingRight(), mListView.getPaddingBottom());
                final MergeAdapter mergeAdapter = new MergeAdapter();
                for (final String group : data.groups) {
                    // Passing false adds the title as a disabled row, so tapping a group header
                    // does not count as an item click.
                    mergeAdapter.addView(generateTitle(group), false);
                    final ExhibitorsAdapter groupAdapter = new ExhibitorsAdapter(getActivity(), data.data.get(group),
                            mHelperRepository, mBriefcaseEventId);
                    groupAdapter.setOnItemClickListener(item -> onItemClick((Exhibitor) item));
                    mergeAdapter.addAdapter(groupAdapter);
                }
                adapter = mergeAdapter;
            }
            mListView.setAdapter(adapter);
        }
        else {
            // Null or empty input still installs an empty adapter, which replaces anything the
            // list showed before.
            final ExhibitorsAdapter adapter = new ExhibitorsAdapter(getActivity(), new ArrayList<Exhibitor>(),
                    mHelperRepository, mBriefcaseEventId);
            adapter.setOnItemClickListener(item -> onItemClick((Exhibitor) item));
            mListView.setAdapter(adapter);
        }
    }

    /**
     * Reports the detail view through the activity's Keen helper with featureId and the
     * exhibitor's type and id, then navigates to its details.
     */
    private void onItemClick(Exhibitor exhibitor) {
        getBaseActivity().getKeenHelper().reportObjectDetails(featureId, exhibitor.type, exhibitor.id);
        getBaseActivity().switchContent(ExhibitorDetailsFragment.newInstance(exhibitor.id));
    }
}
