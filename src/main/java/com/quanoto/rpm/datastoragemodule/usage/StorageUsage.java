/*
 * Pairs a byte count with a storage category and its percentage of a total. Each category carries
 * the background drawable used to draw it.
 */
package com.quanoto.rpm.datastoragemodule.usage;

import androidx.annotation.DrawableRes;

import com.quanoto.rpm.datastoragemodule.R;

public class StorageUsage {

    public enum StorageCategory {
        FREE(R.drawable.background_disk_overview_free_space),
        STUDY(R.drawable.background_disk_overview_study_data),
        OTHER(R.drawable.background_disk_overview_other_data);

        private int backgroundDrawable;

        StorageCategory(@DrawableRes int backgroundDrawable) {
            this.backgroundDrawable = backgroundDrawable;
        }

        public @DrawableRes int getBackgroundDrawable() {
            return backgroundDrawable;
        }
    }

    private final long bytes;
    private final StorageCategory category;
    /**
     * -1 marks an unknown percentage and stays when either byte input is -1.
     */
    private int percent = -1;

    public StorageUsage(final long bytes, final long totalBytes, final StorageCategory category) {
        this.bytes = bytes;
        this.category = category;
        if (totalBytes != -1 && bytes != -1) {
            // The fraction is truncated toward zero: 250 of 1000 gives 25, and 999 of 1000 gives
            // 99.9, stored as 99.
            this.percent = (int)((bytes / (float)totalBytes) * 100);
        }
    }

    public long getBytes() {
        return bytes;
    }

    public StorageCategory getCategory() {
        return category;
    }

    public int getPercent() {
        return percent;
    }

    /**
     * True only when the constructor skipped the calculation because a byte input was -1.
     */
    public boolean isUnknown() {
        return percent == -1;
    }
}
