/*
 * Pages through the days of one schedule feature, with one DayFragment for each day that has items
 * and the day's date as the page title. Each config emission looks up the feature, drops empty
 * days, sorts the rest by date and sets a fresh SchedulePagerAdapter on the pager. It then selects
 * the page whose day of the year matches today's, if there is one.
 */
package com.brivivel.android.app.fragments.schedule;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.view.View;

import butterknife.InjectView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.items.Day;
import com.brivivel.android.app.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;

import rx.functions.Action1;
import rx.functions.Func0;

public class SchedulePagerFragment extends BaseAppFragment {
    /**
     * Key shared by newInstance and getFeatureID; only its consistency matters, not the class name
     * inside it.
     */
    private static final String PARAM_FEATURE_ID = "ScheduleRootFragment.PARAM_FEATURE_ID";

    @InjectView(R.id.pager) ViewPager mViewPager;

    public static SchedulePagerFragment newInstance(String featureID) {
        Bundle args = new Bundle();
        args.putString(PARAM_FEATURE_ID, featureID);
        SchedulePagerFragment scheduleRootFragment = new SchedulePagerFragment();
        scheduleRootFragment.setArguments(args);
        return scheduleRootFragment;
    }

    private String getFeatureID() {
        return getArguments().getString(PARAM_FEATURE_ID);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.schedule_pager;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final String featureID = getFeatureID();

        unsubscribeOnDestroyView(
                getBaseActivity().getHoustonProvider()
                        .getApplicationConfig()
                        .subscribe(new Action1<AppStageConfig>() {
                            @Override
                            public void call(AppStageConfig appStageConfig) {
                                // The cast assumes the feature for featureID is a ScheduleFeature.
                                final ScheduleFeature scheduleFeature = (ScheduleFeature) appStageConfig.data.getFeatureById(featureID);
                                List<Day> daysNotEmpty = new ArrayList<>();
                                for (final Day day : scheduleFeature.days) {
                                    // Utils.nullSafe is given true as its fallback, so when it
                                    // falls back instead of returning the check, the day counts as
                                    // empty and gets no page. Its result is cast to Boolean here.
                                    boolean isEmpty = (Boolean) Utils.nullSafe(new Func0<Boolean>() {
                                        @Override
                                        public Boolean call() {
                                            return day.getItems().isEmpty();
                                        }
                                    }, true);
                                    if (!isEmpty) {
                                        daysNotEmpty.add(day);
                                    }
                                }
                                // Sorts ascending by date, so page order and the index i used
                                // below both follow time.
                                Collections.sort(daysNotEmpty, new Comparator<Day>() {
                                    @Override
                                    public int compare(Day lhs, Day rhs) {
                                        return lhs.date.compareTo(rhs.date);
                                    }
                                });
                                // A new adapter is set on every config emission; pages are keyed by
                                // day date so cached fragments match their days.
                                mViewPager.setAdapter(new SchedulePagerAdapter(getActivity(), getChildFragmentManager(), scheduleFeature.id, daysNotEmpty));

                                Calendar calendar = Calendar.getInstance();
                                // Only the day of the year is compared, so a day with the same day
                                // number in another year also matches. Today is taken in the
                                // device time zone, while day dates are read in UTC, as page titles are.
                                int currentDay = calendar.get(Calendar.DAY_OF_YEAR);
                                Calendar dayCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                                // Example: for pages whose UTC days of the year are 62, 63 and 64,
                                // with today at 63, index 1 is selected. If none matches,
                                // setCurrentItem is not called and the pager keeps its current
                                // page.
                                for (int i = 0; i < daysNotEmpty.size(); i++) {
                                    Day day = daysNotEmpty.get(i);
                                    dayCalendar.setTime(day.date);
                                    if (currentDay == dayCalendar.get(Calendar.DAY_OF_YEAR)) {
                                        mViewPager.setCurrentItem(i);
                                        break;
                                    }
                                }
                            }
                        })
        );
    }

    /**
     * Keeps its own copy of the day list, so count, items, ids and titles all index the same fixed
     * list.
     */
    private static class SchedulePagerAdapter extends FragmentPagerAdapter {
        private Context mContext;
        private String mFeatureID;
        private List<Day> mDays;

        private SchedulePagerAdapter(Context context, FragmentManager fm, String featureID, List<Day> daysNotEmpty) {
            super(fm);
            mContext = context;
            mFeatureID = featureID;
            mDays = new ArrayList<>(daysNotEmpty);
        }

        @Override
        public Fragment getItem(int i) {
            // FragmentPagerAdapter calls getItem only when no fragment is cached for the item id,
            // and each new page is built from the feature id and the day id.
            return DayFragment.newInstance(mFeatureID, mDays.get(i).id);
        }

        @Override
        public int getCount() {
            return mDays.size();
        }

        @Override
        public long getItemId(int position) {
            // The date's millisecond value is the item id, which FragmentPagerAdapter puts in the
            // tag of cached fragments. A cached DayFragment is therefore reused only for a day
            // with the same date, even after the adapter is replaced.
            return mDays.get(position).date.getTime();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Formatted in UTC with date and year, which matches the UTC reading of day dates used
            // when choosing today's page.
            return DateUtils.formatDateTime(mContext, mDays.get(position).date.getTime(), DateUtils.FORMAT_UTC | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
        }
    }
}
