/*
 * Shows one speaker's details. The speaker is found by the id passed in the arguments, searched
 * for in the application config stream. A header is then filled with name, position, company,
 * photo and a bookmark icon. A pager gets a description page and, when some schedule session lists
 * the speaker, a sessions page. The two tab buttons and the pager stay in step: a button click
 * recolors both tabs and moves the pager, and swiping to a page calls the same click handler. The
 * title is the name of the speakers feature that holds the speaker.
 */
package com.brivivel.android.app.fragments.guide;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.schedule.SessionsInSpeakerFragment;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.guide.list.SpeakersFeature;
import com.brivivel.android.app.model.features.items.Day;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.model.features.items.Speaker;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.controller.GeneralBookmarkController;
import com.brivivel.android.app.widget.controller.base.BaseBookmarkController;
import com.squareup.picasso.Picasso;

import java.util.List;

import rx.functions.Action1;

public class SpeakerDetailsFragment extends BaseAppFragment {
    /**
     * Argument key under which newInstance stores the speaker id that onViewCreated reads back.
     */
    private static final String PARAM_SPEAKER = "PARAM_SPEAKER";

    /**
     * Page indexes shared by the adapter's getItem and the page listener; index 1 exists only when
     * the adapter reports two pages.
     */
    private static final int PAGE_DESCRIPTION = 0;
    private static final int PAGE_SESSIONS = 1;

    @InjectView(R.id.view_pager)
    protected ViewPager mViewPager;
    @InjectView(R.id.description_button)
    protected View mDescriptionButton;
    @InjectView(R.id.sessions_button)
    protected View mSessionsButton;
    @InjectView(R.id.header_container)
    protected FrameLayout mHeaderContainer;

    /**
     * Found inside the header view built by initializeHeader and null until then;
     * invalidateBookmarkStatus writes to it.
     */
    private TextView mNameTextView;

    private Speaker mSpeaker;
    /**
     * Stays null until a config containing the speaker arrives, so getTitle returns null before
     * that.
     */
    private String mTitle;

    /**
     * Only the id goes into the arguments; the Speaker object itself is resolved later from the
     * config in onViewCreated.
     */
    public static SpeakerDetailsFragment newInstance(final String speakerId) {
        Bundle args = new Bundle();
        args.putString(PARAM_SPEAKER, speakerId);

        SpeakerDetailsFragment speakerDetailsFragment = new SpeakerDetailsFragment();
        speakerDetailsFragment.setArguments(args);
        return speakerDetailsFragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_speaker_details;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The id is there only when the fragment was built through newInstance; without arguments
        // getArguments() returns null and this line throws.
        final String speakerId = getArguments().getString(PARAM_SPEAKER);
        // The subscription is passed to unsubscribeOnDestroyView, and the callback below repeats
        // the lookup and view setup for every AppStageConfig it receives.
        unsubscribeOnDestroyView(
                getBaseActivity().getHoustonProvider().getApplicationConfig()
                .subscribe(new Action1<AppStageConfig>() {
                    @Override
                    public void call(AppStageConfig appStageConfig) {
                        Speaker speaker = null;

                        // The labeled break ends both loops at the first match, so if two features
                        // both list the speaker, mTitle comes from the earlier feature in the
                        // list.
                        List<SpeakersFeature> speakersFeatures = appStageConfig.data.getFeaturesByClass(SpeakersFeature.class);
                        // stop at the first feature that contains the speaker
                        search:
                        for (SpeakersFeature feature: speakersFeatures) {
                            for (Speaker sp: feature.speakers) {
                                if (sp.id.equals(speakerId)) {
                                    speaker = sp;
                                    mTitle = feature.name;
                                    break search;
                                }
                            }
                        }

                        // Called before the found check, so the title is refreshed even when the
                        // speaker is missing, using whatever mTitle holds.
                        getBaseActivity().setupTitle(SpeakerDetailsFragment.this);

                        if (speaker != null) {
                            mSpeaker = speaker;
                            getBaseActivity().setupTitle(SpeakerDetailsFragment.this);

                            //area initializations
                            initializeHeader();

                            //speaker sessions
                            boolean hasSessions = hasSessions(appStageConfig, mSpeaker);
                            // With no session naming the speaker, the sessions tab is hidden and
                            // only the description page exists.
                            if (!hasSessions) {
                                mSessionsButton.setVisibility(View.GONE);
                            }
                            // Example: hasSessions false gives 1 page, so getItem is only asked
                            // for position 0 and PAGE_SESSIONS is never built.
                            final int numberOfPages = hasSessions ? 2 : 1;
                            mViewPager.setAdapter(
                                    new FragmentPagerAdapter(getChildFragmentManager()) {
                                @Override
                                public Fragment getItem(int position) {
                                    switch (position) {
                                        case PAGE_DESCRIPTION:
                                            return SpeakerDescriptionFragment.newInstance(mSpeaker.description,
                                                    mSpeaker.email,
                                                    mSpeaker.phone);
                                        case PAGE_SESSIONS:
                                            return SessionsInSpeakerFragment.newInstance(mSpeaker.id);
                                        default:
                                            // Unreachable while getCount is at most 2.
                                            throw new RuntimeException("Impossible...");
                                    }
                                }

                                @Override
                                public int getCount() {
                                    return numberOfPages;
                                }
                            });
                            // Swiping calls the same handlers as the buttons, so tab colors follow
                            // the page; those handlers then call setCurrentItem with the page that
                            // is already selected.
                            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int position, float positionOffset,
                                                           int positionOffsetPixels) {

                                }

                                @Override
                                public void onPageSelected(int position) {
                                    switch (position) {
                                        case PAGE_DESCRIPTION:
                                            onDescriptionClick();
                                            break;
                                        case PAGE_SESSIONS:
                                            onSessionsClick();
                                            break;
                                        default:
                                            throw new RuntimeException("Impossible...");
                                    }
                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {

                                }
                            });

                        } else {
                            //Speaker not found
                            Utils.showAlert(getActivity(), "No such speaker");
                            // When no speakers feature lists the id, the user is alerted and the
                            // screen is left through the activity's back handling.
                            getBaseActivity().onBackPressed();
                        }
                    }

                    // Scans every schedule feature, day and session, skipping null lists, and
                    // returns true at the first session whose speakers collection contains this
                    // speaker's id; it returns false if none does.
                    private boolean hasSessions(AppStageConfig appStageConfig, Speaker speaker) {
                        List<ScheduleFeature> featureList =
                                appStageConfig.data.getFeaturesByClass(ScheduleFeature.class);

                        for (ScheduleFeature scheduleFeature: featureList) {
                            if (scheduleFeature.days != null) {
                                for (Day day: scheduleFeature.days) {
                                    if (day.sessions != null) {
                                        for (Session session: day.sessions) {
                                            if (session.speakers != null &&
                                                    session.speakers.contains(speaker.id)) {
                                                return true;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        return false;
                    }
                })
        );

    }

    /**
     * Needs mSpeaker set first. It inflates the speaker row layout into the header container and
     * attaches a bookmark controller for it. It then fills the row's fields.
     */
    private void initializeHeader() {
        final View v = GeneralBookmarkController.initializeRootView(
                getActivity(),
                mHeaderContainer,
                R.layout.adapter_item_speaker
        );

        GeneralBookmarkController generalBookmarkController =
                new GeneralBookmarkController(
                        getBaseActivity().getBriefcaseHelper(),
                        getBaseActivity().getBriefcaseEventId(),
                        mSpeaker,
                        v
                );

        // When the controller reports that bookmarks changed, the icon next to the name is
        // recomputed.
        generalBookmarkController.setOnBookmarksNeedInvalidateListener(
                new BaseBookmarkController.OnBookmarksNeedInvalidateListener() {
                    @Override
                    public void onBookmarksNeedInvalidate() {
                        invalidateBookmarkStatus();
                    }
                });

        Utils.setupBackgroundResource(v, R.drawable.border);

        ImageView photoImageView = (ImageView) v.findViewById(R.id.photo_image_view);
        // Stored in a field before invalidateBookmarkStatus runs two steps later, because that
        // method draws on this view.
        mNameTextView = (TextView) v.findViewById(R.id.name_text_view);
        TextView positionTextView = (TextView) v.findViewById(R.id.position_text_view);
        TextView companyTextView = (TextView) v.findViewById(R.id.company_text_view);

        invalidateBookmarkStatus();

        // Example: first name "Ada", last name "Lovelace" gives "Ada Lovelace"; a null part prints
        // as "null".
        mNameTextView.setText(String.format("%s %s", mSpeaker.firstName, mSpeaker.lastName));
        Utils.setValueOrHide(mSpeaker.position, positionTextView);
        Utils.setValueOrHide(mSpeaker.company, companyTextView);

        // With no photo, null is loaded and the speaker placeholder stays; a failed load shows the
        // same drawable through error.
        Picasso.with(getActivity())
                .load(mSpeaker.photo == null ? null : mSpeaker.photo.getURL())
                .noFade()
                .fit()
                .centerInside()
                .error(R.drawable.placeholder_speakers)
                .placeholder(R.drawable.placeholder_speakers)
                .into(photoImageView);
    }

    /**
     * Asks the briefcase helper whether mSpeaker is bookmarked. If so, it puts the bookmark icon
     * left of the name with a small gap; otherwise it clears every compound drawable on the name.
     */
    private void invalidateBookmarkStatus() {
        if (getBaseActivity().getBriefcaseHelper().isBookmarked(mSpeaker)) {
            mNameTextView.setCompoundDrawablesWithIntrinsicBounds(
                    getResources().getDrawable(R.drawable.ic_bookmarked), null, null, null
            );

            mNameTextView.setCompoundDrawablePadding(
                    getResources().getDimensionPixelSize(R.dimen.extra_small_margin)
            );
        } else {
            mNameTextView.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Also invoked by the page listener. It marks this tab active and the other normal, then moves
     * the pager to the description page.
     */
    @OnClick(R.id.description_button)
    public void onDescriptionClick() {
        mDescriptionButton.setBackgroundColor(
                getResources().getColor(R.color.speaker_detailer_tab_active));

        mSessionsButton.setBackgroundColor(
                getResources().getColor(R.color.speaker_detailer_tab_normal));

        mViewPager.setCurrentItem(PAGE_DESCRIPTION);
    }

    /**
     * Mirror of onDescriptionClick for the sessions tab and page.
     */
    @OnClick(R.id.sessions_button)
    public void onSessionsClick() {
        mSessionsButton.setBackgroundColor(
                getResources().getColor(R.color.speaker_detailer_tab_active));

        mDescriptionButton.setBackgroundColor(
                getResources().getColor(R.color.speaker_detailer_tab_normal));

        mViewPager.setCurrentItem(PAGE_SESSIONS);
    }

    /**
     * Returns the name of the speakers feature holding the speaker, or null before the lookup
     * succeeds.
     */
    @Override
    public String getTitle(Context context) {
        return mTitle;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the title on return to the fragment, since mTitle may have been set while it
        // was paused.
        getBaseActivity().setupTitle(this);
    }
}
