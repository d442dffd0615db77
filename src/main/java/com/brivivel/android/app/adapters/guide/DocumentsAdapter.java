/*
 * Lists file items as rows showing the file name and an icon picked from the name's extension. The
 * layout and holder class go to the list base class, which inflates the row and injects the
 * holder, so bindView only sets the icon and the name.
 */
package com.brivivel.android.app.adapters.guide;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.base.ImmutableListCustomViewAdapter;
import com.brivivel.android.app.model.features.items.FileItem;

import java.util.List;

public class DocumentsAdapter extends ImmutableListCustomViewAdapter<FileItem, DocumentsAdapter.ViewHolder> {


    public DocumentsAdapter(Context context, List<FileItem> items) {
        super(context, R.layout.adapter_item_document, items, ViewHolder.class);
    }


    @Override
    protected void bindView(ViewHolder viewHolder, FileItem item, int position,
            View view, ViewGroup viewGroup) {
        // item.name must be non-null, since it is lower-cased in each test below.
        String name = item.name;

        // Suffixes are compared in lower case, so "A.PDF" gets the pdf icon. Other extensions get
        // the layout's default doc icon, so a recycled row does not keep the previous row's icon.
        if (name.toLowerCase().endsWith(".pdf")) {
            viewHolder.icon.setImageResource(R.drawable.ic_pdf);
        } else if (name.toLowerCase().endsWith(".ppt")) {
            viewHolder.icon.setImageResource(R.drawable.ic_ppt);
        } else if (name.toLowerCase().endsWith(".doc")) {
            viewHolder.icon.setImageResource(R.drawable.ic_doc);
        } else if (name.toLowerCase().endsWith(".docx")) {
            viewHolder.icon.setImageResource(R.drawable.ic_docx);
        } else {
            viewHolder.icon.setImageResource(R.drawable.ic_doc);
        }

        viewHolder.nameTextView.setText(item.name);
    }

    public static class ViewHolder {

        @InjectView(R.id.root_container) View root;
        @InjectView(R.id.icon) ImageView icon;
        @InjectView(R.id.name_text_view) TextView nameTextView;

    }

}
