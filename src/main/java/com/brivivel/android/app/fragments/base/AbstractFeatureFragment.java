/*
 * Base for screens that show one app feature in a pull-to-refresh list. create packs the feature
 * id and name into the fragment arguments, and onCreate reads the id back. onViewCreated
 * subscribes to the application config, looks the feature up by that id and hands it to the
 * subclass through bindView. Injected fields must be set before onCreate, which BaseAppFragment
 * does in onAttach because this class is Injectable. When the config has no feature with that id,
 * the timeline replaces this screen.
 */
package com.brivivel.android.app.fragments.base;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.annotations.BriefcaseEventId;
import com.brivivel.android.app.fragments.TimeLineFragment;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.repository.HelperRepository;
import com.brivivel.android.app.ui.Source;
import com.brivivel.android.app.utils.FeaturesUtils;
import com.brivivel.android.app.utils.Injectable;

import javax.inject.Inject;

import rx.android.observables.AndroidObservable;

public abstract class AbstractFeatureFragment<T extends Feature> extends SearchableFragment implements Injectable {

    @Inject
    protected HoustonProvider mHoustonProvider;

    @Inject
    @BriefcaseEventId
    protected String mBriefcaseEventId;

    @Inject
    protected HelperRepository mHelperRepository;

    protected String featureId;

    @InjectView(R.id.list)
    protected ListView mListView;

    @InjectView(R.id.empty_text)
    protected TextView mEmptyTextView;

    protected View mContentView;
    protected SwipeRefreshLayout mSwipeRefreshLayout;

    public static <T extends Feature, F  extends AbstractFeatureFragment<T>> F create(
            T feature,
            Class<F> fragmentClass,
            Context context) {

        Bundle params = new Bundle();
        params.putString("featureId", feature.id);
        params.putString("title", feature.name);

        // Fragment.instantiate builds the fragment by reflection, so each subclass needs a public
        // no-argument constructor. The arguments survive recreation, which is why the id and title
        // go in the Bundle rather than in fields.
        Fragment fragment = Fragment.instantiate(context, fragmentClass.getName(), params);

        return (F) fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        featureId = getArguments().getString("featureId");

        // Errors from the provider are only logged, and the subscription lives until onDestroy.
        unsubscribeOnDestroy(mHoustonProvider.errors().subscribe(error -> {
                    Log.e("feature fragment", "checking error handling", error);
                }
        ));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Does not call super, so BaseAppFragment's getLayoutResource path is skipped here. The
        // list layout is inflated separately and placed inside the swipe layout.
        ViewGroup rootView = (ViewGroup)inflater.inflate(R.layout.fragment_abstract_feature,
                container,
                false);

        mContentView = inflater.inflate(R.layout.list, null);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
        mSwipeRefreshLayout.addView(mContentView);

        // Injection runs after the content view is added, so views inside it can be found from
        // rootView.
        ButterKnife.inject(this, rootView);

        // The list shows mEmptyTextView whenever its adapter is empty.
        mListView.setEmptyView(mEmptyTextView);

        return rootView;
    }

    @Override
    public String getTitle(Context context) {
        return getArguments().getString("title");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // super runs first because BaseAppFragment creates the destroy-view subscription set
        // there, and the calls below add to it.
        super.onViewCreated(view, savedInstanceState);

        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            Log.d("feature_fragment", "refreshing app");
            // Each pull adds one more subscription to the destroy-view set, and the spinner
            // follows the loading flag the refresh emits.
            unsubscribeOnDestroyView(mHoustonProvider.refresh().subscribe(loading -> {
                mSwipeRefreshLayout.setRefreshing(loading);
            }));
        });

        mSwipeRefreshLayout.setColorScheme(
                R.color.appearance_light_blue,
                R.color.appearance_green,
                R.color.appearance_yellow,
                R.color.appearance_red);

        // bindFragment delivers config updates on the main thread while the fragment is attached,
        // so each new config can rebind the view.
        unsubscribeOnDestroyView(AndroidObservable.bindFragment(this, mHoustonProvider.getApplicationConfig())
                .subscribe((AppStageConfig config) -> {
                    Feature feature = config.data.getFeatureById(featureId);

                    if (feature != null) {
                        Drawable featureIcon = getResources().getDrawable(FeaturesUtils.getIconResource(getActivity(), feature));
                        featureIcon.setColorFilter(getResources().getColor(R.color.default_text_sub_title_color), PorterDuff.Mode.SRC_IN);
                        mEmptyTextView.setCompoundDrawablesWithIntrinsicBounds(null, featureIcon, null, null);

                        getBaseActivity().getSupportActionBar().setTitle(feature.name);
                        getBaseActivity().getSupportActionBar().setSubtitle(null);

                        // The feature is cast to the subclass's type without a runtime check.
                        bindView((T) feature);
                    } else {
                        getBaseActivity().switchContent(new TimeLineFragment(), Source.FRAGMENT, true, false);
                    }
                }));
    }

    protected abstract void bindView(T feature);
}
