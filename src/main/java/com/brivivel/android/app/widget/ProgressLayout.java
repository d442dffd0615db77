/*
 * Container that switches between its XML-declared content, a progress indicator and an error
 * message. onFinishInflate records the original children as content, then adds an overlay layout
 * that holds the progress bar and the error text. switchState hides everything and then shows the
 * one part that matches the state; mHideMode decides whether hidden content becomes GONE or
 * INVISIBLE. The state, hide mode and error text survive configuration changes in a Bundle that
 * wraps the superclass state.
 */
package com.brivivel.android.app.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brivivel.android.app.R;

import java.util.ArrayList;
import java.util.List;

public class ProgressLayout extends RelativeLayout {
    private static final String TAG = ProgressLayout.class.getSimpleName();

    private static final String KEY_SAVE_ORIGINAL_STATE = "ProgressLayout.KEY_SAVE_ORIGINAL_STATE";
    private static final String KEY_SAVE_STATE = "ProgressLayout.KEY_SAVE_STATE";
    private static final String KEY_SAVE_STATE_HIDE_MODE = "ProgressLayout.KEY_SAVE_STATE_HIDE_MODE";
    private static final String KEY_SAVE_ERROR = "ProgressLayout.KEY_SAVE_ERROR";

    private List<View> mContent;
    @InjectView(R.id.progress_bar)
    protected View mProgressBar;
    @InjectView(R.id.error)
    protected TextView mErrorTextView;

    private HideMode mHideMode = HideMode.GONE;
    private State mState = State.CONTENT;

    public enum State {
        CONTENT,
        PROGRESS,
        ERROR
    }

    public enum HideMode {
        GONE,
        INVISIBLE
    }


    public ProgressLayout(Context context) {
        super(context);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Children are captured before the overlay is added, so the overlay is never treated as
        // content.
        mContent = new ArrayList<>(1);
        for (int i = 0; i < getChildCount(); ++i) {
            mContent.add(getChildAt(i));
        }

        View progressLayout = LayoutInflater.from(getContext()).inflate(R.layout.widget_progress_layout, null);

        addView(progressLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));

        ButterKnife.inject(this, this);
    }


    @Override
    public Parcelable onSaveInstanceState() {
        Log.d(TAG, "onSaveInstanceState: " + mState);
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_SAVE_ORIGINAL_STATE, super.onSaveInstanceState());
        // Enums are stored by ordinal, so reordering the constants of State or HideMode changes
        // the meaning of saved values.
        bundle.putInt(KEY_SAVE_STATE, mState.ordinal());
        bundle.putInt(KEY_SAVE_STATE_HIDE_MODE, mHideMode.ordinal());
        // The current error text is saved in every state and handed back to switchState on
        // restore.
        bundle.putString(KEY_SAVE_ERROR, mErrorTextView.getText().toString());

        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // The fields are restored first, then the superclass state. switchState then reapplies
            // the visibility that matches the restored state.
            mState = State.values()[bundle.getInt(KEY_SAVE_STATE)];
            mHideMode = HideMode.values()[bundle.getInt(KEY_SAVE_STATE_HIDE_MODE)];
            state = bundle.getParcelable(KEY_SAVE_ORIGINAL_STATE);
            super.onRestoreInstanceState(state);
            switchState(mState, bundle.getString(KEY_SAVE_ERROR));
        }
        Log.d(TAG, "onRestoreInstanceState: " + mState);
    }

    public void switchState(State state) {
        switchState(state, null);
    }

    /**
     * Everything is hidden first so only one part is visible afterward. Example: PROGRESS with
     * HideMode.INVISIBLE keeps the content taking up space but hidden, and only the bar is shown.
     */
    public void switchState(State state, String error) {
        mState = state;

        for (View view : mContent) {
            view.setVisibility(mHideMode == HideMode.GONE ? View.GONE : View.INVISIBLE);
        }
        mProgressBar.setVisibility(View.GONE);
        mErrorTextView.setVisibility(View.GONE);

        switch (state) {
            case CONTENT:
                for (View view : mContent) {
                    view.setVisibility(View.VISIBLE);
                }
                break;
            case PROGRESS:
                mProgressBar.setVisibility(View.VISIBLE);
                break;
            case ERROR:
                // The one-argument overload passes null here, which leaves the error view with no
                // text.
                mErrorTextView.setText(error);
                mErrorTextView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Affects only later switchState calls; views that are already hidden keep their current
     * visibility.
     */
    public void setHideMode(HideMode hideMode) {
        mHideMode = hideMode;
    }
}
