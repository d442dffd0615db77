package com.brivivel.android.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brivivel.android.app.R;

/**
 * {@link LinearLayout} with a switch (a check box before API 14) and a 'Connect' button. The switch shows the
 * currently linked {@link com.brivivel.android.app.model.social.user.SocialUser } account name. The 'Connect'
 * button is for a User without a {@link com.brivivel.android.app.model.social.user.SocialUser } profile. Which
 * one is visible is set using {@link SocialSwitch#showSwitch(boolean)} method. Default is 'off'.
 * You can init switch with {@link SocialSwitch#setActive(boolean)} method
 */
public class SocialSwitch extends LinearLayout {
    /**
     * Created in code rather than injected, so it is not among the bound views; a Switch on API 14
     * and later, a CheckBox before.
     */
    CompoundButton mCheckableView;
    @InjectView(R.id.icon)
    ImageView mIconImageView;
    @InjectView(R.id.text)
    TextView mTextTextView;
    @InjectView(R.id.connect_button)
    BrivivelButton mConnectButton;
    private boolean mActive;
    private boolean mShowSwitch;
    private Drawable mActiveIcon, mPassiveIcon;
    private CharSequence mNetworkName;
    private String mAccountName;
    private CompoundButton.OnCheckedChangeListener mSwitchListener = null;

    public SocialSwitch(Context context) {
        super(context);
        init(null);
    }

    public SocialSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * defStyle is not passed to the superclass, so a style given here is not applied.
     */
    public SocialSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * Set {@link com.brivivel.android.app.model.social.user.SocialUser } name whom we connect to.
     */
    public void setAccountName(String accountName) {
        this.mAccountName = accountName;
        invalidate();
    }

    /**
     * Inflate layout and get attributes from {@link android.util.AttributeSet}
     */
    private final void init(AttributeSet attrs) {
        LayoutInflater.from(getContext())
                .inflate(R.layout.widget_social_switch, this);

        int padding = (int) getResources().getDimension(R.dimen.small_margin);
        setPadding(padding, padding, padding, padding);


        // Switch only exists from API 14, so older devices get a CheckBox with the same
        // checked-change callbacks.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mCheckableView = new CheckBox(getContext());
        } else {
            mCheckableView = new Switch(getContext());
        }

        LayoutParams checkableParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        checkableParam.gravity = Gravity.CENTER_VERTICAL;
        mCheckableView.setLayoutParams(checkableParam);
        // Added after the inflated layout, so the switch is always the last child.
        addView(mCheckableView);

        if (isInEditMode()) {
            this.mAccountName = "foo@bar.com";
        }

        // Must run after inflation, since the bound views come from the inflated layout; the
        // attribute block below already uses mConnectButton.
        ButterKnife.inject(this, this);

        boolean showSwitch = false, active = false;

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SocialSwitch);
            try {
                // Styleable indexes are read by number, so they have to match the attribute order
                // of R.styleable.SocialSwitch.
                mActiveIcon = a.getDrawable(2);
                mPassiveIcon = a.getDrawable(3);
                mNetworkName = a.getText(1);
                showSwitch = a.getBoolean(6, false);
                active = a.getBoolean(7, false);
                int textColor = a.getColor(0, Color.WHITE);
                int backgroundColor = a.getColor(5, Color.RED);
                mConnectButton.setTextColor(textColor);
                mConnectButton.setBackgroundDrawableColor(backgroundColor);
            } finally {
                // The TypedArray is recycled even when a getter throws.
                a.recycle();
            }
        }

        // Every checked change goes through setActive first, so the label and icon follow the
        // switch before the outside listener hears of it.
        mCheckableView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setActive(isChecked);
                if (mSwitchListener != null) {
                    mSwitchListener.onCheckedChanged(buttonView, isChecked);
                }
            }
        });
        // Visibility is set first and the state second; both calls redraw all controls, so only
        // the final values matter.
        showSwitch(showSwitch);
        setActive(active);
    }

    /**
     * Need to change active in {@link SocialSwitch} when from other method call.
     *
     * @param active new state
     */
    public void setActive(boolean active) {
        mActive = active;
        invalidateControls();
    }

    /**
     * For User without LinkedSocialUser use - {@code showSwitch(false)}. For second call set state with  {@code active} param as initial state
     */
    public void showSwitch(boolean showSiwtch) {
        mShowSwitch = showSiwtch;
        invalidateControls();
    }

    private void invalidateControls() {

        mCheckableView.setVisibility(mShowSwitch ? View.VISIBLE : View.GONE);
        mConnectButton.setVisibility(!mShowSwitch ? View.VISIBLE : View.GONE);

        // With the state unchanged, setChecked fires no change event, so calling it from the
        // internal listener does not loop.
        mCheckableView.setChecked(mActive);
        String s = isInEditMode() ? "Connect" : getContext().getString(R.string.connect);
        mConnectButton.setText(mActive ? "Disconnect" : s);
        // The account name is shown whenever the switch is visible or the state is active;
        // otherwise the network name is shown, which is null when no attributes were given.
        mTextTextView.setText(mActive || mShowSwitch ? mAccountName : mNetworkName);
        mIconImageView.setImageDrawable(mActive ? mActiveIcon : mPassiveIcon);
    }

    public void setConnectOnClickListener(View.OnClickListener listener) {
        mConnectButton.setOnClickListener(listener);
    }

    public void setSwitchListener(CompoundButton.OnCheckedChangeListener switchListener) {
        mSwitchListener = switchListener;
    }
}
