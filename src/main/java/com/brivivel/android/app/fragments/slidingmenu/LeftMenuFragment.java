/*
 * Drives a sliding side menu made of a feature list, an optional list of checked-in events and
 * header panels whose visibility follows login and config state. onViewCreated wires several Rx
 * streams from ReactiveDataFacade and HoustonProvider. setupFeatures keeps FeaturesAdapter filled
 * from the app config and event list, and a profile stream picks a UIState that switchUIState
 * applies to the header views. The first app config decides whether a MergeAdapter shows the
 * events section or whether the profile block is bound to the attendee stream. Clicks turn
 * features into fragments through getFeatureFragment and pass them to the base activity's
 * switchContent. Subscriptions are tied to the fragment's or its view's lifetime through
 * unsubscribeOnDestroy and unsubscribeOnDestroyView.
 */
package com.brivivel.android.app.fragments.slidingmenu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.adapters.FeaturesAdapter;
import com.brivivel.android.app.adapters.MenuEventAdapter;
import com.brivivel.android.app.annotations.AppId;
import com.brivivel.android.app.fragments.AttendeeActivityFragment;
import com.brivivel.android.app.fragments.AttendeeFragment;
import com.brivivel.android.app.fragments.BadgesListFragment;
import com.brivivel.android.app.fragments.EventCodeFragment;
import com.brivivel.android.app.fragments.EventsListFragment;
import com.brivivel.android.app.fragments.PoweredByBrivivelFragment;
import com.brivivel.android.app.fragments.TimeLineFragment;
import com.brivivel.android.app.fragments.WebViewFeatureFragment;
import com.brivivel.android.app.fragments.base.AbstractFeatureFragment;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.fragments.guide.AboutListFragment;
import com.brivivel.android.app.fragments.guide.ExhibitorsFragment;
import com.brivivel.android.app.fragments.guide.MapFragment;
import com.brivivel.android.app.fragments.guide.PagerFragment;
import com.brivivel.android.app.fragments.guide.SpeakersFragment;
import com.brivivel.android.app.fragments.guide.SponsorsFragment;
import com.brivivel.android.app.fragments.schedule.ScheduleRootFragment;
import com.brivivel.android.app.fragments.settings.AppSettingsFragment;
import com.brivivel.android.app.fragments.settings.EventBadgeSettings;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.config.AppConfigDetails;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.config.ConfigDetails;
import com.brivivel.android.app.model.events.Event;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.fake.AttendeeFeature;
import com.brivivel.android.app.model.features.fake.BadgesFeature;
import com.brivivel.android.app.model.features.fake.EventCodeFeature;
import com.brivivel.android.app.model.features.fake.EventFeature;
import com.brivivel.android.app.model.features.fake.TimeLineFeature;
import com.brivivel.android.app.model.features.guide.MapFeature;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.guide.WebViewFeature;
import com.brivivel.android.app.model.features.guide.list.AboutFeature;
import com.brivivel.android.app.model.features.guide.list.ExhibitorsFeature;
import com.brivivel.android.app.model.features.guide.list.SpeakersFeature;
import com.brivivel.android.app.model.features.guide.list.SponsorsFeature;
import com.brivivel.android.app.model.features.guide.page.ExhibitMapFeature;
import com.brivivel.android.app.model.features.guide.page.NewsFeature;
import com.brivivel.android.app.model.features.guide.page.TwitterFeature;
import com.brivivel.android.app.model.profile.Profile;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.transformation.RoundedTransformation;
import com.brivivel.android.app.ui.Source;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.brivivel.android.app.utils.DataUtils;
import com.brivivel.android.app.utils.FlowUtils;
import com.brivivel.android.app.utils.Injectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.commonsware.cwac.merge.MergeAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class LeftMenuFragment extends BaseAppFragment implements Injectable {

    /**
     * Header layouts selected by switchUIState. NOT_LOGINED holds until a non-null profile
     * arrives. After that the config picks EVENT_SINGLE for single apps, APP for application-type
     * configs and EVENT_MULTI otherwise.
     */
    enum UIState {
        NOT_LOGINED, APP, EVENT_MULTI, EVENT_SINGLE
    }

    /**
     * Passed with an event id to MainActivity when an event row in the menu is clicked.
     */
    @AppId
    @Inject
    protected String mAppId;
    @Inject
    protected HoustonProvider mHoustonProvider;
    @Inject
    ReactiveDataFacade mReactiveDataFacade;
    @Inject
    SocialProvider mSocialProvider;
    @Inject
    KeenHelper mKeenHelper;
    @Inject
    FlowUtils mFlowUtils;
    @Inject
    AppMetadataHelper mAppMetadataHelper;

    @InjectView(R.id.menu_list_view)
    ListView mMenuListView;
    @InjectView(R.id.create_account_panel)
    View mCreateAccountLayout;
    /**
     * Shares its view with accountSettingsContainer. This field receives the visibility changes
     * and the other receives the background.
     */
    @InjectView(R.id.account_settings_container)
    View mAccountSettingsContainer;
    @InjectView(R.id.account_settings_container)
    View accountSettingsContainer;
    /**
     * Shares its view with backToEventsListContainer. This field receives visibility changes and
     * the other receives the background.
     */
    @InjectView(R.id.back_to_events_list_container)
    View backToEventsView;
    @InjectView(R.id.back_to_events_list_container)
    View backToEventsListContainer;
    @InjectView(R.id.powered_by_brivivel_container)
    View poweredByBrivivelContainer;

    @InjectView(R.id.back_to_events_arrow)
    ImageView backToEventsArrow;
    @InjectView(R.id.account_settings_icon)
    ImageView accountSettingsIcon;

    @InjectView(R.id.profile_container)
    View profileContainer;

    @InjectView(R.id.search)
    View searchView;

    @InjectView(R.id.powered_by_brivivel_info)
    ImageView poweredByBrivivelInfo;
    @InjectView(R.id.powered_by_brivivel)
    ImageView poweredByBrivivel;

    /**
     * Created in onViewCreated. onItemClick and openTimeline dereference it, so they rely on the
     * view having been created.
     */
    private FeaturesAdapter mFeaturesAdapter;

    /**
     * Written only by switchUIState and read by onAccoutSettingsClick to choose between opening
     * app settings and finishing the activity.
     */
    private UIState mUIState = UIState.NOT_LOGINED;

    /**
     * Set from the first app config received in onViewCreated.
     */
    private boolean isEventOrSingleEvent = false;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_left_menu;
    }

    /**
     * Inflates with a null root, so the header has no parent and the layout params declared on its
     * XML root are not applied. The caller adds it to the MergeAdapter.
     */
    private View getHeader(String title) {
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_item_feature_header, null);
        ((TextView) header.findViewById(R.id.text)).setText(title);
        return header;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Requests fresh common and social settings and discards the results through RxUtils.nop.
        // These subscriptions end at onDestroy, not when the view is destroyed, so the requests
        // outlive view recreation.
        super.onCreate(savedInstanceState);
        //force update
        unsubscribeOnDestroy(mReactiveDataFacade.updateCommonSettings().subscribe(RxUtils.nop()));
        unsubscribeOnDestroy(mReactiveDataFacade.updateSocialSettings().subscribe(RxUtils.nop()));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The same override color is applied to both powered-by images.
        Utils.setImageViewOverrideColor(poweredByBrivivel, 0xff8d8d8d);
        Utils.setImageViewOverrideColor(poweredByBrivivelInfo, 0xff8d8d8d);

        // One ColorDrawable in the app color at alpha 200 of 255 (about 78% opaque) is set on both
        // containers, so both show the same tint.
        ColorDrawable backToEventsBackground = new ColorDrawable(getBaseActivity().getAppColor());
        backToEventsBackground.setAlpha(200);
        //noinspection deprecation
        backToEventsListContainer.setBackgroundDrawable(backToEventsBackground);
        //noinspection deprecation
        accountSettingsContainer.setBackgroundDrawable(backToEventsBackground);

        Utils.setImageViewOverrideColor(backToEventsArrow, Color.WHITE);
        Utils.setImageViewOverrideColor(accountSettingsIcon, Color.WHITE);

        // Show powered by
        unsubscribeOnDestroyView(mReactiveDataFacade.getCommonSettings()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(commonSettings -> {

                    boolean showPoweredBy;
                    if (commonSettings == null) {
                        showPoweredBy = getResources().getBoolean(R.bool.builder_show_powered_by);
                    } else {
                        showPoweredBy = commonSettings.showPoweredBy;
                    }

                    poweredByBrivivelContainer.setVisibility(showPoweredBy ? View.VISIBLE : View.GONE);
                }));

        // The merged adapter is set on the list only inside the first-config callback below, so
        // the menu list stays empty until that config arrives.
        MergeAdapter mergeAdapter = new MergeAdapter();

        mFeaturesAdapter = new FeaturesAdapter(getActivity());
        setupFeatures(mFeaturesAdapter);

        // Held so the profile stream can read the current config. first() takes one config for
        // each profile that arrives.
        Observable<AppStageConfig> appStageConfigObservable = mHoustonProvider.getApplicationConfig();

        // Asks for a profile refresh; the result comes back through getProfileUpdates below.
        mReactiveDataFacade.updateProfile();
        // concat emits NOT_LOGINED first so the logged-out header shows at once, then maps each
        // non-null profile to a state taken from the config. Null profiles emit nothing, so the
        // last state stays in place. Example: if a profile arrives with a config that is not
        // single and has type application, the state becomes APP.
        unsubscribeOnDestroyView(Observable.concat(
                Observable.just(UIState.NOT_LOGINED),
                mReactiveDataFacade.getProfileUpdates()
                        .filter(profile -> profile != null)
                        .flatMap(new Func1<Profile, Observable<UIState>>() {
                            @Override
                            public Observable<UIState> call(Profile profile) {
                                return appStageConfigObservable
                                        .first()
                                        .map(new Func1<AppStageConfig, UIState>() {
                                            @Override
                                            public UIState call(AppStageConfig config) {
                                                // isSingle is tested before the type, so a single
                                                // config yields EVENT_SINGLE whatever its type.
                                                return config.data.isSingle() ? UIState.EVENT_SINGLE :
                                                        config.data.getType() == ConfigDetails.AppStageType.application ?
                                                                UIState.APP : UIState.EVENT_MULTI;

                                            }
                                        });
                            }
                        })
        )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UIState>() {
                    @Override
                    public void call(UIState state) {
                        switchUIState(state);
                    }
                }));


        // A separate subscription takes only the first config, so the list structure (which
        // adapters and header go into the MergeAdapter) is built once per view. Later config
        // changes reach the menu only through setupFeatures and the UIState stream.
        unsubscribeOnDestroyView(mHoustonProvider.getApplicationConfig()
                .first()
                .subscribe(new Action1<AppStageConfig>() {
                    @Override
                    public void call(AppStageConfig config) {
                        isEventOrSingleEvent = config.data.isEventOrSingleEvent();

                        // The features adapter is added first, so feature rows take the top
                        // positions of the merged list. onItemClick relies on this when it reuses
                        // the merged position as the feature index.
                        mergeAdapter.addAdapter(mFeaturesAdapter);

                        // In non-event mode the menu adds a "checked-in events" header and an
                        // adapter of those events below the features.
                        if (!config.data.isEventOrSingleEvent()) {
                            final View eventsHeader = getHeader("YOUR EVENTS (CHECKED-IN)");
                            // The header is added as a disabled row, so tapping it does nothing.
                            mergeAdapter.addView(eventsHeader, false);
                            MenuEventAdapter menuEventAdapter =
                                    new MenuEventAdapter(getActivity(), new MenuEventAdapter.CheckoutListener() {
                                        @Override
                                        public void checkout(final ReactiveDataFacade.EventCardTuple eventCardTuple) {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                            builder.setMessage(String.format("Are you sure you want to check-out of %s?", eventCardTuple.second.name));
                                            builder.setNegativeButton(android.R.string.cancel, null);
                                            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Tied to the fragment's destroy rather than the
                                                    // view's, so a checkout already started still
                                                    // completes if only the view is torn down.
                                                    unsubscribeOnDestroy(
                                                            mSocialProvider.checkout(eventCardTuple.first.id)
                                                                    .observeOn(AndroidSchedulers.mainThread())
                                                                    .subscribe(new Action1<String>() {
                                                                            @Override
                                                                            public void call(String checkoutStatus) {

                                                                                // Keen
                                                                                mKeenHelper.reportCheckout(eventCardTuple.first.id);

                                                                                // The refreshed list comes back through
                                                                                // getEventTuplesListUpdates below, which filters it
                                                                                // again and swaps the events adapter.
                                                                                mReactiveDataFacade.updateEventTuplesList();
                                                                            }
                                                                        },
                                                                            new Action1<Throwable>() {
                                                                                @Override
                                                                                public void call(Throwable throwable) {
                                                                                    Timber.e(throwable,
                                                                                            "failed to checkout event %s",
                                                                                            eventCardTuple.first.id);
                                                                                }
                                                                            })
                                                    );
                                                }
                                            });
                                            builder.create()
                                                    .show();
                                        }
                                    });
                            mergeAdapter.addAdapter(menuEventAdapter);
                            // Filtering runs on the io scheduler and adapter updates on the main
                            // thread. Only tuples whose attendee is non-null and checkedIn are
                            // kept. Example: with three events whose attendees are null, checked
                            // out and checked in, a list of one remains and the header is shown.
                            unsubscribeOnDestroyView(mReactiveDataFacade.getEventTuplesListUpdates()
                                    .observeOn(Schedulers.io())
                                    .flatMap(
                                            new Func1<List<ReactiveDataFacade.EventCardTuple>, Observable<List<ReactiveDataFacade.EventCardTuple>>>() {
                                                @Override
                                                public Observable<List<ReactiveDataFacade.EventCardTuple>>
                                                call(List<ReactiveDataFacade.EventCardTuple> eventCardTuples) {
                                                    return Observable.from(eventCardTuples)
                                                            .filter(new Func1<ReactiveDataFacade.EventCardTuple, Boolean>() {
                                                                @Override
                                                                public Boolean call(ReactiveDataFacade.EventCardTuple eventCardTuple) {
                                                                    return eventCardTuple.first.attendee != null
                                                                            && eventCardTuple.first.attendee.checkedIn;
                                                                }
                                                            })
                                                            .toList();
                                                }
                                            }
                                    )
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Action1<List<ReactiveDataFacade.EventCardTuple>>() {
                                        @Override
                                        public void call(final List<ReactiveDataFacade.EventCardTuple> eventCardTuples) {
                                            // An empty list hides the header and also deactivates
                                            // it in the MergeAdapter, so it takes no row.
                                            eventsHeader.setVisibility(eventCardTuples.size() > 0 ? View.VISIBLE : View.GONE);
                                            mergeAdapter.setActive(eventsHeader, eventCardTuples.size() > 0);
                                            // Sorts by event start date, earliest first.
                                            // Utils.nullSafe is given 0 as its fallback, so a pair
                                            // whose comparison can't be produced counts as equal.
                                            Collections.sort(eventCardTuples, new Comparator<ReactiveDataFacade.EventCardTuple>() {
                                                @Override
                                                public int compare(ReactiveDataFacade.EventCardTuple lhs, ReactiveDataFacade.EventCardTuple rhs) {
                                                    return Utils.nullSafe(new Func0<Integer>() {
                                                                              @Override
                                                                              public Integer call() {
                                                                                  return lhs.second.startDate.compareTo(rhs.second.startDate);
                                                                              }
                                                                          },
                                                            0);
                                                }
                                            });
                                            menuEventAdapter.swap(eventCardTuples);
                                        }
                                    }));
                        } else {
                            // In event mode, the account settings container is hidden here when
                            // the config data is an AppConfigDetails.
                            if(config.data instanceof AppConfigDetails) {
                                mAccountSettingsContainer.setVisibility(View.GONE);
                            }
                            // Binds the profile block to the attendee stream: badge name, company,
                            // avatar and a click target. Errors are shown as an alert.
                            unsubscribeOnDestroyView(
                                    mReactiveDataFacade.getMyAttendeeUpdates()
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Action1<Attendee>() {
                                                           @Override
                                                           public void call(final Attendee attendee) {
                                                               TextView badgeName = (TextView) profileContainer
                                                                       .findViewById(R.id.badge_name_text_view);
                                                               TextView company = (TextView) profileContainer
                                                                       .findViewById(R.id.badge_company_text_view);

                                                               final ImageView avatar = (ImageView) profileContainer.findViewById(R.id.avatar_image_view);

                                                               final ImageView profileSettings = (ImageView) profileContainer
                                                                       .findViewById(R.id.avatar_image_view);

                                                               if (attendee != null) {
                                                                   badgeName.setText(attendee.badge.attrs.name);
                                                                   Utils.setValueOrHide(attendee.badge.attrs.company, company);
                                                                   String iconUrl = attendee.badge.attrs.icon;
                                                                   // An empty icon URL becomes null. Picasso rejects an
                                                                   // empty path, but it accepts null and then shows the
                                                                   // placeholder image.
                                                                   if ("".equals(iconUrl)) {
                                                                       iconUrl = null;
                                                                   }
                                                                   Picasso.with(getActivity())
                                                                           .load(iconUrl)
                                                                           .error(R.drawable.left_menu_profile_avatar)
                                                                           .placeholder(R.drawable.left_menu_profile_avatar)
                                                                           .fit()
                                                                           .error(R.drawable.left_menu_profile_avatar)
                                                                           .placeholder(R.drawable.left_menu_profile_avatar)
                                                                           .transform(new RoundedTransformation(
                                                                                   getResources().getDimensionPixelSize(R.dimen.round_radius),
                                                                                   getResources().getDimensionPixelSize(R.dimen.event_icon_border)
                                                                           ))
                                                                           .into(avatar);
                                                                   // The listener is replaced on every emission, so a
                                                                   // click uses the attendee that arrived most recently
                                                                   // and opens settings for that attendee's badge id.
                                                                   profileSettings.setOnClickListener(new View.OnClickListener() {
                                                                       @Override
                                                                       public void onClick(View view) {
                                                                           getBaseActivity().switchContent(EventBadgeSettings.newInstance
                                                                                           (attendee.badge.id),
                                                                                   Source.LEFT_MENU,
                                                                                   false, true);
                                                                       }
                                                                   });
                                                               } else {
                                                                   // With no attendee, a click starts the
                                                                   // login-or-complete-profile flow and shows whatever
                                                                   // fragment that flow yields.
                                                                   profileSettings.setOnClickListener(new View.OnClickListener() {
                                                                       @Override
                                                                       public void onClick(View view) {
                                                                           unsubscribeOnDestroyView(
                                                                                   mFlowUtils.loginOrCompleteProfileFragment()
                                                                                           .observeOn(AndroidSchedulers.mainThread())
                                                                                           .subscribe(new Action1<BaseAppFragment>() {
                                                                                               @Override
                                                                                               public void call(BaseAppFragment fragment) {
                                                                                                   getBaseActivity().switchContent
                                                                                                           (fragment);
                                                                                               }
                                                                                           })
                                                                           );
                                                                       }
                                                                   });
                                                               }
                                                           }
                                                       }, new Action1<Throwable>() {
                                                           @Override
                                                           public void call(Throwable throwable) {
                                                               Utils.showAlert(getActivity(), throwable.getLocalizedMessage());
                                                           }
                                                       }

                                            ));
                        }
                        // Single choice mode lets the list keep one row checked, matching the
                        // selection set on the features adapter.
                        mMenuListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                        mMenuListView.setAdapter(mergeAdapter);

                    }
                }));
    }

    /**
     * Stores the state for onAccoutSettingsClick and sets the visibility of five header views.
     * Example: EVENT_MULTI shows back-to-events, profile and search, and hides create-account and
     * account settings.
     */
    private void switchUIState(UIState state) {
        mUIState = state;

        // Each of the four enum values has its own case, and every case sets all five views.
        switch (state) {
            case NOT_LOGINED:
                mCreateAccountLayout.setVisibility(View.VISIBLE);
                mAccountSettingsContainer.setVisibility(View.GONE);
                backToEventsView.setVisibility(View.GONE);
                profileContainer.setVisibility(View.GONE);
                searchView.setVisibility(View.VISIBLE);
                break;
            case APP:
                mCreateAccountLayout.setVisibility(View.GONE);
                mAccountSettingsContainer.setVisibility(View.VISIBLE);
                backToEventsView.setVisibility(View.GONE);
                profileContainer.setVisibility(View.GONE);
                searchView.setVisibility(View.GONE);
                break;
            case EVENT_MULTI:
                backToEventsView.setVisibility(View.VISIBLE);
                mCreateAccountLayout.setVisibility(View.GONE);
                mAccountSettingsContainer.setVisibility(View.GONE);
                profileContainer.setVisibility(View.VISIBLE);
                searchView.setVisibility(View.VISIBLE);
                break;
            case EVENT_SINGLE:
                backToEventsView.setVisibility(View.GONE);
                mCreateAccountLayout.setVisibility(View.GONE);
                mAccountSettingsContainer.setVisibility(View.GONE);
                profileContainer.setVisibility(View.VISIBLE);
                searchView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Keeps FeaturesAdapter in step with the app config and a flag saying whether to offer the
     * event-code feature. The list is rebuilt each time either source emits.
     */
    private void setupFeatures(final FeaturesAdapter featuresAdapter) {

        Observable<Boolean> showEventCodeObservable;

        // A single-app build never offers the event-code feature.
        if(mAppMetadataHelper.isSingle()){
            showEventCodeObservable = Observable.just(false);
        }else{
            // Starting with false gives combineLatest a flag value right away, so the features can
            // show before the first event list arrives.
            showEventCodeObservable =
                    Observable.concat(
                            Observable.just(false),
                            mReactiveDataFacade.getEventTuplesListUpdates().flatMap(new Func1<List<ReactiveDataFacade.EventCardTuple>, Observable<Boolean>>() {
                                @Override
                                public Observable<Boolean> call(List<ReactiveDataFacade.EventCardTuple> eventCardTuples) {
                                    // Yields true when at least one event has visibility "hidden"
                                    // and has not been attended. Example: for a hidden, unattended
                                    // event plus a public one, the first passes both filters,
                                    // isEmpty gives false and the map turns it into true.
                                    // Utils.nullSafe is given false as its fallback, so a tuple
                                    // that yields no visibility is filtered out.
                                    return Observable.from(eventCardTuples)
                                            .filter(new Func1<ReactiveDataFacade.EventCardTuple, Boolean>() {
                                                @Override
                                                public Boolean call(ReactiveDataFacade.EventCardTuple eventCardTuple) {
                                                    return Utils.nullSafe(new Func0<Boolean>() {
                                                                              @Override
                                                                              public Boolean call() {
                                                                                  return eventCardTuple.second.visibility.equals("hidden");
                                                                              }
                                                                          },
                                                            false);
                                                }
                                            })
                                            .filter(new Func1<ReactiveDataFacade.EventCardTuple, Boolean>() {
                                                @Override
                                                public Boolean call(ReactiveDataFacade.EventCardTuple eventCardTuple) {
                                                    return !eventCardTuple.first.attended;
                                                }
                                            })
                                            .isEmpty()
                                            .map(new Func1<Boolean, Boolean>() {
                                                @Override
                                                public Boolean call(Boolean empty) {
                                                    return !empty;
                                                }
                                            });
                                }
                            })
                    );
        }

        // combineLatest pairs the newest config with the newest flag and emits again whenever
        // either one changes.
        Observable<List<Feature>> featuresObservable = Observable.combineLatest(
                        mHoustonProvider.getApplicationConfig(),
                        showEventCodeObservable,
                        new Func2<AppStageConfig, Boolean, Pair<AppStageConfig, Boolean>>() {
                            @Override
                            public Pair<AppStageConfig, Boolean> call(AppStageConfig applicationConfig, Boolean showEventTuplesListFeature) {
                                return Pair.create(applicationConfig, showEventTuplesListFeature);
                            }
                        }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Pair<AppStageConfig, Boolean>, List<Feature>>() {
                    @Override
                    public List<Feature> call(Pair<AppStageConfig, Boolean> pair) {

                        AppStageConfig applicationConfig = pair.first;
                        boolean showEventTuplesListFeature = pair.second;

                        List<Feature> features;
                        // Copies the config's list so sorting and inserting change only the copy;
                        // a null feature list becomes an empty one.
                        if (applicationConfig.data.features != null) {
                            features = new ArrayList<Feature>(applicationConfig.data.features);
                        }else{
                            features = new ArrayList<>();
                        }

                        // Sorted by priority before the synthetic features are inserted, so the
                        // synthetic ones end up at the front whatever their priority.
                        Collections.sort(features, new DataUtils.PriorityComparator());

                        // Event mode puts TimeLineFeature at 0 and AttendeeFeature at 1. Otherwise
                        // EventCodeFeature (if flagged) and then EventFeature are each inserted at
                        // 0, giving EventFeature, EventCodeFeature, then the sorted features.
                        if (applicationConfig.data.isEventOrSingleEvent()) {
                            features.add(0, new TimeLineFeature());
                            features.add(1, new AttendeeFeature());
                        } else {
                            if(showEventTuplesListFeature){
                                features.add(0, new EventCodeFeature());
                            }
                            features.add(0, new EventFeature());
                        }

                        return features;
                    }
                });
        unsubscribeOnDestroyView(
                featuresObservable.subscribe(new Action1<List<Feature>>() {
                    @Override
                    public void call(List<Feature> features) {
                        featuresAdapter.swap(features);
                    }
                })
        );
    }

    @SuppressWarnings("unused")
    @OnItemClick(R.id.menu_list_view)
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        // Merged-adapter items may be a Feature, an EventCardTuple or a header row. Header rows
        // match neither branch and are ignored.
        if (adapterView.getAdapter().getItem(position) instanceof Feature) {
            Feature feature = (Feature) adapterView.getAdapter().getItem(position);

            try {
                // getFeatureFragment throws IllegalStateException for an unmatched feature or a
                // WebViewFeature without a webview. The catch turns that into an alert; a null
                // message shows as "null".
                BaseFragment fragment = getFeatureFragment(mKeenHelper, feature, getBaseActivity());
                getBaseActivity().switchContent(fragment, Source.LEFT_MENU, true, false);
                // The merged position doubles as the features-adapter index because the features
                // adapter was added first.
                mFeaturesAdapter.setSelectedIndex(position);
            } catch (Exception e) {
                e.printStackTrace();
                Utils.showAlert(getActivity(), "" + e.getLocalizedMessage());
            }
        } else if (adapterView.getAdapter().getItem(position) instanceof ReactiveDataFacade.EventCardTuple) {
            Event e = ((ReactiveDataFacade.EventCardTuple) adapterView.getAdapter().getItem(position)).first;

            // An event row opens a new MainActivity carrying the app id and the event's id.
            Intent intent = new Intent(getActivity(), MainActivity.class);
            BaseAppActivity.putArgs(intent, mAppId, e.id);
            startActivity(intent);
        }
    }

    /**
     * Index 0 holds TimeLineFeature only in event mode, according to setupFeatures.
     * mFeaturesAdapter must already exist, which means the view must have been created.
     */
    public void openTimeline() {
        mFeaturesAdapter.setSelectedIndex(0);
        getBaseActivity().switchContent(TimeLineFragment.newInstance(), true, false);
    }

    /**
     * Reports the feature to KeenHelper when its type is non-empty, then maps the feature to a
     * fragment through an instanceof chain. The first match wins, so a more specific feature class
     * has to be tested before any class it extends.
     */
    public static BaseFragment getFeatureFragment(KeenHelper keenHelper, Feature feature, BaseAppActivity baseAppActivity) {
        BaseFragment fragment;

        // Keen
        if (!TextUtils.isEmpty(feature.type)) {
            keenHelper.reportFeature(feature);
        }

        if (feature instanceof ExhibitMapFeature) {
            fragment = PagerFragment.newInstance(feature, true);
        } else if (feature instanceof MapFeature) {
            fragment = MapFragment.newInstance(feature.id, feature.name);

        } else if (feature instanceof ExhibitorsFeature) {
            fragment = AbstractFeatureFragment.create((ExhibitorsFeature) feature, ExhibitorsFragment.class, baseAppActivity);
        } else if (feature instanceof NewsFeature) {
            fragment = PagerFragment.newInstance(feature, true);
        } else if (feature instanceof ScheduleFeature) {
            fragment = ScheduleRootFragment.newInstance(feature);
        } else if (feature instanceof SpeakersFeature) {
            fragment = AbstractFeatureFragment.create((SpeakersFeature) feature, SpeakersFragment.class, baseAppActivity);
        } else if (feature instanceof TwitterFeature) {
            fragment = PagerFragment.newInstance(feature);
        } else if (feature instanceof TimeLineFeature) {
            fragment = new TimeLineFragment();
        } else if (feature instanceof SponsorsFeature) {
            fragment = AbstractFeatureFragment.create((SponsorsFeature) feature, SponsorsFragment.class, baseAppActivity);
        } else if (feature instanceof AboutFeature) {
            fragment = AbstractFeatureFragment.create((AboutFeature) feature, AboutListFragment.class, baseAppActivity);
        } else if (feature instanceof EventFeature) {
            fragment = EventsListFragment.newInstance();
        } else if (feature instanceof BadgesFeature) {
            fragment = BadgesListFragment.newInsance();
        } else if (feature instanceof AttendeeFeature) {
            fragment = new AttendeeFragment();
        } else if (feature instanceof WebViewFeature) {
            // A WebViewFeature with no webview object can't supply a URL, so it is rejected before
            // any fragment is built.
            if (((WebViewFeature) feature).webview == null) {
                throw new IllegalStateException("WebView is empty!");
            }
            fragment = WebViewFeatureFragment.newInstance(feature.name, ((WebViewFeature) feature).webview.url);
        } else if (feature instanceof EventCodeFeature) {
            fragment = EventCodeFragment.newInstance();
        } else {
            // Any feature class not listed above ends here, and the caller reports it.
            throw new IllegalStateException("Can't find Fragment for this feature: " + feature);
        }

        return fragment;
    }

    @SuppressWarnings("unsued")
    @OnClick(R.id.create_account_layout)
    protected void onProfileClicked() {
        unsubscribeOnDestroyView(
                mFlowUtils.loginOrCompleteProfileFragment()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<BaseAppFragment>() {
                            @Override
                            public void call(BaseAppFragment fragment) {
                                getBaseActivity().switchContent(fragment, Source.LEFT_MENU, false, true);
                            }
                        })
        );
    }

    @OnClick(R.id.powered_by_brivivel_container)
    public void onPoweredByBrivivelClick() {
        getBaseActivity().switchContent(PoweredByBrivivelFragment.newInstance(), Source.LEFT_MENU, true, false);
    }

    @OnClick(R.id.account_settings_container)
    public void onAccoutSettingsClick() {
        // In APP state this opens app settings. In every other state it finishes the host
        // activity, as the back-to-events button does.
        if (mUIState == UIState.APP) {
            getBaseActivity().switchContent(AppSettingsFragment.newInstance(), Source.LEFT_MENU, true, false);
        } else {
            getBaseActivity().finish();
        }
    }

    @OnClick(R.id.back_to_events_list_container)
    public void onBackToEventsListClick() {
        getBaseActivity().finish();
    }

    @OnClick(R.id.search)
    public void onSeachClick() {
        // Each click opens a fresh SearchFragment.
        getBaseActivity().switchContent(new SearchFragment(), Source.LEFT_MENU, false, true);
    }

    @OnClick(R.id.profile_container)
    public void onProfileClick() {
        // Takes the current attendee once. A null attendee is filtered out, so the click does
        // nothing. Otherwise it opens that attendee's activity fragment; errors, including a
        // stream that completes without emitting, show an alert.
        unsubscribeOnDestroyView(
                mReactiveDataFacade.getMyAttendeeUpdates()
                                   .first()
                                   .filter(new Func1<Attendee, Boolean>() {
                                       @Override
                                       public Boolean call(Attendee attendee) {
                                           return attendee != null;
                                       }
                                   })
                                   .observeOn(AndroidSchedulers.mainThread())
                                   .subscribe(new Action1<Attendee>() {
                                       @Override
                                       public void call(Attendee attendee) {
                                           BaseFragment fragment = AttendeeActivityFragment.newInstance(attendee.id);
                                           getBaseActivity().switchContent(fragment, Source.LEFT_MENU, false, true);
                                       }
                                   }, new Action1<Throwable>() {
                                       @Override
                                       public void call(Throwable throwable) {
                                           Utils.showAlert(getActivity(), throwable.getMessage());
                                       }
                                   })
        );
    }
}
