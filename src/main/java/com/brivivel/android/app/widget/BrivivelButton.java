/*
 * Builds a horizontally centered button by inflating widget_brivivel_button into itself and
 * styling its image and text children from R.styleable.BrivivelButton attributes. init reads text,
 * icon, vertical padding, background drawable or color, text color and text size, then applies
 * them through the public setters. Horizontal padding is always the small_margin dimension. The
 * public setters can restyle the children later.
 */
package com.brivivel.android.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivivel.android.app.R;

/**
 * Horizontal, centered button that inflates its own text and icon children and styles them from
 * R.styleable.BrivivelButton attributes.
 */
public class BrivivelButton extends LinearLayout {

    private TextView mTextView;
    private ImageView mImageView;
    private Drawable mBackgroundDrawable;

    public BrivivelButton(Context context) {
        this(context, null);
    }

    public BrivivelButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public BrivivelButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.HORIZONTAL);
        // The layout is inflated into this view, so R.id.image and R.id.text can be found with
        // findViewById below.
        LayoutInflater.from(getContext()).inflate(R.layout.widget_brivivel_button, this);

        // Indexes into R.styleable.BrivivelButton
        TypedArray styledAttrs = getContext()
                .obtainStyledAttributes(attrs, R.styleable.BrivivelButton);
        // The numeric indexes are positions in the R.styleable.BrivivelButton array, so they must
        // follow that declaration order.
        final CharSequence text = styledAttrs.getText(5);
        final Drawable drawable = styledAttrs.getDrawable(7);

        final float defaultPadding =
                getResources().getDimension(R.dimen.small_margin);
        final float paddingTop = styledAttrs.getDimension(3,
                defaultPadding);
        final float paddingBottom = styledAttrs
                .getDimension(4, defaultPadding);

        mBackgroundDrawable = styledAttrs.getDrawable(2);
        // Color.RED serves as the not-set default here, so only a non-red color switches to the
        // bg_brivivel_button drawable; a red value keeps the attribute-2 drawable.
        final int bgColor = styledAttrs.getColor(6,
                Color.RED);
        if (bgColor != Color.RED) {
            // mutate() gives this button its own drawable state, so setColor does not tint other
            // users of the same resource.
            mBackgroundDrawable = getResources().getDrawable(R.drawable.bg_brivivel_button).mutate();
            setBackgroundDrawableColor(bgColor);
            setBackgroundDrawable(mBackgroundDrawable);
        } else {
            setBackgroundDrawable(mBackgroundDrawable);
        }

        final int padding = (int) defaultPadding;
        setPadding(padding, (int) paddingTop, padding, (int) paddingBottom);
        final int textColor = styledAttrs.getColor(1, Color.WHITE);

        // getDimension returns pixels, but setTextSize takes sp. Dividing by density converts
        // them: 32px at density 2.0 becomes 16.
        final float textSize = styledAttrs.getDimension(0,
                getResources().getDimensionPixelSize(R.dimen.normal_text_size)) / getResources().getDisplayMetrics().density;

        mImageView = (ImageView) findViewById(R.id.image);
        mTextView = (TextView) findViewById(R.id.text);

        // With no text attribute, the text view keeps whatever text the inflated layout gave it.
        if (!TextUtils.isEmpty(text)) {
            mTextView.setText(text);
        }

        mTextView.setTextSize(textSize);
        setTextColor(textColor);
        setImageDrawable(drawable);

        // The TypedArray must be recycled after the last read, so every attribute is read before
        // this point.
        styledAttrs.recycle();
    }

    /**
     * null hides the image with GONE. The non-null path only sets the drawable and does not change
     * visibility.
     */
    public void setImageDrawable(Drawable drawable) {
        if (drawable != null) {
            mImageView.setImageDrawable(drawable);
        } else {
            mImageView.setVisibility(View.GONE);
        }
    }

    public void setTextColor(int color) {
        mTextView.setTextColor(color);
    }

    /**
     * Precondition: mBackgroundDrawable must be a GradientDrawable, or the cast throws
     * ClassCastException. It may also be null when no background attribute was given.
     */
    public void setBackgroundDrawableColor(int color) {
        ((GradientDrawable) mBackgroundDrawable).setColor(color);
    }

    public void setText(String text) {
        mTextView.setText(text);
    }
}
