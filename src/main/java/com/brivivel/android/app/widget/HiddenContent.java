/*
 * Draws a fixed notice: the ic_hidden_content icon with the this_content_is_hidden string below
 * it, both centered horizontally, over a fill color set once at construction. The bitmap, paints
 * and text size are prepared in the constructor, so onDraw only positions and draws.
 */
package com.brivivel.android.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.brivivel.android.app.R;

public class HiddenContent extends View {

    private Bitmap mIcon;
    private Paint mTextPaint;
    private String mText;
    private final float mTextWidth;
    private final float mTextHeight;
    private Paint mIconPaint;
    private final int mPadding;

    public HiddenContent(Context context) {
        this(context, null);
    }

    public HiddenContent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HiddenContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setBackgroundColor(0xe6ffffff);
        mIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_hidden_content);
        mTextPaint = new Paint();
        mTextHeight = getResources().getDimensionPixelSize(R.dimen.small_text_size);
        mTextPaint.setTextSize(mTextHeight);
        mTextPaint.setColor(getResources().getColor(R.color.default_text_title_color));
        mTextPaint.setAntiAlias(true);
        mText = getResources().getString(R.string.this_content_is_hidden);

        // Measured once here; the width stays valid because neither the text nor the paint changes
        // afterwards.
        mTextWidth = mTextPaint.measureText(mText);
        mIconPaint = new Paint();

        mPadding = getResources().getDimensionPixelSize(R.dimen.extra_small_margin);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The text baseline sits mTextHeight plus mPadding below the vertical center, and the
        // icon's bottom edge sits mPadding below it. For height 200, icon 48, text size 30 and
        // padding 8, the icon spans 60 to 108 and the baseline falls at 138.
        canvas.drawText(mText, canvas.getWidth() / 2 - mTextWidth / 2,
                        canvas.getHeight() / 2 + mTextHeight + mPadding, mTextPaint);
        canvas.drawBitmap(mIcon, canvas.getWidth() / 2 - mIcon.getWidth() / 2,
                        canvas.getHeight() / 2 - mIcon.getHeight() + mPadding, mIconPaint);
    }
}
