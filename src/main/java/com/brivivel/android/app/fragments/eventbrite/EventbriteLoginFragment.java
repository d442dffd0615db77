/*
 * Lets an attendee sign in to an event with an Eventbrite email and order id, either typed in or
 * reached through a barcode scanner, and offers a link to buy tickets. newInstance stores the ids
 * as arguments, and onCreate reads them and records whether the device has a camera so that
 * onViewCreated can hide the scan controls. login either builds a demo attendee locally or asks
 * SocialProvider to verify the order. Both routes end in onEventbriteResponse, which saves the
 * attendee and picks the next screen from the host activity and isSingle.
 */
package com.brivivel.android.app.fragments.eventbrite;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;
import butterknife.OnClick;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.activities.ModalEventActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.annotations.AppId;
import com.brivivel.android.app.annotations.EventId;
import com.brivivel.android.app.annotations.ForApplication;
import com.brivivel.android.app.annotations.IsSingle;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.eventbrite.EventbriteAttendee;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.FlowUtils;
import com.brivivel.android.app.utils.Injectable;
import com.brivivel.android.app.utils.Utils;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;

public class EventbriteLoginFragment extends BaseAppFragment
        implements EventbriteAttendeeReceiver, Injectable {

    /**
     * These argument keys are written only by newInstance and read only in onCreate.
     */
    public static final String EVENT_ID = "event_id";
    public static final String EVENTBRITE_EVENT_ID = "eventbriteEventId";

    @Inject
    @ForApplication
    SharedPreferences mSharedPreferences;
    @Inject
    ObjectMapper mMapper;
    @Inject
    SocialProvider mSocialProvider;
    @Inject @AppId
    String mAppId;
    @Inject @EventId
    String mCurrentEventId;
    @Inject
    FlowUtils mFlowUtils;
    @Inject @IsSingle
    boolean isSingle;

    @InjectView(R.id.email_edit_text)
    EditText mEmailEditText;

    @InjectView(R.id.order_id_edit_text)
    EditText mOrderIdEditText;

    @InjectViews({R.id.scan_button, R.id.or})
    List<View> mCameraViews;

    private String mEventId;
    private boolean mHasCamera;
    private String mEventbriteEventId;

    /**
     * The two ids reach onCreate only through this argument bundle; a fragment created with new
     * alone has null arguments, and onCreate then fails.
     */
    public static EventbriteLoginFragment newInstance(String eventId, String eventbriteEventId) {
        EventbriteLoginFragment fragment = new EventbriteLoginFragment();
        Bundle b = Utils.fromStringPair(EVENT_ID, eventId);
        b.putString(EVENTBRITE_EVENT_ID, eventbriteEventId);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEventId = getArguments().getString(EVENT_ID);
        mEventbriteEventId = getArguments().getString(EVENTBRITE_EVENT_ID);

        // The camera check is done once per creation and kept in mHasCamera for onViewCreated.
        PackageManager packageManager = getActivity().getPackageManager();
        mHasCamera = packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_eventbrite_login;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no camera, both the scan button and the or view are set to GONE rather than
        // INVISIBLE, so they take no space in the layout.
        ButterKnife.apply(mCameraViews, Utils.visibilityAction(mHasCamera ? View.VISIBLE : View.GONE));
    }

    @Override
    public void onEventbriteResponse(EventbriteAttendee attendee) {
        // The attendee is written to the preferences before any of the three branches below, and
        // so on every path.
        attendee.saveToPrefs(mSharedPreferences, mMapper);
        // A modal host is replaced by MainActivity opened for the current app and event; otherwise
        // isSingle chooses between a flow screen in this activity and a return to the fragment
        // that opened this one.
        if (getActivity() instanceof ModalEventActivity) {
            Intent mainActivity = new Intent(getBaseActivity(), MainActivity.class);
            BaseAppActivity.putArgs(mainActivity, mAppId, mCurrentEventId);
            startActivity(mainActivity);
            getActivity().finish();
        } else if (isSingle){
            // The next fragment arrives asynchronously, so it is observed on the main thread
            // before switchContent changes the UI.
            mFlowUtils.loginOrCompleteProfileFragment().observeOn(AndroidSchedulers.mainThread())
                    .subscribe(fragment -> getBaseActivity().switchContent(fragment, true, true));
        } else{
            // The target fragment must be set and must implement EventbriteAttendeeReceiver, or
            // the cast fails; it receives the same attendee after this fragment closes.
            closeFragment();
            ((EventbriteAttendeeReceiver) getTargetFragment()).onEventbriteResponse(attendee);
        }
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.scan_button)
    protected void scan() {
        // This fragment becomes the scanner's target, so the scanner can reach it through
        // getTargetFragment; 0x62 is the request code stored with that target.
        BarcodeScannerFragment fragment = BarcodeScannerFragment.newInstance(mEventId);
        fragment.setTargetFragment(this, 0x62);
        getBaseActivity().switchContent(fragment);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.login_button)
    protected void login() {
        String email = mEmailEditText.getText().toString();
        String order = mOrderIdEditText.getText().toString();
        // A fixed demo email, paired with an order equal to the app id followed by demo, skips the
        // network and yields an attendee named Demo; for example, app id abc needs order abcdemo.
        if (email.equals("demo@organizer.example") && (order.equals(mAppId + "demo"))) {
            EventbriteAttendee attendee = new EventbriteAttendee();
            attendee.name = "Demo";
            onEventbriteResponse(attendee);
        } else {
            // The order is verified against this event's id, the result is observed on the main
            // thread, and the subscription is passed to unsubscribeOnDestroyView; a failure shows
            // the exception message through Utils.userError.
            unsubscribeOnDestroyView(
                    mSocialProvider.eventbriteVerifyOrder(email, order, mEventId)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::onEventbriteResponse,
                                    ex -> Utils.userError(getActivity(), ex, ex.getMessage(), "order id verify error")));
        }
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.buy_tickets_button)
    protected void buyTickets() {
        // Uses the Eventbrite event id rather than mEventId, which is the id given to the verify
        // call and to the scanner.
        Utils.openEventbriteBuyTicketsPage(getActivity(), mEventbriteEventId);
    }
}
