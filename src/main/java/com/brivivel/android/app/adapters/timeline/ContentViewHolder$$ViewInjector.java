/*
 * Binds each view field of a ContentViewHolder to its child view in an inflated layout, and clears
 * those fields again. inject runs the parent TimelineViewHolder injector first, so inherited
 * fields are bound before this holder's own thirteen. reset follows the same order: it delegates
 * upward first and then nulls the same thirteen fields.
 */
package com.brivivel.android.app.adapters.timeline;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class ContentViewHolder$$ViewInjector
{
    /**
     * finder looks up each view inside source. Every lookup here is required, so a layout that
     * lacks any listed ID ends injection at that lookup. The quoted field name is the text
     * ButterKnife puts in its error message.
     */
    public static void inject(ButterKnife.Finder finder, ContentViewHolder target, Object source)
    {
        // Runs before this holder's own lookups so the fields declared in TimelineViewHolder are
        // filled as well.
        TimelineViewHolder$$ViewInjector.inject(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.name_text_view, "field 'badgeName'");
        // Each result is cast to the declared field type, so the view under this ID must be a
        // TextView or the cast throws ClassCastException.
        target.badgeName = (TextView) view;
        view = finder.findRequiredView(source, R.id.position_text_view, "field 'badgePosition'");
        target.badgePosition = (TextView) view;
        view = finder.findRequiredView(source, R.id.company_text_view, "field 'badgeCompany'");
        target.badgeCompany = (TextView) view;
        view = finder.findRequiredView(source, R.id.time_text_view, "field 'time'");
        target.time = (TextView) view;
        view = finder.findRequiredView(source, R.id.badge_icon, "field 'badgeIcon'");
        target.badgeIcon = (ImageView) view;
        view = finder.findRequiredView(source, R.id.iconLiked, "field 'liked'");
        target.liked = (ImageView) view;
        view = finder.findRequiredView(source, R.id.iconReplied, "field 'replied'");
        target.replied = (ImageView) view;
        view = finder.findRequiredView(source, R.id.likeButton, "field 'likeButton'");
        target.likeButton = (View) view;
        view = finder.findRequiredView(source, R.id.replyButton, "field 'replyButton'");
        target.replyButton = (View) view;
        view = finder.findRequiredView(source, R.id.badge_layout, "field 'badgeLayout'");
        target.badgeLayout = (View) view;
        view = finder.findRequiredView(source, R.id.likes_count_text_view, "field 'likesCountTextView'");
        target.likesCountTextView = (TextView) view;
        view = finder.findRequiredView(source, R.id.comments_count_text_view, "field 'commentsCountTextView'");
        target.commentsCountTextView = (TextView) view;
        view = finder.findRequiredView(source, R.id.moreButton, "field 'moreButton'");
        target.moreButton = (View) view;
    }

    /**
     * Undoes inject. The parent reset runs first, then each of the thirteen fields bound above is
     * set back to null so the holder no longer refers to the views.
     */
    public static void reset(ContentViewHolder target)
    {
        TimelineViewHolder$$ViewInjector.reset(target);
        target.badgeName = null;
        target.badgePosition = null;
        target.badgeCompany = null;
        target.time = null;
        target.badgeIcon = null;
        target.liked = null;
        target.replied = null;
        target.likeButton = null;
        target.replyButton = null;
        target.badgeLayout = null;
        target.likesCountTextView = null;
        target.commentsCountTextView = null;
        target.moreButton = null;
    }
}
