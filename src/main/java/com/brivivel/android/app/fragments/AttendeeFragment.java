package com.brivivel.android.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.AttendeeAdapter;
import com.brivivel.android.app.annotations.BriefcaseEventId;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.repository.HelperRepository;
import com.brivivel.android.app.utils.Injectable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

/**
 * The "People" list: the cached attendee.all without banned or unnamed attendees, sorted by name.
 * A tap opens the attendee's profile, a long-press follows (AttendeeAdapter).
 */
public class AttendeeFragment extends BaseAppFragment implements Injectable {

    @Inject ReactiveDataFacade mReactiveDataFacade;
    @Inject HelperRepository mHelperRepository;
    @Inject @BriefcaseEventId String mBriefcaseEventId;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ListView mListView;

    public static AttendeeFragment newInstance() {
        return new AttendeeFragment();
    }

    /**
     * The same views as AbstractFeatureFragment: the list layout inside the swipe layout, with the
     * empty text shown while the list is empty.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_abstract_feature, container, false);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
        // The list is inflated without a parent and added to the swipe layout, so it sits inside
        // it. The lookup below only finds the list after this add.
        mSwipeRefreshLayout.addView(inflater.inflate(R.layout.list, null));
        mListView = (ListView) rootView.findViewById(R.id.list);
        // Shown in place of the list while the adapter is empty.
        mListView.setEmptyView(rootView.findViewById(R.id.empty_text));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // materialize stops the spinner on the first notification, success or failure.
        mSwipeRefreshLayout.setOnRefreshListener(() -> unsubscribeOnDestroyView(
                mReactiveDataFacade.updateAttendeeAll().observeOn(AndroidSchedulers.mainThread())
                        .materialize().first()
                        .subscribe(n -> mSwipeRefreshLayout.setRefreshing(false))));
        // Spinner colours, cycled while refreshing.
        mSwipeRefreshLayout.setColorScheme(R.color.appearance_light_blue, R.color.appearance_green,
                R.color.appearance_yellow, R.color.appearance_red);

        unsubscribeOnDestroyView(mReactiveDataFacade.getAttendeeAllUpdates()
                .map(all -> {
                    List<Attendee> people = new ArrayList<>();
                    for (Attendee attendee : all) {
                        // An attendee without badge or attrs throws here, which ends the updates
                        // in the error handler below.
                        String name = attendee.badge.attrs.name;
                        // Blank names are dropped, so the comparator never sees a null name.
                        if (name != null && !name.trim().isEmpty() && !attendee.isBanned()) {
                            people.add(attendee);
                        }
                    }
                    // Ignores case, so "anna" sorts before "Bob"; equal names keep their input
                    // order.
                    Collections.sort(people, (lhs, rhs) -> lhs.badge.attrs.name.compareToIgnoreCase(rhs.badge.attrs.name));
                    return people;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(people -> {
                    // A new adapter is built per emission, so each update replaces the whole list.
                    AttendeeAdapter adapter = new AttendeeAdapter(getActivity(), people, mHelperRepository, mBriefcaseEventId);
                    adapter.setOnItemClickListener(attendee ->
                            getBaseActivity().switchContent(AttendeeActivityFragment.newInstance(attendee.id)));
                    mListView.setAdapter(adapter);
                }, ex -> Timber.e(ex, "attendees loading")));
    }

    @Override
    public String getTitle(Context context) {
        return "People";
    }
}
