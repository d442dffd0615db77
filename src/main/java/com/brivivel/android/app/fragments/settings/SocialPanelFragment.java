/*
 * Settings panel with one row per social network, where the user connects or disconnects each
 * account and, in badge mode, chooses which connected networks a badge may use. Fields are
 * injected in onAttach, arguments and the network manager are read in onCreate, and views are
 * bound in onCreateView. onViewCreated then rebuilds every row whenever the profile, the badge or
 * the social settings change. Row clicks run socialButtonAction, while badge toggles only collect
 * in mapSwitchState until a caller invokes save.
 */
package com.brivivel.android.app.fragments.settings;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;

import com.androidsocialnetworks.lib.SocialNetworkManager;
import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.profile.SignupStep2Fragment;
import com.brivivel.android.app.model.SocialNetwork;
import com.brivivel.android.app.model.exceptions.ExplainedException;
import com.brivivel.android.app.model.profile.Badge;
import com.brivivel.android.app.model.profile.Profile;
import com.brivivel.android.app.model.requestademo.SocialSettings;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.rpc.JsonRpcException;
import com.brivivel.android.app.utils.Triple;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.SocialManagerUtils;
import com.brivivel.android.app.widget.SocialSwitch;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

public class SocialPanelFragment extends BaseAppFragment {

    public static final String IS_FOR_BADGE = "isForBadge";
    protected static final String BADGE_ID = "badgeId";

    @InjectView(R.id.progress_bar) ProgressBar mProgressBar;
    @InjectView(R.id.social_panel_container) ViewGroup mButtonsLayout;
    @InjectViews({R.id.email_switch, R.id.twitter_switch, R.id.facebook_switch, R.id.google_switch, R.id.linkedin_switch})
    List<SocialSwitch> mSocialSwitches;

    private boolean isForBadge;
    private String badgeId;

    private SocialNetworkManager mSocialNetworkManager;

    /**
     * Holds the user's badge-mode toggles, keyed by SocialNetwork name. The values persist across
     * row rebuilds for the fragment's lifetime and are written out by save.
     */
    private Map<String, Boolean> mapSwitchState = new HashMap<>();
    /**
     * Prefix for per-badge setting keys; a stored true under this prefix plus a network name
     * switches that network off for the badge.
     */
    private static final String DISABLE = "disable_";

    @Inject ReactiveDataFacade mReactiveDataFacade;
    @Inject ObjectMapper mMapper;

    @Inject SocialProvider mSocialProvider;

    @Override
    public void onAttach(Activity activity) {
        // Injection happens here so the facade, mapper and provider are ready before onCreate and
        // onViewCreated use them. The host activity must be a BaseAppActivity, or the cast fails.
        super.onAttach(activity);

        ((BaseAppActivity) getActivity()).getObjectGraph().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments come from newInstance; a fragment created without them has no Bundle, and
        // this line fails.
        badgeId = getArguments().getString(BADGE_ID);
        isForBadge = getArguments().getBoolean(IS_FOR_BADGE);

        // socialButtonAction later uses this manager to look up the library network for each row.
        mSocialNetworkManager = SocialManagerUtils.initializeSocialManager(this);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_social_panel, container, false);
        // Binding must happen here, before onViewCreated, because setProgress and the row loop use
        // the bound views.
        ButterKnife.inject(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a badge, a single null keeps combineLatest working, since it emits only after
        // every source has emitted once; badge is then null inside the rows.
        Observable<Badge> badgeObs = badgeId != null ? mReactiveDataFacade.getBadgesUpdates(badgeId) : Observable.just(null);
        setProgress(true);
        // combineLatest re-emits on any source change, so each profile, badge or settings update
        // rebuilds all rows; the filter drops emissions that carry no profile.
        unsubscribeOnDestroy(Observable.combineLatest(mReactiveDataFacade.getProfileUpdates(), badgeObs, mReactiveDataFacade.getSocialSettings(),
                        Triple::create)
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(profileBadgeSettingPair -> profileBadgeSettingPair.first != null)
                        .subscribe(triple -> {
                            setProgress(false);
                            Profile profile = triple.first;
                            Badge badge = triple.second;
                            SocialSettings socialSettings = triple.third;

                            // indexed like mSocialSwitches and SocialNetwork.values()
                            boolean[] availableNetworks = {
                                    !isForBadge,
                                    socialSettings.twitterLogin,
                                    socialSettings.facebookLogin,
                                    socialSettings.googleLogin,
                                    socialSettings.linkedinLogin
                            };

                            Map<String, String> social = profile.social;
                            Map<String, String> profileSettings = profile.settings;

                            // The loop walks the switch list but reads availableNetworks and
                            // SocialNetwork.values() by the same index, so all three must match in
                            // length and order.
                            for (int i = 0; i < mSocialSwitches.size(); i++) {
                                final String nickname;
                                if (availableNetworks[i]) {
                                    mSocialSwitches.get(i).setVisibility(View.VISIBLE);
                                    SocialNetwork sn = SocialNetwork.values()[i];
                                    boolean isActive = true;
                                    SocialSwitch socialSwitch = mSocialSwitches.get(i);
                                    String key = sn.name();
                                    // An empty or missing username means the account is not
                                    // connected. That decides both the row state below and whether
                                    // a click connects or disconnects.
                                    String username = social.get(key);
                                    // The listener is cleared on every rebuild and set again only
                                    // in badge mode, so outside badge mode no row records toggles.
                                    socialSwitch.setSwitchListener(null);
                                    if (!TextUtils.isEmpty(username)) {
                                        // The brivivel account shows its username directly; other
                                        // networks read a nickname from a JSON map stored in
                                        // settings under the network name plus "_metadata".
                                        if (key.equals(SocialNetwork.brivivel.name()))
                                            socialSwitch.setAccountName(username);
                                        else {
                                            try {
                                                // A parse failure is logged by the catch and leaves
                                                // the row without an account name; the rest of the
                                                // setup still runs.
                                                Map<String, String> metadata = mMapper.readValue(profileSettings.get(key + "_metadata"),
                                                        mMapper.getTypeFactory().constructMapType(HashMap.class, String.class, String.class));
                                                nickname = metadata.get("nickname");

                                                socialSwitch.setAccountName(nickname);
                                            } catch (Exception e) {
                                                Timber.e(e, "Error while parsing social values");
                                            }
                                            // Toggles appear only for connected networks in badge
                                            // mode; the brivivel row is hidden in that mode
                                            // anyway.
                                            if (isForBadge) {
                                                // A network the user has not toggled yet counts as
                                                // enabled.
                                                Boolean active = mapSwitchState.get(key);
                                                if (active == null) {
                                                    active = true;
                                                }
                                                // The badge's flag stored under DISABLE plus the
                                                // network name is negated, so a stored true shows
                                                // the switch as off. Utils.nullSafe receives this
                                                // lambda together with the remembered toggle state.
                                                isActive = Utils.nullSafe(() -> !badge.settings.get(DISABLE + key), active);
                                                socialSwitch.setActive(isActive);

                                                // Toggles only update mapSwitchState; nothing
                                                // reaches the server until save runs.
                                                socialSwitch.setSwitchListener((compoundButton, isChecked) -> {
                                                    Boolean b = mapSwitchState.put(key, isChecked);
                                                });
                                            }
                                        }
                                        // Only badge mode shows the switch. Outside badge mode
                                        // isActive stays true, so connected rows appear active.
                                        socialSwitch.showSwitch(isForBadge);
                                        socialSwitch.setActive(isActive);
                                    } else {
                                        socialSwitch.showSwitch(false);
                                        socialSwitch.setActive(false);
                                    }
                                    // The click captures this emission's username, so each rebuild
                                    // replaces the handler with one that sees the newer state.
                                    socialSwitch.setConnectOnClickListener(view1 -> socialButtonAction(sn, username));
                                } else {
                                    SocialSwitch socialSwitch = mSocialSwitches.get(i);
                                    // GONE removes unavailable rows from the layout entirely, for
                                    // example the index 0 row in badge mode.
                                    socialSwitch.setVisibility(View.GONE);
                                }
                            }
                        })
        );
    }

    private void setProgress(boolean isLoading) {
        // INVISIBLE keeps the buttons' space while loading, whereas the bar is removed completely
        // once loading ends.
        mButtonsLayout.setVisibility(isLoading ? View.INVISIBLE : View.VISIBLE);
        mProgressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    private void socialButtonAction(SocialNetwork sn, String username) {
        setProgress(true);
        // This placeholder lets the brivivel connect case, which only navigates, still run through
        // the profile refresh below.
        Observable<String> observable = Observable.just("ok");
        com.androidsocialnetworks.lib.SocialNetwork socialNetwork = Utils.getSocialNetworkByBrivivelSn(mSocialNetworkManager, sn);

        if (TextUtils.isEmpty(username)) {
            if (sn != SocialNetwork.brivivel) {
                // A network already connected in the library skips the login step. Either way, the
                // person's data is then passed to Utils.profileConnectAndFill.
                observable =
                        (socialNetwork.isConnected() ?
                                SocialManagerUtils.requestPersonObservable(socialNetwork) :
                                SocialManagerUtils.loginObservable(socialNetwork).flatMap(a -> SocialManagerUtils.requestPersonObservable(socialNetwork))
                        ).flatMap(person -> Utils.profileConnectAndFill(person, socialNetwork, mSocialProvider, mMapper));
            } else
                getBaseActivity().switchContent(SignupStep2Fragment.newInstance(true));
        } else {
            // A disconnect refused with an RPC message containing Permission becomes an
            // ExplainedException with a readable reason; other errors pass through unchanged.
            observable = mSocialProvider.profileDisconnect(sn, username)
                    .onErrorResumeNext(exception -> {
                        Throwable ex = exception;
                        if (exception instanceof JsonRpcException &&
                                (((JsonRpcException) exception).mRpcError.message.contains("Permission"))) {
                            ex = new ExplainedException("Can not disconnect last Social Network.", exception);
                        }

                        return Observable.error(ex);
                    })
                    .doOnNext(a -> {
                        // The local library session is closed only after the server has accepted
                        // the disconnect.
                        if (socialNetwork != null)
                            socialNetwork.logout();
                    });
        }


        // Each successful connect or disconnect is followed by updateProfile. finallyDo hides the
        // spinner on success and on error alike, and the subscription ends with the view.
        unsubscribeOnDestroyView(
                observable
                        .flatMap(aa -> mReactiveDataFacade.updateProfile())
                        .observeOn(AndroidSchedulers.mainThread())
                        .finallyDo(() -> setProgress(false))
                        .subscribe(s -> {
                                    Toast.makeText(getActivity(), "Profile updated", Toast.LENGTH_SHORT).show();
                                }, e -> {
                                    Utils.userError(getActivity(), e, "Can not login", "SN connect/disconnect error");
                                }
                        ));
    }

    public Observable<Boolean> save(String badgeId) {
        // Sends one badgeSettings call per toggled network, storing the inverse of the toggle
        // under DISABLE plus the network name; for example, a network toggled off is saved as
        // true. mergeDelayError lets every call finish before an error surfaces, and count waits
        // for completion. The result is true on success and false after any failure. With no
        // toggles the stream is empty, and the result is still true.
        return Observable.mergeDelayError(
                Observable.from(mapSwitchState.keySet())
                        .map(s -> {
                            Boolean enabled = mapSwitchState.get(s);
                            return mSocialProvider.badgeSettings(badgeId, DISABLE + s, !enabled);
                        }))
                .count()
                .map(i -> true)
                .onErrorReturn(throwable -> {
                    Timber.e(throwable, "badge settings save failed");
                    return false;
                });
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment SocialPanelFragment.
     */
    public static SocialPanelFragment newInstance(boolean isForBadge, String badgeId) {
        // The values go into the arguments Bundle so that onCreate can read them again after the
        // system recreates the fragment.
        SocialPanelFragment fragment = new SocialPanelFragment();
        Bundle args = new Bundle();
        args.putString(BADGE_ID, badgeId);
        args.putBoolean(IS_FOR_BADGE, isForBadge);
        fragment.setArguments(args);
        return fragment;
    }

}
