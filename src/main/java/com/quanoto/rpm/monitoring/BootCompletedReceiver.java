package com.quanoto.rpm.monitoring;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import logging.core.Logger2;

/**
 * Only logs the broadcast; nothing is started or scheduled here.
 */
public class BootCompletedReceiver extends BroadcastReceiver {
    private static final String TAG = BootCompletedReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        Logger2.tag(TAG).log("onReceive: ");
    }
}
