package com.torbelor.presentation;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public class GCMIntentService extends IntentService {

	public static Boolean mIsPhone = false;
	public static int UserID = -1;
	public static String token;

	public GCMIntentService() {
		super("GCMIntentService");
	}

	public static void registerPushForTeam(int teamId, Context context) {
	}

	public static void removePushForTeam(int teamId, Context context) {
	}

	@Override
	protected void onHandleIntent(Intent intent) {
	}
}
