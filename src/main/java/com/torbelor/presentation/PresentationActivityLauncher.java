package com.torbelor.presentation;

import android.app.Activity;
import android.os.Bundle;

public class PresentationActivityLauncher {

	public static void launchSocialActivity(Activity activity, Bundle extras) {
	}
}
