/*
 * Collects an email and an order id, checks them through SocialProvider for the event passed to
 * newInstance, and hands the verified attendee to the fragment that opened this one. onCheckin
 * shows a progress state for as long as the request runs and restores the content state when it
 * ends, whatever the outcome.
 */
package com.brivivel.android.app.fragments.eventbrite;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.InjectView;
import butterknife.OnClick;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.eventbrite.EventbriteAttendee;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.Injectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.ProgressLayout;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;

public class EventbriteOrderFragment extends BaseAppFragment implements Injectable {

    /**
     * This key is private and differs from the login fragment's key, so the arguments must be set
     * through this class's newInstance.
     */
    private final static String EVENT_ID = "eventId";

    @InjectView(R.id.email_edit_text)
    EditText emailEditText;
    @InjectView(R.id.order_id_edit_text)
    EditText orderEditText;
    @InjectView(R.id.progress_layout)
    ProgressLayout mProgressLayout;

    @Inject
    SocialProvider mSocialProvider;

    private String mEventId;

    public static EventbriteOrderFragment newInstance(String eventId) {
        EventbriteOrderFragment fragment = new EventbriteOrderFragment();
        fragment.setArguments(Utils.fromStringPair(EVENT_ID, eventId));
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEventId = getArguments().getString(EVENT_ID);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_eventbrite_order;
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.check_in_button)
    protected void onCheckin() {
        // Switching to PROGRESS before reading the fields and starting the request keeps the
        // progress view up until finallyDo below.
        mProgressLayout.switchState(ProgressLayout.State.PROGRESS);

        String email = emailEditText.getText().toString();
        String order =  orderEditText.getText().toString();

        // finallyDo runs after both success and error, so the content state returns in either
        // case; a failed check shows the exception message through Utils.userError.
        unsubscribeOnDestroyView(
                mSocialProvider.eventbriteVerifyOrder(email, order, mEventId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .finallyDo(() -> mProgressLayout.switchState(ProgressLayout.State.CONTENT))
                        .subscribe(eResponse -> {
                            // The fragment closes before the attendee goes to the target, which
                            // must be set and must implement EventbriteAttendeeReceiver.
                            closeFragment();
                            ((EventbriteAttendeeReceiver) getTargetFragment()).onEventbriteResponse(eResponse);
                        }, ex -> Utils.userError(getActivity(), ex, ex.getMessage(), "order id verify error")));
    }
}
