/*
 * Asks for an event's access code and checks it against the expected code passed in through the
 * arguments by newInstance. On a match it triggers back navigation and then hands the stored flag
 * and event id to the target fragment. On a mismatch it shows a dialog and stays open. Once its
 * view exists, the code field is masked, focused and the soft keyboard is requested.
 */
package com.brivivel.android.app.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.InjectView;
import butterknife.OnClick;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.BaseAppFragment;

public class EventPasswordFragment extends BaseAppFragment {

    /**
     * Bundle keys written by newInstance and read back in onCheckInClick; the class-name prefix
     * keeps them distinct.
     */
    private static final String PARAM_CODE = "EventPasswordFragment.PARAM_CODE";
    private static final String PARAM_EVENT_ID = "EventPasswordFragment.PARAM_EVENT_ID";
    private static final String PARAM_IS_EVENTBRITE = "EventPasswordFragment.PARAM_IS_EVENTBRITE";

    @InjectView(R.id.access_code)
    EditText accessCode;

    public EventPasswordFragment() {
    }

    /**
     * code is the expected answer. Callers must also set an EventCardFragment as the target
     * fragment, since onCheckInClick casts getTargetFragment to it.
     */
    public static EventPasswordFragment newInstance(String code, boolean isEventbrite, String eventID) {
        Bundle args = new Bundle();
        args.putString(PARAM_CODE, code);
        args.putString(PARAM_EVENT_ID, eventID);
        args.putBoolean(PARAM_IS_EVENTBRITE, isEventbrite);

        EventPasswordFragment fragment = new EventPasswordFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_event_password;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        accessCode.setTypeface(Typeface.DEFAULT);
        accessCode.setTransformationMethod(new PasswordTransformationMethod());
        // Focus comes before showSoftInput so the keyboard is requested for this field.
        accessCode.requestFocus();

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(accessCode, 0);
    }

    @OnClick(R.id.check_in)
    public void onCheckInClick() {
        String paramAccessCode = getArguments().getString(PARAM_CODE);
        String paramEventID = getArguments().getString(PARAM_EVENT_ID);
        boolean paramIsEventbrite = getArguments().getBoolean(PARAM_IS_EVENTBRITE);
        String code = accessCode.getText().toString();

        // Exact, case-sensitive match. Back navigation is triggered before the card is notified
        // with the flag and event id.
        if (paramAccessCode.equals(code)) {
            getBaseActivity().onBackPressed();
            ((EventCardFragment)getTargetFragment()).onEnterAccessCode(paramIsEventbrite, paramEventID);
        } else {
            new AlertDialog.Builder(getActivity())
                    .setTitle("Invalid Password")
                    .setMessage("The password you entered is invalid, please try again.")
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }

    @Override
    public String getTitle(Context context) {
        return "Event Password";
    }
}
