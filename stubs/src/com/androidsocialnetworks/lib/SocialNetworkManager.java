// Stand-in for the sign-in library's SocialNetworkManager, written for this project from the app's
// callers (SocialManagerUtils, BaseLoginFragment, SendMessageFragment, AttendeeActivityFragment,
// ProfileSettingsFragment, Utils). A headless support Fragment, shared by tag within an activity,
// holding the four stand-in networks with the app's ids (1 Twitter, 2 LinkedIn, 3 Google+,
// 4 Facebook). The app's API keys are accepted and unused: no real network is contacted.
package com.androidsocialnetworks.lib;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SocialNetworkManager extends Fragment {

    public interface OnInitializationCompleteListener {
        void onSocialNetworkManagerInitialized();
    }

    public static class Builder {
        private final Context mContext;

        private Builder(Context context) {
            mContext = context;
        }

        public static Builder from(Context context) {
            return new Builder(context);
        }

        public Builder twitter(String consumerKey, String consumerSecret) {
            return this;
        }

        public Builder googlePlus() {
            return this;
        }

        public Builder facebook() {
            return this;
        }

        public Builder linkedIn(String consumerKey, String consumerSecret, String permissions) {
            return this;
        }

        public SocialNetworkManager build() {
            SocialNetworkManager manager = new SocialNetworkManager();
            manager.initialize(mContext);
            return manager;
        }
    }

    private final List<SocialNetwork> mNetworks = new ArrayList<>(4);
    private OnInitializationCompleteListener mOnInitializationCompleteListener;

    /** A manager the system re-creates from saved state gets its networks here. */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        initialize(activity);
    }

    private void initialize(Context context) {
        if (!mNetworks.isEmpty()) {
            return;
        }
        Context app = context.getApplicationContext();
        // All four networks exist whatever the builder was asked for; the library holds only the
        // networks configured on its builder.
        mNetworks.add(new SocialNetwork(app, 1, "tw", "Twitter", "https://twitter.com/"));
        mNetworks.add(new SocialNetwork(app, 2, "li", "LinkedIn", "https://www.linkedin.com/in/"));
        mNetworks.add(new SocialNetwork(app, 3, "gp", "Google+", "https://plus.google.com/"));
        mNetworks.add(new SocialNetwork(app, 4, "fb", "Facebook", "https://www.facebook.com/"));
        if (mOnInitializationCompleteListener != null) {
            mOnInitializationCompleteListener.onSocialNetworkManagerInitialized();
            mOnInitializationCompleteListener = null;
        }
    }

    /** Called back once the networks exist: at once if they already do. */
    public void setOnInitializationCompleteListener(OnInitializationCompleteListener listener) {
        if (mNetworks.isEmpty()) {
            mOnInitializationCompleteListener = listener;
        } else {
            listener.onSocialNetworkManagerInitialized();
        }
    }

    public List<SocialNetwork> getInitializedSocialNetworks() {
        return mNetworks;
    }

    public SocialNetwork getSocialNetwork(int id) {
        for (SocialNetwork network : mNetworks) {
            if (network.getID() == id) {
                return network;
            }
        }
        return null;
    }

    public SocialNetwork getTwitterSocialNetwork() {
        return getSocialNetwork(1);
    }

    public SocialNetwork getLinkedInSocialNetwork() {
        return getSocialNetwork(2);
    }

    public SocialNetwork getGooglePlusSocialNetwork() {
        return getSocialNetwork(3);
    }

    public SocialNetwork getFacebookSocialNetwork() {
        return getSocialNetwork(4);
    }
}
