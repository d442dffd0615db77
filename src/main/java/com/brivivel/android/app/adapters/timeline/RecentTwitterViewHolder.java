/*
 * Renders the recent-tweets block of the timeline: each Status becomes a row showing the author's
 * avatar, loaded by Picasso, and text in which the bold author name and the tweet body flow around
 * that avatar. createItemView inflates a row and stores its injected ViewHolder as the view tag,
 * and bindRecentView reads that tag back, so a row must come from createItemView before it is
 * bound. The "more" action reads the app configuration once and opens the first Twitter feature in
 * a pager.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.fragments.guide.PagerFragment;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.guide.page.TwitterFeature;
import com.brivivel.android.app.model.timeline.recent.RecentItem;
import com.brivivel.android.app.utils.Truss;
import com.brivivel.android.app.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

import twitter4j.Status;

public class RecentTwitterViewHolder extends BaseRecentItemViewHolder<Status> {
    public static class ViewHolder {
        @InjectView(R.id.text)
        public TextView text;
        @InjectView(R.id.icon)
        public ImageView imageView;
    }

    /**
     * Width in pixels of the indent that keeps text clear of the avatar, converted once from 40dp
     * using the adapter's context.
     */
    private final int iconMargin;

    public RecentTwitterViewHolder(BaseSocialContentAdapter baseSocialContentAdapter) {
        super(baseSocialContentAdapter);
        final Context context = baseSocialContentAdapter.getContext();
        iconMargin = Utils.dipToPixels(context, 40);
    }

    @Override
    public String getTitle(RecentItem<Status> item) {
        // Counts the statuses in the item; for example, a RecentItem holding 3 statuses gives "3
        // new Tweets".
        return String.format("%d new Tweets", item.getItems().size());
    }

    @Override
    public String getBottomButtonText() {
        return getBaseSocialContentAdapter().getContext().getString(R.string.see_the_full_twitter_stream);
    }

    @Override
    public int getMoreLayoutResource() {
        return R.layout.social2_item_recent_tweets_last_page;
    }

    @Override
    public void handleMoreItemsClick() {
        BaseAppActivity baseActivity = getBaseSocialContentAdapter().getSocialAdapterContainer().getBaseActivity();

        // first() takes only the first configuration emitted, so one click leads to at most one
        // switch; when no TwitterFeature is configured, the click does nothing.
        baseActivity.getHoustonProvider()
                .getApplicationConfig()
                .first()
                .subscribe(configuration -> {
                    List twitterFeatures = configuration.data.getFeaturesByClass(TwitterFeature.class);

                    if (twitterFeatures.size() > 0) {
                        baseActivity.switchContent(PagerFragment.newInstance((Feature) twitterFeatures.get(0)));
                    }
                });
    }

    @Override
    public View createItemView(ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.timeline_item_twitter, parent, false);
        final ViewHolder viewHolder = new ViewHolder();
        // Storing the holder as the tag is what lets bindRecentView find the injected views again
        // when this row is rebound.
        ButterKnife.inject(viewHolder, view);
        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void bindRecentView(View view, Status status) {
        final ViewHolder viewHolder = (ViewHolder) view.getTag();
        Picasso.with(view.getContext()).load(status.getUser().getBiggerProfileImageURL()).fit().into(viewHolder.imageView);

        final String author = status.getUser().getName();
        final String text = status.getText();

        // The leading margin span covers the whole paragraph, so the author line and the tweet
        // body share one layout around the avatar.
        CharSequence spannedText = new Truss()
                .pushSpan(new LeadingMarginSpan.LeadingMarginSpan2() {
                    @Override
                    public int getLeadingMarginLineCount() {
                        return 2;
                    }

                    @Override
                    public int getLeadingMargin(boolean first) {
                        // The margin count is 2, so the first two lines are indented by iconMargin
                        // past the avatar, and later lines get 0 and run full width beneath it.
                        // drawLeadingMargin draws nothing, so the margin only reserves space.
                        return first ? iconMargin : 0;
                    }

                    @Override
                    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {
                    }
                })
                .pushSpan(new StyleSpan(Typeface.BOLD))
                .append(author)
                .popSpan()
                .append('\n')
                .append(text)
                .build();

        viewHolder.text.setText(spannedText);
    }


    @Override
    protected int getTypeIconResource() {
        return R.drawable.ic_timeline_icon_twitter;
    }
}
