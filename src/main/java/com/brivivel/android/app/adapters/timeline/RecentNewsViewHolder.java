/*
 * Shows a recent-news card: a count of new stories, one tile per story with its title and snippet,
 * and a button leading to the news feature. createItemView stores a small holder in each tile's
 * tag, so bindRecentView can reuse the tile's text views without looking them up again. A tile
 * click opens a details screen with that story's title and full content.
 */
package com.brivivel.android.app.adapters.timeline;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.fragments.guide.AboutDetailsFragment;
import com.brivivel.android.app.fragments.guide.PagerFragment;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.guide.page.NewsFeature;
import com.brivivel.android.app.model.timeline.recent.RecentItem;
import com.brivivel.android.app.model.timeline.recent.RecentNewsEntry;

import java.util.List;

public class RecentNewsViewHolder extends BaseRecentItemViewHolder<RecentNewsEntry> {

    public RecentNewsViewHolder(BaseSocialContentAdapter adapter) {
        super(adapter);
    }

    @Override
    public String getTitle(RecentItem<RecentNewsEntry> item) {
        // No singular form is chosen here; 4 items gives "4 new Stories".
        return String.format("%d new Stories", item.getItems().size());
    }

    @Override
    public String getBottomButtonText() {
        return "See the News stream";
    }

    @Override
    public int getMoreLayoutResource() {
        return R.layout.social2_item_recent_news_last_page;
    }

    @Override
    public void handleMoreItemsClick() {
        BaseAppActivity activity = getBaseSocialContentAdapter().
                getSocialAdapterContainer().getBaseActivity();
        // first() takes a single config emission, so the navigation runs at most once per click.
        // The first NewsFeature in the config is opened, and nothing happens if the config has
        // none.
        activity.getHoustonProvider().getApplicationConfig().first().subscribe(
                (AppStageConfig conf) -> {
                    List features = conf.data.getFeaturesByClass(NewsFeature.class);
                    if (features.size() > 0) {
                        activity.switchContent(PagerFragment.newInstance((Feature) features.get(0)));
                    }
                });
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.timeline_item_news, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // The tag holds the holder that bindRecentView casts back; a tile built any other way
        // would fail that cast.
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindRecentView(View view, RecentNewsEntry recentNewsEntry) {
        ViewHolder h = (ViewHolder) view.getTag();
        h.mText.setText(recentNewsEntry.entry.contentSnippet);
        h.mTitle.setText(recentNewsEntry.entry.title);
        // The listener is set again on every bind, so a reused tile opens the story it currently
        // shows.
        view.setOnClickListener((v) -> {
            BaseAppActivity activity = getBaseSocialContentAdapter().
                    getSocialAdapterContainer().getBaseActivity();
            activity.switchContent(AboutDetailsFragment.newInstance(recentNewsEntry.entry.title,
                    recentNewsEntry.entry.content));
        });
    }

    @Override
    protected int getTypeIconResource() {
        return R.drawable.ic_timeline_icon_recent_news;
    }

    /**
     * Caches a news tile's two text views, which are filled by injection in the constructor.
     */
    static class ViewHolder {
        @InjectView(R.id.text) TextView mText;
        @InjectView(R.id.title) TextView mTitle;

        ViewHolder(View view) {ButterKnife.inject(this, view);}
    }
}
