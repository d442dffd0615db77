/*
 * Lists the speakers of one speakers feature. bindList sorts the items into named groups with
 * DataUtils.sortSpeakers and then picks an adapter. A single "MANUAL" group gets one plain
 * adapter. Any other grouping gets a merged adapter that puts a title view before each group's
 * adapter. Null or empty input gets an empty adapter. Tapping any row reports the speaker with the
 * feature id and opens SpeakerDetailsFragment for that speaker's id.
 */
package com.brivivel.android.app.fragments.guide;

import android.widget.BaseAdapter;
import android.widget.ListView;

import butterknife.InjectView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.base.AbstractCustomViewAdapter;
import com.brivivel.android.app.adapters.guide.SpeakersAdapter;
import com.brivivel.android.app.fragments.base.SearchableFeatureFragment;
import com.brivivel.android.app.model.features.guide.list.SpeakersFeature;
import com.brivivel.android.app.model.features.items.Speaker;
import com.brivivel.android.app.utils.DataUtils;
import com.commonsware.cwac.merge.MergeAdapter;

import java.util.ArrayList;
import java.util.List;

public class SpeakersFragment extends SearchableFeatureFragment<Speaker, SpeakersFeature> {

    @InjectView(R.id.list)
    protected ListView mListView;

    @Override
    protected int getLayoutResource() {
        return R.layout.list;
    }

    @Override
    public void bindList(List<Speaker> items, SpeakersFeature speakersFeature) {
        if(items != null && !items.isEmpty()) {
            DataUtils.SortedData<Speaker> sortedData =
                    DataUtils.sortSpeakers(items, speakersFeature);

            BaseAdapter adapter;

            // Example: groups ["MANUAL"] give a plain list with no headers. Groups ["A", "B"] give
            // title A, A's speakers, title B, B's speakers. A single group with any other name
            // still gets its title.
            if (sortedData.groups.size() == 1 && sortedData.groups.get(0).equals("MANUAL")) {
                //Single manual group, no titles
                final SpeakersAdapter speakersAdapter = new SpeakersAdapter(getActivity(),
                        sortedData.data.get(sortedData.groups.get(0)),
                        mHelperRepository,
                        mBriefcaseEventId);

                speakersAdapter.setOnItemClickListener(new AbstractCustomViewAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(Object item) {
                        onSpeakerClick((Speaker) item);
                    }
                });

                adapter = speakersAdapter;
            } else {
                //Grouped, with a title per group
                mListView.setPadding(mListView.getPaddingLeft(),
                        0,
                        mListView.getPaddingRight(),
                        mListView.getPaddingBottom());

                MergeAdapter mergeAdapter = new MergeAdapter();
                for (String title : sortedData.groups) {
                    // The false flag adds the title as a disabled row in the merged list, so it
                    // does not act as a clickable item.
                    mergeAdapter.addView(generateTitle(title), false);

                    SpeakersAdapter speakersAdapter = new SpeakersAdapter(getActivity(),
                            sortedData.data.get(title),
                            mHelperRepository,
                            mBriefcaseEventId
                    );

                    speakersAdapter.setOnItemClickListener(new AbstractCustomViewAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(Object item) {
                            onSpeakerClick((Speaker) item);
                        }
                    });

                    mergeAdapter.addAdapter(speakersAdapter);
                }

                adapter = mergeAdapter;
            }

            mListView.setAdapter(adapter);
        } else {
            // An empty adapter is still set, so any list shown earlier is replaced rather than
            // left on screen.
            final SpeakersAdapter speakersAdapter = new SpeakersAdapter(getActivity(),
                    new ArrayList<Speaker>(),
                    mHelperRepository,
                    mBriefcaseEventId);

            speakersAdapter.setOnItemClickListener(new AbstractCustomViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(Object item) {
                    onSpeakerClick((Speaker) item);
                }
            });

            mListView.setAdapter(speakersAdapter);
        }

    }

    /**
     * Reports the opened speaker with the feature id, its type and its id, then switches the
     * activity content to that speaker's details.
     */
    private void onSpeakerClick(final Speaker speaker) {
        getBaseActivity().getKeenHelper().reportObjectDetails(featureId,
                speaker.type,
                speaker.id);

        getBaseActivity().switchContent(SpeakerDetailsFragment.newInstance(speaker.id));
    }
}
