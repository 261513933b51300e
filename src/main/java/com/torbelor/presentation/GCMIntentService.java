/*
 * Handles three kinds of intent on the service's worker thread. A registration broadcast stores
 * the push token and subscribes the user with team -1. A received push becomes a status-bar
 * notification. The app's own intents from registerPushForTeam and removePushForTeam subscribe or
 * unsubscribe one team. UserID and token are static, so they are cached across calls in the
 * process. subscribe fills them from preferences and GCMRegistrar when missing, and sends nothing
 * until both are known; each subscription is one form POST whose answer is only logged.
 */
package com.torbelor.presentation;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The push receiver service. It takes the device's registration id from the push service and
 * subscribes this user with the back end, subscribes or unsubscribes a team through
 * push_register.php, and posts a status-bar notification for each push received.
 */
public class GCMIntentService extends IntentService {

	/**
	 * The actions the push service delivers with; onHandleIntent dispatches on these before
	 * looking at the app's own extras.
	 */
	public static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	/**
	 * Extras of the app's own subscription intents. The presence of EXTRA_ADD is what marks such
	 * an intent, and its value, YES or NO, is sent unchanged as the Add field.
	 */
	private static final String EXTRA_TEAM_ID = "teamID";
	private static final String EXTRA_ADD = "Add";
	private static final String CHANNEL_ID = "push";
	private static final String LOG_TAG = "GCMIntentService";

	public static Boolean mIsPhone = false;
	/**
	 * -1 means not yet known; it is filled lazily from the USER_ID preference that LoginActivity
	 * writes.
	 */
	public static int UserID = -1;
	/**
	 * The push registration id; null or empty means not yet known.
	 */
	public static String token;

	public GCMIntentService() {
		super("GCMIntentService");
	}

	/** Subscribes this user to a team's pushes (-1: no particular team). */
	public static void registerPushForTeam(int teamId, Context context) {
		context.startService(new Intent(context, GCMIntentService.class)
				.putExtra(EXTRA_TEAM_ID, teamId).putExtra(EXTRA_ADD, "YES"));
	}

	public static void removePushForTeam(int teamId, Context context) {
		context.startService(new Intent(context, GCMIntentService.class)
				.putExtra(EXTRA_TEAM_ID, teamId).putExtra(EXTRA_ADD, "NO"));
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (ACTION_REGISTRATION.equals(intent.getAction())) {
			token = intent.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID);
			// -1 as the team is the same value registerPushForTeam documents for no particular
			// team.
			subscribe(-1, "YES");
		} else if (ACTION_RECEIVE.equals(intent.getAction())) {
			notifyPush(intent.getStringExtra("message"));
		} else if (intent.hasExtra(EXTRA_ADD)) {
			// An intent without a team id also sends -1.
			subscribe(intent.getIntExtra(EXTRA_TEAM_ID, -1), intent.getStringExtra(EXTRA_ADD));
		}
	}

	private void subscribe(int teamId, String add) {
		// Read from preferences only while the cached value is -1; once set, the static value
		// serves every later call in this process.
		if (UserID == -1) {
			UserID = PreferenceManager.getDefaultSharedPreferences(this).getInt("USER_ID", -1);
		}
		if (token == null || token.isEmpty()) {
			token = GCMRegistrar.getRegistrationId(this);
		}
		// Either value missing ends the call with nothing sent; a later registration or
		// subscription intent tries again.
		if (UserID == -1 || token.isEmpty()) {
			Log.d(LOG_TAG, "not registered or not logged in, push subscription skipped");
			return;
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("action", "push_register"));
		params.add(new BasicNameValuePair("Token", token));
		params.add(new BasicNameValuePair("Add", add));
		params.add(new BasicNameValuePair("userID", "" + UserID));
		params.add(new BasicNameValuePair("teamID", "" + teamId));
		params.add(new BasicNameValuePair("platform", "Android"));
		// Six form fields go to base_url plus /admin/push/push_register.php; an IOException is
		// logged and the subscription is dropped.
		HttpPost post = new HttpPost(getString(R.string.base_url) + "/admin/push/push_register.php");
		try {
			post.setEntity(new UrlEncodedFormEntity(params));
			HttpResponse response = new DefaultHttpClient().execute(post);
			Log.d(LOG_TAG, "push_register: " + EntityUtils.toString(response.getEntity()));
		} catch (IOException e) {
			Log.e(LOG_TAG, "push_register failed: " + e.getMessage());
		}
	}

	private void notifyPush(String message) {
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		android.app.Notification.Builder builder;
		// Android 8.0 (API 26) and later show a notification only through a channel. Creating a
		// channel that already exists again updates only its name.
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					getString(R.string.home_notifications), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new android.app.Notification.Builder(this, CHANNEL_ID);
		} else {
			builder = new android.app.Notification.Builder(this);
		}
		// Android 12 and later require a mutability flag. Request code 0 with FLAG_UPDATE_CURRENT
		// reuses one PendingIntent for every push.
		PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, NotificationsActivity.class),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// Every push uses notification id 1, so a new push replaces the previous one instead of
		// adding another.
		manager.notify(1, builder.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(message)
				.setContentIntent(open)
				.setAutoCancel(true)
				.build());
	}
}
