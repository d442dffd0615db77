/*
 * Adapter over a fixed list of Badge items that shows avatar, name, company, position and a line
 * telling how many events use the badge. The counts come from a map keyed by badge id, supplied at
 * construction. bindView reads that map for each row and picks either a fixed string or a plural
 * string from resources. Avatars load through Picasso and are rounded when an icon URL exists.
 */
package com.brivivel.android.app.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.base.ImmutableListCustomViewAdapter;
import com.brivivel.android.app.model.profile.Attributes;
import com.brivivel.android.app.model.profile.Badge;
import com.brivivel.android.app.transformation.RoundedTransformation;
import com.brivivel.android.app.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

public class BadgesAdapter extends ImmutableListCustomViewAdapter<Badge, BadgesAdapter.ViewHolder> {

    /**
     * Maps a badge id to its number of events; ids absent from the map are treated as zero events.
     */
    private final Map<String, Integer> mBadgesEventsCountMap;

    public BadgesAdapter(Context context, List<Badge> dataset, Map<String, Integer> badgesEventsCountMap) {
        super(context, R.layout.adapter_item_badge, dataset, ViewHolder.class);
        mBadgesEventsCountMap = badgesEventsCountMap;
    }

    @Override
    protected void bindView(ViewHolder holder, Badge item, int position, View convertView, ViewGroup container) {
        Attributes attributes = item.attrs;
        Utils.setValueOrHide(attributes.name, holder.name);
        Utils.setValueOrHide(attributes.company, holder.company);
        Utils.setValueOrHide(attributes.position, holder.position);

        // TextUtils.isEmpty covers both a null and an empty icon, and both fall through to the
        // default avatar.
        if(!TextUtils.isEmpty(item.attrs.icon)){
            // Radius and border width are read in pixels from dimension resources on every bind.
            Picasso.with(getContext())
                    .load(item.attrs.icon)
                    .fit()
                    .transform(
                            new RoundedTransformation(
                                    getContext().getResources().getDimensionPixelSize(R.dimen.round_radius),
                                    getContext().getResources().getDimensionPixelSize(R.dimen.event_icon_border)))
                    .into(holder.photo);
        } else {
            // The fallback avatar is loaded without the rounding transformation.
            Picasso.with(getContext()).load(R.drawable.no_avatar).into(holder.photo);
        }

        int eventsCount = 0;
        if(mBadgesEventsCountMap.containsKey(item.id)){
            eventsCount = mBadgesEventsCountMap.get(item.id);
        }

        Resources r = getContext().getResources();
        String s;
        // Zero gets its own string instead of a plural form; for 3, getQuantityString picks the
        // plural form for 3 and substitutes 3 into it.
        if(eventsCount == 0){
            s = r.getString(R.string.not_used_in_any_event);
        } else {
            s = r.getQuantityString(R.plurals.unsed_in_n_event, eventsCount, eventsCount);
        }

        holder.eventsCount.setText(s);
    }

    public static class ViewHolder {
        @InjectView(R.id.photo_image_view) public ImageView photo;
        @InjectView(R.id.name_text_view) public TextView name;
        @InjectView(R.id.position_text_view) public TextView position;
        @InjectView(R.id.company_text_view) public TextView company;

        @InjectView(R.id.events_count_textview) TextView eventsCount;
    }
}
