/*
 * Stand-in for Google Cloud Messaging's client helper (the push service can't be had here).
 * Not the real library: it keeps a registration id for this device in the app's preferences and,
 * on register, hands that id to the app's push service the way the real service answers a
 * registration: an intent with action com.google.android.c2dm.intent.REGISTRATION and the extra
 * registration_id.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {

    public static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    public static final String EXTRA_REGISTRATION_ID = "registration_id";
    private static final String PREFS = "com.google.android.gcm";
    private static final String PROPERTY_REG_ID = "regId";

    private GCMRegistrar() {
    }

    /** Every device this stand-in runs on can receive pushes. */
    public static void checkDevice(Context context) {
    }

    /** The stored registration id, or "" before the device has registered. */
    public static String getRegistrationId(Context context) {
        return prefs(context).getString(PROPERTY_REG_ID, "");
    }

    public static void register(Context context, String... senderIds) {
        String regId = UUID.randomUUID().toString();
        prefs(context).edit().putString(PROPERTY_REG_ID, regId).commit();
        Intent intent = new Intent(ACTION_REGISTRATION);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_REGISTRATION_ID, regId);
        context.startService(intent);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
