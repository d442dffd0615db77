/*
 * Picks and shows the main activity's first screen from the app's stage config. After injection, a
 * fresh start takes the first config the Houston provider emits, records whether the app is an
 * event, and builds the start fragment from the metadata helper's social and single flags plus the
 * config's home type.
 */
package com.brivivel.android.app.activities;

import android.os.Bundle;

import com.brivivel.android.app.activities.base.BaseNavigationDrawerActivity;
import com.brivivel.android.app.fragments.EventsListFragment;
import com.brivivel.android.app.fragments.TimeLineFragment;
import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.fragments.guide.GuideDashboardFragment;
import com.brivivel.android.app.fragments.guide.GuideDashboardListFragment;
import com.brivivel.android.app.model.config.AppConfigDetails;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.config.ConfigDetails;
import com.brivivel.android.app.ui.Source;
import com.brivivel.android.app.utils.AppMetadataHelper;

import javax.inject.Inject;

import rx.functions.Action1;

/**
 * Base class for MainActivity
 */
public abstract class BaseMainActivity extends BaseNavigationDrawerActivity {

    @Inject
    AppMetadataHelper mAppMetadataHelper;

    protected boolean mIsEvent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the config callback uses mAppMetadataHelper.
        inject(this);

        // Only on a fresh start; after recreation the activity does not choose a start fragment
        // again.
        if (savedInstanceState == null) {
            // first() takes one config, so later config emissions do not replace the content.
            getHoustonProvider()
                    .getApplicationConfig()
                    .first()
                    .subscribe(new Action1<AppStageConfig>() {
                        @Override
                        public void call(AppStageConfig conf) {
                            // Only the event type sets mIsEvent, which stays false until this
                            // callback runs; the start fragment uses the wider
                            // isEventOrSingleEvent test instead.
                            mIsEvent =  conf.data.getType() == ConfigDetails.AppStageType.event;
                            BaseFragment initialFragment;
                            if (conf.data instanceof AppConfigDetails) {
                                initialFragment =
                                        createStartFragment(conf.data.isEventOrSingleEvent(),
                                                ((AppConfigDetails) conf.data).appearance.homeType);
                            } else {
                                // Other config types carry no appearance, so homeType is null
                                // here.
                                initialFragment = createStartFragment(conf.data.isEventOrSingleEvent(),
                                        null);
                            }

                            switchContent(initialFragment, Source.FRAGMENT, true, false);
                        }
                    });
        }
    }

    /**
     * Non-social apps get GuideDashboardListFragment only when homeType is exactly "list", and
     * GuideDashboardFragment for any other value or null. Social apps get the timeline when single
     * or an event, and the events list otherwise.
     */
    private BaseFragment createStartFragment(boolean isEvent, String homeType) {
        if (!mAppMetadataHelper.isSocial()) {
            return "list".equals(homeType)
                    ? GuideDashboardListFragment.newInstance() : new GuideDashboardFragment();
        } else {
            boolean isSingle = mAppMetadataHelper.isSingle();
            if (isSingle || isEvent) {
                return TimeLineFragment.newInstance();
            } else {
                return new EventsListFragment();
            }
        }
    }
}
