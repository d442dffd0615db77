/*
 * Shows the user's notifications in a sticky-header list whose headers come from event cards.
 * onViewCreated combines the notifications stream with a map of event cards keyed by event id, and
 * refills the adapter on the main thread whenever either side changes. It also starts a separate
 * notification update whose results are ignored. Subclasses change what is shown by overriding
 * notifications(); tapping a story builds an intent through the static helper and starts it.
 */
package com.brivivel.android.app.fragments.slidingmenu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.ModalEventActivity;
import com.brivivel.android.app.adapters.NotificationsAdapter;
import com.brivivel.android.app.annotations.AppId;
import com.brivivel.android.app.fragments.PhotoDetailsFragment;
import com.brivivel.android.app.fragments.PostDetailsFragment;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.model.attendee.AbstractStory;
import com.brivivel.android.app.model.events.EventCard;
import com.brivivel.android.app.model.notifications.Notification;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentEntry;
import com.brivivel.android.app.model.timeline.TimeLinePostContentEntry;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.utils.Injectable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import timber.log.Timber;

/**
 * In-app notifications (likes, comments, announcements) under one sticky header per event. A tap
 * on a story opens its post or photo.
 */
public class NotificationCenterFragment extends BaseAppFragment implements Injectable {

    @Inject ReactiveDataFacade mReactiveDataFacade;
    @Inject BriefcaseHelper mBriefcaseHelper;
    @Inject @AppId String mAppId;

    /**
     * Opens the story's post or photo in the story's own event, so it works for notifications of
     * any event.
     */
    public static Intent handleAbstractStoryClick(Context context, AbstractStory story, String appId) {
        // Post targets open the post details; every other target is treated as a photo and opened
        // as a one-photo list at index 0.
        AbstractTimeLineContentEntry target = story.entry.target;
        BaseFragment fragment = target instanceof TimeLinePostContentEntry
                ? PostDetailsFragment.newInstance(target.id, false)
                : PhotoDetailsFragment.newInstance(new String[]{target.id}, 0);
        // The caller starts the returned intent; nothing is launched here.
        return ModalEventActivity.intent(context, appId, story.getEvent(), fragment);
    }

    @Override
    protected int getLayoutResource() {
        // This layout holds a view with id list, which is cast below to the sticky list.
        return R.layout.fragment_day;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        NotificationsAdapter adapter = new NotificationsAdapter(getActivity(), mBriefcaseHelper);
        adapter.setOnItemClickListener(item -> {
            // Only stories react to taps; announcements and other notifications do nothing.
            if (item instanceof AbstractStory) {
                startActivity(handleAbstractStoryClick(getActivity(), (AbstractStory) item, mAppId));
            }
        });
        ((StickyListHeadersListView) view.findViewById(R.id.list)).setAdapter(adapter);

        // Headers read the map, so it starts empty (generic titles) until the event cards arrive.
        Observable<Map<String, EventCard>> eventCards = mReactiveDataFacade.getEventTuplesListUpdates()
                .map(tuples -> {
                    // Rebuilt from scratch on each update; when two tuples share an event id, the
                    // later card wins.
                    Map<String, EventCard> map = new HashMap<>();
                    for (ReactiveDataFacade.EventCardTuple tuple : tuples) {
                        map.put(tuple.first.id, tuple.second);
                    }
                    return map;
                })
                .startWith(new HashMap<String, EventCard>());

        // Emits a new pair whenever either side changes, so the adapter always gets the latest
        // notifications together with the latest card map. Errors are only logged.
        unsubscribeOnDestroyView(Observable.combineLatest(notifications(), eventCards, Pair::create)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pair -> adapter.swap(pair.first, pair.second),
                        ex -> Timber.e(ex, "notifications loading")));

        // Only errors of the update are logged; whatever it emits is dropped.
        unsubscribeOnDestroyView(mReactiveDataFacade.updateNotifications()
                .subscribe(list -> {}, ex -> Timber.e(ex, "notifications update")));
    }

    /**
     * Hook for subclasses; GuideNotificationCenterFragment filters this stream.
     */
    protected Observable<List<Notification>> notifications() {
        return mReactiveDataFacade.getNotifications();
    }

    @Override
    public String getTitle(Context context) {
        return "Notifications";
    }
}
