/*
 * Shows one exhibitor, chosen by an id string in the arguments. onViewCreated subscribes to the
 * application config from the base activity and finds the exhibitor and the name of the feature
 * that lists it. It then loads the profile HTML into the web view, builds a header row in the
 * header container with logo, company and booth, and labels or hides the website, email and phone
 * buttons. A GeneralBookmarkController on that row calls invalidateBookmarkStatus to refresh the
 * bookmark icon beside the name. The click handlers and getTitle read mExhibitor and mTitle, which
 * are set by that lookup, and onResume re-applies the title.
 */
package com.brivivel.android.app.fragments.guide;

import android.content.ActivityNotFoundException;
import android.content.Context;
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
import com.brivivel.android.app.model.features.guide.list.ExhibitorsFeature;
import com.brivivel.android.app.model.features.items.Exhibitor;
import com.brivivel.android.app.utils.Injectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.BrivivelButton;
import com.brivivel.android.app.widget.controller.GeneralBookmarkController;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ExhibitorDetailsFragment extends BaseAppFragment implements Injectable {

    /**
     * The same constant is used for both put and get, so its text only has to differ from the
     * other argument keys.
     */
    public static final String PARAM_EXHIBITOR = "SponsorDetailsFragment.PARAM_EXHIBITOR";

    @InjectView(R.id.header_container)
    protected FrameLayout mHeaderContainer;
    @InjectView(R.id.description_web_view)
    protected WebView mWebView;
    @InjectView(R.id.website_button)
    protected BrivivelButton mWebSiteButton;
    @InjectView(R.id.email_button)
    protected BrivivelButton mEmailButton;
    @InjectView(R.id.phone_button)
    protected BrivivelButton mPhoneButton;

    /**
     * Set only by the config lookup. It is null before that lookup runs or when no exhibitor has
     * the id.
     */
    private Exhibitor mExhibitor;
    /**
     * The name of the feature that lists the exhibitor. getTitle returns it, so the title is null
     * until the lookup finds a match.
     */
    private String mTitle;
    /**
     * Kept as a field because invalidateBookmarkStatus changes its drawable after the header is
     * built.
     */
    private TextView mNameTextView;

    public static ExhibitorDetailsFragment newInstance(String exhibitorId) {
        Bundle args = new Bundle();
        args.putString(PARAM_EXHIBITOR, exhibitorId);
        ExhibitorDetailsFragment exhibitorDetailsFragment = new ExhibitorDetailsFragment();
        exhibitorDetailsFragment.setArguments(args);
        return exhibitorDetailsFragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_exhibitor_details;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String exhibitorID = getArguments().getString(PARAM_EXHIBITOR);

        // The subscription ends with the view. Each config emission runs the lookup again and, on
        // a match, fills in the views again.
        unsubscribeOnDestroyView(getBaseActivity().getHoustonProvider().getApplicationConfig()
                .subscribe(houstonApplicationConfig -> {
                    // Takes the first match across all exhibitor features. If none matches,
                    // mExhibitor stays null and the details are not filled in.
                    List<ExhibitorsFeature> exhibitorsFeatures = houstonApplicationConfig.data.getFeaturesByClass(ExhibitorsFeature.class);
                    // The title comes from the feature that contains the exhibitor
                    features:
                    for (ExhibitorsFeature exhibitorsFeature : exhibitorsFeatures) {
                        for (Exhibitor exhibitor : exhibitorsFeature.exhibitors) {
                            if (exhibitor.getId().equals(exhibitorID)) {
                                mExhibitor = exhibitor;
                                mTitle = exhibitorsFeature.name;
                                // The labelled break leaves both loops at the first match. For
                                // example, if features A and B both list the same id, the
                                // exhibitor and the title come from A.
                                break features;
                            }
                        }
                    }
                    // This runs before the null check, so the title is pushed even when nothing
                    // matched.
                    getBaseActivity().setupTitle(this);


                    if (mExhibitor == null) {
                        return;
                    }

                    mWebView.loadDataWithBaseURL(null, mExhibitor.profile, "text/html", "utf-8", null);

                    // The header row uses the adapter_item_exhibitor layout, and the photo, name
                    // and booth views below are looked up inside it.
                    View v = GeneralBookmarkController.initializeRootView(getActivity(), mHeaderContainer, R.layout.adapter_item_exhibitor);
                    GeneralBookmarkController generalBookmarkController = new GeneralBookmarkController(
                            getBaseActivity().getBriefcaseHelper(),
                            getBaseActivity().getBriefcaseEventId(), mExhibitor, v);
                    // When the controller signals that bookmarks need refreshing, the icon beside
                    // the name is redrawn.
                    generalBookmarkController.setOnBookmarksNeedInvalidateListener(this::invalidateBookmarkStatus);

                    Utils.setupBackgroundResource(v, R.drawable.border);

                    ImageView photoImageView = (ImageView) v.findViewById(R.id.photo_image_view);
                    mNameTextView = (TextView) v.findViewById(R.id.name);
                    TextView boothTextView = (TextView) v.findViewById(R.id.booth);

                    Picasso
                            .with(getActivity())
                            .load(mExhibitor.logo == null ? null : mExhibitor.logo.getURL())
                            .fit()
                            .centerInside()
                            .noFade()
                            .error(R.drawable.placeholder_exhibitors)
                            .placeholder(R.drawable.placeholder_exhibitors)
                            .into(photoImageView);

                    Utils.setValueOrHide(mExhibitor.company, mNameTextView);
                    Utils.setValueOrHide(mExhibitor.booth, boothTextView);

                    // Empty or null values hide the button. Otherwise the value becomes the label,
                    // so each click handler acts on the value that is shown.
                    updateButton(mWebSiteButton, mExhibitor.website);
                    updateButton(mEmailButton, mExhibitor.email);
                    updateButton(mPhoneButton, mExhibitor.phone);

                    // Sets the first bookmark icon now that mNameTextView exists.
                    invalidateBookmarkStatus();
                }));
    }

    /**
     * Asks the briefcase helper whether mExhibitor is bookmarked. If so, it puts ic_bookmarked
     * before the name with extra_small_margin padding, and otherwise it removes all compound
     * drawables. It needs mNameTextView, which is set only once the header is built.
     */
    private void invalidateBookmarkStatus() {
        boolean bookmarked = getBaseActivity().getBriefcaseHelper().isBookmarked(mExhibitor);
        if(bookmarked) {
            mNameTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_bookmarked), null, null, null);
            mNameTextView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.extra_small_margin));
        } else {
            mNameTextView.setCompoundDrawables(null, null, null, null);
        }
    }

    private void updateButton(BrivivelButton brivivelButton, String value) {
        if (TextUtils.isEmpty(value)) {
            brivivelButton.setVisibility(View.GONE);
        } else {
            brivivelButton.setText(value);
        }
    }

    @OnClick(R.id.website_button)
    public void onWebsiteClick() {
        Utils.openBrowser(getActivity(), mExhibitor.website);
    }

    @OnClick(R.id.email_button)
    public void onEmailClick() {
        Intent i = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to mail apps. EXTRA_EMAIL takes a String
        // array, here with one address.
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{ mExhibitor.email });
        try {
            // An ActivityNotFoundException, raised when no app handles the intent, becomes an
            // alert instead of a crash.
            startActivity(Intent.createChooser(i, "Send mail"));
        } catch (ActivityNotFoundException e) {
            Utils.showAlert(getActivity(), "There are no email clients installed.");
        }
    }

    @OnClick(R.id.phone_button)
    public void onPhoneClick() {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mExhibitor.phone));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Utils.showAlert(getActivity(), "Can't find app to call.");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the title when the fragment resumes, which picks up mTitle once the lookup
        // has set it.
        getBaseActivity().setupTitle(this);
    }

    @Override
    public String getTitle(Context context) {
        return mTitle;
    }
}
