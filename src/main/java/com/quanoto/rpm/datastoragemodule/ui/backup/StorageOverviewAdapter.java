/*
 * RecyclerView adapter that shows a list of title and content pairs, one row each.
 * onCreateViewHolder and onBindViewHolder delegate to typed helpers, which create a
 * StorageOverviewViewHolder and bind the item at the given position. The list is kept by
 * reference, not copied, and viewType is ignored because every row uses the same layout.
 */
package com.quanoto.rpm.datastoragemodule.ui.backup;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class StorageOverviewAdapter extends RecyclerView.Adapter {

    private final List<StorageOverviewItem> items;

    public StorageOverviewAdapter(List<StorageOverviewItem> items) {
        this.items = items;
    }

    public StorageOverviewViewHolder createItemHolder(final @NonNull ViewGroup parent, int viewType) {
        return new StorageOverviewViewHolder(parent);
    }

    public void bindItem(final @NonNull StorageOverviewViewHolder holder, int position) {
        StorageOverviewItem item = items.get(position);
        holder.bind(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder,
                                 final int position) {
        // The cast holds because onCreateViewHolder only ever creates StorageOverviewViewHolder
        // instances.
        bindItem((StorageOverviewViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent,
                                                      final int viewType) {
        return createItemHolder(parent, viewType);
    }
}
