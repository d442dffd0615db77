/*
 * Shows a camera scanner that reads a ticket barcode, checks it against an Eventbrite event
 * through SocialProvider, and hands the matching attendee to the fragment that opened it.
 * newInstance stores the event id in the arguments, and onCreate reads it back and takes the
 * target fragment as the receiver. onViewCreated registers this fragment as the scan handler. The
 * camera runs between onResume and onPause, with the action bar hidden in that span. Each scan
 * switches to a progress state, and when the request ends the content view returns and the camera
 * restarts.
 */
package com.brivivel.android.app.fragments.eventbrite;

import android.os.Bundle;
import android.view.View;

import butterknife.InjectView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.eventbrite.EventbriteAttendee;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.Injectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.ProgressLayout;
import com.google.zxing.Result;

import javax.inject.Inject;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Fragment with implemented barcode scanner aimed to enter Eventbrite event
 */
public class BarcodeScannerFragment extends BaseAppFragment
        implements EventbriteAttendeeReceiver, ZXingScannerView.ResultHandler, Injectable {

    public static final String EVENT_ID = "eventId";

    @Inject
    SocialProvider mSocialProvider;

    @InjectView(R.id.scanner_view) ZXingScannerView mScannerView;
    @InjectView(R.id.progress_layout) ProgressLayout mProgressLayout;

    private String mEventId;
    private EventbriteAttendeeReceiver mReceiver;

    public static BarcodeScannerFragment newInstance(String eventId) {
        BarcodeScannerFragment fragment = new BarcodeScannerFragment();
        fragment.setArguments(Utils.fromStringPair(EVENT_ID, eventId));
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEventId = getArguments().getString(EVENT_ID);
        // The target fragment must be set and must implement EventbriteAttendeeReceiver, or this
        // cast fails; every verified attendee is forwarded to it.
        mReceiver = (EventbriteAttendeeReceiver) getTargetFragment();
    }

    @Override
    public void handleResult(Result result) {
        String barcode = result.getText();
        mProgressLayout.switchState(ProgressLayout.State.PROGRESS);
        // The request is tied to the view's lifetime so that it is dropped when the view is
        // destroyed, and its results are observed on the main thread because they touch views.
        unsubscribeOnDestroyView(
                mSocialProvider.eventbriteVerifyBarcode(barcode, mEventId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .finallyDo(() -> {
                            mProgressLayout.switchState(ProgressLayout.State.CONTENT);
                            mScannerView.startCamera();
                        })
                        .subscribe(eResponse -> {
                            // On success only, the fragment closes before the receiver is told; an
                            // error shows a "Ticket not found" message and leaves the scanner open
                            // for another try.
                            closeFragment();
                            mReceiver.onEventbriteResponse(eResponse);
                        }, ex -> {
                            Utils.userError(getActivity(), ex, "Ticket not found", "barcode verify error");
                        })
        );
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mScannerView.setResultHandler(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        getBaseActivity().getSupportActionBar().hide();
        mScannerView.startCamera();
    }

    @Override
    public void onPause() {
        getBaseActivity().getSupportActionBar().show();
        mScannerView.stopCamera();
        super.onPause();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_barcode_scanner;
    }

    /**
     * Relays a response from a nested receiver the same way a successful scan does.
     */
    @Override
    public void onEventbriteResponse(EventbriteAttendee response) {
        closeFragment();
        mReceiver.onEventbriteResponse(response);
    }
}
