/*
 * An immutable pair of title and content strings shown as one row in the storage overview list.
 */
package com.quanoto.rpm.datastoragemodule.ui.backup;

public class StorageOverviewItem {

    private final String title;
    private final String content;

    public StorageOverviewItem(final String title, final String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
