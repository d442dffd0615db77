/*
 * Shows a screen where the user types an event code, and on the find-event button looks that code
 * up in the event list. The click handler takes a single emission of event tuples from the
 * injected ReactiveDataFacade and handles it on the main thread. If a tuple's second part carries
 * a matching code, the content switches to the events list and then to the card for that tuple's
 * first-part id; otherwise an alert is shown. The subscription is handed to
 * unsubscribeOnDestroyView.
 */
package com.brivivel.android.app.fragments;

import android.text.TextUtils;
import android.widget.EditText;

import butterknife.InjectView;
import butterknife.OnClick;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.utils.Injectable;
import com.brivivel.android.app.utils.Utils;

import java.util.List;

import javax.inject.Inject;

import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

public class EventCodeFragment extends BaseAppFragment implements Injectable {

    /**
     * Set by the view injector from R.id.enter_code and nulled by its reset.
     */
    @InjectView(R.id.enter_code)
    EditText mEnterCode;

    /**
     * Filled by the inject adapter; it supplies the tuple stream searched on each click.
     */
    @Inject
    ReactiveDataFacade mReactiveDataFacade;

    public EventCodeFragment() {
    }

    public static EventCodeFragment newInstance() {
        EventCodeFragment fragment = new EventCodeFragment();

        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_enter_code;
    }


    @OnClick(R.id.find_event)
    public void onFindEventClick() {
        // Used as typed, with no trimming, so extra spaces make the exact comparison below fail.
        final String paramCode = mEnterCode.getText().toString();

        // Empty input never reaches the facade; an alert asks for a code instead.
        if (TextUtils.isEmpty(paramCode)) {
            Utils.showAlert(getActivity(), "Please enter code");
        } else {
            // take(1) makes this a one-shot lookup against the first list emitted, so later list
            // updates do not re-run the match; observeOn puts the result on the main thread
            // because it switches fragments and shows alerts.
            unsubscribeOnDestroyView(
                    mReactiveDataFacade.getEventTuplesListUpdates()
                            .take(1)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    new Action1<List<ReactiveDataFacade.EventCardTuple>>() {
                                        @Override
                                        public void call(List<ReactiveDataFacade.EventCardTuple> eventCardTuples) {
                                            // Open the card of the first event whose code matches the entered one
                                            boolean found = false;
                                            for (ReactiveDataFacade.EventCardTuple eventCardTuple : eventCardTuples) {
                                                // Tuples with a null or empty code are skipped
                                                // before equals is called on it.
                                                if (TextUtils.isEmpty(eventCardTuple.second.eventCode))
                                                    continue;

                                                if (eventCardTuple.second.eventCode.equals(paramCode)) {
                                                    // The events list goes in first, then the card on
                                                    // top of it. For example, a tuple whose
                                                    // second.eventCode is "ABC" and whose first.id is 7
                                                    // opens EventCardFragment for id 7 when "ABC" is
                                                    // entered.
                                                    getBaseActivity().switchContent(EventsListFragment.newInstance(), true, false);
                                                    BaseFragment f = EventCardFragment.newInstance(eventCardTuple.first.id);
                                                    getBaseActivity().switchContent(f, false, true);
                                                    found = true;
                                                    Utils.hideKeyboard(getBaseActivity(), mEnterCode);
                                                    // Only the first matching tuple is opened.
                                                    break;
                                                }
                                            }
                                            // Also reached when the emitted list is empty.
                                            if (!found)
                                                Utils.showAlert(getActivity(), "Nothing found");
                                        }
                                    },
                                    new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable e) {
                                            // Stream errors are logged and reported to the user as
                                            // a generic alert.
                                            Timber.e("ERROR", e);
                                            Utils.showAlert(getActivity(), "Unknown error");
                                        }
                                    }
                            )
            );
        }
    }
}
