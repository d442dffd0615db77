/*
 * Static helpers for an Android client's screens: view backgrounds, tinting and crossfades,
 * clickable text spans, relative time labels, mapping social network ids and names, error dialogs,
 * browser intents, request signing and static map image URLs. Nothing is shared between calls
 * apart from the millisecond constants. Several helpers route through each other: userError and
 * openBrowser report through showAlert, crossfade overloads fill in defaults for the four-argument
 * version, profileConnectAndFill uses the numeric id mapping, and getRelativeTimeSpanString hands
 * anything of a day or more to getRelativeDayString.
 */
package com.brivivel.android.app.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.Time;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UpdateAppearance;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.androidsocialnetworks.lib.SocialNetworkManager;
import com.androidsocialnetworks.lib.SocialPerson;
import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.AttendeeActivityFragment;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.guide.ExhibitorDetailsFragment;
import com.brivivel.android.app.fragments.guide.PlaceFragment;
import com.brivivel.android.app.fragments.guide.SpeakerDetailsFragment;
import com.brivivel.android.app.fragments.guide.SponsorDetailsFragment;
import com.brivivel.android.app.fragments.schedule.SessionFragment;
import com.brivivel.android.app.model.SocialNetwork;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.exceptions.ExplainedException;
import com.brivivel.android.app.model.features.items.Exhibitor;
import com.brivivel.android.app.model.features.items.Place;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.model.features.items.Speaker;
import com.brivivel.android.app.model.features.items.Sponsor;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.rpc.JsonRpcException;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.Locale;

import okio.ByteString;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Func0;

import timber.log.Timber;

public class Utils {

    /**
     * Fixed unit lengths in milliseconds; getRelativeTimeSpanString compares an absolute
     * difference against the minute, hour and day values to pick its output unit.
     */
    public static final long SECOND_IN_MILLIS = 1000L;
    public static final long MINUTE_IN_MILLIS = 60000L;
    public static final long HOUR_IN_MILLIS = 3600000L;
    public static final long DAY_IN_MILLIS = 86400000L;
    public static final long WEEK_IN_MILLIS = 604800000L;

	/**
	 * Returns a new Bundle holding exactly one string entry.
	 */
	public static Bundle
	fromStringPair(String key, String value) {
		Bundle b = new Bundle();
		b.putString(key, value);
		return b;
	}

    /**
     * Pressed and focused states both use the darker shade. StateListDrawable picks the first
     * entry whose state set matches, and the empty set matches every state, so the normal entry
     * must be added last or it would hide the other two.
     */
    public static void
    setupBackgroundColor(View view, int color) {
        Drawable backgroudNormal = new ColorDrawable(color);
        Drawable backgroudPressed = new ColorDrawable(darkerColor(color));

        StateListDrawable backgroundStates = new StateListDrawable();
        backgroundStates.addState(new int[]{
                android.R.attr.state_pressed
        }, backgroudPressed);

        backgroundStates.addState(new int[]{android.R.attr.state_focused}, backgroudPressed);
        backgroundStates.addState(new int[]{}, backgroudNormal);

        view.setBackgroundDrawable(backgroundStates);
    }

    /**
     * Scales the HSV value (brightness) by 0.8 while keeping hue and saturation; a value of 1.0
     * becomes 0.8. The overload of HSVToColor used here returns a fully opaque colour, so any
     * alpha in the input is dropped.
     */
    public static int
    darkerColor(int color) {
        float hsv[] = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f; // value component
        color = Color.HSVToColor(hsv);
        return color;
    }

    public static String getRoboImageFor(String s) {
        // The path segment is the string's hashCode, which can be negative, so "abc" and any other
        // string with the same hash share an image; a null argument formats as the literal text
        // "null".
        return String.format("http://robohash.org/%s.png", s != null ? s.hashCode() : null);
    }


    public static void
    loadAvatarOrDefault(Context context, String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            // While the URL is loading, and if loading fails, the same default avatar is shown.
            // fit() defers the load until the ImageView has been measured so the image is resized
            // to its bounds.
            Picasso.with(context).load(url).placeholder(R.drawable.no_avatar).error(R.drawable.no_avatar).fit().into(imageView);
        } else {
            // An empty or null URL skips the network and loads the bundled default avatar
            // directly.
            Picasso.with(context).load(R.drawable.no_avatar).into(imageView);
        }
    }

    /**
     * setBackgroundResource wipes away paddings, hence this workaround
     */
    public static void
    setupBackgroundResource(View view, int resID) {
        // All four paddings are captured before the background changes so they can be written back
        // afterwards.
        final int paddintLeft = view.getPaddingLeft();
        final int paddingTop = view.getPaddingTop();
        final int paddingRight = view.getPaddingRight();
        final int paddingBottom = view.getPaddingBottom();

        view.setBackgroundResource(resID);
        view.setPadding(paddintLeft, paddingTop, paddingRight, paddingBottom);

    }


    /**
     * Sets text value if not empty, else view will be hidden
     * @param content to be set to textview if not empty
     * @param view textView
     */
    public static void setValueOrHide(String content, TextView view) {
        // GONE removes the view from layout rather than leaving blank space; when hiding, the
        // previous text is left in place.
        if (!TextUtils.isEmpty(content)) {
            view.setVisibility(View.VISIBLE);
            view.setText(content);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public static SocialNetwork
    getBrivivelSocialNetworkById(int networkId) {
        // Maps the numeric network ids 1 to 4 to the enum, e.g. 4 gives facebook; any other id
        // yields null, which callers such as profileConnectAndFill pass on unchanged.
        return networkId == 4 ? SocialNetwork.facebook
                : networkId == 2 ? SocialNetwork.linkedin
                : networkId == 3 ? SocialNetwork.google
                : networkId == 1 ? SocialNetwork.twitter
                : null;
    }

    public static com.androidsocialnetworks.lib.SocialNetwork
    getSocialNetworkByBrivivelSn(SocialNetworkManager snManager, SocialNetwork sn) {
        // Reverse direction of the id mapping: picks the manager's matching network object, or
        // null for a value without a branch here.
        return sn == SocialNetwork.facebook ? snManager.getFacebookSocialNetwork()
                : sn == SocialNetwork.twitter ? snManager.getTwitterSocialNetwork()
                : sn == SocialNetwork.linkedin ? snManager.getLinkedInSocialNetwork()
                : sn == SocialNetwork.google ? snManager.getGooglePlusSocialNetwork()
                : null;
    }

    /**
     * Appends the current timestamp to the message, adds a salted MD5 hex digest
     * and returns the result Base64-encoded.
     */
    public static String
    sign(String msg) {
        // Timestamp is in whole seconds, so two calls within the same second with the same message
        // produce the same output.
        long time = System.currentTimeMillis()/1000;// timestamp;

        final String const_hmac_salt = "SIGN_SALT_PLACEHOLDER";
        final String secret_salt = const_hmac_salt;
        // E.g. msg "abc" at second 100 gives full "abc.100"; the hash input is then "abc.100|"
        // followed by the salt, and the value that is Base64-encoded is "abc.100." followed by the
        // 32-character lowercase hex MD5.
        final String full = String.format(Locale.ENGLISH, "%s.%d", msg, time);

        //getting a pipe-concat
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            String md5Msg = String.format(Locale.ENGLISH, "%s|%s", full, secret_salt);

            digest.update(md5Msg.getBytes("UTF8"));
            String hex = ByteString.of(digest.digest()).hex();
            String result = String.format(Locale.ENGLISH, "%s.%s", full, hex);
            // NO_WRAP keeps the encoded signature on a single line with no trailing newline.
            String output = Base64.encodeToString( result.getBytes("UTF8"), Base64.NO_WRAP);
            return output;
        } catch (Exception e) {
            // Any failure, such as a missing digest algorithm or charset, is rethrown unchecked so
            // callers need no try block.
            throw new RuntimeException(e);
        }
    }

    public static void
    openEventbriteBuyTicketsPage(Context context, String evid) {
        // The event id is inserted as-is into the path; unlike openBrowser, no
        // ActivityNotFoundException is caught here, so it reaches the caller.
        String url = String.format("https://www.eventbrite.com/event/%s?ref=elink", evid);
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(browserIntent);
    }

    /**
     * Chooses the detail screen by the item's runtime type and passes only its id to that
     * fragment's factory; a null item or any other type returns null, so callers must handle a
     * missing fragment.
     */
    public static BaseAppFragment
    getItemDetailsFragment(Object item) {
        final BaseAppFragment fragment;

        if (item instanceof Speaker) {
            Speaker speaker = (Speaker) item;
            fragment = SpeakerDetailsFragment.newInstance(speaker.id);
        } else if (item instanceof Sponsor) {
            Sponsor sponsor = (Sponsor) item;
            fragment = SponsorDetailsFragment.newInstance(sponsor.id);
        } else if (item instanceof Attendee) {
            Attendee attendee = (Attendee) item;
            fragment = AttendeeActivityFragment.newInstance(attendee.id);
        } else if (item instanceof Exhibitor) {
            Exhibitor exhibitor = (Exhibitor) item;
            fragment = ExhibitorDetailsFragment.newInstance(exhibitor.id);
        } else if (item instanceof Place) {
            Place place = (Place) item;
            fragment = PlaceFragment.newInstance(place.id);
        } else if (item instanceof Session) {
            Session session = (Session) item;
            fragment = SessionFragment.newInstance(session.id);
        } else {
            fragment = null;
        }

        return fragment;
    }

    /**
     * ButterKnife action that applies the given visibility to each view.
     */
    public static final ButterKnife.Action<View> visibilityAction(final int visibility) {
        // The index argument ButterKnife supplies is ignored; every view in the list gets the same
        // visibility.
        return (view, index) -> view.setVisibility(visibility);
    }

    public static Observable<String>
    profileConnectAndFill(SocialPerson socialPerson,
                          com.androidsocialnetworks.lib.SocialNetwork socialNetwork,
                          SocialProvider socialProvider,
                          ObjectMapper mapper) {
        // connect the profile, then save its social metadata
        Observable<String> connect = socialProvider.
                profileConnect(Utils.getBrivivelSocialNetworkById(socialNetwork.getID()), socialPerson.id);

        // The metadata save starts only after the connect call emits, and runs once per emitted
        // value; an error from the connect step ends the chain without saving anything.
        return connect.flatMap(ok -> RxUtils.saveSocialMetadata(socialPerson, socialNetwork.getID(), socialProvider, mapper));
    }

    public static String
    getSocialNetworkName(String networkName, Context c) {
        // Returns a display label for a known network key, or null for any other; networkName must
        // be non-null because equals is called on it.
        return networkName.equals("brivivel") ? "Brivivel"
                : networkName.equals("twitter") ? "Twitter"
                : networkName.equals("linkedin") ? "Linked in"
                : networkName.equals("facebook") ? "Facebook"
                : networkName.equals("google") ? "Google plus"
                : null;
    }

    public static int
    getSocialNetworkIconResource(String networkName) {
        // Zero is returned for an unmatched name, so callers should treat 0 as no icon.
        int icon = 0;

        if (networkName.equals("brivivel")) {
            icon = R.drawable.ic_settings_email_active;
        } else if (networkName.equals("twitter")) {
            icon = R.drawable.ic_settings_twitter_active;
        } else if (networkName.equals("linkedin")) {
            icon = R.drawable.ic_settings_linkedin_active;
        } else if (networkName.equals("facebook")) {
            icon = R.drawable.ic_settings_facebook_active;
        } else if (networkName.equals("google")) {
            icon = R.drawable.ic_settings_google_plus_active;
        }

        return icon;
    }

	public static File cretateTmpFile(Context ctx) {
		File file;

		// getExternalCacheDir can return null, in which case File.createTempFile falls back to the
		// default temporary directory.
		File cacheFolder = ctx.getExternalCacheDir();
		try {
			file =  File.createTempFile("tmp", "", cacheFolder);
		} catch (IOException e) {
			Timber.e(e, "can not create tmp file");
			// On failure a fixed name in the internal cache is returned, so every fallback call
			// gets the same path and the file is not created here.
			file = new File(ctx.getCacheDir().getPath(), "tmp.dat");
		}
		return file;
	}

    public static void
    userError(Context ctx, Throwable ex, String userMsg, String logMsg, String ... logArgs) {

        // The caller's message is shown unless the exception supplies a better one: an
        // ExplainedException's own text, or a rewritten proxy error.
        String toastText = userMsg;
        if (ex instanceof ExplainedException) {
            toastText = ((ExplainedException) ex).getUserMessage();
        } else if (ex instanceof JsonRpcException) {
            JsonRpcException jsonRpcException = (JsonRpcException)ex;
            final String message = jsonRpcException.mRpcError.message;
            // A banned account shows the dedicated dialog and returns at once, so neither the
            // alert nor the log line below is produced.
            if (message.contains("banned")) {
                FlowUtils.showBannedDialog(ctx);
                return;
            } else if (message.contains("Eventbrite proxy:")) {
                if (message.contains("not found")) {
                    toastText = "Ticket not found";
                } else {
                    // Drops as many leading characters as the prefix has, e.g. "Eventbrite proxy:
                    // Sold out" becomes "Sold out".
                    toastText = message.substring("Eventbrite proxy: ".length());
                }
            }
        }

        // The dialog is shown first and the error is then logged with the caller's format string
        // and arguments.
        showAlert(ctx, toastText);
        Timber.e(ex, logMsg, logArgs);
    }

    public static int getColor(final Context context, final String code) {

        // Opaque white is the result for any code not listed below; a null code throws when the
        // switch reads it.
        int color = 0xffffffff;

        final Resources r = context.getResources();

        switch (code.intern()) {
            case "blue":
                color = r.getColor(R.color.appearance_blue);
                break;
            case "light-blue":
                color = r.getColor(R.color.appearance_light_blue);
                break;
            case "orange":
                color = r.getColor(R.color.appearance_orange);
                break;
            case "green":
                color = r.getColor(R.color.appearance_green);
                break;
            case "red":
                color = r.getColor(R.color.appearance_red);
                break;
            case "yellow":
                color = r.getColor(R.color.appearance_yellow);
                break;
            case "grey":
                color = r.getColor(R.color.appearance_grey);
                break;
            case "purple":
                color = r.getColor(R.color.appearance_purple);
                break;
            case "dark-grey":
                color = r.getColor(R.color.appearance_dark_grey);
                break;
        }
        return color;
    }

    public static void
    crossfade(final View viewToShow, final View viewToHide) {
        // Uses the platform's short animation duration when the caller gives none.
        Utils.crossfade(viewToShow, viewToHide, viewToShow.getResources().getInteger(android.R.integer.config_shortAnimTime), null);
    }

    public static void
    crossfade(final View viewToShow, final View viewToHide, int duration) {
        Utils.crossfade(viewToShow, viewToHide, duration, null);
    }

    public static void
    crossfade(final View viewToShow, final View viewToHide, AnimatorListenerAdapter animatorListenerAdapter) {
        Utils.crossfade(viewToShow, viewToHide, viewToShow.getResources().getInteger(android.R.integer.config_shortAnimTime), animatorListenerAdapter);
    }

    public static void
    crossfade(final View viewToShow, final View viewToHide, int duration, final AnimatorListenerAdapter animatorListenerAdapter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Alpha is set to zero before making the view visible so it fades in from transparent
            // instead of flashing at full opacity.
            viewToShow.setAlpha(0f);
            viewToShow.setVisibility(View.VISIBLE);

            viewToShow.animate()
                    .alpha(1f)
                    .setDuration(duration)
                    .setListener(null);

            viewToHide.animate()
                    .alpha(0f)
                    .setDuration(duration)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The view is made GONE only after it has faded out, so it stops
                            // taking space and touches. Only onAnimationEnd is forwarded to the
                            // caller's adapter; its other callbacks are never invoked.
                            viewToHide.setVisibility(View.GONE);

                            if (animatorListenerAdapter != null) {
                                animatorListenerAdapter.onAnimationEnd(animation);
                            }
                        }
                    });
        } else {
            // no animation
            viewToShow.setVisibility(View.VISIBLE);
            viewToHide.setVisibility(View.GONE);
        }
    }

    public static void
    clickify(TextView view, final String clickableText, final ClickSpan.OnClickListener listener) {
        CharSequence text = view.getText();
        String string = text.toString();
        ClickSpan span = new ClickSpan(listener);

        // Only the first occurrence of the text is linked; if it is absent, start is -1 and the
        // method changes nothing.
        int start = string.indexOf(clickableText);
        int end = start + clickableText.length();

        if (start != -1) {
            // Text that is already Spannable is updated in place, so no setText call is needed to
            // show the new spans.
            if (text instanceof Spannable) {
                ((Spannable)text).setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((Spannable)text).setSpan(new ColoredUnderlineSpan(0xffa0d0ea), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((Spannable)text).setSpan(new ForegroundColorSpan(0xffa0d0ea), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // Plain text is copied into a SpannableString, which must then be set back on the
                // view for the spans to appear.
                SpannableString s = SpannableString.valueOf(text);
                s.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                s.setSpan(new ColoredUnderlineSpan(0xffa0d0ea), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The underline and the text colour use the same ARGB value, so the linked words
                // are drawn entirely in that colour.
                s.setSpan(new ForegroundColorSpan(0xffa0d0ea), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                view.setText(s);
            }

            MovementMethod m = view.getMovementMethod();
            // Without LinkMovementMethod the TextView does not deliver touches to ClickableSpan,
            // and onClick would never run.
            if ((m == null) || !(m instanceof LinkMovementMethod)) {
                view.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    /**
     * Convert Dp to Pixel
     */
    public static int
    dipToPixels(Context context, int dip) {
        Resources resources = context.getResources();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, resources.getDisplayMetrics());
        // The pixel value is truncated, e.g. 3 dip at density 1.5 gives 4.5 and returns 4.
        return (int) px;
    }

    /**
     * Draws an underline in its own colour rather than the text colour.
     */
    static final class ColoredUnderlineSpan extends CharacterStyle implements UpdateAppearance {
        private final int mColor;
        public ColoredUnderlineSpan(int color) {
            mColor = color;
        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            try {
                // The (int, float) underline setter is looked up by reflection on each draw; if it
                // cannot be found or invoked, the catch falls back to an ordinary underline in the
                // text colour.
                Method m = TextPaint.class.getMethod("setUnderlineText", int.class, float.class);

                m.invoke(textPaint, mColor, 1f);
            } catch (Exception e) {
                textPaint.setUnderlineText(true);
            }
        }
    }

    public static class
    ClickSpan extends ClickableSpan {
        /**
         * May be null, in which case clicks on the span are ignored.
         */
        private OnClickListener mListener;
        public ClickSpan(OnClickListener listener) {
            mListener = listener;
        }
        public void onClick(View widget) {
            if (mListener != null) mListener.onClick();
        }
        public static interface OnClickListener {
            void onClick();
        }
    }

    public static String
    getRelativeTimeSpanString(long time) {
        String timeStr;

        final long now = System.currentTimeMillis();
        // The absolute difference is used, so a time five minutes in the future also yields "5m".
        // E.g. 150000 ms gives 2 whole minutes, "2m", and 7200000 ms gives "2h".
        final long duration = Math.abs(now - time);

        if (duration < MINUTE_IN_MILLIS) { // less than one minute -> "Now"
            timeStr = "Now";
        } else if (duration < HOUR_IN_MILLIS) { // less than one hour -> "<m>m"
            final long count = duration / MINUTE_IN_MILLIS;
            //noinspection StringConcatenationMissingWhitespace
            timeStr = count + "m";
        } else if (duration < DAY_IN_MILLIS) { // less than one day -> "<h>h"
            final long count = duration / HOUR_IN_MILLIS;
            //noinspection StringConcatenationMissingWhitespace
            timeStr = count + "h";
        } else { // calendar-day based string
            // Differences of at least one day are labelled by calendar days rather than by elapsed
            // 24-hour blocks.
            timeStr = getRelativeDayString(time, now);
        }

        return timeStr;
    }

    private static String
    getRelativeDayString(long day, long today) {

// Calc day difference
        final Time startTtime = new Time();
        startTtime.set(day);
        // Each instant's Julian day uses the time zone offset in effect at that instant, so day
        // boundaries follow local time.
        final int startDay = Time.getJulianDay(day, startTtime.gmtoff);

        final Time currentTime = new Time();
        currentTime.set(today);
        final int currentDay = Time.getJulianDay(today, currentTime.gmtoff);

        final int days = Math.abs(currentDay - startDay);

        final boolean past = today > day;

        // A one-day difference reads "1d" in the past but "Tomorrow" in the future; two or more
        // days give "Nd" in either direction, e.g. "3d".
        return (days == 1) ? (past ? "1d" : "Tomorrow")
                : (days == 0) ? "Today"
                : (days + "d" );
    }

    public static void hideKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token ties the request to the window holding the EditText; flags 0 hides the
        // keyboard unconditionally.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

		public static void
		launchedFromGuide(BaseAppFragment baseAppFragment) {

			final Bundle args = baseAppFragment.getArguments();
			// The fragment must already have an arguments bundle. Any code reading this flag must
			// use the same literal key.
			args.putBoolean("BaseAppFragment.PARAM_IS_LAUNCHED_FROM_GUIDE", true);
			baseAppFragment.setArguments(args);
		}

    public static <T> T
    nullSafe(Func0<T> func, T defaultValue) {
        T out = defaultValue;
        try {
            // Only a NullPointerException thrown anywhere inside func is swallowed; other
            // exceptions propagate. If func itself returns null, null is returned rather than
            // defaultValue.
            out = func.call();
        } catch (NullPointerException e) {}
        return out;
    }

    public static <T> T
    nullSafe(Func0<T> func) {
        return nullSafe(func, null);
    }

    public static void
    nullSafe(Action0 func) {
        try {
            func.call();
        } catch (NullPointerException e) {}
    }

    public static void
    showAlert(Context ctx, String text) {
        // Uses the fixed title "Alert".
        showAlert(ctx, "Alert", text);
    }

    /**
     * Allows to display popup messages in the app
     * @param ctx
     * @param title of popup
     * @param text of popup
     */
    public static void
    showAlert(Context ctx, String title, String text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);

        builder.setTitle(title);
        builder.setMessage(text);

        // The OK button has no listener and only dismisses the dialog.
        builder.setPositiveButton(android.R.string.ok, null);
        builder.create().show();
    }

    public static void
    setImageViewOverrideColor(ImageView imageView, int color) {
        // SRC_IN keeps the drawable's alpha shape and replaces its colours with the given one,
        // recolouring icons without changing their outline.
        imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public static void
    openBrowser(Context ctx, String url) {
        if (url.isEmpty()) {
            Utils.showAlert(ctx, "Link is empty");
        } else {
            if (!url.startsWith("http")) {
                url = "http://" + url;
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            try {
                ctx.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Utils.showAlert(ctx, "Can't open this link.");
            }
        }
    }

    /**
     * Builds a Google Static Maps image URL
     */
    public static class StatiGoogleMapBuilder {
        private final StringBuilder mBuilder;
        private static final String API_KEY = "GOOGLE_MAPS_API_KEY_PLACEHOLDER";

        /**
         * The constructor is private, so instances come from create, then chained center, zoom and
         * addMarker calls, and finally build.
         */
        private StatiGoogleMapBuilder(int width, int height, int scale) {
            if (scale > 2 || scale < 1) {// limits: API ref : [1;2]
                throw new IllegalArgumentException("Scale factor must be [1,2]");
            }
            // The service multiplies the requested size by the scale, so for scale 2 the pixel
            // dimensions are halved first. E.g. 1280x800 at scale 2 becomes size 640x400.
            if (scale == 2) {//tricky, we calculate for sacle of 1x but set up 2!
                width = width / 2;
                height = height / 2;
            }

            //checking limits
            if (width > 640) {
                // The width is capped at 640 and the height shrunk by the same ratio with integer
                // division; e.g. 1000x500 at scale 1 becomes 640x320.
                final int newWidth = width * 640 / width;
                final int newHeight = height * 640 / width;
                width = newWidth;
                height = newHeight;
            }
            if (height > 640) {
                // A height still above 640 is capped the same way; e.g. 640x1000 becomes 409x640.
                final int newHeight = 640;
                final int newWidth = width * 640 / height;

                height = newHeight;
                width = newWidth;
            }

            final String baseUrl = String.format("http://maps.googleapis.com/maps/api/staticmap?size=%dx%d&scale=%d&key=%s&sensor=true",
                    width, height, scale,
                    API_KEY);
            mBuilder = new StringBuilder(baseUrl);
        }

        public static StatiGoogleMapBuilder create(int width, int height, int scale) {
            return new StatiGoogleMapBuilder(width, height, scale);
        }

        /**
         * Lat, Lon
         */
        public StatiGoogleMapBuilder center(double lat, double lon) {
            // %f prints six decimals, e.g. 52.5 becomes 52.500000.
            mBuilder.append(String.format("&center=%f,%f", lat, lon));
            return this;
        }

        public StatiGoogleMapBuilder center(String address) {
            // The address is URL-encoded so spaces and commas survive as a single query value.
            mBuilder.append(String.format("&center=%s", Uri.encode(address)));
            return this;
        }

        /**
         * Sets the zoom level
         */
        public StatiGoogleMapBuilder zoom(int zoom) {
            mBuilder.append(String.format("&zoom=%d", zoom));
            return this;
        }

        /**
         * Adds custom marked
         * Lat, lon
         * url of the png with marker
         */
        public StatiGoogleMapBuilder addMarker(double lat, double lon, String url) {
            url = Uri.encode(url);
            // The icon URL is encoded, while the pipe separating it from the coordinates stays
            // literal.
            mBuilder.append(String.format("&markers=icon:%s|%f,%f", url, lat, lon));
            return this;
        }

        /**
         * Lat, lon
         * uses default markers for that
         */
        public StatiGoogleMapBuilder addMarker(double lat, double lon) {
            mBuilder.append(String.format("&markers=%f,%f", lat, lon));
            return this;
        }

        public String build() {
            // The builder is not reset, so build can be called more than once, and later appends
            // extend the same URL.
            return  mBuilder.toString();
        }
    }
}
