/*
 * Poll result row that shows a letter, an answer text and a percentage, both as a SeekBar position
 * and as an "N%" label. Every constructor inflates the layout into this view and binds its
 * children. When XML attributes are given, it then applies the text, letter and percent.
 */
package com.brivivel.android.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brivivel.android.app.R;

public class PollResultProgress extends RelativeLayout {

    @InjectView(R.id.letter_text_view)
    TextView mLetterTextView;
    @InjectView(R.id.text_text_view)
    TextView mTextTextView;
    @InjectView(R.id.percent_seek_bar)
    SeekBar mSeekBar;
    @InjectView(R.id.percent_text_view)
    TextView mPercentTextView;

    public PollResultProgress(Context context) {
        super(context);
        init(null);
    }

    public PollResultProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public PollResultProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        setGravity(Gravity.CENTER);

        LayoutInflater.from(getContext()).inflate(R.layout.widget_poll_result, this);
        // Binding must come after inflation, because the injected views only exist once the layout
        // is inflated.
        ButterKnife.inject(this, this);

        if(attrs != null) {
            TypedArray a =  getContext().obtainStyledAttributes(attrs, R.styleable.PollResultProgress);
            // The indices are positions within R.styleable.PollResultProgress. Percent falls back
            // to 50 when the attribute is not set.
            CharSequence text = a.getText(1);
            CharSequence letter = a.getText(2);
            int percent = a.getInt(0, 50);
            a.recycle();

            setText(text);
            setLetter(letter);
            setProgress(percent);
        }

        setClickable(true);
    }

    public void setText(CharSequence text) {
        this.mTextTextView.setText(text);
    }

    public void setLetter(CharSequence text) {
        this.mLetterTextView.setText(text);
    }

    /**
     * Example: 37 moves the bar to 37 and shows "37%". The SeekBar limits its position to its own
     * maximum, while the label always shows the raw number.
     */
    public void setProgress(int percent) {
        this.mSeekBar.setProgress(percent);
        this.mPercentTextView.setText(Integer.toString(percent) + "%");
    }
}
