/*
 * Renders one social timeline post into the timeline_content layout: the time, the author badge,
 * the like and reply state and the counts. It also wires the post's buttons to actions on the
 * owning BaseSocialContentAdapter. bindView stores the item in post and reattaches every listener
 * on each bind, so the listeners always act on the post bound last. Like, hide, unhide and
 * mark-inappropriate requests go through mSocialProvider after the adapter's loginedAction. Their
 * results are observed on the main thread, and on success each asks the adapter to requestUpdate.
 * Subclasses supply getCurrentItemId, which the menu actions send as the target id, while liking
 * and navigation use post.id.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.AttendeeActivityFragment;
import com.brivivel.android.app.fragments.PostDetailsFragment;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentEntry;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentItem;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.utils.Utils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

import timber.log.Timber;

public abstract class ContentViewHolder extends TimelineViewHolder {
    /**
     * The generated ContentViewHolder$$ViewInjector fills these fields from the IDs below, so each
     * ID must exist in the inflated layout.
     */
    @InjectView(R.id.name_text_view)         TextView badgeName;
    @InjectView(R.id.position_text_view)     TextView badgePosition;
    @InjectView(R.id.company_text_view)      TextView badgeCompany;
    @InjectView(R.id.time_text_view)         TextView time;
    @InjectView(R.id.badge_icon)             ImageView badgeIcon;
    @InjectView(R.id.iconLiked)              ImageView liked;
    @InjectView(R.id.iconReplied)            ImageView replied;
    @InjectView(R.id.likeButton)             View likeButton;
    @InjectView(R.id.replyButton)            View replyButton;
    @InjectView(R.id.badge_layout)           View badgeLayout;
    @InjectView(R.id.likes_count_text_view)  TextView likesCountTextView;
    @InjectView(R.id.comments_count_text_view) TextView commentsCountTextView;
    @InjectView(R.id.moreButton) View moreButton;

    /**
     * Holds the item from the latest bindView. The like, reply and badge listeners read it when
     * clicked rather than at bind time, so a reused holder acts on its current post.
     */
    private AbstractTimeLineContentItem post;

    public ContentViewHolder(BaseSocialContentAdapter baseSocialContentAdapter) {
        super(baseSocialContentAdapter);
    }

    @Override
    public void bindView(TimeLineItem item, final Context context) {
        // The cast means bindView accepts only AbstractTimeLineContentItem instances; any other
        // TimeLineItem throws ClassCastException.
        this.post = (AbstractTimeLineContentItem) item;
        final AbstractTimeLineContentEntry content = post.getContent();

        // The timestamp is passed as epoch milliseconds and shown relative to the current time.
        time.setText(Utils.getRelativeTimeSpanString(post.getTimeStamp().getTime()));

        String badgeIconUrl = content.owner.badge.attrs.icon;

        Utils.loadAvatarOrDefault(context, badgeIconUrl, badgeIcon);

        badgeName.setText(content.owner.badge.attrs.name);
        Utils.setValueOrHide(content.owner.badge.attrs.position, badgePosition);
        Utils.setValueOrHide(content.owner.badge.attrs.company, badgeCompany);

        // The icons are set on every bind from the post's flags, so a reused row never keeps the
        // previous post's state.
        liked.setImageResource(content.isLiked ? R.drawable.ic_timeline_icon_like_active : R.drawable.ic_timeline_icon_like_normal);
        replied.setImageResource(content.isReplied ? R.drawable.ic_timeline_icon_comment_active : R.drawable.ic_timeline_icon_comment_normal);

        // A count of zero or less hides the label instead of showing 0. For example, likes = 3
        // shows "3", while likes = 0 makes the label GONE. Both branches set the visibility
        // because the holder is reused.
        if (content.likes > 0) {
            likesCountTextView.setVisibility(View.VISIBLE);
            likesCountTextView.setText(content.likes + "");
        } else {
            likesCountTextView.setVisibility(View.GONE);
        }

        if (content.replies > 0) {
            commentsCountTextView.setVisibility(View.VISIBLE);
            commentsCountTextView.setText(content.replies + "");
        } else {
            commentsCountTextView.setVisibility(View.GONE);
        }

        // The click handler is replaced on every bind, so it never refers to an earlier post.
        likeButton.setClickable(true);
        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle is passed to the adapter's loginedAction as an Action0 instead of
                // running directly.
                getBaseSocialContentAdapter().loginedAction(new Action0() {
                    @Override
                    public void call() {
                        // The flag read at click time picks the request: true sends
                        // unlike(post.id) and false sends like(post.id). On success the local flag
                        // becomes !liked and the adapter refreshes, so the next tap sends the
                        // opposite request. A failure is passed to Utils.userError with a
                        // network-error message.
                        final boolean liked = post.getContent().isLiked;
                        (liked ? getBaseSocialContentAdapter().mSocialProvider.unlike(post.id) : getBaseSocialContentAdapter().mSocialProvider.like(post.id))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1() {
                                    @Override
                                    public void call(Object o) {
                                        post.getContent().isLiked = !liked;
                                        mBaseSocialContentAdapter.requestUpdate();
                                    }
                                }, new Action1() {
                                    @Override
                                    public void call(Object o) {
                                        Utils.userError(context, (Throwable)o, "Network error", "like/dislike error");
                                    }
                                });
                    }
                });
            }
        });

        replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the details screen in image mode only when the concrete holder is a
                // PhotosViewHolder or one of its subclasses.
                boolean isImage = ContentViewHolder.this instanceof PhotosViewHolder;
                getBaseSocialContentAdapter().getSocialAdapterContainer().getBaseActivity().switchContent(PostDetailsFragment.newInstance(post.id, isImage));
            }
        });
        badgeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the activity screen of the post's owner, reading the owner id through post
                // at click time.
                getBaseSocialContentAdapter().getSocialAdapterContainer().getBaseActivity().switchContent(AttendeeActivityFragment.newInstance(post.getContent().owner.id));
            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                getBaseSocialContentAdapter().loginedAction(new Action0() {
                    @Override
                    public void call() {
                        // Each branch adds exactly one item before the menu is shown. The user's
                        // own post gets either Hide or the unhide entry, and anyone else's post
                        // gets Mark as Inappropriate.
                        PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
                        // Ownership compares owner.id with the adapter's getMyId using equals, so
                        // owner.id must be non-null.
                        if (content.owner.id.equals(getBaseSocialContentAdapter().getMyId())) {
                            // Unhide is offered only when the post is hidden and hidden.by is
                            // "owner". A post that is not hidden, or was hidden by someone else,
                            // falls through to the Hide branch.
                            if (content.hidden.status && content.hidden.by.equals("owner") &&
                                    content.owner.id.equals(getBaseSocialContentAdapter().getMyId())) {
                                MenuItem unhideMenu = popupMenu.getMenu().add("Unide");
                                unhideMenu.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                                    @Override
                                    public boolean onMenuItemClick(MenuItem menuItem) {
                                        // Targets the id from getCurrentItemId, not post.id. A
                                        // failure is logged and shown as an alert, and a success
                                        // only triggers a refresh.
                                        mBaseSocialContentAdapter.mSocialProvider.contentUnhide(getCurrentItemId())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new Action1<Object>() {
                                                    @Override
                                                    public void call(Object s) {
                                                        getBaseSocialContentAdapter().requestUpdate();
                                                    }
                                                }, new Action1<Throwable>() {
                                                    @Override
                                                    public void call(Throwable throwable) {
                                                        Timber.e(throwable, "unable to unhide content");
                                                        Utils.showAlert(getBaseSocialContentAdapter().getContext(), "Can not unhide");
                                                    }
                                                });
                                        // Returning true marks the menu click as handled.
                                        return true;
                                    }
                                });
                            } else {
                                MenuItem hideMenu = popupMenu.getMenu().add("Hide");
                                hideMenu.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                                    @Override
                                    public boolean onMenuItemClick(MenuItem menuItem) {
                                        mBaseSocialContentAdapter.mSocialProvider.contentHide(getCurrentItemId())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new Action1<Object>() {
                                                    @Override
                                                    public void call(Object s) {
                                                        // Unlike unhide, a successful hide first tells the
                                                        // user the content is now invisible to others and
                                                        // then refreshes.
                                                        Utils.showAlert(getBaseSocialContentAdapter().getContext(), "Content Hidden", "This content is hidden and no longer visible to other users.");
                                                        getBaseSocialContentAdapter().requestUpdate();
                                                    }
                                                }, new Action1<Throwable>() {
                                                    @Override
                                                    public void call(Throwable throwable) {
                                                        Timber.e(throwable, "unable to hide content");
                                                        Utils.showAlert(getBaseSocialContentAdapter().getContext(), "Can not hide");
                                                    }
                                                });
                                        return true;
                                    }
                                });
                            }
                        } else {
                            MenuItem inappropriateMenu = popupMenu.getMenu().add("Mark as Inappropriate");
                            inappropriateMenu.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem menuItem) {
                                    // Handles the result the same way as unhide: refresh on
                                    // success, log and alert on failure.
                                    mBaseSocialContentAdapter.mSocialProvider.contentMarkInappropriate(getCurrentItemId())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Action1<Object>() {
                                                @Override
                                                public void call(Object s) {
                                                    getBaseSocialContentAdapter().requestUpdate();
                                                }
                                            }, new Action1<Throwable>() {
                                                @Override
                                                public void call(Throwable throwable) {
                                                    Timber.e(throwable, "unable to mark as inaproppriate");
                                                    Utils.showAlert(getBaseSocialContentAdapter().getContext(), "Can not mark as inappropriate");
                                                }
                                            });
                                    return true;
                                }
                            });
                        }
                        // Runs after the single item for the matching case has been added.
                        popupMenu.show();
                    }
                });
            }
        });
    }

    /**
     * The id sent to contentHide, contentUnhide and contentMarkInappropriate; each subclass
     * decides what it returns.
     */
    protected abstract String getCurrentItemId();

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup parent) {
        // Passing false for attachToRoot means parent only supplies layout parameters and the
        // returned view is not yet attached to it.
        return inflater.inflate(R.layout.timeline_content, parent, false);
    }

}
