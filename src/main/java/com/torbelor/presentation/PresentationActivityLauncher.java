package com.torbelor.presentation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts the social screen of this build: SocialActivityVersion2 when bool is_version2 is true,
 * else SocialActivity. Nothing else starts SocialActivityVersion2.
 */
public class PresentationActivityLauncher {

	public static void launchSocialActivity(Activity activity, Bundle extras) {
		Class<?> screen = activity.getResources().getBoolean(R.bool.is_version2)
				? SocialActivityVersion2.class : SocialActivity.class;
		Intent intent = new Intent(activity, screen);
		if (extras != null) {
			intent.putExtras(extras);
		}
		activity.startActivity(intent);
	}
}
