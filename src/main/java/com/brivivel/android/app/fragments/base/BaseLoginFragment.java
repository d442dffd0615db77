/*
 * Drives login and signup for fragments that offer email and social network sign-in. Social login
 * runs as a chain of callbacks: onCreate builds the manager; once it is initialized, each
 * initialized network reports back here; loginWith starts or skips the network login;
 * onLoginSuccess asks for the current person; and onRequestSocialPersonSuccess logs in to the
 * backend with that person. The email paths go through loginOrRegiter instead. Both paths end in
 * loginedAction, which refreshes the user's data and then switches to the next screen, chosen by
 * whether the account was just registered. The connect flag switches email login to linking the
 * account to an existing profile.
 */
package com.brivivel.android.app.fragments.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.androidsocialnetworks.lib.SocialNetwork;
import com.androidsocialnetworks.lib.SocialNetworkManager;
import com.androidsocialnetworks.lib.SocialPerson;
import com.androidsocialnetworks.lib.listener.OnLoginCompleteListener;
import com.androidsocialnetworks.lib.listener.OnRequestSocialPersonCompleteListener;
import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.settings.AppSettingsFragment;
import com.brivivel.android.app.fragments.settings.EventBadgeSettings;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.model.ProfileDataBundle;
import com.brivivel.android.app.model.exceptions.ExplainedException;
import com.brivivel.android.app.model.profile.LoginResponse;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.rpc.JsonRpcException;
import com.brivivel.android.app.rpc.RpcError;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.brivivel.android.app.utils.Injectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.android.app.utils.rx.SocialManagerUtils;
import com.fasterxml.jackson.databind.ObjectMapper;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

public abstract class BaseLoginFragment extends BaseAppFragment
        implements OnLoginCompleteListener, Injectable, OnRequestSocialPersonCompleteListener,
                   SocialNetworkManager.OnInitializationCompleteListener {
    @Inject
    SocialProvider mSocialProvider;
    @Inject
    ReactiveDataFacade mReactiveDataFacade;
    @Inject
    ObjectMapper mMapper;
    @Inject
    KeenHelper mKeenHelper;
    @Inject
    AppMetadataHelper mAppMetadataHelper;

    /**
     * When true, loginWithEmail links the account through profileConnect instead of logging in,
     * and the result is always treated as not being a new registration.
     */
    protected boolean connect = false;

    private SocialNetworkManager mSocialNetworkManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSocialNetworkManager = SocialManagerUtils.initializeSocialManager(this);
        // Per-network login and person listeners can only be attached after initialization, in
        // onSocialNetworkManagerInitialized.
        mSocialNetworkManager.setOnInitializationCompleteListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final LinearLayout socialContainer = (LinearLayout) view.findViewById(R.id.social_buttons_container);

        // Layouts without this container skip the social button setup entirely.
        if (socialContainer != null) {
            unsubscribeOnDestroyView(
                    mReactiveDataFacade.getSocialSettings()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(socialSettings -> { // here we just update social buttons
                        // Index order must match the child order of the container, with one row
                        // per network: LinkedIn, Facebook, Twitter, then Google.
                        boolean[] orderedLoginSettings = {
                                socialSettings.linkedinLogin, socialSettings.facebookLogin,
                                socialSettings.twitterLogin, socialSettings.googleLogin
                        };

                        int logins = 0;
                        for (boolean isEnabled : orderedLoginSettings) {
                            if (isEnabled) {
                                logins++;
                            }
                        }

                        for (int i = 0; i < orderedLoginSettings.length; i++) {
                            if (!orderedLoginSettings[i]) {
                                socialContainer.getChildAt(i).setVisibility(View.GONE);
                            } else {
                                // With fewer than three networks enabled, the button in each
                                // visible row is stretched to full width. For example, with only
                                // Facebook and Google enabled, logins is 2, rows 0 and 2 are
                                // hidden, and the buttons in rows 1 and 3 get MATCH_PARENT. With
                                // three or four enabled, widths are left as they are.
                                if (logins < 3) {
                                    LinearLayout socialRowContainer = (LinearLayout) socialContainer.getChildAt(i);
                                    View rowButton = socialRowContainer.getChildAt(0);
                                    ViewGroup.LayoutParams layoutParams = rowButton.getLayoutParams();
                                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                }
                            }
                        }

                        // The layout params were changed in place, so a new layout pass is needed
                        // for the widths to take effect.
                        socialContainer.requestLayout();
                    })
            );
        }
    }

    protected void loginWithEmail(String email, String password) {
        final Observable<Boolean> profileLoadedObs;
        if (connect) {
            profileLoadedObs = mSocialProvider.profileConnect(email, password)
                    .map(loginResponse -> false);
        } else {
            profileLoadedObs =
                    mSocialProvider.login(email, password)
                    .map(loginResponse -> loginResponse.action == LoginResponse.Action.register)
                    .lift(RxUtils.mapError(th -> {
                        // RPC errors are wrapped so the user sees a readable message. The two
                        // not-found or wrong-password messages collapse into one text, and any
                        // other RPC message is shown as is. Errors of other types pass through
                        // unchanged.
                        if (th instanceof JsonRpcException) {
                            JsonRpcException jsonRpcException = (JsonRpcException) th;
                            RpcError rpcError = jsonRpcException.mRpcError;
                            if (rpcError.message.equals("wrong_email_pass") ||
                                rpcError.message.equals("Email not found")) {
                                th = new ExplainedException("Incorrect email or password", th);
                            } else {
                                th = new ExplainedException(rpcError.message, th);
                            }
                        }
                        return th;
                    }));
        }

        loginOrRegiter(profileLoadedObs);
    }

    protected void signupWithEmail(String email, String password) {
        final Observable<Boolean> profileLoadedObs =
                mSocialProvider.register(email, password)
                .map(loginResponse -> loginResponse.action == LoginResponse.Action.register);

        loginOrRegiter(profileLoadedObs);
    }

    /**
     * Ties the subscription to the fragment's destroy rather than its view. An empty SocialPerson
     * is passed because email login has no social profile to prefill.
     */
    private void loginOrRegiter(Observable<Boolean> isRegisterdObs) {
        unsubscribeOnDestroy(
                isRegisterdObs
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        isRegistered -> loginedAction(isRegistered, new SocialPerson()),
                        (ex) -> Utils.userError(getBaseActivity(), ex, "Unknown Error", "Problem while signin/signup")
                )
        );
    }

    protected void loginedAction(Boolean isRegistered, SocialPerson sp) {
        Timber.d("loginedAction");

        // mergeDelayError runs all five refreshes and holds back errors until every one has
        // finished. last waits for the final emission, and any error, including last on an empty
        // stream, is logged and turned into null, so navigation still happens when a refresh
        // fails.
        unsubscribeOnDestroyView(
                Observable.mergeDelayError(
                        mReactiveDataFacade.updateProfile()
                                .doOnNext(profile -> {
                                    // Runs for each profile that the first updateProfile stream
                                    // emits, but only for a fresh registration.
                                    if (isRegistered) {
                                        mKeenHelper.reportProfileCreated();
                                    }
                                }),

                        mReactiveDataFacade.updateProfile(),
                        mReactiveDataFacade.updateMyAttendee(),
                        mReactiveDataFacade.updateMyBadges(),
                        mReactiveDataFacade.updateEventTuplesList()
                ).last()
                .doOnError(ex -> Timber.e(ex, "data update failed"))
                .onErrorReturn(any -> null) // ignore it
                .flatMap(any -> {
                    // New accounts go to badge settings prefilled from the social person.
                    // Returning users of a single-event app go to badge settings for their
                    // attendee's badge, or the social prefill if there is no attendee. All other
                    // returning users go to app settings.
                    if (isRegistered) {
                        // registered and we does not have attendee id
                        return Observable.just(EventBadgeSettings.newInstance(ProfileDataBundle.fromSocialPerson(sp)));
                    } else {
                        if (mAppMetadataHelper.isSingle()) {
                            return mReactiveDataFacade.updateMyAttendee()
                                    .map(attendee -> {
                                        if (attendee != null) {
                                            return EventBadgeSettings.newInstance(attendee.badge.id);
                                        } else {
                                            return EventBadgeSettings.newInstance(ProfileDataBundle.fromSocialPerson(sp));
                                        }
                                    });
                        } else {
                            return Observable.just(AppSettingsFragment.newInstance());
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fragment -> {
                    getBaseActivity().switchContent(fragment, true, false);
                })
        );
    }

    @Override
    public void onLoginSuccess(int id) {
        Timber.d("onLoginSuccess: " + id);
        // Any pending person request is cancelled before a new one starts, so repeated login
        // callbacks do not stack requests.
        mSocialNetworkManager.getSocialNetwork(id).cancelGetCurrentSocialPersonRequest();
        mSocialNetworkManager.getSocialNetwork(id).requestCurrentPerson();
    }

    @Override
    public void onError(int id, String requestId, String errorMessage, Object data) {
        handleError(id, errorMessage);
    }

    @Override
    public void onRequestSocialPersonSuccess(int id, SocialPerson socialPerson) {
        Timber.d("onRequestSocialPersonSuccess: " + socialPerson.name);

        unsubscribeOnDestroy(
                Observable.defer(() -> {
                    com.brivivel.android.app.model.SocialNetwork socialNetworkId = Utils.getBrivivelSocialNetworkById(id);
                    return mSocialProvider.login(socialNetworkId, socialPerson.id)
                            .flatMap(loginResponse -> {
                                // The login response is kept and re-emitted once the social
                                // metadata has been saved, so a failed save fails the whole
                                // attempt.
                                return RxUtils.saveSocialMetadata(socialPerson, id, mSocialProvider, mMapper)
                                        .map(any -> loginResponse);
                            });
                }).observeOn(AndroidSchedulers.mainThread())
                .doOnError(ex -> Timber.e(ex, "ERROR"))
                .retry(3)
                .first()
                .subscribe(
                        loginResponse -> loginedAction(loginResponse.action == LoginResponse.Action.register, socialPerson),
                        (ex) -> Utils.userError(getActivity(), ex, "Can not request user social data", "request social person error")
                )
        );
    }

    protected void handleError(int id, String error) {
        Timber.d("handleError: " + id + " with message: " + error);
        // getActivity is null when the fragment is detached, and in that case no alert is shown.
        final Activity activity = getActivity();
        if (activity != null) {
            Utils.showAlert(activity, "ERROR: " + error);
        }
    }

    @Override
    public void onSocialNetworkManagerInitialized() {
        for (SocialNetwork socialNetwork : mSocialNetworkManager.getInitializedSocialNetworks()) {
            socialNetwork.setOnLoginCompleteListener(this);
            socialNetwork.setOnRequestCurrentPersonCompleteListener(this);
        }
    }

    protected void loginWith(int networkId) {
        // A network that is not connected gets any earlier login request cancelled before a new
        // one is made. An already connected network skips straight to fetching the current person.
        if (!mSocialNetworkManager.getSocialNetwork(networkId).isConnected()) {
            mSocialNetworkManager.getSocialNetwork(networkId).cancelLoginRequest();
            mSocialNetworkManager.getSocialNetwork(networkId).requestLogin();
        } else {
            onLoginSuccess(networkId);
        }
    }
}
