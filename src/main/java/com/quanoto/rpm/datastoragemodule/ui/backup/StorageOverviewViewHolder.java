/*
 * Holds one row inflated from the platform two-line list item layout, with the title in text1 and
 * the content in text2. bind sets both texts and applies the module's header and content text
 * appearances on every bind.
 */
package com.quanoto.rpm.datastoragemodule.ui.backup;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.rpm.datastoragemodule.R;

class StorageOverviewViewHolder extends RecyclerView.ViewHolder {

    private TextView titleView;
    private TextView subtitleView;

    StorageOverviewViewHolder(final @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        super(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2,
                                                               parent,
                                                               false));
        titleView = itemView.findViewById(android.R.id.text1);
        subtitleView = itemView.findViewById(android.R.id.text2);
    }

    void bind(StorageOverviewItem item) {
        titleView.setText(item.getTitle());
        // setTextAppearance(int) is the API 23 and later form of this call.
        titleView.setTextAppearance(R.style.TextAppearance_BackupOverviewItemHeader);
        subtitleView.setText(item.getContent());
        subtitleView.setTextAppearance(R.style.TextAppearance_BackupOverviewItemContent);
    }
}
