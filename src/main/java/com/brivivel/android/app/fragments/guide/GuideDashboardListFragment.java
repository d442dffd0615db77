/*
 * Shows a dashboard list of the app's features, ordered by priority, under a header styled from
 * the application config. After the base class sets up the view, two separate subscriptions to the
 * provider's application config each update one part: the header appearance and the list adapter.
 * Both subscriptions are tied to the view's lifetime. Tapping a row looks up the feature at that
 * position and asks the activity to switch to the fragment built for it.
 */
package com.brivivel.android.app.fragments.guide;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.InjectView;
import butterknife.OnItemClick;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.FeaturesGuideListAdapter;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.fragments.slidingmenu.LeftMenuFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.model.config.AppConfigDetails;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.utils.DataUtils;
import com.brivivel.android.app.utils.Injectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.HeaderView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class GuideDashboardListFragment extends BaseAppFragment implements Injectable {

    @SuppressWarnings("UnusedDeclaration")
    public static GuideDashboardListFragment newInstance() {
        return new GuideDashboardListFragment();
    }

    @Inject HoustonProvider mHoustonProvider;
    @Inject KeenHelper mKeenHelper;

    @InjectView(R.id.header_view) HeaderView mHeaderView;
    @InjectView(R.id.list)        ListView mListView;

    @Override protected int getLayoutResource() {
        return R.layout.fragment_guide_dashboard_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Any failure while reading or applying the appearance, such as config data that isn't
        // AppConfigDetails, hides the header instead of letting the error reach the subscriber.
        unsubscribeOnDestroyView(mHoustonProvider.getApplicationConfig()
                .subscribe((AppStageConfig appConfig) -> {
                    try {
                        mHeaderView.setApperence(((AppConfigDetails) appConfig.data).appearance);
                        mHeaderView.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        mHeaderView.setVisibility(View.GONE);
                    }
                }));


        unsubscribeOnDestroyView(mHoustonProvider.getApplicationConfig()
                .map((AppStageConfig config) -> {
                    List<Feature> features;

                    if (config.data.features != null) {
                        // Copies the list so sorting never reorders the config's own list; a null
                        // list gives an empty adapter.
                        features = new ArrayList<>(config.data.features);
                    } else {
                        features = new ArrayList<>();
                    }

                    Collections.sort(features, new DataUtils.PriorityComparator());

                    return features;
                })
                .subscribe((features) -> {
                    // A new adapter is built on each config emission and replaces the previous
                    // one.
                    FeaturesGuideListAdapter adapter = new FeaturesGuideListAdapter(getBaseActivity());
                    adapter.swap(features);
                    mListView.setAdapter(adapter);
                }));    }



    @OnItemClick(R.id.list)
    @SuppressWarnings("UnusedDeclaration")
    protected void featureClick(int position) {
        Feature feature = (Feature) mListView.getAdapter().getItem(position);
        // Any exception while building or switching to the feature fragment is printed and shown
        // as an alert; the "" + concatenation turns a null message into the text null.
        try {
            BaseFragment fragment = LeftMenuFragment.getFeatureFragment(mKeenHelper, feature, getBaseActivity());
            getBaseActivity().switchContent(fragment);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.showAlert(getActivity(), "" + e.getLocalizedMessage());
        }
    }
}
