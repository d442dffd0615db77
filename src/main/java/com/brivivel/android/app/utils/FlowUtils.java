/*
 * Decides, before a user-facing action runs, whether the current user may act, must sign up or log
 * in first, or is banned, and shows the matching dialog. loginedAction reads the first attendee
 * value and asks loginOrCompleteProfileFragment which screen to offer only when there is no
 * attendee; the result reaches the UI on the main thread. The six injected fields are set by the
 * Dagger adapter after the no-argument constructor runs, so the instance methods rely on injection
 * having happened first. isBanned is a separate single-value check that combines the profile and
 * attendee banned flags.
 */
package com.brivivel.android.app.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Pair;

import com.brivivel.android.app.activities.base.BaseActivity;
import com.brivivel.android.app.annotations.EventId;
import com.brivivel.android.app.annotations.ForApplication;
import com.brivivel.android.app.annotations.IsSingle;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.eventbrite.EventbriteLoginFragment;
import com.brivivel.android.app.fragments.profile.SignupStep1Fragment;
import com.brivivel.android.app.fragments.settings.EventBadgeSettings;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.config.AppConfigDetails;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.eventbrite.EventbriteAttendee;
import com.brivivel.android.app.model.profile.Profile;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.fasterxml.jackson.databind.ObjectMapper;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

public class FlowUtils {

    @Inject ReactiveDataFacade mReactiveDataFacade;
    @Inject HoustonProvider mHoustonProvider;
    @IsSingle @Inject boolean isSingle;
    @EventId @Inject String eventId;
    @ForApplication @Inject SharedPreferences mSharedPreferences;
    @Inject ObjectMapper mMapper;

    /**
     * Runs action only for a present, non-banned attendee, and returns the subscription so the
     * caller can cancel the check before it completes.
     */
    public Subscription loginedAction(final Action0 action, final BaseActivity baseActivity) {
        return mReactiveDataFacade.getMyAttendeeUpdates()
                .first()
                .flatMap(new Func1<Attendee, Observable<? extends Pair<Boolean, BaseAppFragment>>>() {
                    @Override
                    public Observable<? extends Pair<Boolean, BaseAppFragment>> call(final Attendee attendee) {
                        // A known attendee never needs a signup screen, so the fragment slot is
                        // null and only the banned flag decides the outcome.
                        if (attendee != null) {
                            return Observable.just(Pair.create(attendee.isBanned(), (BaseAppFragment) null));
                        } else {
                            // Without an attendee the user counts as not banned, and the fragment
                            // chosen by the login flow is carried along for the dialog below.
                            return loginOrCompleteProfileFragment().map(new Func1<BaseAppFragment, Pair<Boolean, BaseAppFragment>>() {
                                @Override
                                public Pair<Boolean, BaseAppFragment> call(BaseAppFragment fragment) {
                                    return Pair.create(false, fragment);
                                }
                            });
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Pair<Boolean, BaseAppFragment>>() {
                    @Override
                    public void call(Pair<Boolean, BaseAppFragment> pair) {
                        boolean isBanned = pair.first;
                        BaseAppFragment fragment = pair.second;

                        // Order matters: a banned user gets the restriction dialog even though no
                        // fragment is set, and only a pair of (false, fragment) reaches the
                        // profile dialog.
                        if (!isBanned && fragment == null) {
                            action.call();
                        } else if (isBanned) {
                            showBannedDialog(baseActivity);
                        } else {
                            showCreateProfileFragment(fragment, baseActivity);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable ex) {
                        // Any error from the attendee stream or the login flow ends here, and the
                        // action is not run.
                        Utils.userError(baseActivity, ex, "Error", "login flow error");
                    }
                });
    }

    /**
     * Confirming opens the given fragment in the activity; cancelling only closes the dialog.
     */
    public static void showCreateProfileFragment(final BaseAppFragment fragment, final BaseActivity baseActivity) {
        new AlertDialog.Builder(baseActivity)
                .setTitle("Create a Profile or Login")
                .setMessage("" +
                        "Please create a profile or login to post photos, messages, " +
                        "and interact with other attendees.")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        baseActivity.switchContent(fragment);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    public static void showBannedDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle("Profile Restricted")
                .setMessage("" +
                            "Your profile has been restricted, you are no longer " +
                            "allowed to contribute content. Please contact the event " +
                            "administrator for more information.")
                .setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    /**
     * Picks the screen to offer a user without an attendee. In a single-event build with
     * Eventbrite ticketing and no Eventbrite attendee saved in preferences, it returns the
     * Eventbrite login and passes both the app's eventId and the ticketing event id. Otherwise a
     * stored profile leads to badge settings and a missing one leads to the first signup step.
     * Builds that are not single-event always get the first signup step.
     */
    public Observable<? extends BaseAppFragment> loginOrCompleteProfileFragment() {
        if (isSingle) {
            return mHoustonProvider.getApplicationConfig().first()
                    .flatMap(new Func1<AppStageConfig, Observable<? extends BaseAppFragment>>() {
                        @Override public Observable<? extends BaseAppFragment> call(AppStageConfig config) {
                            if (config.data.hasEventbrite()) {
                                // The cast assumes config.data is an AppConfigDetails whenever
                                // hasEventbrite is true; any other type throws ClassCastException,
                                // which travels to the subscriber's error handler.
                                String eEventId = ((AppConfigDetails) config.data).ticketing.eventId;
                                EventbriteAttendee attendee = EventbriteAttendee.readFromPrefs(mSharedPreferences, mMapper);
                                if (attendee == null) {
                                    return Observable.just(EventbriteLoginFragment.newInstance(eventId, eEventId));
                                }
                            }

                            // Reached when there is no Eventbrite ticketing or an Eventbrite
                            // attendee is already stored; first() takes only the first profile
                            // value.
                            return mReactiveDataFacade.getProfileUpdates().first()
                                    .map(new Func1<Profile, BaseAppFragment>() {
                                        @Override public BaseAppFragment call(Profile profile) {
                                            return profile != null
                                                    ? EventBadgeSettings.newInstance()
                                                    : new SignupStep1Fragment();
                                        }
                                    });
                        }
                    });
        } else {
            return Observable.just(new SignupStep1Fragment());
        }
    }

    /**
     * Emits a single value: true when the profile is banned, otherwise the attendee's banned flag.
     * Any error, including a null profile or attendee throwing inside the mapping functions,
     * becomes false through onErrorReturn, and first() then completes after one value.
     */
    public Observable<Boolean> isBanned() {
        return mReactiveDataFacade.getProfileUpdates().flatMap(new Func1<Profile, Observable<? extends Boolean>>() {
            @Override
            public Observable<? extends Boolean> call(Profile profile) {
                if (profile.isBanned) {
                    return Observable.just(true);
                } else {
                    return mReactiveDataFacade.getMyAttendeeUpdates().map(new Func1<Attendee, Boolean>() {
                        @Override
                        public Boolean call(Attendee attendee) {
                            return attendee.isBanned;
                        }
                    });
                }
            }
        }).onErrorReturn(new Func1<Throwable, Boolean>() {
            @Override
            public Boolean call(Throwable ex) {
                return false;
            }
        }).first();
    }

}
