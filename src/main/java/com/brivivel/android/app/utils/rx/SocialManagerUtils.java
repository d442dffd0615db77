/*
 * Wraps the callback-based social network library in RxJava Observables and checks the account
 * signed in to a network against the one linked on the user profile. One SocialNetworkManager is
 * kept as a fragment under SN_MANAGER_TAG, and later calls that find it reuse it. Each request
 * Observable registers the matching cancel call as an unsubscribe action before starting its
 * request. A listener's success becomes onNext then onCompleted, and its error becomes a
 * RuntimeException from createSocialException. startSNcheckRoutine pairs the current person with a
 * profile emission and may ask through a yes/no dialog before disconnecting and reconnecting the
 * account.
 */
package com.brivivel.android.app.utils.rx;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Pair;

import com.androidsocialnetworks.lib.SocialNetwork;
import com.androidsocialnetworks.lib.SocialNetworkException;
import com.androidsocialnetworks.lib.SocialNetworkManager;
import com.androidsocialnetworks.lib.SocialPerson;
import com.androidsocialnetworks.lib.listener.OnCheckIsFriendCompleteListener;
import com.androidsocialnetworks.lib.listener.OnLoginCompleteListener;
import com.androidsocialnetworks.lib.listener.OnPostingCompleteListener;
import com.androidsocialnetworks.lib.listener.OnRequestAddFriendCompleteListener;
import com.androidsocialnetworks.lib.listener.OnRequestRemoveFriendCompleteListener;
import com.androidsocialnetworks.lib.listener.OnRequestSocialPersonCompleteListener;
import com.brivivel.android.app.R;
import com.brivivel.android.app.model.profile.Profile;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.Utils;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.Subscriptions;

import timber.log.Timber;

public class SocialManagerUtils {

    /**
     * Needs ownerFragment attached to an activity, because getActivity() supplies both the
     * fragment manager and the builder context. A new manager is built and added only when the tag
     * lookup returns null.
     */
    public static SocialNetworkManager initializeSocialManager(Fragment ownerFragment) {
        FragmentManager manager = ownerFragment.getActivity().getSupportFragmentManager();
        SocialNetworkManager socialNetworkManager = (SocialNetworkManager) manager.findFragmentByTag(SN_MANAGER_TAG);
        if (socialNetworkManager == null) {
            // Twitter and LinkedIn get their credentials, and LinkedIn its permissions, from
            // string resources of the owner fragment; Google Plus and Facebook are registered
            // without arguments here.
            socialNetworkManager = SocialNetworkManager.Builder.from(ownerFragment.getActivity())
                    .twitter(ownerFragment.getString(R.string.twitter_key), ownerFragment.getString(R.string.twitter_secret))
                    .googlePlus()
                    .facebook()
                    .linkedIn(ownerFragment.getString(R.string.linkedin_consumer_key),
                    ownerFragment.getString(R.string.linkedin_consumer_secret), ownerFragment.getString(R.string.linked_in_permissions))
                    .build();
            // Adding the manager as a fragment under the tag is what lets the findFragmentByTag
            // lookup above return it on later calls.
            manager.beginTransaction().add(socialNetworkManager, SN_MANAGER_TAG).commit();
        }
        return socialNetworkManager;
    }

    /**
     * Emits the library id of the network once and completes, either at once when already
     * connected or after a login request succeeds.
     */
    public static Observable<Integer> loginObservable(final SocialNetwork socialNetwork) {
        return Observable.create(subscriber -> {
            // A subscriber that is already unsubscribed gets nothing, and no login is started.
            if (subscriber.isUnsubscribed()) {
                return;
            }

            // The connected path returns before the cancel action is added, so nothing is
            // cancelled on unsubscribe in this case.
            if (socialNetwork.isConnected()) {
                subscriber.onNext(socialNetwork.getID());
                subscriber.onCompleted();
                return;
            }

            // Added before requestLogin so that unsubscribing while the login is pending calls
            // cancelLoginRequest on the network.
            subscriber.add(Subscriptions.create(socialNetwork::cancelLoginRequest));
            socialNetwork.requestLogin(new OnLoginCompleteListener() {
                @Override
                public void onLoginSuccess(int socialNetworkId) {
                    subscriber.onNext(socialNetworkId);
                    subscriber.onCompleted();
                }

                @Override
                public void onError(int socialNetworkId, String requestId, String error, Object object) {
                    // For example, network id 4 with error "timeout" gives the message "login
                    // failed for sn 4, reason: timeout".
                    subscriber.onError(createSocialException(socialNetworkId, "login", error));
                }
            });
        });
    }

    /**
     * Emits the person the network reports as signed in, then completes. Unlike the posting and
     * friend methods, the success callback is not checked against isUnsubscribed.
     */
    public static Observable<SocialPerson> requestPersonObservable(final SocialNetwork socialNetwork) {
        return Observable.create(subscriber -> {
            subscriber.add(Subscriptions.create(socialNetwork::cancelGetSocialPersonRequest));
            socialNetwork.requestCurrentPerson(new OnRequestSocialPersonCompleteListener() {
                @Override
                public void onRequestSocialPersonSuccess(int socialNetworkId, SocialPerson person) {
                    subscriber.onNext(person);
                    subscriber.onCompleted();
                }

                @Override
                public void onError(int socialNetworkId, String requestId, String error, Object object) {
                    subscriber.onError(createSocialException(socialNetworkId, "request person", error));
                }
            });
        });
    }

    /**
     * Builds the message from operation, id and reason. For example, ("post photo", 2, "denied")
     * gives "post photo failed for sn 2, reason: denied". Every error path in this class goes
     * through here, so downstream sees a plain RuntimeException.
     */
    private static RuntimeException createSocialException(int snId, String operationName, String errorString) {
        return new RuntimeException(String.format("%s failed for sn %d, reason: %s", operationName, snId, errorString));
    }

    /**
     * Emits the network id, not a post id, on success. A success after unsubscribe is dropped,
     * while onError is still delivered without that check.
     */
    public static Observable<Integer> sendMessageObservable(final SocialNetwork socialNetwork, final String text) {
        return Observable.create(subscriber -> {
            subscriber.add(Subscriptions.create(socialNetwork::cancelPostMessageRequest));
            socialNetwork.requestPostMessage(text, new OnPostingCompleteListener() {
                @Override
                public void onPostSuccessfully(int socialNetworkId) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(socialNetworkId);
                        subscriber.onCompleted();
                    }
                }

                @Override
                public void onError(int socialNetworkId, String requestId, String error, Object object) {
                    subscriber.onError(createSocialException(socialNetworkId, "post message", error));
                }
            });
        });
    }

    /**
     * The library call takes the photo first and the text second, the reverse of this method's
     * parameters.
     */
    public static Observable<Integer> sendPhotoObservable(final SocialNetwork socialNetwork, final String text,
                                                          final File photo) {
        return Observable.create(subscriber -> {
            subscriber.add(Subscriptions.create(socialNetwork::cancelPostPhotoRequest));
            socialNetwork.requestPostPhoto(photo, text, new OnPostingCompleteListener() {
                @Override
                public void onPostSuccessfully(int socialNetworkId) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(socialNetworkId);
                        subscriber.onCompleted();
                    }
                }

                @Override
                public void onError(int socialNetworkId, String requestId, String error, Object object) {
                    subscriber.onError(createSocialException(socialNetworkId, "post photo", error));
                }
            });
        });
    }

    /**
     * Emits the network id rather than the userID the callback reports, then completes.
     */
    public static Observable<Integer> addFirendObservable(final SocialNetwork socialNetwork, final String id) {
        return Observable.create(subscriber -> {
            subscriber.add(Subscriptions.create(socialNetwork::cancelAddFriendRequest));
            socialNetwork.requestAddFriend(id, new OnRequestAddFriendCompleteListener() {
                @Override
                public void onRequestAddFriendComplete(int socialNetworkId, String userID) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(socialNetworkId);
                        subscriber.onCompleted();
                    }
                }

                @Override
                public void onError(int socialNetworkId, String requestId, String error, Object object) {
                    subscriber.onError(createSocialException(socialNetworkId, "add friend", error));
                }
            });
        });
    }

    /**
     * Works the same way as addFirendObservable, but calls requestRemoveFriend and cancels with
     * cancelRemoveFriendRequest.
     */
    public static Observable<Integer> removeFirendObservable(final SocialNetwork socialNetwork, final String id) {
        return Observable.create(subscriber -> {
            subscriber.add(Subscriptions.create(socialNetwork::cancelRemoveFriendRequest));
            socialNetwork.requestRemoveFriend(id, new OnRequestRemoveFriendCompleteListener() {
                @Override
                public void onRequestRemoveFriendComplete(int socialNetworkId, String userID) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(socialNetworkId);
                        subscriber.onCompleted();
                    }
                }

                @Override
                public void onError(int socialNetworkId, String requestId, String error, Object object) {
                    subscriber.onError(createSocialException(socialNetworkId, "remove friend", error));
                }
            });
        });
    }

    /**
     * Emits true or false for whether id is a friend, then completes.
     */
    public static Observable<Boolean> checkFriendObservable(final SocialNetwork socialNetwork, final String id) {
        return Observable.create(subscriber -> {
            subscriber.add(Subscriptions.create(socialNetwork::cancelCheckIsFriendRequest));
            OnCheckIsFriendCompleteListener callback = new OnCheckIsFriendCompleteListener() {
                @Override
                public void onCheckIsFriendComplete(int socialNetworkId, String userID, boolean isFriend) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(isFriend);
                        // Checked again because the onNext call can lead downstream to unsubscribe
                        // before completion.
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onCompleted();
                        }
                    }
                }

                @Override
                public void onError(int socialNetworkId, String requestId, String error, Object object) {
                    subscriber.onError(createSocialException(socialNetworkId, "check is Friend", error));
                }
            };

            // When the library refuses because an earlier check is still running, recognised only
            // by the exact exception message, that check is cancelled and the request is retried
            // once with the same callback. Any other SocialNetworkException is rethrown, and the
            // retry itself is not guarded.
            try {
                socialNetwork.requestCheckIsFriend(id, callback);
            } catch (SocialNetworkException e) {
                if ("Request is already running".equals(e.getMessage())) {
                    socialNetwork.cancelCheckIsFriendRequest();
                    socialNetwork.requestCheckIsFriend(id, callback);
                } else {
                    throw e;
                }
            }
        });
    }

    /**
     * Fragment tag under which initializeSocialManager looks up and adds the shared manager.
     */
    public static final String SN_MANAGER_TAG = "SN_MANAGER_TAG";

    /**
     * The returned Subscription is the caller's handle to stop the check. zip pairs the first
     * person with the first profile emission. The person Observable emits once and completes, so
     * at most one pair is processed per call. Each outcome is logged through Timber.d as a string,
     * and errors from either source go to Timber.e.
     */
    public static Subscription startSNcheckRoutine(
            Context ownerActivity,
            SocialNetwork socialNetwork,
            ReactiveDataFacade reactiveDataFacade,
            SocialProvider socialProvider,
            ObjectMapper objectMapper
    ) {
        return Observable.zip(
                requestPersonObservable(socialNetwork),
                reactiveDataFacade.getProfileUpdates(),

                (person, profile) -> Pair.create(person, profile))
                .flatMap(pair -> {
                    SocialPerson person = pair.first;
                    Profile profile = pair.second;
                    // Maps the library network id to the app's own network enum. Its name() is the
                    // key into profile.social.
                    com.brivivel.android.app.model.SocialNetwork snOfPerson = Utils.getBrivivelSocialNetworkById(socialNetwork.getID());
                    String key = snOfPerson.name();
                    // profile.social maps a network name to the linked account id, and an empty or
                    // missing value means no link.
                    String profileSnId = profile.social.get(key);
                    // no account of this network linked to the profile yet: connect the current one
                    if (TextUtils.isEmpty(profileSnId)) {
                        // Connects the current person, then reloads the profile. onErrorReturn
                        // turns a failure in either step into a status string, so the outer error
                        // logger never sees it.
                        return Utils
                                .profileConnectAndFill(person, socialNetwork, socialProvider, objectMapper)
                                .flatMap(ok -> reactiveDataFacade.updateProfile())
                                .map(profile1 -> "new SN connected")
                                .onErrorReturn(error -> "new SN connect failed");
                    } else if (!profileSnId.equals(person.id) && !isLast(key, profile.social)) {
                        // profile is linked to another account of this network, ask before swapping
                        return showYesNoDialog(ownerActivity, "Swap social network", "Do you want to change this account")
                                .flatMap(isReconnect -> {
                                    // Yes from the dialog arrives as true. No and cancel both
                                    // arrive as false.
                                    if (isReconnect) {
                                        // The old account id is disconnected before the current
                                        // person is connected, and the profile is refreshed last.
                                        // An error at any step yields "SN reconnection failed".
                                        return socialProvider.profileDisconnect(snOfPerson, profileSnId)
                                                .flatMap(ok -> Utils.profileConnectAndFill(person, socialNetwork, socialProvider, objectMapper))
                                                .flatMap(ok -> reactiveDataFacade.updateProfile())
                                                .map(profile1 -> "SN reconnected")
                                                .onErrorReturn(error -> "SN reconnection failed");
                                    } else {
                                        return Observable.just("User dont want to reconnect SN");
                                    }
                                });
                    } else {
                        // Also reached when the ids differ but this network's key is the only
                        // non-empty entry in profile.social, as isLast decides. In that case no
                        // dialog is shown.
                        return Observable.just("SN is the same, OK");
                    }
                })
                .subscribe(Timber::d, error -> Timber.e(error, "Error while SN check routine"));
    }

    /**
     * Returns false as soon as another key has a non-empty value. TextUtils.isEmpty treats null as
     * empty. For example, {key: "1", other: ""} gives true, {key: "1", other: "2"} gives false,
     * and an empty map gives true.
     */
    private static boolean isLast(String key, Map<String, String> social) {
        for (String keyInProfile : social.keySet()) {
            if (!keyInProfile.equals(key) && !TextUtils.isEmpty(social.get(keyInProfile))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Emits true for the positive button and false for the negative button or a cancel, then
     * completes. subscribeOn moves the dialog creation onto the main thread. context must be one
     * that can show an AlertDialog.
     */
    public static Observable<Boolean> showYesNoDialog(Context context, String title, String message) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // Shared by all three handlers, so a choice made after unsubscribe emits nothing.
                // The second check covers an unsubscribe triggered by onNext itself.
                Action1<Boolean> complete = status -> {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(status);
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onCompleted();
                        }
                    }
                };

                new android.app.AlertDialog.Builder(context)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton("Yes", (dialog, which) -> {
                            complete.call(true);
                        })
                        .setNegativeButton(android.R.string.no, (dialog, which) -> {
                            complete.call(false);
                        })
                        .setOnCancelListener(dialog -> {
                            complete.call(false);
                        })
                        .create().show();
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }
}
