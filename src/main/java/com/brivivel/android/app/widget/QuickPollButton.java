/*
 * Checkable poll option row: a letter, a main text and a CheckBox, laid out horizontally and
 * centered. The checked state lives only in the CheckBox. setChecked, isChecked and toggle pass
 * straight to it, and a click on the row toggles it. When the view is inflated from XML, the text
 * and letter can come from its attributes.
 */
package com.brivivel.android.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brivivel.android.app.R;

public class QuickPollButton extends LinearLayout implements Checkable {

    @InjectView(R.id.letter_text_view)
    TextView letterTextView;
    @InjectView(R.id.main_text_view)
    TextView mainTextView;
    @InjectView(R.id.check_box)
    CheckBox checkBox;

    public QuickPollButton(Context context) {
        super(context);
        init(null);
    }

    public QuickPollButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public QuickPollButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);

        LayoutInflater.from(getContext()).inflate(R.layout.widget_poll_vote, this);
        // Binding must come after inflation, because the injected views only exist once the layout
        // is inflated.
        ButterKnife.inject(this, this);

        if(attrs != null) {
            TypedArray a =  getContext().obtainStyledAttributes(attrs, R.styleable.QuickPollButton);
            // The indices are positions within R.styleable.QuickPollButton. An attribute that is
            // not set yields null text.
            CharSequence text = a.getText(0);
            CharSequence letter = a.getText(1);
            a.recycle();

            setText(text);
            setLetter(letter);
        }
        // Makes the whole row respond to clicks, which go through performClick below.
        setClickable(true);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checkBox.setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return this.checkBox.isChecked();
    }

    @Override
    public void toggle() {
        this.checkBox.toggle();
    }

    public void setText(CharSequence text) {
        this.mainTextView.setText(text);
    }

    public void setLetter(CharSequence text) {
        this.letterTextView.setText(text);
    }

    @Override
    public boolean performClick() {
        // Toggles before calling super, so any click listener already sees the new checked state.
        this.toggle();
        return super.performClick();
    }
}
