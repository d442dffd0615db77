/*
 * Shows one event's card and drives check-in for it. onCreate builds a shared stream that pairs
 * the event tuple matching the id argument with whether a profile exists. onViewCreated renders
 * each pair: the check-in button's text, icon, colour and click action, plus the venue, address,
 * description, header and a static map. Button clicks lead to signup, a password screen,
 * Eventbrite login, the badge list or opening the event. Badge choices come back through
 * onBadgeSelected and Eventbrite results through onEventbriteResponse. Both end in metaCheckin,
 * which calls SocialProvider and opens the event. onCreate must run before onViewCreated, because
 * the view subscribes to the stream that onCreate built.
 */
package com.brivivel.android.app.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.annotations.AppId;
import com.brivivel.android.app.annotations.ForApplication;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.eventbrite.EventbriteAttendeeReceiver;
import com.brivivel.android.app.fragments.eventbrite.EventbriteLoginFragment;
import com.brivivel.android.app.fragments.profile.SignupStep1Fragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.model.ProfileDataBundle;
import com.brivivel.android.app.model.eventbrite.EventbriteAttendee;
import com.brivivel.android.app.model.events.Event;
import com.brivivel.android.app.model.events.EventCard;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.transformation.RoundedTransformation;
import com.brivivel.android.app.utils.FlowUtils;
import com.brivivel.android.app.utils.Injectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.BrivivelButton;
import com.brivivel.android.app.widget.HeaderView;
import com.brivivel.android.app.widget.ProgressLayout;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

public class EventCardFragment extends BaseAppFragment implements Injectable,
        BadgesListFragment.BadgeSelectListener,
        EventbriteAttendeeReceiver {

    /**
     * Argument key written by newInstance and read back in onCreate.
     */
    protected static final String EVENT_ID = "eventId";

    @Inject /*package*/ SocialProvider mSocialProvider;
    @Inject ReactiveDataFacade mReactiveDataFacade;
    @AppId @Inject String appId;
    @Inject KeenHelper mKeenHelper;
    @ForApplication @Inject SharedPreferences mAppSharedPreferences;

    @InjectView(R.id.description) /*package*/ TextView description;
    @InjectView(R.id.location) /*package*/ TextView location;
    @InjectView(R.id.venue) /*package*/ TextView venue;
    @InjectView(R.id.check_in_button) /*package*/ BrivivelButton mCheckInButton;
    @InjectView(R.id.buy_tickets) /*package*/ View mBuyTicketsButton;
    @InjectView(R.id.header_view) /*package*/ HeaderView mHeaderView;
    @InjectView(R.id.mapImageView) /*package*/ ImageView staticMapImageView;

    @InjectView(R.id.progress_layout) /*package*/ ProgressLayout mProgressLayout;

    /**
     * Built once per fragment in onCreate; cache shares one upstream subscription and replays
     * emitted pairs, so a recreated view re-subscribes without restarting the sources.
     */
    private Observable<Pair<ReactiveDataFacade.EventCardTuple, Boolean>> mCardLoginedPair;

    private String mEventId;
    /**
     * Set only by onEventbriteResponse; while it is non-null, onBadgeSelected takes the Eventbrite
     * check-in path instead of the plain one.
     */
    private EventbriteAttendee mEventbriteAttendee;

    /**
     * Fragments built without this factory have no arguments, and onCreate would then fail reading
     * EVENT_ID.
     */
    public static EventCardFragment newInstance(String eventId) {
        EventCardFragment frag = new EventCardFragment();
        frag.setArguments(Utils.fromStringPair(EVENT_ID, eventId));
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEventId = getArguments().getString(EVENT_ID);

        // True whenever the profile update is non-null; an error in the profile stream becomes a
        // single false, and that stream then completes.
        final Observable<Boolean> isLoginedObservable = mReactiveDataFacade.getProfileUpdates()
                .map(p -> p != null)
                .onErrorReturn(ex -> false);

        // Scans each emitted list for the tuple whose event id equals mEventId. If the list holds
        // events A and B but mEventId is C, the map throws, the stream errors, and the view's
        // error handler shows an alert and goes back.
        final Observable<ReactiveDataFacade.EventCardTuple> eventCardTupleObservable =
                mReactiveDataFacade.getEventTuplesListUpdates()
                        .map(list -> {
                            for (ReactiveDataFacade.EventCardTuple t : list) {
                                if (t.first.id.equals(mEventId)) {
                                    return t;
                                }
                            }
                            throw new IllegalStateException("No such event");
                        });

        // combineLatest emits nothing until both sources have emitted, then a new pair whenever
        // either one changes, so a login or list update re-renders the card. Emissions are
        // delivered on the main thread because the subscriber touches views.
        mCardLoginedPair = Observable.combineLatest(
                eventCardTupleObservable, isLoginedObservable, Pair::create)
                .observeOn(AndroidSchedulers.mainThread())
                .cache(1);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_event_card;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Shows the spinner until the first pair arrives; the subscriber switches to CONTENT on
        // every emission.
        mProgressLayout.switchState(ProgressLayout.State.PROGRESS);

        // Corner radius for the map image, read once here and captured by the map-loading
        // callback.
        final int imageRadius = getResources()
                .getDimensionPixelSize(R.dimen.extra_small_margin);

        // The subscription is handed to unsubscribeOnDestroyView. The subscriber can run many
        // times, so each branch below sets the button's text, icon, colour and listener again.
        unsubscribeOnDestroyView(
                mCardLoginedPair.subscribe(pair -> {
                    mProgressLayout.switchState(ProgressLayout.State.CONTENT);

                    final ReactiveDataFacade.EventCardTuple tuple = pair.first;
                    final boolean isLogined = pair.second;
                    Timber.d("update for event card, tule %s, isLogined = %b", tuple, isLogined);
                    final Event event = tuple.first;
                    final EventCard eventCard = tuple.second;
                    // True only when the card has Eventbrite data and its ticketing requires
                    // login; this picks the Eventbrite styling and flow below.
                    final boolean eventbright = eventCard.hasEventbrite() &&
                            eventCard.ticketing.settingsRequireLogin;

                    Timber.d("Setup check in button");

                    // The branches are checked in order: already checked in and logged in,
                    // check-in not yet open, check-in closed, not logged in, then logged in with
                    // or without attendance. A checked-in attendee therefore sees "Open event"
                    // even after the check-in window has closed.
                    if (isLogined && event.attendee != null && event.attendee.checkedIn) {
                        Timber.d("isLogined && event.attendee != null && event.attendee.checkedIn");
                        mCheckInButton.setText("Open event");
                        mCheckInButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_ok));
                        mCheckInButton.setBackgroundDrawableColor(getResources().getColor(R.color.brivivel_blue));
                        mCheckInButton.setOnClickListener(v -> openEvent());

                    } else {
                        Timber.d("eventCard.startCheckins: " + eventCard.startCheckins);
                        Timber.d("eventCard.startCheckinsDate : " + eventCard.startCheckinsDate);
                        // Applies only when startCheckins is "date" and the start time is still
                        // ahead. For example, with a start one hour away the label reads "Check in
                        // starts in " plus the relative span, and tapping shows the formatted
                        // start date.
                        if (eventCard.startCheckins != null
                                && eventCard.startCheckinsDate != null
                                && eventCard.startCheckins.equals("date")
                                && System.currentTimeMillis() < eventCard.startCheckinsDate.getTime()) {

                            Timber.d("checkin is not available yet...");
                            mCheckInButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_checkin_starts_in));
                            mCheckInButton.setBackgroundDrawableColor(0xff9bceed);
                            mCheckInButton.setText("Check in starts in "
                                    + Utils.getRelativeTimeSpanString(eventCard.startCheckinsDate.getTime()));
                            mCheckInButton.setOnClickListener(v -> {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle("Alert");
                                builder.setMessage("This event opens for check in\non "
                                        + DateUtils.formatDateTime(getActivity(),
                                        eventCard.startCheckinsDate.getTime(),
                                        DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_YEAR));
                                builder.setPositiveButton(android.R.string.ok, null);
                                builder.create().show();
                            });

                        } else if (eventCard.endCheckins != null
                                && eventCard.endCheckinsDate != null
                                && eventCard.endCheckins.equals("date")
                                && System.currentTimeMillis() > eventCard.endCheckinsDate.getTime()) {

                            Timber.d("checkin is already closed...");
                            mCheckInButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_checkin_closed));
                            mCheckInButton.setBackgroundDrawableColor(0xff9bceed);
                            mCheckInButton.setText("Check in is now closed");
                            mCheckInButton.setOnClickListener(v -> {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle("Alert");
                                builder.setMessage("This event is now closed and\nno longer accepting check ins.");
                                builder.setPositiveButton(android.R.string.ok, null);
                                builder.create().show();
                            });

                        } else if (!isLogined) {
                            Timber.d("!isLogined");

                            // not logined
                            mCheckInButton.setText("Check In");
                            mCheckInButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_ok));
                            mCheckInButton.setBackgroundDrawableColor(getResources().getColor(R.color.brivivel_blue));

                            mCheckInButton.setOnClickListener(v -> login());
                        } else {
                            Timber.d("loginned...");

                            // logined
                            if (event.attended) {
                                Timber.d("event.attended");
                                final String badgeId = event.attendee.badge.id;
                                mCheckInButton.setText("Check In");
                                if (eventbright) {
                                    // eventbright registered
                                    mCheckInButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_event_card_eventbrite));
                                    mCheckInButton.setBackgroundDrawableColor(0xffee6632);

                                } else {
                                    // regular logined
                                    mCheckInButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_ok));
                                    mCheckInButton.setBackgroundDrawableColor(getResources()
                                            .getColor(R.color.brivivel_blue));
                                }
                                mCheckInButton.setOnClickListener(v ->
                                        checkInWithBadge(badgeId, false));
                            } else {
                                Timber.d("not attended");

                                if (eventbright) {
                                    Timber.d("eventbright");
                                    // The buy-tickets button's visibility is changed only in this
                                    // branch, driven by settingsSellTickets; the other branches
                                    // leave it as it is.
                                    mBuyTicketsButton.setVisibility(eventCard.ticketing.settingsSellTickets?View.VISIBLE:View.GONE);
                                    mCheckInButton.setText("Check In");
                                    mCheckInButton.setImageDrawable(getResources()
                                            .getDrawable(R.drawable.ic_event_card_eventbrite));
                                    mCheckInButton.setBackgroundDrawableColor(0xffee6632);

                                    // not attended & need login
                                    mCheckInButton.setOnClickListener(v -> {
                                        // As in the regular branch, a null visibility counts as
                                        // not protected. Request code 31 routes password
                                        // results, and 42 routes Eventbrite login results.
                                        if (Utils.nullSafe(() -> eventCard.visibility.equals("protected"), false)) {
                                            EventPasswordFragment f = EventPasswordFragment.newInstance(eventCard.eventCode, true, eventCard.ticketing.eventId);
                                            f.setTargetFragment(this, 31);
                                            getBaseActivity().switchContent(f);
                                        } else {
                                            EventbriteLoginFragment f = EventbriteLoginFragment
                                                    .newInstance(mEventId, eventCard.ticketing.eventId);
                                            f.setTargetFragment(EventCardFragment.this, 42);
                                            getBaseActivity().switchContent(f);
                                        }
                                    });
                                } else {
                                    Timber.d("not eventbright");
                                    mCheckInButton.setText("Check In");
                                    mCheckInButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_ok));
                                    mCheckInButton.setBackgroundDrawableColor(getResources().getColor(R.color.brivivel_blue));

                                    // not attended & regular
                                    mCheckInButton.setOnClickListener(v -> {
                                        if (Utils.nullSafe(() -> eventCard.visibility.equals("protected"), false)) {
                                            EventPasswordFragment f = EventPasswordFragment.newInstance(eventCard.eventCode, false, null);
                                            f.setTargetFragment(EventCardFragment.this, 31);
                                            getBaseActivity().switchContent(f);
                                        } else {
                                            // An unprotected regular event goes straight to the
                                            // badge list with no prefilled data.
                                            openBadgeSelector(null);
                                        }
                                    });
                                }
                            }
                        }
                    }

                    // Set on every emission whatever branch ran, always using the ticketing event
                    // id.
                    mBuyTicketsButton.setOnClickListener(v ->
                            Utils.openEventbriteBuyTicketsPage(getBaseActivity(), eventCard.ticketing.eventId));

                    // set values or views gone
                    Utils.setValueOrHide(eventCard.venue, venue);
                    Utils.setValueOrHide(eventCard.address, location);
                    // With no about text, the description gets extra-small-margin padding on all
                    // sides instead of text.
                    if (!TextUtils.isEmpty(eventCard.about)) {
                        description.setText(eventCard.about);
                    } else {
                        int offset = getResources()
                                .getDimensionPixelSize(R.dimen.extra_small_margin);
                        description.setPadding(offset, offset, offset, offset);
                    }

                    // Any exception while filling the header falls back to the placeholder. The
                    // colour comes from the app_color preference, with a fixed default when that
                    // key is absent.
                    try {
                        mHeaderView.setVisibility(View.VISIBLE);
                        mHeaderView.setEventCard(eventCard,
                                mAppSharedPreferences.getInt("app_color", 0xff249cdd));
                    } catch (Exception e) {
                        mHeaderView.showPlaceholder();
                    }

                    // Posted so that it runs after layout, when the measured width and height are
                    // known; the map request is sized to the view and centred on the event's
                    // coordinates with a marker there.
                    staticMapImageView.post(() -> {
                        final int w = staticMapImageView.getMeasuredWidth();
                        final int h = staticMapImageView.getMeasuredHeight();

                        final String staticMapUrl = Utils.StatiGoogleMapBuilder.create(w, h, 2)
                                .zoom(13)
                                .center(eventCard.lat, eventCard.lng)
                                .addMarker(eventCard.lat, eventCard.lng)
                                .build();

                        Picasso.with(getActivity())
                                .load(staticMapUrl)
                                .transform(new RoundedTransformation(imageRadius, 0))
                                .into(staticMapImageView);
                    });

                }, ex -> {
                    // Also reached when the event id is missing from the list; the user is alerted
                    // and taken back.
                    Timber.e(ex, "failed to show eventCard");
                    Utils.showAlert(getActivity(), "Even can not be shown");
                    getBaseActivity().onBackPressed(); // and go back
                })
        );
    }

    //
    // Badge selector -------------------------------------------------------------------------

    private void openBadgeSelector(EventbriteAttendee eventbriteAttendee) {
        // Passes this fragment as the listener, so a chosen badge comes back to onBadgeSelected.
        BadgesListFragment f = BadgesListFragment.newInsance(EventCardFragment.this);
        // Prefills the badge form from the Eventbrite attendee when there is one.
        if (eventbriteAttendee != null) {
            f.setInitialData(ProfileDataBundle.fromEventbriteAttendee(eventbriteAttendee));
        }
        getBaseActivity().switchContent(f);
    }

    //
    // Actions ----------------------------------------------------------------------------------

    private void login() {
        FlowUtils.showCreateProfileFragment(
                new SignupStep1Fragment(),
                getBaseActivity());
    }

    /**
     * Uses two back presses, then starts MainActivity with appId and mEventId as its arguments.
     */
    private void openEvent() {
        // The first pop detaches this fragment, so the activity is held for the rest.
        final BaseAppActivity activity = getBaseActivity();
        activity.onBackPressed();
        activity.onBackPressed();
        final Intent intent = new Intent(activity, MainActivity.class);
        BaseAppActivity.putArgs(intent, appId, mEventId);
        activity.startActivity(intent);
    }

    /**
     * Plain check-in with the chosen badge; isFirstTime is passed on to the check-in report.
     */
    private void checkInWithBadge(String badgeId, boolean isFirstTime) {
        metaCheckin(mSocialProvider.checkin(mEventId, badgeId), isFirstTime);
    }

    /**
     * Sends the attendee's email, order id and barcode along with the badge and event id, and
     * always reports the check-in as a first one.
     */
    private void checkInWithEventbrite(String badgeId, EventbriteAttendee er) {
        metaCheckin(
                mSocialProvider.eventbriteCheckin(
                        badgeId, er.email, er.orderId, er.barcode, mEventId),
                true);
    }

    /**
     * Shared check-in path. On the first response it refreshes the tuple list so cached cards
     * update, reports the check-in, and opens the event while an activity exists. This
     * subscription is not tied to the view's lifetime.
     */
    private void metaCheckin(Observable<String[]> checkinObs, boolean isFirstTime) {
        // doOnNext runs before the subscriber's onNext, so the tuple-list refresh is requested
        // before the check-in is reported and the event opens. The getActivity checks skip the UI
        // work if the fragment has been detached by the time the response arrives.
        checkinObs
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(any -> mReactiveDataFacade.updateEventTuplesList())
                .subscribe(
                        resp -> {
                            mKeenHelper.reportCheckin(mEventId, isFirstTime);
                            if (getActivity() != null) {
                                openEvent();
                            }
                        },
                        ex -> {
                            if (getActivity() != null) {
                                Utils.showAlert(getActivity(), "error: " + ex.getMessage());
                            }
                            Timber.e(ex, "error while checkin");
                        }
                );
    }

    /**
     * Called by BadgesListFragment once a badge is picked.
     */
    @Override
    public void onBadgeSelected(String badgeId) {
        // here we check if Badge is from Eventbrite or simple
        if (mEventbriteAttendee != null) {
            checkInWithEventbrite(badgeId, mEventbriteAttendee);
        } else {
            checkInWithBadge(badgeId, true);
        }
    }

    @Override
    public void onEventbriteResponse(EventbriteAttendee response) {
        // Kept so that the badge picked next is checked in through Eventbrite.
        mEventbriteAttendee = response;
        openBadgeSelector(mEventbriteAttendee);
    }

    @Override
    public String getTitle(Context context) {
        // Fixed title for this screen.
        return "About Event";
    }

    /**
     * Follows the same routes as the check-in button: an Eventbrite event goes to Eventbrite login
     * with the event id passed in, and any other event goes to the badge list with no prefill.
     */
    public void onEnterAccessCode(boolean paramIsEventbrite, String paramEventID) {
        if (paramIsEventbrite) {
            EventbriteLoginFragment f = EventbriteLoginFragment.newInstance(mEventId, paramEventID);
            f.setTargetFragment(EventCardFragment.this, 42);
            getBaseActivity().switchContent(f);
        } else {
            openBadgeSelector(null);
        }
    }
}
