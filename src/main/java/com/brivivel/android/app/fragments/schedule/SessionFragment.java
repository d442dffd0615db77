/*
 * Shows the details of one schedule session, whose id is passed in the fragment arguments. When
 * the view is created, the fragment subscribes to the application config and finds the session in
 * the schedule features. It then fills the title, time, location and track colour, and attaches a
 * bookmark controller. Finally it builds a ViewPager that always has a description page, plus
 * optional speakers and documents pages. The tab buttons and the pager stay in step through the
 * page indices in mPage* fields, which the adapter, the page listener and the click handlers all
 * share.
 */
package com.brivivel.android.app.fragments.schedule;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.annotations.BriefcaseEventId;
import com.brivivel.android.app.fragments.WebViewFragment;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.guide.DocumentsFragment;
import com.brivivel.android.app.fragments.guide.SpeakersInSessionFragment;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.guide.list.SpeakersFeature;
import com.brivivel.android.app.model.features.items.Day;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.model.features.items.Speaker;
import com.brivivel.android.app.repository.HelperRepository;
import com.brivivel.android.app.utils.Injectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.controller.ScheduleBookmarkController;
import com.brivivel.android.app.widget.controller.base.BaseBookmarkController;

import java.util.List;

import javax.inject.Inject;

import rx.functions.Action1;

/**
 * Implements Session details. Has up to 3 tabs linked to {@link ViewPager}
 */
public class SessionFragment extends BaseAppFragment implements Injectable {

    /**
     * This id is handed to the bookmark controller together with the repository.
     */
    @Inject
    @BriefcaseEventId
    protected String mBriefcaseEventId;
    @Inject
    HelperRepository mHelperRepository;

    /**
     * The view fields below are set by the view injector once the layout is inflated, so they are
     * only usable from onViewCreated onward.
     */
    @InjectView(R.id.view_pager)
    protected ViewPager mViewPager;

    @InjectView(R.id.description_text_view)
    protected View mDescriptionButton;
    @InjectView(R.id.speakers_text_view)
    protected View mSpeakersButton;
    @InjectView(R.id.documents_text_view)
    protected View mDocumentsButton;

    @InjectView(R.id.session_root_container)
    View mSessionRootContainer;

    @InjectView(R.id.main)
    View mMainView;

    @InjectView(R.id.title_text_view)
    TextView mTitleTextView;
    @InjectView(R.id.time_text_view)
    TextView mTimeTextView;
    @InjectView(R.id.location_text_view)
    TextView mLocationTextView;
    @InjectView(R.id.track_view)
    View trackView;

    /**
     * This stays null until a config arrives that contains the session. invalidateBookmarkStatus
     * reads it.
     */
    private Session mSession;

    /**
     * Description is always page 0. Documents drops to index 1 when there is no speakers page,
     * while mPageSpeakers stays 1 even when that page is hidden.
     */
    private int mPageDescription = PAGE_DESCRIPTION;
    private int mPageSpeakers = PAGE_SPEAKERS;
    private int mPageDocuments = PAGE_DOCUMENTS;

    private static final int PAGE_DESCRIPTION = 0;
    private static final int PAGE_SPEAKERS = 1;
    private static final int PAGE_DOCUMENTS = 2;

    private final static String PARAM_SESSION_ID = "SessionFragment.PARAM_SESSION_ID";

    /**
     * The id goes into the arguments Bundle so the framework can rebuild the fragment with its
     * default constructor and still know the session.
     */
    public static SessionFragment newInstance(String sessionId) {
        SessionFragment fragment = new SessionFragment();

        Bundle args = Utils.fromStringPair(PARAM_SESSION_ID, sessionId);

        fragment.setArguments(args);

        return fragment;
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_session;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Swaps the backgrounds: the root container gets a border and the main view's background
        // is removed.
        mSessionRootContainer.setBackgroundResource(R.drawable.border);
        mMainView.setBackgroundDrawable(null);

        Bundle args = getArguments();
        // This assumes the fragment was made by newInstance; otherwise getArguments returns null
        // and this line throws.
        final String sessionId = args.getString(PARAM_SESSION_ID);

        // The subscription is handed to unsubscribeOnDestroyView, and the callback runs for every
        // config the provider emits.
        unsubscribeOnDestroyView(
                getBaseActivity().getHoustonProvider()
                        .getApplicationConfig()
                        .subscribe(new Action1<AppStageConfig>() {
                            @Override
                            public void call(AppStageConfig appConfig) {

                                Session fSession = null;

                                List<ScheduleFeature> scheduleFeatureList = appConfig.data.getFeaturesByClass(ScheduleFeature.class);

                                // stop searching at the first matching session
                                sessionSearch:
                                for (ScheduleFeature scheduleFeature : scheduleFeatureList) {
                                    if (scheduleFeature.days == null) {
                                        continue;
                                    }

                                    for (Day day : scheduleFeature.days) {
                                        for (Session session : day.sessions) {
                                            if (session.id.equals(sessionId)) {
                                                fSession = session;
                                                break sessionSearch;
                                            }
                                        }
                                    }
                                }

                                // When no session matches, the user sees an alert and the screen
                                // is closed with a back press.
                                if (fSession == null) {
                                    Utils.showAlert(getActivity(), "No such session");
                                    getBaseActivity().onBackPressed();
                                } else {
                                    mSession = fSession;

                                    // FORMAT_UTC formats the times in UTC rather than the device
                                    // zone.
                                    final String startHours = DateUtils.formatDateTime(getBaseActivity(), fSession.startTime.getTime(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_UTC);
                                    final String endHours = DateUtils.formatDateTime(getBaseActivity(), fSession.endTime.getTime(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_UTC);


                                    // mSession is set just above, so the bookmark icon can now
                                    // reflect it.
                                    invalidateBookmarkStatus();

                                    Utils.setValueOrHide(fSession.title, mTitleTextView);
                                    Utils.setValueOrHide(String.format("%s - %s", startHours, endHours), mTimeTextView);
                                    Utils.setValueOrHide(fSession.location, mLocationTextView);
                                    trackView.setBackgroundColor(fSession.trackColor);

                                    final Session currentSession = fSession;

                                    // The controller is not kept in a field. Its listener
                                    // refreshes the title icon whenever bookmarks change.
                                    new ScheduleBookmarkController(mHelperRepository, mBriefcaseEventId, mSessionRootContainer, currentSession)
                                            .setOnBookmarksNeedInvalidateListener(new BaseBookmarkController.OnBookmarksNeedInvalidateListener() {
                                                @Override
                                                public void onBookmarksNeedInvalidate() {
                                                    invalidateBookmarkStatus();
                                                }
                                            });

                                    // Example: with no speakers and one file, pagesCount ends at
                                    // 2, mPageDocuments becomes 1, and the pages are description
                                    // at 0 and documents at 1.
                                    int pagesCount = 1;

                                    final boolean hasSpeakers = hasSpeakers(appConfig, currentSession);
                                    final boolean hasDocuments = hasDocuments(appConfig, currentSession);

                                    if (hasSpeakers) {
                                        pagesCount++;
                                    } else {
                                       mSpeakersButton.setVisibility(View.GONE);
                                    }

                                    if (hasDocuments) {
                                        pagesCount++;

                                        // Documents moves down to 1 so it follows the description
                                        // page directly when the speakers page is left out.
                                        if (!hasSpeakers) {
                                            mPageDocuments = 1;
                                        }
                                    } else {
                                        mDocumentsButton.setVisibility(View.GONE);
                                    }

                                    final int numberOfPages = pagesCount;

                                    // getItem tests documents before the speakers fallback. With
                                    // documents at 1 and no speakers, position 1 therefore yields
                                    // DocumentsFragment, and any position matching neither
                                    // documents nor description yields SpeakersInSessionFragment.
                                    mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

                                        @Override
                                        public Fragment getItem(int position) {

                                            if (position == mPageDocuments) {
                                                return DocumentsFragment.newInstance(currentSession.id);
                                            } else if (position == mPageDescription) {
                                                return WebViewFragment.newInstance(null, currentSession.description, false);
                                            }

                                            return SpeakersInSessionFragment.newInstance(currentSession.id);
                                        }

                                        @Override
                                        public int getCount() {
                                            // The count is fixed when the adapter is built, from
                                            // the speakers and documents checks above.
                                            return numberOfPages;
                                        }
                                    });

                                    mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                        @Override
                                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                            // stub
                                        }

                                        @Override
                                        public void onPageSelected(int position) {
                                            // Documents is tested before speakers because both
                                            // indices can be 1. A swipe to page 1 without speakers
                                            // must highlight the documents tab. The click handler
                                            // then recolours the tabs and calls setCurrentItem
                                            // with the page that is already shown.
                                            if (position == mPageDescription) {
                                                onDescriptionClick();
                                            } else if (position == mPageDocuments) {
                                                onDocumentsClick();
                                            } else if (position == mPageSpeakers) {
                                                onSpeakersClick();
                                            }
                                        }

                                        @Override
                                        public void onPageScrollStateChanged(int state) {
                                            // stub
                                        }
                                    });
                                }
                            }
                        }));
    }

    /**
     * Nothing is done when getBaseActivity returns null. Otherwise the bookmark icon and its
     * padding are set on the title, or all compound drawables are cleared.
     */
    private void invalidateBookmarkStatus() {

        BaseAppActivity activity = getBaseActivity();
        if (activity != null) {
            if (activity.getBriefcaseHelper().isInMySchedule(mSession)) {
                mTitleTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_bookmarked), null, null, null);
                mTitleTextView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.extra_small_margin));
            } else {
                mTitleTextView.setCompoundDrawables(null, null, null, null);
            }
        }
    }

    /**
     * appConfig is not read here. The result is true only when the session has a non-null,
     * non-empty files list.
     */
    private boolean hasDocuments(AppStageConfig appConfig, Session fSession) {
        return fSession.files != null && !fSession.files.isEmpty();
    }

    /**
     * Scans every speaker of every speakers feature and returns true at the first speaker whose
     * scheduleSessions contains this session's id. Null speaker lists and null scheduleSessions
     * are skipped, and if nothing matches the result is false.
     */
    private boolean hasSpeakers(AppStageConfig appConfig, Session fSession) {
        List<SpeakersFeature> speakersFeatureList = appConfig.data.getFeaturesByClass(SpeakersFeature.class);

        for (SpeakersFeature feature : speakersFeatureList) {
            if (feature.speakers == null) {
                continue;
            }

            for (Speaker speaker : feature.speakers) {
                if (speaker.scheduleSessions != null && speaker.scheduleSessions.contains(fSession.id)) {
                    return true;
                }

            }
        }

        return false;
    }

    /**
     * Each tab handler marks its own tab active and the other two normal, then moves the pager.
     * Hidden tab buttons are recoloured as well.
     */
    @OnClick(R.id.documents_text_view)
    public void onDocumentsClick() {
        mDocumentsButton.setBackgroundColor(getResources().getColor(R.color.speaker_detailer_tab_active));
        mSpeakersButton.setBackgroundColor(getResources().getColor(R.color.speaker_detailer_tab_normal));
        mDescriptionButton.setBackgroundColor(getResources().getColor(R.color.speaker_detailer_tab_normal));

        mViewPager.setCurrentItem(mPageDocuments);
    }


    /**
     * mPageSpeakers is never changed, so this always targets index 1.
     */
    @OnClick(R.id.speakers_text_view)
    public void onSpeakersClick() {
        mSpeakersButton.setBackgroundColor(getResources().getColor(R.color.speaker_detailer_tab_active));
        mDocumentsButton.setBackgroundColor(getResources().getColor(R.color.speaker_detailer_tab_normal));
        mDescriptionButton.setBackgroundColor(getResources().getColor(R.color.speaker_detailer_tab_normal));

        mViewPager.setCurrentItem(mPageSpeakers);
    }


    /**
     * Description is always at index 0, whichever optional pages exist.
     */
    @OnClick(R.id.description_text_view)
    public void onDescriptionClick() {
        mDescriptionButton.setBackgroundColor(getResources().getColor(R.color.speaker_detailer_tab_active));
        mSpeakersButton.setBackgroundColor(getResources().getColor(R.color.speaker_detailer_tab_normal));
        mDocumentsButton.setBackgroundColor(getResources().getColor(R.color.speaker_detailer_tab_normal));

        mViewPager.setCurrentItem(mPageDescription);
    }

}
