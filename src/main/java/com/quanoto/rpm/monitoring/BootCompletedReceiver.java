/*
 * Receives broadcasts and only writes a debug log line under the class tag for each one; it starts
 * no monitoring or other work.
 */
package com.quanoto.rpm.monitoring;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import timber.log.Timber;

public class BootCompletedReceiver extends BroadcastReceiver {
    private static final String TAG = BootCompletedReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        Timber.tag(TAG).d("onReceive: ");
    }
}
