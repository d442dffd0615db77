/*
 * Base for app fragments that ties Rx subscriptions to the lifecycle. Callers register
 * subscriptions in one of three sets, and each set is created at the start of a phase and
 * unsubscribed at its end: onCreate to onDestroy, onViewCreated to onDestroyView, and onResume to
 * onPause. It also injects Injectable subclasses on attach, inflates an optional layout and hides
 * the soft keyboard on pause.
 */
package com.brivivel.android.app.fragments.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.utils.Injectable;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseAppFragment extends BaseFragment {
    public static final String PARAM_IS_LAUNCHED_FROM_GUIDE = "BaseAppFragment.PARAM_IS_LAUNCHED_FROM_GUIDE";

    /**
     * Each set exists only after its creating callback has run, so subclasses must call super
     * before registering subscriptions.
     */
    private CompositeSubscription removeOnDestroy;
    private CompositeSubscription removeOnDestroyView;
    private CompositeSubscription removeOnPause;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Injection happens in onAttach so injected fields are ready before onCreate.
        if (this instanceof Injectable) {
            getBaseActivity().inject(this);
        }
    }

    public void unsubscribeOnDestroy(Subscription s) {
        removeOnDestroy.add(s);
    }

    public void unsubscribeOnDestroyView(Subscription s) {
        removeOnDestroyView.add(s);
    }

    protected void unsubscribeOnPause(Subscription s) {
        removeOnPause.add(s);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        removeOnDestroy = new CompositeSubscription();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int resource = getLayoutResource();

        View view;
        if(resource != -1) {
            view = inflater.inflate(resource, container, false);
            ButterKnife.inject(this, view);
        } else {
            view = super.onCreateView(inflater, container, savedInstanceState);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        removeOnDestroyView = new CompositeSubscription();
    }

    @Override
    public void onResume() {
        super.onResume();

        // An unsubscribed CompositeSubscription also unsubscribes anything added to it later, so a
        // fresh set is made on every resume rather than reused.
        if (removeOnPause != null && !removeOnPause.isUnsubscribed()) {
            removeOnPause.unsubscribe();
        }

        removeOnPause = new CompositeSubscription();
    }

    @Override
    public void onPause() {
        super.onPause();

        // this code helps automatically hide keyboard when user navigates from screen
        View view = getBaseActivity().getCurrentFocus();
        if (view != null && view.getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getBaseActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // Ends every subscription registered since the last onResume.
        removeOnPause.unsubscribe();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // removeOnDestroy is null when onCreate has not run.
        if (removeOnDestroy != null) {
            removeOnDestroy.unsubscribe();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // removeOnDestroyView is null if onViewCreated never ran, for example when no view was
        // created.
        if (removeOnDestroyView != null) {
            removeOnDestroyView.unsubscribe();
        }
    }

    /**
     * A return of -1 means no layout, and onCreateView then falls back to the superclass view. A
     * subclass that returns a layout id gets that layout inflated and its views injected.
     */
    protected int getLayoutResource() {
        return -1;
    }

    @Override
    public BaseAppActivity getBaseActivity() {
        return ((BaseAppActivity)super.getBaseActivity());
    }

    protected View generateTitle(String title) {
        // Inflated with no parent, so layout parameters from the XML root are not applied.
        TextView textView = (TextView)getBaseActivity().getLayoutInflater().inflate(R.layout.title_text_view, null);
        textView.setText(title);

        return textView;
    }

    protected boolean isLaunchedFromGuide() {
        Bundle args = getArguments();
        // Requires arguments to be set, and a missing flag reads as false.
        return args.getBoolean(PARAM_IS_LAUNCHED_FROM_GUIDE, false);
    }
}
