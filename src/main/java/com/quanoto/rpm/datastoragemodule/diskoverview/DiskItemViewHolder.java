/*
 * Inflates one disk overview row and fills its label, size text and colour swatch from a
 * StorageUsage. DiskOverviewAdapter creates holders from the list's parent and calls bind for each
 * position, so one holder is reused for different categories as rows recycle.
 */
package com.quanoto.rpm.datastoragemodule.diskoverview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.rpm.datastoragemodule.R;
import com.quanoto.rpm.datastoragemodule.format.StorageSizeFormatter;
import com.quanoto.rpm.datastoragemodule.usage.StorageUsage;

public class DiskItemViewHolder extends RecyclerView.ViewHolder {

    private TextView nameView;
    private TextView spaceView;
    private View colourView;

    public DiskItemViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_disk_overview_item, parent, false));

        this.nameView = itemView.findViewById(R.id.disk_item_name);
        this.spaceView = itemView.findViewById(R.id.disk_item_space);
        this.colourView = itemView.findViewById(R.id.disk_item_colour);
    }

    public void bind(StorageUsage item) {
        // Unknown usage shows an ellipsis in place of a formatted byte count.
        if (item.isUnknown()) {
            spaceView.setText(R.string.disk_overview_ellipsis);
        } else {
            spaceView.setText(StorageSizeFormatter.format(itemView.getContext(), item.getBytes()));
        }

        colourView.setBackgroundResource(item.getCategory().getBackgroundDrawable());

        // A category not matched here leaves whatever label the recycled view showed before.
        switch (item.getCategory()) {
            case FREE:
                nameView.setText(R.string.disk_overview_total_remaining);
                break;
            case STUDY:
                nameView.setText(R.string.disk_overview_study_data);
                break;
            case OTHER:
                nameView.setText(R.string.disk_overview_other_data);
                break;
        }
    }
}
