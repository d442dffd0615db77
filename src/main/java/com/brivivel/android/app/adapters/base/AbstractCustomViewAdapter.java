/*
 * Base list adapter that inflates a row layout, creates a view holder of the given class by
 * reflection, fills its annotated fields with ButterKnife and stores it as the row's tag so
 * recycled rows skip the lookup. getView drives each row: it makes a new view or reuses a recycled
 * one, wires the click, then hands off to the subclass's bindView. Subclasses supply getItem and
 * getCount, and may override getLayoutResource or createView to vary the row per position.
 */
package com.brivivel.android.app.adapters.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.ButterKnife;

public abstract class AbstractCustomViewAdapter<T, H> extends BaseAdapter {

    private final Context mContext;
    protected LayoutInflater mLayoutInflater;
    public OnItemClickListener<T> mOnItemClickListener;
    protected Class<H> mHolderClazz;
    private int mResource;

    public AbstractCustomViewAdapter(Context context,  Class<H> holderClazz) {
        // Passes -1 as the layout resource, so subclasses built this way must override
        // getLayoutResource or createView before any row is shown.
        this(context, -1, holderClazz);
    }

    public AbstractCustomViewAdapter(Context context, int resource, Class<H> holderClazz) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mResource = resource;
        mHolderClazz = holderClazz;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        H viewHolder;
        if (convertView == null) {
            convertView = createView(getLayoutResource(position), parent, position);
            try {
                // The holder class needs a no-argument constructor the adapter can reach, hence
                // the static nested holder classes; any failure becomes an IllegalStateException.
                viewHolder = (H)mHolderClazz.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("Holder class should have " +
                        "default public constructor", e);
            }
            ButterKnife.inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (H) convertView.getTag();
        }

        final T item = (T) getItem(position);
        if (mOnItemClickListener != null) {
            // Set on every bind, so a recycled row reports the item it now shows, not the one it
            // was first made for.
            convertView.setOnClickListener(v -> mOnItemClickListener.onItemClick(item));
        }
        bindView(viewHolder, item, position, convertView, parent);
        return convertView;
    }

    protected abstract void bindView(H viewHolder, T item, final int position,
                                     View view, ViewGroup viewGroup);

    public Context getContext() {
        return mContext;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list changes.
        return position;
    }


    protected int getLayoutResource(int position) {
        return mResource;
    }

    protected View createView(int layoutResource, ViewGroup parent, int position) {
        // Passing parent with attachToRoot false gives the row the parent's layout params but
        // leaves adding it to the list view.
        return mLayoutInflater.inflate(layoutResource, parent, false);
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public static interface OnItemClickListener<K> {
        void onItemClick(K item);
    }
}
