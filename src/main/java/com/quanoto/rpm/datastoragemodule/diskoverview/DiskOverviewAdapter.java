/*
 * Backs the disk overview list with at most one StorageUsage per category. The presenter pushes
 * each usage through updateItem, which replaces the row for that category or inserts it, and
 * RecyclerView then binds rows through DiskItemViewHolder.
 */
package com.quanoto.rpm.datastoragemodule.diskoverview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.rpm.datastoragemodule.usage.StorageUsage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DiskOverviewAdapter extends RecyclerView.Adapter<DiskItemViewHolder> {

    private final List<StorageUsage> items = new ArrayList<>();

    /**
     * A matching category is replaced in place without sorting, since the order already holds; a
     * full refresh is signalled either way.
     */
    public void updateItem(StorageUsage storageUsage) {
        for (int i = 0; i < this.items.size(); i++) {
            StorageUsage item = this.items.get(i);
            if (item.getCategory() == storageUsage.getCategory()) {
                this.items.set(i, storageUsage);
                notifyDataSetChanged();
                return;
            }
        }

        items.add(storageUsage);
        // Enum compareTo orders by declaration order, so rows follow the order of
        // StorageCategory's constants regardless of arrival order.
        Collections.sort(items, (left, right) -> left.getCategory().compareTo(right.getCategory()));

        notifyDataSetChanged();
    }

    @Override
    public DiskItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DiskItemViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(DiskItemViewHolder holder, int position) {
        StorageUsage item = this.items.get(position);
        holder.bind(item);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
