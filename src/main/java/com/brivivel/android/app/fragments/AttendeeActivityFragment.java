/*
 * Shows one attendee's profile: a list header with the badge name, position, company and avatar,
 * Twitter and LinkedIn follow/connect buttons, a send-message button that opens a chat, and the
 * attendee's activity timeline below. onCreate builds the shared state once per fragment: a cached
 * "is this me" flag, the attendee source, the item streamer and the timeline adapter.
 * onViewCreated then subscribes to these sources for the life of the view, so onCreate must run
 * first. The "is me" result also sets mIsOurAttendee, which decides whether the settings menu item
 * is visible.
 */
package com.brivivel.android.app.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;
import butterknife.OnItemClick;

import com.androidsocialnetworks.lib.SocialNetwork;
import com.androidsocialnetworks.lib.SocialNetworkManager;
import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.adapters.timeline.SocialAdapterContainer;
import com.brivivel.android.app.adapters.timeline.TimeLineAdapter;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.settings.EventBadgeSettings;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.model.AttendeeActivityItem;
import com.brivivel.android.app.model.attendee.AbstractStory;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.attendee.AttendeeActivityItemsResponse;
import com.brivivel.android.app.model.profile.Attributes;
import com.brivivel.android.app.model.profile.Badge;
import com.brivivel.android.app.model.requestademo.SocialSettings;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentEntry;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.TimeLinePhotoContentEntry;
import com.brivivel.android.app.model.timeline.TimeLinePostContentEntry;
import com.brivivel.android.app.model.timeline.UserTimelineContent;
import com.brivivel.android.app.providers.ItemStreamer;
import com.brivivel.android.app.providers.ItemStreamerProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.providers.TimeLineAgregator;
import com.brivivel.android.app.utils.FlowUtils;
import com.brivivel.android.app.utils.Injectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.SocialManagerUtils;
import com.brivivel.android.app.widget.BrivivelButton;
import com.brivivel.android.app.widget.ProgressLayout;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.MapType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.android.observables.ViewObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.functions.Functions;

import timber.log.Timber;

public class AttendeeActivityFragment extends BaseAppFragment implements Injectable, SocialAdapterContainer {

    /**
     * Argument key that newInstance writes the attendee id under and onCreate reads it back from.
     */
    protected static final String ATTENDEE_ID = "id";

    /**
     * Menu item id added in onCreateOptionsMenu, then looked up in onPrepareOptionsMenu and
     * matched in onOptionsItemSelected.
     */
    private static final int MENU_ITEM_SETTINGS = 1;

    @Inject KeenHelper mKeenHelper;
    @Inject SocialProvider mSocialProvider;
    @Inject ReactiveDataFacade mReactiveDataFacade;
    @Inject FlowUtils mFlowUtils;
    @Inject ObjectMapper mMapper;

    @Inject ItemStreamerProvider mItemStreamerProvider;

    @InjectView(R.id.name_text_view) TextView mBadgeNameTextView;
    @InjectView(R.id.position_text_view) TextView mBadgePositionTextView;
    @InjectView(R.id.company_text_view) TextView mBadgeCompanyTextView;
    @InjectView(R.id.photo_image_view) ImageView mBadgeIconImageView;

    @InjectView(R.id.progress_layout) ProgressLayout mProgressLayout;

    @InjectView(R.id.send_message_button) View sendMessageButton;

    /**
     * Both views are hidden together through ButterKnife.apply when the social settings come
     * through as null, which happens on the user's own profile.
     */
    @InjectViews({R.id.send_message_button, R.id.social_buttons_container})
    List<View> myViews;

    @InjectView(R.id.list) ListView mListView;
    @InjectView(R.id.swipe_layout) SwipeRefreshLayout mSwipeRefreshLayout;

    @InjectView(R.id.social_buttons_container) LinearLayout mSocialButtonsContainer;
    @InjectView(R.id.linked_in_button) BrivivelButton mLinkedinButton;
    @InjectView(R.id.twitter_button) BrivivelButton mTwitterButton;

    /**
     * Built in onCreate; emits the attendee whose profile is shown, taken from my-attendee updates
     * when it is me and from a fetch otherwise.
     */
    private Observable<Attendee> mAttendeeObservable;
    /**
     * Emits one boolean per subscription; cache() makes the first my-attendee value be read once
     * and replayed to every later subscriber.
     */
    private Observable<Boolean> isMyselfObservable;
    /**
     * Pages this attendee's activity items; each page is requested through
     * mSocialProvider.activityFetch with the streamer's cursor.
     */
    private ItemStreamer<AttendeeActivityItem, AttendeeActivityItemsResponse> mStreamer;
    private TimeLineAdapter mTimeLineAdapter;
    private String attendeeId;
    private SocialNetworkManager mSocialNetworkManager;

    /**
     * onCreate reads the id from the arguments, so the fragment has to be created here or given an
     * equivalent arguments Bundle; because arguments are restored by the framework, the id
     * survives recreation.
     */
    public static AttendeeActivityFragment newInstance(String attendeeId) {
        AttendeeActivityFragment result = new AttendeeActivityFragment();
        Bundle args = Utils.fromStringPair(AttendeeActivityFragment.ATTENDEE_ID, attendeeId);
        result.setArguments(args);
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Precondition: getArguments() is non-null, which newInstance guarantees.
        attendeeId = getArguments().getString(ATTENDEE_ID);

        mKeenHelper.reportViewActivityScreenOf(attendeeId);

        // For every page, the streamer supplies the cursor and the lambda pairs it with the fixed
        // attendeeId.
        mStreamer = mItemStreamerProvider.createStreamer(
                cursor -> mSocialProvider.activityFetch(cursor, attendeeId));

        // The manager is bound to this fragment; the social buttons use its Twitter and LinkedIn
        // networks.
        mSocialNetworkManager = SocialManagerUtils.initializeSocialManager(this);

        // first() takes only the current value; a null value (no own attendee) maps to false. With
        // me.id "42" and attendeeId "42" this yields true.
        isMyselfObservable =  mReactiveDataFacade.getMyAttendeeUpdates()
                .first()
                .map(me -> me != null && me.id.equals(attendeeId))
                .cache();

        // The flag chooses the source. On true, it follows the live my-attendee updates, so the
        // header refreshes when my profile changes. On false, it uses a single fetch. The ternary
        // binds cache() to the attendeeFetch branch only.
        mAttendeeObservable = isMyselfObservable
                .flatMap(isMe -> isMe
                        ? mReactiveDataFacade.getMyAttendeeUpdates()
                        : mSocialProvider.attendeeFetch(attendeeId)
                        .cache());

        // Created once and kept across view recreations; onViewCreated attaches it to the list and
        // the timeline subscription feeds it through swap. This fragment is passed in as its
        // SocialAdapterContainer.
        mTimeLineAdapter = new TimeLineAdapter(mSocialProvider, mMapper, false,
                this, mReactiveDataFacade, mFlowUtils);

        // Tied to the fragment's lifetime, not the view's. filter lets only true through, so for
        // other attendees the flag stays false. Invalidating the menu makes onPrepareOptionsMenu
        // run again and show the settings item.
        unsubscribeOnDestroy(
                isMyselfObservable.filter(b -> b)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ignored -> {
                            mIsOurAttendee = true;
                            getBaseActivity().supportInvalidateOptionsMenu();
                        }));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_attendee_activity, container, false);

        ListView listView = (ListView) rootView.findViewById(R.id.list);
        View headerView = inflater.inflate(R.layout.fragment_attendee_activity_header, mListView, false);
        // The header is added here, before onViewCreated sets the adapter; older Android releases
        // require that order for ListView headers.
        listView.addHeaderView(headerView);

        // Injection runs after the header is added, so the badge views inside the header can be
        // bound.
        ButterKnife.inject(this, rootView);

        // Progress stays on until the attendee arrives (CONTENT) or fails to load (ERROR).
        mProgressLayout.switchState(ProgressLayout.State.PROGRESS);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each new view gets the same long-lived adapter, so timeline data already loaded is kept
        // across view recreations.
        mListView.setAdapter(mTimeLineAdapter);
        // Fills the header. The subscription ends with the view, and the observable is subscribed
        // again if the view is recreated.
        unsubscribeOnDestroyView(
                mAttendeeObservable
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                attendee -> {
                                    // Assumes every attendee has a badge with attrs; each text
                                    // field goes through Utils.setValueOrHide.
                                    Attributes attributes = attendee.badge.attrs;
                                    Utils.setValueOrHide(attributes.name, mBadgeNameTextView);
                                    Utils.setValueOrHide(attributes.position, mBadgePositionTextView);
                                    Utils.setValueOrHide(attributes.company, mBadgeCompanyTextView);
                                    Utils.loadAvatarOrDefault(getActivity(), attributes.icon, mBadgeIconImageView);
                                    mProgressLayout.switchState(ProgressLayout.State.CONTENT);
                                },
                                ex -> {
                                    // Only the attendee load drives the error state; the timeline
                                    // subscriptions below are separate.
                                    mProgressLayout.switchState(ProgressLayout.State.ERROR, "Can not load attendee details");
                                    Timber.e(ex, "can not load attendee");
                                }
                        )
        );

        // combineLatest waits until all three sources have emitted once, then emits again when any
        // of them changes, so a social-settings update rebuilds the buttons.
        unsubscribeOnDestroyView(
                Observable.combineLatest(mAttendeeObservable, isMyselfObservable, mReactiveDataFacade.getSocialSettings(),
                        (attendee, isMyself, socialSettings) -> {

                            // no social settings means social buttons are hidden (own profile)
                            if (isMyself) {
                                // null becomes the signal for the own profile, and the subscriber
                                // then hides all social and message controls.
                                socialSettings = null;
                            } else if (socialSettings == null) {
                                // When settings are missing for another attendee, a default
                                // SocialSettings is used instead, so the buttons are still
                                // evaluated.
                                socialSettings = new SocialSettings();
                            }

                            return Pair.create(attendee, socialSettings);
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(attendeeAndSocials -> {

                                    Attendee attendee = attendeeAndSocials.first;
                                    SocialSettings socialSettings = attendeeAndSocials.second;

                                    // Hides the container and, through myViews, the send-message
                                    // button.
                                    if (socialSettings == null) {
                                        mSocialButtonsContainer.setVisibility(View.GONE);
                                        ButterKnife.apply(myViews, Utils.visibilityAction(View.GONE));
                                    } else {
                                        // The "twitter" and "linkedin" keys hold the attendee's
                                        // ids on each network; a missing or empty id makes
                                        // setupSocialButton hide that button.
                                        Map<String, String> socialMap = attendee.profile.social;

                                        // When twitterConnections is off, this button is not
                                        // touched here.
                                        if (socialSettings.twitterConnections) {
                                            setupSocialButton(attendee.badge.attrs.name,
                                                    socialMap.get("twitter"), mTwitterButton,
                                                    new SocialActionBundle("Twitter", "Following", "Follow", "Unfollow",
                                                            R.drawable.ic_friending_twitter_active, R.drawable.ic_friending_twitter,
                                                            mSocialNetworkManager.getTwitterSocialNetwork()),
                                                    attendee.profile.settings.containsKey("twitter_metadata"),
                                                    () -> {
                                                        try {
                                                            String metadata = attendee.profile.settings.get("twitter_metadata");
                                                            MapType type = mMapper.getTypeFactory().constructMapType(HashMap.class, String.class, String.class);
                                                            Map<String, String> meta = mMapper.readValue(metadata, type);
                                                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/" + meta.get("nickname")));
                                                            getActivity().startActivity(i);
                                                        } catch (Exception ex) {
                                                            Utils.userError(getActivity(), ex, "Can not open profile page", "twitter profile open error");
                                                        }
                                                    });
                                        }

                                        if (socialSettings.linkedinConnections) {
                                            setupSocialButton(attendee.badge.attrs.name,
                                                    socialMap.get("linkedin"), mLinkedinButton,
                                                    new SocialActionBundle("Linked in", "Connected", "Connect", "Disconnect",
                                                            R.drawable.ic_profile_linkedin_active, R.drawable.ic_profile_linkedin,
                                                            mSocialNetworkManager.getLinkedInSocialNetwork()),
                                                    attendee.profile.settings.containsKey("linkedin_metadata"),
                                                    () -> {
                                                        try {
                                                            String metadata = attendee.profile.settings.get("linkedin_metadata");
                                                            MapType type = mMapper.getTypeFactory().constructMapType(HashMap.class, String.class, String.class);
                                                            Map<String, String> meta = mMapper.readValue(metadata, type);
                                                            // Unlike Twitter, the LinkedIn profileURL value is
                                                            // used as the whole URI.
                                                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(meta.get("profileURL")));
                                                            getActivity().startActivity(i);
                                                        } catch (Exception ex) {
                                                            Utils.userError(getActivity(), ex, "Can not open profile page", "linkedin profile open error");
                                                        }
                                                    });
                                        }


                                    }

                                    // Switches to CONTENT again, since this subscription may emit
                                    // before the header subscription does.
                                    mProgressLayout.switchState(ProgressLayout.State.CONTENT);
                                },
                                ex -> {
                                    // Failures are only logged; the progress state is left as it
                                    // is.
                                    Timber.e(ex, "can not load attendee");
                                })
        );

        // Turns each send-message click into the current attendee.
        unsubscribeOnDestroyView(
                mAttendeeObservable
                        .flatMap(
                                attendee ->
                                        ViewObservable.clicks(sendMessageButton, false)
                                                .subscribeOn(AndroidSchedulers.mainThread())
                                                .map(ignored -> attendee)
                        )
                        .subscribe(
                                attendee -> {
                                    // The Subscription returned by loginedAction is tracked so
                                    // that it ends with the view.
                                    unsubscribeOnDestroyView(
                                            mFlowUtils.loginedAction(() -> {

                                                        // first() reads my current attendee once per click.
                                                        // A null value fails inside map and ends in the
                                                        // error handler, which logs it.
                                                        unsubscribeOnDestroyView(
                                                                mReactiveDataFacade.getMyAttendeeUpdates()
                                                                        .first()
                                                                        .map(
                                                                                myself -> {
                                                                                    // The chat is keyed by the badge ids of both sides,
                                                                                    // not attendee ids, and gets the attendee's display
                                                                                    // name.
                                                                                    String toAttendeeId = attendee.badge.id;
                                                                                    String myId = myself.badge.id;
                                                                                    ChatFragment chatFragment = ChatFragment.newInstance(toAttendeeId, myId, attendee.badge.attrs.name);
                                                                                    return chatFragment;
                                                                                }
                                                                        )
                                                                        .subscribe(
                                                                                chatFragment -> {
                                                                                    getBaseActivity().switchContent(chatFragment);
                                                                                },
                                                                                ex -> {
                                                                                    Timber.e(ex, "Can not open chat");
                                                                                }
                                                                        )

                                                        );


                                                    },
                                                    getBaseActivity()));
                                },
                                ex -> {
                                    Timber.e(ex, "chat message click handler error");
                                }
                        )
        );

        // Turns each full attendee list into an id→badge map; toMap emits once, after the list
        // ends. For example, [{id a, badge B1}, {id b, badge B2}] gives {a: B1, b: B2}, and with a
        // duplicate id the later badge wins.
        Observable<Map<String, Badge>> updatedBadgesObservable =
                mReactiveDataFacade.getAttendeeAllUpdates()
                        .doOnNext(attendees -> Timber.d("Attendee all loaded, ", attendees))
                        .flatMap(
                                val -> Observable.from(val)
                                        .toMap(
                                                attendee -> attendee.id,
                                                attendee -> attendee.badge
                                        )
                        );

        // replaces badges in the activity stream with the latest known ones
        Observable<List<AttendeeActivityItem>> updatedActivityTimeline = updatedBadgesObservable.switchMap(
                badges -> {
                    // Falls back to the badge the item already carries when the map has no entry
                    // for that attendee id.
                    Func1<Attendee, Badge> getUpdatedBadgeFunc = attendee -> {
                        Badge updatedBadge = badges.get(attendee.id);
                        if (updatedBadge == null) {
                            updatedBadge = attendee.badge;
                        }
                        return updatedBadge;
                    };
                    return
                            mStreamer.getStream()
                                    .doOnNext(
                                            items -> {
                                                // Changes the items in place before they reach the
                                                // adapter; only UserTimelineContent items carry a
                                                // badge to replace.
                                                for (AttendeeActivityItem timelineItem : items) {
                                                    if (timelineItem instanceof UserTimelineContent) {
                                                        UserTimelineContent userTimelineContent = (UserTimelineContent) timelineItem;
                                                        userTimelineContent.replaceBadge(getUpdatedBadgeFunc);
                                                    }
                                                }
                                            }
                                    );
                }
        );


        // Needs both a timeline and a my-attendee value before anything reaches the adapter, then
        // re-filters when either one changes.
        unsubscribeOnDestroyView(
                Observable.combineLatest(updatedActivityTimeline, mReactiveDataFacade.getMyAttendeeUpdates(),
                        (justLoaded, me) -> Pair.create(justLoaded, me))
                        .map(musterAndMyself -> {
                            // When no one is signed in, myId is null; the list and this id go to
                            // TimeLineAgregator.filterHidden.
                            final String myId = musterAndMyself.second != null ? musterAndMyself.second.id : null;
                            return TimeLineAgregator.filterHidden(musterAndMyself.first, myId);
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                mTimeLineAdapter::swap,
                                ex -> Timber.e(ex, "attendee activity error")
                        )
        );

        // Pull-to-refresh only stops the spinner; no data is reloaded.
        mSwipeRefreshLayout.setOnRefreshListener(() -> mSwipeRefreshLayout.setRefreshing(false));
        mSwipeRefreshLayout.setColorScheme(
                R.color.appearance_light_blue,
                R.color.appearance_green,
                R.color.appearance_yellow,
                R.color.appearance_red
        );
    }

    @Override
    public void disableSwipeToRefresh(boolean needToDisable) {
        // Inverts the flag: true disables the swipe gesture.
        mSwipeRefreshLayout.setEnabled(!needToDisable);
    }

    @OnItemClick(R.id.list)
    protected void onActivityItemClick(int clickedPosition) {
        // The header occupies the first list positions, so the click is shifted by the header
        // count; with one header, a click at 3 opens adapter item 2. Clicks on the header give a
        // negative position and are ignored.
        int position = clickedPosition - mListView.getHeaderViewsCount();
        if (position >= 0) {
            BaseAppActivity activity = getBaseActivity();
            TimeLineItem item = mTimeLineAdapter.getItem(position);

            // Only stories navigate: a post target opens PostDetailsFragment, a photo target opens
            // PhotoDetailsFragment on a one-element id array at index 0, and other targets do
            // nothing.
            if (item instanceof AbstractStory) {
                AbstractStory story = (AbstractStory) item;

                AbstractTimeLineContentEntry contentEntry = story.entry.target;

                if (contentEntry instanceof TimeLinePostContentEntry) {
                    TimeLinePostContentEntry post = (TimeLinePostContentEntry) contentEntry;
                    activity.switchContent(PostDetailsFragment.newInstance(post.id, false));
                } else if (contentEntry instanceof TimeLinePhotoContentEntry) {
                    TimeLinePhotoContentEntry photo = (TimeLinePhotoContentEntry) contentEntry;
                    activity.switchContent(PhotoDetailsFragment.newInstance(new String[] { photo.id }, 0));
                }
            }
        }
    }

    @Override
    public String getTitle(Context context) {
        // Fixed title, whatever attendee is shown.
        return "Profile";
    }

    /**
     * Starts false, so the settings item stays hidden until the isMyself subscription in onCreate
     * sets it to true.
     */
    private boolean mIsOurAttendee = false;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The item is always added; onPrepareOptionsMenu decides whether it is visible.
        MenuItem filterMenuItem = menu.add(Menu.NONE, MENU_ITEM_SETTINGS, Menu.NONE, "Settings");

        filterMenuItem.setIcon(R.drawable.ic_action_attendee_settings);
        filterMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        MenuItem settings = menu.findItem(MENU_ITEM_SETTINGS);
        settings.setVisible(mIsOurAttendee);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case MENU_ITEM_SETTINGS:
                // Reads my current attendee once; filter drops null, so nothing opens when there
                // is no own attendee. Otherwise the badge settings open for my badge id. Errors
                // are shown as an alert with the exception message.
                unsubscribeOnDestroyView(
                        mReactiveDataFacade.getMyAttendeeUpdates()
                                .first()
                                .filter(p -> p != null)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                        attendee -> {
                                            getBaseActivity().switchContent(EventBadgeSettings.newInstance(attendee.badge.id));
                                        },
                                        ex -> Utils.showAlert(getActivity(), ex.getMessage())
                                )
                );
                result = true;
                break;
            default:
                // Every other id goes to the superclass, and its result is returned.
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Configures one network button. myName holds the shown attendee's badge name and snId the
     * attendee's id on that network. The options dialog and connectAction both get the same
     * arguments, so they can call this method again to refresh the button.
     */
    private void setupSocialButton(String myName, String snId, BrivivelButton snButton,
            SocialActionBundle bundle, boolean haveProfileUrl, Action0 openProfilePageAction) {

        // A null or empty network id hides the button, and the button gets no listener.
        if (TextUtils.isEmpty(snId)) {
            snButton.setVisibility(View.GONE);
        } else {
            // When the network session is connected, it logs in and then checks the friendship.
            // Otherwise it reports false without a network call. cache() shares that single
            // result.
            Observable<Boolean> isFriend = (bundle.socialNetwork.isConnected()
                    ? SocialManagerUtils.loginObservable(bundle.socialNetwork)
                    .flatMap(ignored -> SocialManagerUtils.checkFriendObservable(bundle.socialNetwork, snId))
                    : Observable.just(false))
                    .doOnNext(flagVal -> Timber.d("already connected = %b", flagVal))
                    .cache();

            unsubscribeOnDestroyView(
                    isFriend
                            .doOnError(
                                    ex -> {
                                        Timber.e(ex, "isFriend request failed for sn %s", bundle.socialNetwork.getClass());
                                    }
                            )
                            .onErrorResumeNext(Observable.empty())
                            .subscribe(
                                    flag -> {
                                        mSocialButtonsContainer.setVisibility(View.VISIBLE);

                                        snButton.setVisibility(View.VISIBLE);
                                        // Re-enables the button after connectAction disabled it
                                        // during a request.
                                        snButton.setEnabled(true);

                                        // The text and icon show the current state: for Twitter,
                                        // "Following" with the active icon when already a friend,
                                        // "Follow" with the plain one when not.
                                        if (flag) {
                                            snButton.setText(bundle.connectedStatus);
                                            snButton.setImageDrawable(getResources().
                                                    getDrawable(bundle.connectedIconRes));
                                        } else {
                                            snButton.setText(bundle.disconnectedStatus);
                                            snButton.setImageDrawable(getResources().
                                                    getDrawable(bundle.disconnectedIconRes));
                                        }

                                        // Holds at most two entries: an optional "Show profile" at
                                        // index 0, then the toggle action.
                                        List<String> options = new ArrayList<>(2);

                                        if (haveProfileUrl) {
                                            options.add("Show profile");
                                        }

                                        // A friend is offered the disconnectAction label, and
                                        // anyone else the disconnectedStatus label as the action.
                                        // For Twitter with a profile URL and no friendship, the
                                        // list is ["Show profile", "Follow"].
                                        options.add(flag ? bundle.disconnectAction
                                                : bundle.disconnectedStatus);

                                        // Each refresh replaces the listener, so the dialog always
                                        // uses the latest flag and options.
                                        snButton.setOnClickListener(v -> {
                                            mFlowUtils.loginedAction(() -> {

                                                new AlertDialog.Builder(v.getContext())
                                                        .setTitle("Alert")
                                                        .setAdapter(new ArrayAdapter<>(v.getContext(),
                                                                        android.R.layout.select_dialog_item,
                                                                        options),
                                                                                (dialog, which) -> {
                                                                                    // Index 0 means the profile only when "Show profile"
                                                                                    // was added; without it, index 0 is the toggle, so
                                                                                    // it goes to connectAction.
                                                                                    if (which == 0 && haveProfileUrl) {
                                                                                        openProfilePageAction.call();
                                                                                    } else {
                                                                                        connectAction(myName,
                                                                                                snButton, bundle, openProfilePageAction, snId, flag,
                                                                                                haveProfileUrl);
                                                                                    }
                                                        })
                                                        .create().show();
                                            }, getBaseActivity());
                                        });
                                    }
                            )
            );
        }
    }

    /**
     * Toggles the friendship after asking for confirmation. flag true means remove and false means
     * add. The button is disabled first so that repeat taps do nothing until setupSocialButton
     * runs again.
     */
    private void connectAction(String myName, BrivivelButton snButton, SocialActionBundle bundle,
            Action0 openProfilePageAction, String snId, Boolean flag, boolean haveProfileUrl) {
        snButton.setEnabled(false);
        Observable<Integer> obs;
        // The add or remove observable is built here, but it is subscribed only after the user
        // answers yes and the login completes.
        if (flag) {
            obs = SocialManagerUtils.removeFirendObservable(
                    bundle.socialNetwork, snId
            );
        } else {
            obs = SocialManagerUtils.addFirendObservable(
                    bundle.socialNetwork, snId
            );
        }
        // The prompt is the action label followed by the attendee's name, for example "Do you want
        // to Unfollow" plus the name. filter keeps only a yes, so a no completes the chain without
        // any network call.
        unsubscribeOnDestroyView(
                SocialManagerUtils.showYesNoDialog(snButton.getContext(),
                        bundle.name,
                        String.format("Do you want to %s %s",
                                (flag ? bundle.disconnectAction : bundle.disconnectedStatus),
                                myName)
                )
                        .filter(val -> val)
                        .flatMap(
                                ignored -> SocialManagerUtils.loginObservable(bundle.socialNetwork)
                        )
                        .flatMap(
                                val -> obs
                        )
                        .observeOn(AndroidSchedulers.mainThread())
                        .finallyDo(
                                () -> setupSocialButton(myName, snId, snButton, bundle, haveProfileUrl, openProfilePageAction)
                        )
                        .subscribe(
                                val -> {
                                    // A null activity means the fragment is detached, so the
                                    // follow-up check is skipped. The check is tied to the
                                    // fragment's lifetime rather than the view's.
                                    Activity activity = getActivity();
                                    if (activity != null) {
                                        unsubscribeOnDestroy(
                                                SocialManagerUtils.startSNcheckRoutine(
                                                        activity, bundle.socialNetwork, mReactiveDataFacade, mSocialProvider, mMapper)
                                        );
                                    }
                                },
                                ex -> {
                                    // The failure alert needs an attached activity; when detached,
                                    // the error is not logged either.
                                    Activity activity = getActivity();
                                    if (activity != null) {
                                        Utils.showAlert(activity, "Connection failed");
                                        Timber.e(ex, "can not add firent %s to SN %s", snId, bundle.socialNetwork);
                                    }
                                }
                        )
        );
    }

    /**
     * Per-network labels, icons and network used by setupSocialButton and connectAction. name is
     * the confirmation dialog title. connectedStatus is the label shown when already a friend.
     * disconnectedStatus is shown when not a friend and also serves as the add action, and
     * disconnectAction is the remove action.
     */
    static class SocialActionBundle {
        final String name;

        final String connectedStatus;
        final String disconnectedStatus;
        final String disconnectAction;

        final int connectedIconRes;
        final int disconnectedIconRes;

        /**
         * The network used for the connection check, login, friend check and add or remove calls.
         */
        final SocialNetwork socialNetwork;
        private SocialActionBundle(String name, String connectedStatus,
                String disconnectedStatus, String disconnectAction,
                int connectedIconRes, int disconnectedIconRes,
                SocialNetwork socialNetwork) {
            this.name = name;
            this.connectedStatus = connectedStatus;
            this.disconnectedStatus = disconnectedStatus;
            this.disconnectAction = disconnectAction;
            this.connectedIconRes = connectedIconRes;
            this.disconnectedIconRes = disconnectedIconRes;
            this.socialNetwork = socialNetwork;
        }
    }
}
