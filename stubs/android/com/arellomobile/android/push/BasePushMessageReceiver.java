/*
 * Stand-in for the Pushwoosh SDK's push message receiver (the push service can't be had here).
 * Not the real library: a BroadcastReceiver that hands each received push intent to
 * onMessageReceive.
 */
package com.arellomobile.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class BasePushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        onMessageReceive(intent);
    }

    protected abstract void onMessageReceive(Intent intent);
}
