/*
 * Shows the user's badges, titled "Profiles", in a pull-to-refresh list, each with the number of
 * attended events for that badge. onCreate builds a cached map of attended-event counts, and
 * onResume combines it with badge updates and rebuilds the list adapter on each badge emission.
 * Item clicks either return the badge id to a target fragment or open that badge's settings. The
 * add button opens a new settings screen, seeded with any data passed to setInitialData
 * beforehand.
 */
package com.brivivel.android.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.ListView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.BadgesAdapter;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.settings.EventBadgeSettings;
import com.brivivel.android.app.model.ProfileDataBundle;
import com.brivivel.android.app.model.profile.Badge;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.utils.Injectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.FlattenOperator;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class BadgesListFragment extends BaseAppFragment implements Injectable {

    @InjectView(R.id.list) ListView list;
    @InjectView(R.id.swipe_layout) SwipeRefreshLayout mSwipeRefreshLayout;
    @Inject ReactiveDataFacade mReactiveDataFacade;

    // fields

    private Observable<Map<String, Integer>> mBadgeEventCountMapObservable;
    /**
     * Optional seed for a new profile; null makes the settings screen open empty.
     */
    private ProfileDataBundle initialData = null;

    public static interface BadgeSelectListener {
        public void onBadgeSelected(String badgeId);
    }

    /**
     * Stores the listener as the target fragment so onResume can find it through
     * getTargetFragment; the bound on T makes it both a Fragment and a BadgeSelectListener.
     */
    public static <T extends Fragment & BadgeSelectListener> BadgesListFragment newInsance(T badgeSelectListener) {
        BadgesListFragment badgesListFragment =  new BadgesListFragment();
        badgesListFragment.setTargetFragment(badgeSelectListener, 42);
        return badgesListFragment;
    }

    /**
     * With no target, item clicks open badge settings instead of reporting a selection.
     */
    public static BadgesListFragment newInsance(){
        return  newInsance(null);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The pipeline below takes only the first event list, flattens it to single events, keeps
        // attended ones and counts them per attendee badge id. For attended events with badge ids
        // A, A, B it yields {A=2, B=1}, and badges with no attended events get no entry. cache()
        // lets every later subscription, one per resume, reuse that one result.
        super.onCreate(savedInstanceState);
        // number of attended events per badge id
        mBadgeEventCountMapObservable =
                mReactiveDataFacade.getEventListUpdates().first()
                    .map(resp -> resp.items)
                    .lift(new FlattenOperator<>())
                    .filter(event -> event.attended)
                    .groupBy(event -> event.attendee.badge.id)
                    .flatMap(groupedObs -> groupedObs.count().map(count -> Pair.create(groupedObs.getKey(), count)))
                    .toMap(pair -> pair.first, pair -> pair.second)
                    .cache();
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // materialize turns an item, error or completion into a notification, so first() fires
            // and the spinner stops on the main thread in every outcome.
            mReactiveDataFacade.updateMyBadges().observeOn(AndroidSchedulers.mainThread()).materialize().first().subscribe(n -> {
                mSwipeRefreshLayout.setRefreshing(false);
            });
        });

        mSwipeRefreshLayout.setColorScheme(R.color.appearance_light_blue,
                R.color.appearance_green,
                R.color.appearance_yellow,
                R.color.appearance_red);
    }

    @Override
    public void onResume() {
        super.onResume();

        // combineLatest emits nothing until both the badge stream and the count map have produced
        // a value, then emits again on each badge update, paired with the same cached map.
        unsubscribeOnDestroyView(
                Observable.combineLatest(mReactiveDataFacade.getMyBadgesUpdates(), mBadgeEventCountMapObservable, (o, o2) -> Pair.create(o, o2))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        pair -> {
                            final List<Badge> badges = pair.first;
                            final Map<String, Integer> badgesEventsCountMap = pair.second;

                            // The adapter and click listener are replaced on every emission, so
                            // click positions index the badges list captured here.
                            BadgesAdapter badgesAdapter = new BadgesAdapter(getActivity(), badges, badgesEventsCountMap);
                            list.setAdapter(badgesAdapter);

                            final Fragment fragment = getTargetFragment();
                            if (fragment != null && fragment instanceof BadgeSelectListener) {
                                list.setOnItemClickListener((parent, view, position, id) -> {
                                    final BadgeSelectListener listener = (BadgeSelectListener) fragment;
                                    // This fragment is closed before the listener is told which
                                    // badge was chosen.
                                    closeFragment();
                                    listener.onBadgeSelected(badges.get(position).id);
                                });
                            } else {
                                list.setOnItemClickListener((parent, view, position, id) -> {
                                    getBaseActivity().switchContent(EventBadgeSettings.newInstance(badges.get(position).id));
                                });
                            }
                        },
                        ex -> {
                            Utils.showAlert(getActivity(), "unknown error while badges fetching");
                            Log.e("badge list fragment", "loading badges", ex);
                        }));

        // Requests a badge update on each resume, with no handlers of its own.
        unsubscribeOnDestroyView(mReactiveDataFacade.updateMyBadges().subscribe());
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_badges_list;
    }

    @Override
    public String getTitle(Context ctx) {
        return "Profiles";
    }

    @OnClick(R.id.add_new_profile)
    public void onAddNewProfileClick(){
        // Uses the data from setInitialData when it was called before the click.
        if(initialData!=null){
            getBaseActivity().switchContent(EventBadgeSettings.newInstance(initialData));
        } else {
            getBaseActivity().switchContent(EventBadgeSettings.newInstance());
        }
    }

    public void setInitialData(ProfileDataBundle initialData) {
        this.initialData = initialData;
    }
}
