/*
 * Lists ReactiveDataFacade.EventCardTuple items as menu rows, each showing an event card's name, a
 * rounded icon loaded with Picasso and a checkout button. The tuple's second element supplies the
 * EventCard being displayed. A tap on the checkout button passes the whole tuple, not just the
 * card, to the CheckoutListener given to the constructor, leaving the caller to decide what
 * checkout does.
 */
package com.brivivel.android.app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.base.ImmutableListCustomViewAdapter;
import com.brivivel.android.app.model.events.EventCard;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.transformation.RoundedTransformation;
import com.brivivel.android.app.utils.Utils;
import com.squareup.picasso.Picasso;

public class MenuEventAdapter extends ImmutableListCustomViewAdapter<ReactiveDataFacade.EventCardTuple, MenuEventAdapter.EventViewHolder> {

    /**
     * Set once at construction; every row's checkout tap is routed to this listener.
     */
    private final CheckoutListener mCheckoutListener;

    public MenuEventAdapter(Context context, CheckoutListener checkoutListener) {
        super(context, R.layout.adapter_item_menu_event, EventViewHolder.class);
        mCheckoutListener = checkoutListener;
    }


    @Override
    protected void bindView(EventViewHolder holder, ReactiveDataFacade.EventCardTuple item, int position, View convertView, ViewGroup parent) {
        holder.name.setText(item.second.name);

        // Held in a final local so the lambda given to Utils.nullSafe below can reference it.
        final EventCard eventCard = item.second;

        // The URL is read through Utils.nullSafe with a lambda over eventCard.icon.origin.cropUrl
        // and cast to String. placeholder_event is shown while loading and on error. fit() sizes
        // the image to the ImageView, and the rounding transform is built from two dimension
        // resources read as pixel sizes.
        Picasso.with(getContext())
                .load((String) Utils.nullSafe(() -> eventCard.icon.origin.cropUrl))
                .placeholder(R.drawable.placeholder_event)
                .error(R.drawable.placeholder_event)
                .fit()
                .transform(new RoundedTransformation(
                        getContext().getResources().getDimensionPixelSize(R.dimen.small_margin),
                        getContext().getResources().getDimensionPixelSize(R.dimen.event_icon_border)))
                .into(holder.icon);

        // A new listener replaces the old one on each bind, so a recycled row's button reports the
        // tuple now at this position rather than an earlier one.
        holder.checkoutView.setOnClickListener(v -> mCheckoutListener.checkout(item));
        // Tints the checkout icon with a fixed ARGB literal rather than a colour resource.
        Utils.setImageViewOverrideColor(holder.checkoutView, 0xFF6C6C6C);
    }

    public static class EventViewHolder {

        @InjectView(R.id.icon)
        public ImageView icon;

        @InjectView(R.id.name)
        public TextView name;

        @InjectView(R.id.checkout)
        ImageView checkoutView;
    }

    /**
     * Callback for a row's checkout tap; it receives the full tuple bound to that row.
     */
    public interface CheckoutListener {
        void checkout(ReactiveDataFacade.EventCardTuple item);
    }
}
