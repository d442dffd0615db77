/*
 * Runs the profile settings panel. It has a messaging toggle kept in sync with the profile, a
 * badge counter, a badges button whose visibility follows the application config, links to bundled
 * policy and terms pages, and an optional logout button. onViewCreated wires reactive streams from
 * the data facade and config provider to the views, and registers each subscription with
 * unsubscribeOnDestroyView. Logout clears per-event and app-wide preferences, logs out on the
 * backend and from every initialized social network, then restarts MainActivity.
 */
package com.brivivel.android.app.fragments.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.androidsocialnetworks.lib.SocialNetwork;
import com.androidsocialnetworks.lib.SocialNetworkManager;
import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.annotations.AppId;
import com.brivivel.android.app.annotations.ForApplication;
import com.brivivel.android.app.fragments.BadgesListFragment;
import com.brivivel.android.app.fragments.WebViewFragment;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.events.Event;
import com.brivivel.android.app.model.events.EventResponse;
import com.brivivel.android.app.model.profile.Profile;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.Injectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.FlattenOperator;
import com.brivivel.android.app.utils.rx.SocialManagerUtils;
import com.brivivel.android.app.widget.BrivivelButton;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import okio.Okio;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.util.async.Async;

import timber.log.Timber;

public class ProfileSettingsFragment extends BaseAppFragment implements Injectable {
    private static final String SHOW_LOGOUT = "showLogout";
    /**
     * Profile settings key whose string value "true" means messaging is disabled, so the toggle
     * always shows the inverse.
     */
    private static final String DISABLE_MESSAGING = "disable_messaging";

    @InjectView(R.id.private_messages_container)
    ViewGroup mPrivateMessagesContainer;
    @InjectView(R.id.badges_count_textview)
    TextView mBadgesCountTextView;
    @InjectView(R.id.badges_button)
    View badgesButton;
    @InjectView(R.id.logout)
    BrivivelButton mLogout;
    @Inject
    ReactiveDataFacade mReactiveDataFacade;
    @Inject
    @ForApplication
    SharedPreferences mSharedPreferences;
    @Inject
    SocialProvider mSocialProvider;
    @Inject
    HoustonProvider mHoustonProvider;
    @Inject @AppId
    String appId;

    private SocialNetworkManager mSocialNetworkManager;
    private boolean mShowLogout;

    /**
     * Create fragments through this method: onCreate reads the flag from getArguments, which has
     * no Bundle after a bare constructor call.
     */
    public static ProfileSettingsFragment newInstance(boolean showLogout) {
        ProfileSettingsFragment profileSettingsFragment = new ProfileSettingsFragment();

        Bundle args = new Bundle();
        args.putBoolean(SHOW_LOGOUT, showLogout);

        profileSettingsFragment.setArguments(args);
        return profileSettingsFragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.panel_general_settings;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mShowLogout = getArguments().getBoolean(SHOW_LOGOUT);
        // The manager is kept for logout, which asks it for every initialized social network to
        // sign out of.
        mSocialNetworkManager = SocialManagerUtils.initializeSocialManager(this);
    }

    @SuppressLint("NewApi")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLogout.setVisibility(mShowLogout ? View.VISIBLE : View.GONE);

        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;

        final CompoundButton disableMessages;
        // Switch needs API 14, hence the NewApi suppression; older devices get a CheckBox instead,
        // and both are driven through the CompoundButton API.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            disableMessages = new Switch(getActivity());
        } else {
            disableMessages = new CheckBox(getActivity());
        }
        mPrivateMessagesContainer.addView(disableMessages, layoutParams);

        // The button is checked while messaging is enabled
        Observable<Boolean> messagingEnabled = mReactiveDataFacade.getProfileUpdates()
                .filter(profile -> profile != null)
                .map(profile -> !Boolean.parseBoolean(profile.settings.get(DISABLE_MESSAGING)))
                .observeOn(AndroidSchedulers.mainThread());

        // Worked case: if the settings lack the key, get returns null and parseBoolean(null) is
        // false, so the toggle is checked. Only a case-insensitive "true" unchecks it.
        unsubscribeOnDestroyView(messagingEnabled.subscribe(disableMessages::setChecked));

        // Unchecking sends "true" for the key and checking sends "false". After the request
        // succeeds, updateProfile refreshes the profile so getProfileUpdates emits again. Errors
        // are only logged.
        disableMessages.setOnCheckedChangeListener((buttonView, isChecked) -> {
            unsubscribeOnDestroyView(mSocialProvider.profileSettings(
                    DISABLE_MESSAGING, Boolean.toString(!isChecked))
                    .flatMap(ok -> mReactiveDataFacade.updateProfile())
                    .subscribe(p -> {
                            },
                            e -> Timber.e(e, "disable messages error")));
        });

        unsubscribeOnDestroyView(mHoustonProvider.getApplicationConfig()
                .map(c -> c.data.isSingle())
                .subscribe(isSingle -> {
                    // When the config data reports isSingle, the badges button is set to GONE, so
                    // it takes no layout space.
                    badgesButton.setVisibility(isSingle ? View.GONE : View.VISIBLE);
                }));

        unsubscribeOnDestroyView(mReactiveDataFacade.getMyBadgesUpdates()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(l -> {
                    // A null badge list shows 0; otherwise the size is shown, so three badges
                    // display "3".
                    mBadgesCountTextView.setText(Integer.toString(l == null ? 0 : l.size()));
                }));
    }

    @OnClick(R.id.badges_button)
    protected void showBadges() {
        getBaseActivity().switchContent(BadgesListFragment.newInsance());
    }

    @OnClick(R.id.logout)
    protected void logout() {
        // Takes the first event list, or an empty list if none arrives, and clears the storage for
        // each event by id. lastOrDefault(null) waits for all of that clearing and collapses it
        // into one emission, so mSocialProvider.logout runs exactly once even with zero events.
        // This subscription uses unsubscribeOnDestroy, not the view-scoped helper.
        unsubscribeOnDestroy(mReactiveDataFacade.getEventListUpdates()
                .map(resp -> resp.items).firstOrDefault(Collections.emptyList())
                .lift(new FlattenOperator<>()).map(e -> e.id)
                .doOnNext(this::clearEventData)
                .lastOrDefault(null)
                .flatMap(any -> mSocialProvider.logout())
                .doOnNext(ok -> {
                    // Runs after the backend logout emits. It wipes the app-wide preferences, then
                    // the storage keyed with a null event id, then signs out of each initialized
                    // social network.
                    mSharedPreferences.edit().clear().apply();
                    clearEventData(null);

                    for (SocialNetwork socialNetwork : mSocialNetworkManager.getInitializedSocialNetworks()) {
                        socialNetwork.logout();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        ok -> {
                            // Starts MainActivity with the same app id, then finishes the hosting
                            // activity.
                            Intent intent = new Intent(getActivity(), MainActivity.class);
                            BaseAppActivity.putArgs(intent, appId, null);
                            startActivity(intent);
                            getActivity().finish();
                        },
                        e -> Utils.userError(getActivity(), e,
                                "Can not logout now", "can not logout")
                ));
    }

    private void clearEventData(String _eventID) {
        // Each event's preferences live in a private file named from the app id and event id. For
        // example, app id "a1" and event "42" give "storate_a1_42", and a null id gives
        // "storate_a1_null".
        final String privateStoragePrefix = String.format("storate_%s_%s", appId, _eventID);

        final SharedPreferences sp = getActivity()
                .getSharedPreferences(privateStoragePrefix, Context.MODE_PRIVATE);

        // apply writes in the background, so the cleared file is not guaranteed to be on disk when
        // this method returns.
        sp.edit().clear().apply();
    }

    @OnClick(R.id.private_policy)
    protected void openPrivatePolicy() {
        openAssetResource("privacy_policy.html", getString(R.string.private_policy));
    }

    @OnClick(R.id.terms_of_services)
    protected void openTermsOfServices() {
        openAssetResource("terms.html", getString(R.string.terms_of_services));
    }

    private void openAssetResource(String assetName, final String title) {
        // The asset is read on the IO scheduler. An IOException is wrapped so that it reaches the
        // error callback, which only logs it.
        Async.start(() -> {
            try {
                return Okio.buffer(Okio.source(getActivity().getAssets().open(assetName))).readUtf8();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(content -> {
                    // Back on the main thread, the whole UTF-8 text is passed to WebViewFragment
                    // under the given title.
                    getBaseActivity().switchContent(WebViewFragment.newInstance(title, content, false));
                }, e -> Timber.e(e, "Error opening %s", assetName));
    }
}
