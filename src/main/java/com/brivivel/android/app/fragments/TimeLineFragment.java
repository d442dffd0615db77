/*
 * Shows the event timeline as a list fragment and keeps it in sync with TimeLineAgregator.
 * onCreate builds the adapter and feeds it the user's attendee id. onViewCreated wires the header,
 * pull-to-refresh, touch tracking and scroll-driven loading of older items and viewport updates.
 * onResume subscribes to the aggregated item list and keeps the scroll position when the user is
 * not at the top. onResume also polls for newer items every minute and reports ads that stay
 * visible. Shared flags (followUpdates, newItemsCount and the busyTimeline subject) connect the
 * scroll listener with the update pipeline.
 */
package com.brivivel.android.app.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.timeline.SocialAdapterContainer;
import com.brivivel.android.app.adapters.timeline.TimeLineAdapter;
import com.brivivel.android.app.annotations.ForApplication;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.profile.SignupStep1Fragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.model.ads.Advertisement;
import com.brivivel.android.app.model.config.AppConfigDetails;
import com.brivivel.android.app.model.config.EventConfigDetails;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentItem;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.TimeLinePost;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.providers.TimeLineAgregator;
import com.brivivel.android.app.utils.FlowUtils;
import com.brivivel.android.app.utils.Injectable;
import com.brivivel.android.app.widget.HeaderView;
import com.brivivel.android.app.widget.ProgressLayout;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.observables.BlockingObservable;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

import timber.log.Timber;

public class TimeLineFragment extends BaseAppFragment implements Injectable, SocialAdapterContainer, ImagePickFragment.ImagePickerReceiver {

    /**
     * This tag is used both when the headless picker child is added in onCreate and when
     * getImagePickFragment looks it up. The two uses must stay identical.
     */
    private static final String IMAGE_PICKER_TAG = "IMAGE_PICKER_FRAGMENT";

    /**
     * These fields are package-visible so the members injector can assign them. onCreate already
     * reads mKeenHelper and several others, so injection must be finished before onCreate runs.
     */
    @Inject ObjectMapper mMapper;
    @Inject SocialProvider mSocialProvider;
    @Inject TimeLineAgregator mAgregator;
    @Inject HoustonProvider mHoustonProvider;
    @Inject ReactiveDataFacade mReactiveDataFacade;
    @Inject KeenHelper mKeenHelper;
    @Inject FlowUtils mFlowUtils;

    /**
     * The qualifier selects the application-level preferences. These are read only for the
     * "app_color" value used on the event card.
     */
    @ForApplication
    @Inject SharedPreferences mAppSharedPreferences;

    /**
     * The view injector fills these fields after the layout is inflated, and its reset nulls them
     * again.
     */
    @InjectView(R.id.swipe_layout) SwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.list) ListView mTimelineListView;
    @InjectView(R.id.new_items_button) Button mNewItemsButton;
    @InjectView(R.id.progress_layout) ProgressLayout mProgressLayout;

    /**
     * Counts items inserted above the viewport while the user is scrolled down. It builds up over
     * several updates, is shown on mNewItemsButton, and is reset to 0 whenever onScroll sees the
     * first row at the top.
     */
    int newItemsCount;
    /**
     * This flag is true while the first visible position is 0. When it is true, a new list
     * replaces the adapter content and the list scrolls to the top. When it is false, the current
     * row is kept on screen.
     */
    boolean followUpdates = true;
    /**
     * Emits true while a finger is down or moving on the list, or while a child disabled
     * swipe-to-refresh. While the value is true, onResume's pipeline holds back new lists. It
     * starts as false so combineLatest can emit as soon as data arrives.
     */
    private BehaviorSubject<Boolean> busyTimeline = BehaviorSubject.create(false);
    /**
     * Receives one pulse per onScroll callback and drives ad-visibility tracking. Because it is a
     * PublishSubject, pulses sent while no onResume subscription exists are lost.
     */
    PublishSubject<Void> scrollUpdates = PublishSubject.create();
    TimeLineAdapter mTimeLineAdapter;

    public static TimeLineFragment newInstance() {
        return new TimeLineFragment();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_timeline;
    }

    @OnClick(R.id.post_message_button)
    public void sendMessage() {
        // The action is wrapped by mFlowUtils.loginedAction together with the activity. The
        // returned subscription is released when the fragment is destroyed.
        unsubscribeOnDestroy(mFlowUtils.loginedAction(() -> {
            getBaseActivity().switchContent(SendMessageFragment.newInstance(null));
        }, getBaseActivity()));
    }

    @OnClick(R.id.post_photo_button)
    public void sendPhoto() {
        unsubscribeOnDestroy(mFlowUtils.loginedAction(() -> {
            // The picked image comes back through onImageReceived or onImagePickError.
            getImagePickFragment().requestImage(getActivity());
        }, getBaseActivity())
        );
    }

    private void showLoginDialog(String message) {
        // Yes replaces the content with the first signup step, and No only closes the dialog.
        new AlertDialog.Builder(getActivity())
                .setTitle("Create profile?")
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                    getBaseActivity().switchContent(new SignupStep1Fragment());
                })
                .setNegativeButton(android.R.string.no, (dialog, which) -> {
                    dialog.dismiss();
                }).create().show();
    }

    private ImagePickFragment getImagePickFragment() {
        // This can return null before the child transaction from onCreate has run, because commit
        // is asynchronous. onActivityResult checks for null for this reason.
        return (ImagePickFragment) getChildFragmentManager().findFragmentByTag(IMAGE_PICKER_TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mKeenHelper.reportViewTimeline();
        // The picker is added only on a fresh start. After recreation the child fragment manager
        // restores it, and adding it again would put two fragments under the same tag.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().add(new ImagePickFragment(), IMAGE_PICKER_TAG).commit();
        }

        // The adapter belongs to the fragment instance, not to its view. onViewCreated attaches it
        // to each newly inflated ListView.
        mTimeLineAdapter = new TimeLineAdapter(mSocialProvider, mMapper, true, this, mReactiveDataFacade, mFlowUtils);

        // ambWith keeps whichever source emits first: the stream of attendee updates or a fresh
        // update request. Any error becomes a null id, so the adapter receives null instead of the
        // subscription failing.
        Observable<String> myId = mReactiveDataFacade.getMyAttendeeUpdates()
                .ambWith(mReactiveDataFacade.updateMyAttendee())
                .map(input -> input.id)
                .onErrorReturn(error -> null)
                .observeOn(AndroidSchedulers.mainThread());

        unsubscribeOnDestroy(myId.subscribe(mTimeLineAdapter::setMyAttendeeId));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any action other than DOWN or MOVE, such as UP or CANCEL, publishes false. The event is
        // passed to v.onTouchEvent by hand before returning true, so the list still scrolls even
        // though this listener consumes the event.
        mTimelineListView.setOnTouchListener((v, event) -> {
            int action = event.getActionMasked();
            busyTimeline.onNext(
                    action == MotionEvent.ACTION_DOWN ||
                            action == MotionEvent.ACTION_MOVE);
            v.onTouchEvent(event);
            return true;
        });

        // The progress state stays until the first list arrives in onResume, which switches the
        // layout to CONTENT.
        mProgressLayout.switchState(ProgressLayout.State.PROGRESS);
        HeaderView headerView = new HeaderView(getActivity());
        // The header is added before setAdapter, which older ListView versions require. It shifts
        // every list position by getHeaderViewsCount, which is why item clicks and updateViewport
        // subtract that count.
        mTimelineListView.addHeaderView(headerView);
        mTimelineListView.setAdapter(mTimeLineAdapter);

        unsubscribeOnDestroyView(mHoustonProvider.getApplicationConfig().subscribe(config -> {
            try {
                // A single-app config sets the header appearance, and an event config sets the
                // event card. If no "app_color" is stored, the fixed default colour is used. Any
                // exception, such as a failed cast, shows the placeholder instead, but only while
                // the header is still attached.
                if (config.data.isSingle()) {
                    headerView.setApperence(((AppConfigDetails) config.data).appearance);
                } else {
                    EventConfigDetails eventConfigDetails = (EventConfigDetails) config.data;
                    headerView.setEventCard(eventConfigDetails.card, mAppSharedPreferences.getInt("app_color", -14377763));
                }
            } catch (Exception e) {
                if (mTimelineListView.getHeaderViewsCount() > 0) {
                    headerView.showPlaceholder();
                }
            }
        }));

        // Pulling down both requests newer items and refreshes the application config. The spinner
        // stops in loadNewer's callback or when the next list is pushed.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            loadNewer();
            mHoustonProvider.refresh();
        });
        mSwipeRefreshLayout.setColorScheme(R.color.appearance_light_blue, R.color.appearance_green,
                R.color.appearance_yellow, R.color.appearance_red);

        // The scroll listener is installed only when this Observable is subscribed. That happens
        // once, at the subscription below, so the listener is set once per view.
        Observable<Integer> scrollStates = Observable.create(subscriber -> {
            mTimelineListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                // This flag blocks a second loadOlder while one is running. The request's
                // finallyDo clears it.
                public boolean isLoading;

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    subscriber.onNext(scrollState);
                    isScrollCompleted(scrollState);
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Any scroll away from row 0 turns off followUpdates, and reaching row 0
                    // clears the pending new-item count. The button's visibility is not changed
                    // here.
                    followUpdates = firstVisibleItem == 0;
                    if (followUpdates) {
                        newItemsCount = 0;
                    }
                    scrollUpdates.onNext(null);
                }

                private void isScrollCompleted(int scrollState) {
                    // Loading older items starts only when scrolling has stopped, the last list
                    // row (header included in getCount) is visible, and no load is running.
                    // Example: with one header and 20 items the count is 21. A last visible
                    // position of 20 passes, while 19 returns early.
                    if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE ||
                            mTimelineListView.getLastVisiblePosition() < mTimelineListView.getCount() -1 ||
                            isLoading) {
                        return;
                    }

                    String lastId = null;
                    // The loop walks backward to the last content item, skipping entries such as
                    // ads that are not AbstractTimeLineContentItem. If there is none, lastId stays
                    // null and is still passed to loadOlder.
                    for (int i = mTimeLineAdapter.getCount() - 1; i >= 0; i--) {
                        TimeLineItem item = mTimeLineAdapter.getItem(i);
                        if (item instanceof AbstractTimeLineContentItem) {
                            lastId = ((AbstractTimeLineContentItem) item).id;
                            break;
                        }
                    }

                    isLoading = true;
                    mSwipeRefreshLayout.setRefreshing(true);
                    // Loaded values are ignored here, and errors are only logged. After the load
                    // terminates, finallyDo clears isLoading and stops the spinner.
                    unsubscribeOnDestroyView(mAgregator.loadOlder(lastId)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .finallyDo(() -> {
                                        isLoading = false;
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    })
                                    .subscribe(any -> {},
                                            error -> Timber.e(error, "timeline load more failed"))
                    );
                }
            });
        });

        // throttleWithTimeout emits a state only after one second with no newer state. Example:
        // scrolling, then fling, then idle within one second produces only idle, one second later.
        // The filter then keeps idle states only. observeOn is needed because the timeout emits
        // off the main thread.
        unsubscribeOnDestroyView(scrollStates
                .throttleWithTimeout(1, TimeUnit.SECONDS)
                .filter(state -> state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ignored -> updateViewport())
        );

        // The adapter can also request a viewport update, which uses the same range logic as an
        // idle scroll.
        unsubscribeOnDestroyView(mTimeLineAdapter.getUpdatesRequests().subscribe(ignored -> updateViewport()));
    }

    @Override
    public void onResume() {
        super.onResume();

        // combineLatest pairs the latest list with the latest busy flag. Pairs marked busy are
        // dropped, and distinctUntilChanged skips a list equal to the last one pushed. Example:
        // list A arrives while a finger is down, so it is held. Lifting the finger emits (A,
        // false), and A is pushed once.
        Observable<List<TimeLineItem>> timelineItems = Observable
                .combineLatest(
                        mAgregator.agregate(),
                        busyTimeline
                                .distinctUntilChanged()
                                .doOnNext(busy -> Timber.d("listview is %s", (busy ? "busy" : "idle"))),
                        Pair::create)
                .doOnNext(pair -> Timber.d(pair.second ? "holding update" : "pushing update"))
                .filter(pair -> !pair.second)
                .map(pair -> pair.first)
                .distinctUntilChanged()
                .doOnNext(list -> Timber.d("TIMELINE UPDATED!!!"));

        // This subscription and the two below are released on pause and rebuilt on every resume.
        unsubscribeOnPause(
                timelineItems
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(items -> {
                            mProgressLayout.switchState(ProgressLayout.State.CONTENT);
                            if (followUpdates) {
                                mTimeLineAdapter.swap(items);
                                scrollToTop();
                            } else {
                                // diff is the index, in the new list, of the item currently at
                                // adapter position 0, which is the number of items inserted above
                                // it. It stays 0 if that item is gone. Example: the old first id
                                // is found at index 3, so diff is 3.
                                int diff = 0;
                                if (mTimeLineAdapter.getCount() > 0) {
                                    String firstId = mTimeLineAdapter.getItem(0).getId();
                                    for (int i = 0; i < items.size(); i++) {
                                        TimeLineItem item = items.get(i);
                                        if (item.getId().equals(firstId)) {
                                            diff = i;
                                            break;
                                        }
                                    }
                                }

                                // The first visible position and its pixel offset are saved before
                                // the swap. After the swap the same row is restored at index +
                                // diff. Example: index 5 and diff 3 select position 8 at the same
                                // top offset.
                                int index = mTimelineListView.getFirstVisiblePosition();
                                View v = mTimelineListView.getChildAt(0);
                                int top = (v == null) ? 0 : v.getTop();
                                mTimeLineAdapter.swap(items);

                                int restoredPosition = index + diff;
                                if (restoredPosition < 0) {
                                    restoredPosition = 0;
                                }
                                mTimelineListView.setSelectionFromTop(restoredPosition, top);

                                // The button appears only when the view stays away from the top,
                                // is partly scrolled, and items were added. Example: 1 item gives
                                // the text "New 1 item", and 3 give "New 3 items".
                                if (restoredPosition != 0 && top != 0 && diff > 0) {
                                    newItemsCount += diff;
                                    mNewItemsButton.setText(String.format("New %d item%s", newItemsCount, newItemsCount > 1 ? "s" : ""));
                                    mNewItemsButton.setVisibility(View.VISIBLE);
                                }
                            }
                            mSwipeRefreshLayout.setRefreshing(false);
                            // The listener is replaced on each push so it reads from the list that
                            // was just shown. Only TimeLinePost entries open a details screen.
                            mTimelineListView.setOnItemClickListener((parent, view, position, id) -> {
                                // list positions include the header view
                                int itemPosition = position - mTimelineListView.getHeaderViewsCount();
                                if (itemPosition >= 0 && itemPosition < items.size()) {
                                    TimeLineItem item = items.get(itemPosition);
                                    if (item instanceof TimeLinePost) {
                                        TimeLinePost entry = (TimeLinePost) item;
                                        PostDetailsFragment fragment = PostDetailsFragment.newInstance(entry.id, false);
                                        getBaseActivity().switchContent(fragment);
                                    }
                                }
                            });
                        })
        );

        // The first newer-items load runs 2 seconds after resume, then one runs every 60 seconds
        // until pause.
        unsubscribeOnPause(Observable.timer(2, 60, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(time -> {
                            loadNewer();
                        })
        );

        unsubscribeOnPause(scrollUpdates
                .flatMap(ignored -> {
                    int first = mTimelineListView.getFirstVisiblePosition();
                    int count = mTimelineListView.getChildCount();
                    return Observable
                            .range(first, count)
                            .map(i -> mTimelineListView.getAdapter().getItem(i))
                            .ofType(Advertisement.class)
                            .toList();
                })
                .distinctUntilChanged()
                .publish(adsListObservable -> adsListObservable
                        .buffer(2, 1)
                        .flatMapIterable(buffer -> {
                            List<Advertisement> prev = buffer.get(0);
                            List<Advertisement> current = buffer.get(1);
                            List<Advertisement> result = new ArrayList<>(current);
                            result.removeAll(prev);
                            return result;
                        })
                        .flatMap(ad ->
                                Observable.just(ad)
                                        .delay(3, TimeUnit.SECONDS)
                                        .takeUntil(adsListObservable.filter(
                                                list -> !list.contains(ad))
                                        )
                        )
                )
                .subscribe(
                        (watchedAd) -> mKeenHelper.reportAdsView(watchedAd, mTimeLineAdapter.getMyAttendeeId()),
                        (error) -> Timber.e("What the heck, error while ads reporting")
                )
        );
    }

    @OnClick(R.id.new_items_button)
    protected void scrollToTop() {
        mTimelineListView.smoothScrollToPosition(0);
        mNewItemsButton.setVisibility(View.INVISIBLE);
    }

    private void loadNewer() {
        // firstId is the id of the first content item, or null when there is none. toBlocking is
        // fine here because it reads the adapter's in-memory list.
        String firstId = Observable.from(mTimeLineAdapter.getItems())
                .ofType(AbstractTimeLineContentItem.class)
                .map(entry -> entry.id).toBlocking().firstOrDefault(null);
        // materialize().first() turns the first item, error or completion into a value. That way
        // the spinner stops whatever the load's outcome, and only once.
        mAgregator.loadNewer(firstId).materialize().first()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(notification -> mSwipeRefreshLayout.setRefreshing(false));
    }

    private void updateViewport() {
        // List positions become adapter indices by subtracting the header count. The range is then
        // extended by one visible span. Example: one header, first visible 3, last visible 7 gives
        // first 2 and last 6. last becomes 10, clamped to count - 1.
        int first = mTimelineListView.getFirstVisiblePosition() - mTimelineListView.getHeaderViewsCount();
        first = Math.max(0, first);
        int last = mTimelineListView.getLastVisiblePosition() - mTimelineListView.getHeaderViewsCount();
        // extend the range by one more screen ahead
        last += last - first;
        last = Math.min(last, mTimeLineAdapter.getCount() - 1);

        // An empty adapter makes last -1, so nothing is requested.
        if (first >= 0 && last >= first) {
            BlockingObservable<String> entryIds =
                    Observable.from(mTimeLineAdapter.getItems())
                            .skip(first).take(last - first + 1)
                            .ofType(AbstractTimeLineContentItem.class)
                            .map(entry -> entry.id)
                            .toBlocking();

            // firstId is null when the range starts at the top, and lastId is the last content id
            // in the range. Non-content items in the range are skipped.
            String firstId = first == 0 ? null : entryIds.firstOrDefault(null);
            String lastId = entryIds.lastOrDefault(null);

            mAgregator.updateItems(firstId, lastId);
        }
    }

    @Override
    public void disableSwipeToRefresh(boolean b) {
        Timber.d("disable swipe to refresh, %b", b);
        mSwipeRefreshLayout.setEnabled(!b);
        busyTimeline.onNext(b);
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.timeline);
    }

    @Override
    public boolean isNotificationMenuVisible() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.d("onActivityResult, data = %s", data);
        super.onActivityResult(requestCode, resultCode, data);
        // A successful crop opens the message composer with the cropped image. Every other result
        // goes to the picker child, which started those requests.
        if (resultCode == Activity.RESULT_OK && requestCode == Crop.REQUEST_CROP) {
            getBaseActivity().switchContent(SendMessageFragment.newInstance(Crop.getOutput(data)));
        } else if (getImagePickFragment() != null) {
            getImagePickFragment().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onImageReceived(Uri imageUri) {
        // A single fixed file in the cache dir holds the crop. Any previous one is deleted first.
        // The square crop is limited to 1024×1024 and returns through onActivityResult with
        // Crop.REQUEST_CROP.
        File cropped = new File(getBaseActivity().getCacheDir(), "cropped");
        if (cropped.exists()) {
            //noinspection ResultOfMethodCallIgnored
            cropped.delete();
        }
        Crop.of(imageUri, Uri.fromFile(cropped)).asSquare().withMaxSize(1024, 1024).start(getBaseActivity());
    }

    @Override
    public void onImagePickError(Throwable e) {
        // Any picker failure, including a cancel, is logged and shown as a "Canceled" toast.
        Timber.e(e, "take photo");
        Toast.makeText(getActivity(), "Canceled", Toast.LENGTH_SHORT).show();
    }

}
