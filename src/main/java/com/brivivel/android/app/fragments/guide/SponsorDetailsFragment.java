/*
 * Shows one sponsor's details. newInstance stores the sponsor id in the arguments; onViewCreated
 * subscribes to the application config, finds the first sponsor with that id across the sponsors
 * features, and fills an HTML profile, a header with logo and name, and website, email and phone
 * buttons. A bookmark controller drives the header, and both its invalidate callback and the
 * initial setup call invalidateBookmarkStatus to toggle a bookmark icon beside the name. The click
 * handlers read mSponsor, which is set only when a match was found, and start browser,
 * mail-chooser or dialer activities.
 */
package com.brivivel.android.app.fragments.guide;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.guide.list.SponsorsFeature;
import com.brivivel.android.app.model.features.items.Sponsor;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.BrivivelButton;
import com.brivivel.android.app.widget.controller.GeneralBookmarkController;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SponsorDetailsFragment extends BaseAppFragment {
    public static final String PARAM_SPONSOR = "SponsorDetailsFragment.PARAM_SPONSOR";

    @InjectView(R.id.description_web_view)
    protected WebView mWebView;

    @InjectView(R.id.website_button)
    protected BrivivelButton mWebSiteButton;

    @InjectView(R.id.email_button)
    protected BrivivelButton mEmailButton;

    @InjectView(R.id.phone_button)
    protected BrivivelButton mPhoneButton;

    @InjectView(R.id.header_container)
    protected FrameLayout mHeaderContainer;

    /**
     * Stays null until the config holds a sponsor with the requested id; it is never cleared, so a
     * later emission without a match keeps the earlier sponsor.
     */
    private Sponsor mSponsor;
    /**
     * Looked up inside the inflated header rather than injected, so it exists only once a sponsor
     * has matched and the header is built.
     */
    private TextView mNameTextView;

    public static SponsorDetailsFragment newInstance(String sponsorId) {
        SponsorDetailsFragment fragment = new SponsorDetailsFragment();
        fragment.setArguments(Utils.fromStringPair(PARAM_SPONSOR, sponsorId));
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_sponsor_details;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The id must be non-null because it is the receiver of equals in the search below.
        final String sponsorId = getArguments().getString(PARAM_SPONSOR);

        // Tied to the view's lifetime, so the callback stops touching the injected views once they
        // are destroyed.
        unsubscribeOnDestroyView(getBaseActivity().getHoustonProvider().getApplicationConfig()
                .subscribe((AppStageConfig conf) -> {
                    List<SponsorsFeature> feature = conf.data.getFeaturesByClass(SponsorsFeature.class);
                    // stop at the first sponsor with a matching id
                    features:
                    for (SponsorsFeature sponsorsFeature : feature){
                        if (sponsorsFeature.sponsors==null)
                            continue;
                        for (Sponsor sponsor : sponsorsFeature.sponsors) {
                            if (sponsorId.equals(sponsor.id)) {
                                mSponsor = sponsor;
                                break features;
                            }
                        }
                    }

                    if (mSponsor != null) {
                        // With null base and history URLs the profile renders as UTF-8 HTML with
                        // no origin.
                        mWebView.loadDataWithBaseURL(null, mSponsor.profile, "text/html", "utf-8", null);

                        View headerView = GeneralBookmarkController.initializeRootView(getActivity(), mHeaderContainer, R.layout.adapter_item_sponsor);

                        // The controller links the briefcase helper and event id to this sponsor
                        // and header, and calls back when bookmarks need refreshing.
                        GeneralBookmarkController controller = new GeneralBookmarkController(getBaseActivity().getBriefcaseHelper(), getBaseActivity().getBriefcaseEventId(), mSponsor, headerView);
                        controller.setOnBookmarksNeedInvalidateListener(
                                () -> invalidateBookmarkStatus());

                        Utils.setupBackgroundResource(headerView, R.drawable.border);

                        ImageView photoImageView = (ImageView) headerView.findViewById(R.id.photo_image_view);

                        mNameTextView = (TextView) headerView.findViewById(R.id.name_text_view);

                        // A null logo passes null to load, which makes Picasso skip the request
                        // and show the placeholder.
                        Picasso.with(getActivity())
                                .load(mSponsor.logo==null?null:mSponsor.logo.origin.cropUrl)
                                .noFade()
                                .fit().centerInside()
                                .error(R.drawable.placeholder_sponsors)
                                .placeholder(R.drawable.placeholder_sponsors)
                                .into(photoImageView);

                        mNameTextView.setText(mSponsor.company);

                        // Null or empty values hide a button, so its click handler cannot be
                        // reached; a blank phone removes the phone button.
                        updateButton(mWebSiteButton, mSponsor.website);
                        updateButton(mEmailButton, mSponsor.email);
                        updateButton(mPhoneButton, mSponsor.phone);

                        // Called only after mNameTextView is assigned, since the method
                        // dereferences it.
                        invalidateBookmarkStatus();

                    }

                }));
    }

    private void invalidateBookmarkStatus() {
        if (getBaseActivity().getBriefcaseHelper().isBookmarked(mSponsor)) {
            // The bookmark icon goes left of the name at its intrinsic size; the else branch
            // clears all four drawables.
            mNameTextView.setCompoundDrawablesWithIntrinsicBounds
                    (getResources().getDrawable(R.drawable.ic_bookmarked),
                            null,
                            null,
                            null);
            mNameTextView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.extra_small_margin));

        } else {
            mNameTextView.setCompoundDrawables(null, null, null, null);
        }
    }


    private void updateButton(BrivivelButton button, String value) {
        // TextUtils.isEmpty treats null and "" alike; a hidden button is never made visible again
        // in this fragment.
        if (TextUtils.isEmpty(value)) {
            button.setVisibility(View.GONE);
        } else {
            button.setText(value);
        }
    }

    @OnClick(R.id.website_button)
    public void onWebsiteClick(){
        Utils.openBrowser(getActivity(), mSponsor.website);
    }

    @OnClick(R.id.email_button)
    public void onEmailClick(){
        // The message/rfc822 type narrows the chooser to mail apps; EXTRA_EMAIL takes an array,
        // here holding the single address.
        Intent email = new Intent(Intent.ACTION_SEND);
        email.setType("message/rfc822");
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{mSponsor.email});
        try {
            // If no activity can take the chooser, the exception is turned into an alert.
            startActivity(Intent.createChooser(email, "Send mail"));
        } catch (ActivityNotFoundException ex) {
            Utils.showAlert(getActivity(), "There are no email clients installed.");

        }
    }

    @OnClick(R.id.phone_button)
    public void onPhoneClick(){
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is needed.
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mSponsor.phone));
        try {
            startActivity(dial);
        } catch (ActivityNotFoundException e) {
            Utils.showAlert(getActivity(), "Can't find app to call.");
        }
    }

}
