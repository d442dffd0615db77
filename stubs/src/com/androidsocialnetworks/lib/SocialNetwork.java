// Stand-in for the sign-in library's SocialNetwork, written for this project from the app's callers
// (SocialManagerUtils, BaseLoginFragment, SocialPanelFragment, ProfileSettingsFragment, Utils,
// AttendeeActivityFragment). No real network is contacted: every request succeeds and is answered
// on the main thread (a Handler on the main looper), as the real SDK's callbacks are. The session
// and the friends list live in SharedPreferences, so they survive a new manager in another
// activity. The signed-in user is fixed per network: id "<key>-user", name "<Network> User"; the
// avatar is served by the stand-in backend ("brivivel.backend" system property).
package com.androidsocialnetworks.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.androidsocialnetworks.lib.listener.OnCheckIsFriendCompleteListener;
import com.androidsocialnetworks.lib.listener.OnLoginCompleteListener;
import com.androidsocialnetworks.lib.listener.OnPostingCompleteListener;
import com.androidsocialnetworks.lib.listener.OnRequestAddFriendCompleteListener;
import com.androidsocialnetworks.lib.listener.OnRequestRemoveFriendCompleteListener;
import com.androidsocialnetworks.lib.listener.OnRequestSocialPersonCompleteListener;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SocialNetwork {
    // Request kinds; at most one request of each kind is pending.
    private static final String REQUEST_LOGIN = "SocialNetwork.REQUEST_LOGIN";
    private static final String REQUEST_GET_CURRENT_PERSON = "SocialNetwork.REQUEST_GET_CURRENT_PERSON";
    private static final String REQUEST_GET_PERSON = "SocialNetwork.REQUEST_GET_PERSON";
    private static final String REQUEST_POST_MESSAGE = "SocialNetwork.REQUEST_POST_MESSAGE";
    private static final String REQUEST_POST_PHOTO = "SocialNetwork.REQUEST_POST_PHOTO";
    private static final String REQUEST_CHECK_IS_FRIEND = "SocialNetwork.REQUEST_CHECK_IS_FRIEND";
    private static final String REQUEST_ADD_FRIEND = "SocialNetwork.REQUEST_ADD_FRIEND";
    private static final String REQUEST_REMOVE_FRIEND = "SocialNetwork.REQUEST_REMOVE_FRIEND";

    private final int mId;
    private final String mKey;
    private final String mName;
    private final String mProfileHome;
    private final SharedPreferences mPrefs;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Runnable> mPending = new HashMap<>();

    private OnLoginCompleteListener mLoginListener;
    private OnRequestSocialPersonCompleteListener mPersonListener;

    SocialNetwork(Context context, int id, String key, String name, String profileHome) {
        mId = id;
        mKey = key;
        mName = name;
        mProfileHome = profileHome;
        mPrefs = context.getSharedPreferences("social_networks", Context.MODE_PRIVATE);
    }

    public int getID() {
        return mId;
    }

    public boolean isConnected() {
        return mPrefs.getBoolean(mKey + ".connected", false);
    }

    public void logout() {
        mPrefs.edit().putBoolean(mKey + ".connected", false).apply();
    }

    public void setOnLoginCompleteListener(OnLoginCompleteListener listener) {
        mLoginListener = listener;
    }

    public void setOnRequestCurrentPersonCompleteListener(OnRequestSocialPersonCompleteListener listener) {
        mPersonListener = listener;
    }

    public void requestLogin() {
        requestLogin(mLoginListener);
    }

    public void requestLogin(OnLoginCompleteListener listener) {
        start(REQUEST_LOGIN, () -> {
            mPrefs.edit().putBoolean(mKey + ".connected", true).apply();
            listener.onLoginSuccess(mId);
        });
    }

    public void requestCurrentPerson() {
        requestCurrentPerson(mPersonListener);
    }

    public void requestCurrentPerson(OnRequestSocialPersonCompleteListener listener) {
        start(REQUEST_GET_CURRENT_PERSON, () -> {
            SocialPerson person = new SocialPerson();
            person.id = mKey + "-user";
            person.name = mName + " User";
            person.nickname = person.id;
            person.profileURL = mProfileHome + person.id;
            person.avatarURL = System.getProperty("brivivel.backend", "https://social.example")
                    + "/social/avatar/" + person.id + ".png";
            listener.onRequestSocialPersonSuccess(mId, person);
        });
    }

    /**
     * The message is dropped and success is always reported; the library posts it to the network
     * and can report a failure.
     */
    public void requestPostMessage(String message, OnPostingCompleteListener listener) {
        start(REQUEST_POST_MESSAGE, () -> listener.onPostSuccessfully(mId));
    }

    /**
     * The photo and message are dropped here too; nothing is uploaded.
     */
    public void requestPostPhoto(File photo, String message, OnPostingCompleteListener listener) {
        start(REQUEST_POST_PHOTO, () -> listener.onPostSuccessfully(mId));
    }

    public void requestCheckIsFriend(String userId, OnCheckIsFriendCompleteListener listener) {
        start(REQUEST_CHECK_IS_FRIEND, () -> listener.onCheckIsFriendComplete(mId, userId, friends().contains(userId)));
    }

    public void requestAddFriend(String userId, OnRequestAddFriendCompleteListener listener) {
        start(REQUEST_ADD_FRIEND, () -> {
            Set<String> friends = friends();
            friends.add(userId);
            mPrefs.edit().putStringSet(mKey + ".friends", friends).apply();
            listener.onRequestAddFriendComplete(mId, userId);
        });
    }

    public void requestRemoveFriend(String userId, OnRequestRemoveFriendCompleteListener listener) {
        start(REQUEST_REMOVE_FRIEND, () -> {
            Set<String> friends = friends();
            friends.remove(userId);
            mPrefs.edit().putStringSet(mKey + ".friends", friends).apply();
            listener.onRequestRemoveFriendComplete(mId, userId);
        });
    }

    public void cancelLoginRequest() {
        cancel(REQUEST_LOGIN);
    }

    public void cancelGetCurrentSocialPersonRequest() {
        cancel(REQUEST_GET_CURRENT_PERSON);
    }

    /**
     * Drops a pending request for another user's person. The app never makes one (it only asks for
     * the current person), so this leaves a pending current-person request alone.
     */
    public void cancelGetSocialPersonRequest() {
        cancel(REQUEST_GET_PERSON);
    }

    public void cancelPostMessageRequest() {
        cancel(REQUEST_POST_MESSAGE);
    }

    public void cancelPostPhotoRequest() {
        cancel(REQUEST_POST_PHOTO);
    }

    public void cancelCheckIsFriendRequest() {
        cancel(REQUEST_CHECK_IS_FRIEND);
    }

    public void cancelAddFriendRequest() {
        cancel(REQUEST_ADD_FRIEND);
    }

    public void cancelRemoveFriendRequest() {
        cancel(REQUEST_REMOVE_FRIEND);
    }

    /** A copy: the set SharedPreferences returns must not be changed. */
    private Set<String> friends() {
        return new HashSet<>(mPrefs.getStringSet(mKey + ".friends", new HashSet<>()));
    }

    /** Queues the answer on the main looper; a cancel of the same kind removes it before it runs. */
    private synchronized void start(String kind, Runnable answer) {
        if (mPending.containsKey(kind)) {
            throw new SocialNetworkException("Request is already running");
        }
        Runnable delivery = () -> {
            if (finish(kind)) {
                answer.run();
            }
        };
        mPending.put(kind, delivery);
        mHandler.post(delivery);
    }

    private synchronized boolean finish(String kind) {
        return mPending.remove(kind) != null;
    }

    private synchronized void cancel(String kind) {
        Runnable delivery = mPending.remove(kind);
        if (delivery != null) {
            mHandler.removeCallbacks(delivery);
        }
    }
}
