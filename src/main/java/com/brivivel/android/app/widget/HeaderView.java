/*
 * Renders an event header in one of four layouts: a full banner image, text only, a rounded icon
 * on a solid color, or a rounded icon over a blurred copy of itself. Callers pass an Appearance
 * through setApperence or an EventCard through setEventCard, and both switch on the header string
 * to reach a mode-specific method. Each of those first calls setMode, which clears the children,
 * inflates that mode's layout and re-binds the view fields. It then fills the text and starts
 * Picasso loads into the new views. mEventsList and mSubtitle are set only by setApperence, yet
 * they decide what setText writes on both paths.
 */
package com.brivivel.android.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.config.Appearance;
import com.brivivel.android.app.model.events.EventCard;
import com.brivivel.android.app.transformation.BlurTransformation;
import com.brivivel.android.app.transformation.RoundedTransformation;
import com.brivivel.android.app.utils.Utils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;

import rx.functions.Func0;

public class HeaderView extends FrameLayout {

    /**
     * Shared formatter for the two-digit month and day in the EventCard date range; for example 5
     * March gives 03.05.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MM.dd");
    @InjectView(R.id.banner_image_view)
    @Optional
    ImageView mBannerImageView;
    @InjectView(R.id.placeholder_image_view)
    @Optional
    ImageView mPlaceholderImageView;
    @InjectView(R.id.headline)
    @Optional
    TextView mHeadline;
    @InjectView(R.id.date)
    @Optional
    TextView mDate;
    @InjectView(R.id.location)
    @Optional
    TextView mLocation;
    @InjectView(R.id.backgroud_header)
    @Optional
    ImageView mBackgroudHeader;
    /**
     * Current layout mode, first read from the XML attribute in init and then replaced by each
     * setMode call.
     */
    private Mode mMode;
    /**
     * When true, setText shows the subtitle in place of the dates and location.
     */
    private boolean mEventsList;
    private String mSubtitle;

    public HeaderView(final Context context) {
        this(context, null);
    }

    public HeaderView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public HeaderView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * Reads the mode from the first HeaderView styleable attribute, defaulting to 0, which is
     * BANNER. It only records the mode: no layout is inflated until setMode is called.
     */
    private void init(final AttributeSet attrs) {
        setBackgroundColor(getResources().getColor(R.color.appearance_light_blue));
        TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.HeaderView,
                0, 0);
        try {
            // The integer indexes Mode.values(), so the XML value must be 0 to 3 in enum order;
            // any other value throws ArrayIndexOutOfBoundsException.
            mMode = Mode.values()[a.getInteger(0, 0)];
        } finally {
            // Recycled in finally so the TypedArray is given back even when the lookup throws.
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The incoming height spec is ignored and the height is forced to exactly three eighths of
        // the width. Int math multiplies before dividing, so a width of 1080 gives 3240 / 8 = 405.
        final int w = MeasureSpec.getSize(widthMeasureSpec);
        final int h = w * 3/8;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }

    /**
     * Switches to the banner layout and loads the banner crop URL into it. When that URL equals
     * the builder placeholder string, the bundled asset is loaded instead.
     */
    public void setBanner(final Appearance appearance) {
        setMode(Mode.BANNER);
        if (appearance.banner.origin.cropUrl.equals(getContext().getString(R.string.builder_header_image_url))) {
            Picasso.with(getContext())
                    .load("file:///android_asset/header_image.png")
                    .fit()
                    .centerCrop()
                    .into(mBannerImageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            // Text is set only after the image loads; on a failed load the
                            // headline, date and location views keep whatever the layout gave
                            // them.
                            setText( appearance.headline, appearance.dates, appearance.location);
                        }

                        @Override
                        public void onError() {

                        }
                    });
        } else {
            Picasso.with(getContext())
                    .load(appearance.banner.origin.cropUrl)
                    .fit()
                    .centerCrop()
                    .into(mBannerImageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            setText( appearance.headline, appearance.dates, appearance.location);
                        }

                        @Override
                        public void onError() {
                        }
                    });
        }
    }

    public void setTextOnly(final Appearance appearance) {
        setMode(Mode.TEXT_ONLY);
        setText( appearance.headline, appearance.dates, appearance.location);
    }

    /**
     * Shows the icon-on-color layout: it sets the text, strokes the icon frame in a darker shade
     * of color when framed, and loads the icon rounded into the banner image view.
     */
    public void setIconColor(final Appearance appearance, final int color) {
        setMode(Mode.ICON_COLOR);
        setText( appearance.headline, appearance.dates, appearance.location);
        // In this layout the banner view must exist and have a GradientDrawable background, or
        // this cast or the stroke call throws.
        GradientDrawable bg = (GradientDrawable) mBannerImageView.getBackground();
        if (appearance.framed) {
            bg.setStroke((int) getResources().getDimension(R.dimen.header_icon_border),
                    Utils.darkerColor(color));
        } else {
            bg.setStroke(0,
                    Utils.darkerColor(color));
        }

        // If any link in the icon, origin or cropUrl chain is missing, the result is "", and a null
        // URL is then handed to Picasso, which shows the placeholder.
        final String imageUrl = Utils.nullSafe(new Func0<String>() {
            @Override
            public String call() {
                return appearance.icon.origin.cropUrl;
            }
        }, "");

        // The builder placeholder URL maps to the bundled header asset and an empty string maps to
        // null; for example, "" becomes null, and any other URL is used as is.
        String url = imageUrl.equals(getContext().getString(R.string.builder_header_image_url))
                ? "file:///android_asset/header_image.png" : imageUrl.isEmpty() ? null : imageUrl;

        Picasso.with(getContext())
                .load(url)
                .fit()
                .centerCrop()
                .placeholder(R.drawable.placeholder_event)
                .error(R.drawable.placeholder_event)
                .transform(new RoundedTransformation(getContext().getResources().getDimensionPixelSize(R.dimen.round_radius),
                                                     appearance.framed ? getContext().getResources()
                                                             .getDimensionPixelSize(R.dimen.event_icon_border) : 0))
                .into(mBannerImageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        // setMode may have re-bound or cleared the field since the load began, so
                        // it is read fresh and checked. setBackgroundColor swaps the
                        // GradientDrawable background for a plain color, so the stroke set above
                        // no longer shows once the icon has loaded.
                        if (mBannerImageView != null) {
                            mBannerImageView.setBackgroundColor(color);
                        }
                    }

                    @Override
                    public void onError() {

                    }
                });

    }



    /**
     * Works like setIconColor, with two differences. The icon view's background turns transparent
     * after loading, and the same URL is loaded a second time, blurred, into mBackgroudHeader
     * behind the icon.
     */
    public void setBlurredIcon(final Appearance appearance, final int color) {
        setMode(Mode.BLURRED_ICON);
        setText( appearance.headline, appearance.dates, appearance.location);

        GradientDrawable bg = (GradientDrawable) mBannerImageView.getBackground();
        if (appearance.framed) {
            bg.setStroke((int) getResources().getDimension(R.dimen.header_icon_border),
                    Utils.darkerColor(color));
        } else {
            bg.setStroke(0,
                    Utils.darkerColor(color));
        }

        final String imageUrl = Utils.nullSafe(new Func0<String>() {
            @Override
            public String call() {
                return appearance.icon.origin.cropUrl;
            }
        }, "");

        String url = imageUrl.equals(getContext().getString(R.string.builder_header_image_url))
                ? "file:///android_asset/header_image.png" : imageUrl.isEmpty() ? null : imageUrl;

        Picasso.with(getContext())
                .load(url)
                .fit()
                .centerCrop()
                .placeholder(R.drawable.placeholder_event)
                .error(R.drawable.placeholder_event)
                .transform(new RoundedTransformation(getContext().getResources().getDimensionPixelSize(R.dimen.round_radius),
                appearance.framed ? getContext().getResources()
                        .getDimensionPixelSize(R.dimen.event_icon_border) : 0))
                .into(mBannerImageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        if (mBannerImageView != null) {
                            mBannerImageView.setBackgroundColor(Color.TRANSPARENT);
                        }
                    }

                    @Override
                    public void onError() {

                    }
                });

        // A separate request for the same URL, with no placeholder or callback, fills
        // mBackgroudHeader with a blurred copy.
        Picasso.with(getContext())
                .load(url)
                .fit()
                .centerCrop()
                .transform(new BlurTransformation())
                .into(mBackgroudHeader);

    }

    /**
     * Order matters: old children are removed, the new layout is inflated into this view, and only
     * then are the fields re-bound so they point at the new children. Every mode method calls this
     * before touching any view field.
     */
    public void setMode(final Mode mode) {
        removeAllViews();
        mMode = mode;
        switch (mMode) {
            case BANNER:
                LayoutInflater.from(getContext()).inflate(R.layout.widget_header_banner, this);
                break;
            case TEXT_ONLY:
                LayoutInflater.from(getContext()).inflate(R.layout.widget_header_text_only, this);
                break;
            case ICON_COLOR:
                LayoutInflater.from(getContext()).inflate(R.layout.widget_header_icon_color, this);
                break;
            case BLURRED_ICON:
                LayoutInflater.from(getContext()).inflate(R.layout.widget_header_blured_icon, this);
                break;
        }

        // The view is both target and source, so ids are looked up among its own freshly inflated
        // children.
        ButterKnife.inject(this, this);
    }

    /**
     * Entry point for EventCard data. The color is set as the background directly for every header
     * except banner, which keeps the current background. It leaves mEventsList and mSubtitle
     * alone, so setText follows whatever setApperence last stored.
     */
    public void setEventCard(EventCard event, int color) {
        switch (event.header) {
            case "text":
                setBackgroundColor(color);
                // Because event's static type is EventCard, overload resolution picks the private
                // EventCard versions of these methods, not the Appearance ones.
                setTextOnly(event);
                break;
            case "banner":
                setBanner(event);
                break;
            case "icon-color":
                setBackgroundColor(color);
                setIconColor(event, color);
                break;
            case "icon-icon":
                setBackgroundColor(color);
                setBlurredIcon(event, color);
                break;
            default:
                // Any other header string fails here, while a null header throws
                // NullPointerException from the string switch.
                throw new IllegalStateException("unknown type for appConfigDetails.appearance.header: "
                                                        + event.header);
        }
    }

    /**
     * EventCard version of the blurred-icon header. The name, a start-to-end date range and the
     * venue become the text, and the icon crop URL is used directly, with no placeholder-URL
     * substitution.
     */
    private void setBlurredIcon(EventCard event, int color) {
        setMode(Mode.BLURRED_ICON);
        // Builds the range as MM.dd - MM.dd, so a card running from 5 to 7 March shows 03.05 -
        // 03.07.
        setText(event.name, DATE_FORMAT.format(event.startDate) + " - " + DATE_FORMAT.format
                (event.endDate), event.venue);

        GradientDrawable bg = (GradientDrawable) mBannerImageView.getBackground();
        boolean framed = false;
        if (framed) {
            bg.setStroke((int) getResources().getDimension(R.dimen.header_icon_border),
                    Utils.darkerColor(color));
        } else {
            bg.setStroke(0,
                    Utils.darkerColor(color));
        }
        Picasso.with(getContext())
                .load(event.icon.origin.cropUrl)
                .fit()
                .centerCrop()
                .placeholder(R.drawable.placeholder_event)
                .error(R.drawable.placeholder_event)
                .transform(new RoundedTransformation(getContext().getResources().getDimensionPixelSize(R.dimen.round_radius),
                        framed ? getContext().getResources()
                                .getDimensionPixelSize(R.dimen.event_icon_border) : 0))
                .into(mBannerImageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        // The background change is posted to the view's queue instead of running
                        // directly. The field is null-checked inside the post, since a mode
                        // change before the runnable runs can leave it null.
                        HeaderView.this.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mBannerImageView != null) {
                                    mBannerImageView.setBackgroundColor(Color.TRANSPARENT);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError() {

                    }
                });

        // Loads the same icon again, blurred, into the background image view.
        Picasso.with(getContext())
                .load(event.icon.origin.cropUrl)
                .fit()
                .centerCrop()
                .transform(new BlurTransformation())
                .into(mBackgroudHeader);
    }

    /**
     * EventCard version of the icon-on-color header. It loads the icon once and, after loading,
     * paints the given color behind it.
     */
    private void setIconColor(EventCard event, int color) {
        setMode(Mode.ICON_COLOR);
        setText(event.name, DATE_FORMAT.format(event.startDate) + " - " + DATE_FORMAT.format
                (event.endDate), event.venue);

        GradientDrawable bg = (GradientDrawable) mBannerImageView.getBackground();
        boolean framed = false;
        if (framed) {
            bg.setStroke((int) getResources().getDimension(R.dimen.header_icon_border),
                                  Utils.darkerColor(color));
        } else {
            bg.setStroke(0,
                    Utils.darkerColor(color));
        }

        Picasso.with(getContext())
                .load(event.icon.origin.cropUrl)
                .fit()
                .centerCrop()
                .placeholder(R.drawable.placeholder_event)
                .error(R.drawable.placeholder_event)
                .transform(new RoundedTransformation(getContext().getResources().getDimensionPixelSize(R.dimen.round_radius),
                framed ? getContext().getResources()
                        .getDimensionPixelSize(R.dimen.event_icon_border) : 0))
                .into(mBannerImageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        HeaderView.this.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mBannerImageView != null) {
                                    mBannerImageView.setBackgroundColor(color);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError() {

                    }
                });

    }

    /**
     * Only loads the banner: unlike the Appearance version, it sets no text and uses no load
     * callback.
     */
    private void setBanner(EventCard event) {
        setMode(Mode.BANNER);
        Picasso.with(getContext())
                .load(event.banner.origin.cropUrl)
                .fit()
                .centerCrop()
                .into(mBannerImageView);
    }

    /**
     * Shows an empty banner layout on a white background without requesting any image.
     */
    public void showPlaceholder() {
        setBackgroundColor(Color.WHITE);
        setMode(Mode.BANNER);
    }

    private void setTextOnly(EventCard event) {
        setMode(Mode.TEXT_ONLY);
        setText(event.name, DATE_FORMAT.format(event.startDate) + " - " + DATE_FORMAT.format
                (event.endDate), event.venue);

    }

    /**
     * Same as the two-argument form with eventsList false, so the text shows headline, dates and
     * location.
     */
    public void setApperence(final Appearance appearance) {
        setApperence(appearance, false);
    }

    public void setApperence(final Appearance appearance, final boolean eventsList) {
        // Stored before the switch because setText reads both fields, and every branch reaches
        // setText except a failed banner load.
        mEventsList = eventsList;
        mSubtitle = appearance.subtitle;
        switch (appearance.header) {
            case "text":
                // For text headers the parsed color only sets the background; the return value is
                // not needed.
                setColor(appearance.color);
                setTextOnly(appearance);
                break;
            case "banner":
                // A banner header keeps the current background, either the init color or whatever
                // was set before.
                setBanner(appearance);
                break;
            case "icon-color":
                int color = setColor(appearance.color);
                setIconColor(appearance, color);
                break;
            case "icon-icon":
                // This is the color local declared in the icon-color case: case labels share one
                // switch scope, so it is only assigned here.
                color = setColor(appearance.color);
                setBlurredIcon(appearance, color);
                break;
            default:
                throw new IllegalStateException("unknown type for appConfigDetails.appearance.header: "
                        + appearance.header);
        }
    }

    /**
     * The constant order is part of the XML contract: init maps attribute value 0 to BANNER, 1 to
     * TEXT_ONLY, 2 to ICON_COLOR and 3 to BLURRED_ICON.
     */
    public static enum Mode {
        BANNER, TEXT_ONLY, ICON_COLOR, BLURRED_ICON;

    }

    public Mode getMode() {
        return mMode;
    }

    /**
     * Parses the string through Utils.getColor and applies it as the background. A result of -1
     * counts as no color, so the background stays as it was, but -1 is still returned to the
     * caller.
     */
    private int setColor(final String color) {
        final int c = Utils.getColor(getContext(), color);
        if (c != -1) {
            setBackgroundColor(c);
        }
        return c;
    }

    /**
     * Outside list mode each value goes to its own view through Utils.setValueOrHide. In list mode
     * the dates and location arguments are dropped: the location view shows mSubtitle with its
     * compound drawables removed and the date view is hidden, so that layout must contain both
     * views.
     */
    private void setText( final String headline, final String dates, final String location) {
        if (!mEventsList) {
            Utils.setValueOrHide(headline, mHeadline);
            Utils.setValueOrHide(dates, mDate);
            Utils.setValueOrHide(location, mLocation);
        } else {
            Utils.setValueOrHide(headline, mHeadline);
            mLocation.setCompoundDrawables(null, null, null, null);
            Utils.setValueOrHide(mSubtitle, mLocation);
            mDate.setVisibility(GONE);
        }
    }
}
