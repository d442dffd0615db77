/*
 * Badge editing screen built from child panels. On first view creation it reads the application
 * config once and adds a badge panel, a social panel and, in single mode, a profile settings
 * panel. The submit menu item checks the name, then chains the badge save, the social save, a
 * check-in when no own attendee exists, and a refresh of badges and attendees before leaving the
 * screen. The progress layout shows progress while the chain runs and returns to content when it
 * ends, and activity results are passed on to the badge panel.
 */
package com.brivivel.android.app.fragments.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import butterknife.InjectView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.annotations.EventId;
import com.brivivel.android.app.annotations.ForApplication;
import com.brivivel.android.app.annotations.IsSingle;
import com.brivivel.android.app.fragments.EventsListFragment;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.ProfileDataBundle;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.eventbrite.EventbriteAttendee;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.Injectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.ProgressLayout;
import com.fasterxml.jackson.databind.ObjectMapper;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class EventBadgeSettings extends BaseAppFragment implements Injectable {
    protected static final String COMPANY = "company'";
    /**
     * Argument key for the badge id. onViewCreated reads it back from the same arguments bundle.
     */
    protected static final String BADGE_ID = "badgeId";

    /**
     * Argument key under which the config's single flag is handed to the badge panel.
     */
    public static final String IS_SINGLE = "isSingle";

    /**
     * Injected flag, separate from the config flag read in onViewCreated. Only this field decides
     * whether check-in runs and which exit path follows a save.
     */
    @IsSingle @Inject boolean isSingle;
    @EventId @Inject String eventId;

    @Inject ObjectMapper mMapper;
    @Inject @ForApplication SharedPreferences mSharedPreferences;

    @Inject ReactiveDataFacade mReactiveDataFacade;
    @Inject HoustonProvider mHoustonProvider;
    @Inject SocialProvider mSocialProvider;

    /**
     * Bound by the view injector and switched between the progress and content states around the
     * save.
     */
    @InjectView(R.id.progress_layout) ProgressLayout mProgressLayout;

    public static EventBadgeSettings newInstance() {
        return new EventBadgeSettings();
    }

    /**
     * The id goes to the social panel in multi mode. In single mode, its presence makes the
     * boolean passed to ProfileSettingsFragment true.
     */
    public static EventBadgeSettings newInstance(String badgeId) {
        EventBadgeSettings fragment = new EventBadgeSettings();
        Bundle b = new Bundle();
        b.putString(BADGE_ID, badgeId);
        fragment.setArguments(b);

        return fragment;
    }

    /**
     * Stores the profile data under the key data. This fragment never reads it, but the whole
     * arguments bundle is handed on to the badge panel.
     */
    public static EventBadgeSettings newInstance(ProfileDataBundle bundle) {
        EventBadgeSettings fragment = new EventBadgeSettings();
        Bundle b = new Bundle();
        b.putParcelable("data", bundle);
        fragment.setArguments(b);

        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required so that onCreateOptionsMenu is called and the submit item appears.
        setHasOptionsMenu(true);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_event_badge_settings;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs only on first creation. After a restore, the child fragment manager brings the
        // panels back itself, so adding them again would stack duplicates.
        if (savedInstanceState == null) {
            // first() takes a single config emission. If the config stream completes without one,
            // first() signals an error and the error handler reports the failure.
            unsubscribeOnDestroy(mHoustonProvider.getApplicationConfig()
                    .map(conf -> conf.data.isSingle())
                    .first()
                    .subscribe(isSingle -> {

                        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

                        BadgePanelFragment badgePanelFragment = new BadgePanelFragment();

                        // Reuses the fragment's own arguments bundle rather than a copy, so
                        // IS_SINGLE is also written into it, and the badge panel sees the BADGE_ID
                        // or data entry set by newInstance.
                        Bundle args = getArguments();
                        if (args == null) args = new Bundle();
                        args.putBoolean(IS_SINGLE, isSingle);

                        badgePanelFragment.setArguments(args);
                        transaction.add(R.id.badge_edit_panel, badgePanelFragment);

                        SocialPanelFragment socialPanelFragment;
                        // Single mode builds the social panel with false and no badge id.
                        // Otherwise it gets true and the badge id, which is null when the fragment
                        // was created without one.
                        if (isSingle) {
                            socialPanelFragment = SocialPanelFragment.newInstance(false, null);
                            transaction.add(R.id.social_settings_panel, socialPanelFragment);
                        } else {
                            String badgeId = args.getString(BADGE_ID);
                            socialPanelFragment = SocialPanelFragment.newInstance(true, badgeId);
                            transaction.add(R.id.social_settings_panel, socialPanelFragment);
                        }

                        // The profile panel exists only in single mode. Its flag is true when a
                        // badge id was supplied: newInstance("42") gives true, while newInstance()
                        // gives false.
                        if (isSingle) {
                            transaction.add(R.id.general_settings_panel,
                                    ProfileSettingsFragment.newInstance(
                                            args.getString(BADGE_ID) != null));
                        }

                        // Committed inside the subscriber, so the panels appear only after the
                        // config arrives and are never added if loading it fails.
                        transaction.commit();
                    }, ex -> {
                        Utils.userError(getActivity(), ex, "Something wrong", "load application config failed");
                    })
            );
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.badge_settings, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every path through the submit branch returns true, including missing panels or an empty
        // name, so the item is consumed here.
        if (item.getItemId() == R.id.submit) {
            BadgePanelFragment badgePanelFragment = (BadgePanelFragment) getChildFragmentManager().findFragmentById(R.id.badge_edit_panel);
            SocialPanelFragment socialPanelFragment = (SocialPanelFragment) getChildFragmentManager().findFragmentById(R.id.social_settings_panel);

            if (badgePanelFragment != null && socialPanelFragment != null) {
                // Only the name is checked, and TextUtils.isEmpty rejects just an empty text, so a
                // name made only of spaces passes.
                if (TextUtils.isEmpty(badgePanelFragment.mNameEditText.getText().toString())) {
                    Utils.showAlert(getActivity(), "Please enter your name");
                } else {
                    // Progress shows from here until finallyDo below restores content, on success
                    // or on error.
                    mProgressLayout.switchState(ProgressLayout.State.PROGRESS);

                    // Each step passes on the string array emitted by the badge save. Its first
                    // element goes to the social save and to check-in, and the social save's own
                    // result is dropped.
                    unsubscribeOnDestroy(
                            badgePanelFragment
                                    .save()
                                    .flatMap(params -> socialPanelFragment
                                            .save(params[0])
                                            .map(saveStatus -> params))
                                    .flatMap(params -> {
                                        // When the injected single flag is false, no check-in is
                                        // attempted and the array passes straight on.
                                        if (!isSingle) {
                                            return Observable.just(params);
                                        } else {
                                            return mReactiveDataFacade.updateMyAttendee()
                                                    .flatMap((Attendee me) -> {

                                                        Observable<String[]> result;

                                                        // A non-null own attendee skips check-in entirely.
                                                        if (me != null) {
                                                            result = Observable.just(params);
                                                        } else {
                                                            // not checked in yet: use the stored Eventbrite ticket if any
                                                            EventbriteAttendee ea = EventbriteAttendee.readFromPrefs(mSharedPreferences, mMapper);
                                                            if (ea != null) {
                                                                // Checks in with the stored ticket's email, order id
                                                                // and barcode plus the event id, then replaces the
                                                                // result with the array.
                                                                result = mSocialProvider.eventbriteCheckin(params[0], ea.email, ea.orderId, ea.barcode, eventId).map(ok -> params);
                                                            } else {
                                                                // Without a stored ticket, checks in with only the
                                                                // event id and the first array element.
                                                                result = mSocialProvider.checkin(eventId, params[0]).map(ok -> params);
                                                            }
                                                        }
                                                        return result;
                                                    });
                                        }
                                    })
                                    .flatMap(idAndRev -> {
                                        // mergeDelayError runs the three refreshes together and
                                        // reports an error only after all of them finish.
                                        // onErrorReturn turns that error into a null item, and
                                        // count waits for completion, so refresh failures never
                                        // fail the save and the same array moves on.
                                        return Observable.mergeDelayError(
                                                mReactiveDataFacade.updateMyBadges(),
                                                mReactiveDataFacade.updateMyAttendee(),
                                                mReactiveDataFacade.updateAttendeeAll()
                                        ).onErrorReturn(ex -> null).count()
                                                .map(any -> idAndRev);
                                    })
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .finallyDo(() -> mProgressLayout.switchState(ProgressLayout.State.CONTENT))
                                    .subscribe((String[] idAndRev) -> {
                                        // Runs on the main thread because of the observeOn above.
                                        // Single mode, or a non-empty activity back stack, closes
                                        // this screen; otherwise the events list replaces it.
                                        if (isSingle ||
                                                getBaseActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                                            closeFragment();
                                        } else {
                                            getBaseActivity().switchContent(EventsListFragment.newInstance(), true, false);
                                        }
                                    }, ex -> {
                                        Utils.userError(getActivity(), ex, "Something wrong", "save badge failed");
                                    })
                    );
                }
            }
        } else {
            // Other items go to the base class, and its result is returned.
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The badge panel receives the result first, then the base class does. If the panel has
        // not been added, only the base class sees the result.
        Fragment badgePanelFragment = getChildFragmentManager().findFragmentById(R.id.badge_edit_panel);
        if (badgePanelFragment != null) {
            badgePanelFragment.onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
