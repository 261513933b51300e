/*
 * Syncs push notifications from the server into the local database and refreshes the unread badge.
 * onPreExecute gets the shared database helper and notification DAO on the UI thread.
 * doInBackground posts the last sync date and app details, parses the JSON reply into Notification
 * objects and merges them by id. It then purges expired and deleted rows and counts unread ones.
 * onPostExecute stores that count in the default preferences, shows or hides the badge button and
 * releases the helper, with the unreadCount field carrying the result between the two threads.
 */
package com.torbelor.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.torbelor.presentation.R;
import com.torbelor.utils.CommonAPI;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * AsyncTask that updates the Notifications info.
 * 
 * 
 */
public class NotificationAsyncTask extends AsyncTask<String, Integer, String> {

	private final String LOG_TAG = this.getClass().getSimpleName();

	private Context mContext;

	/**
	 * Private preferences file holding LastSyncDate, separate from the default preferences that
	 * hold USER_ID and unread_count.
	 */
	private final String PREFS_NAME = "Notification";
	private final String GET_NOTIFICATIONS_URL = "/admin/push/getPushNotifications.php";

	private DatabaseHelper mDbHelper = null;
	private RuntimeExceptionDao<Notification, Integer> mNotificationDao;
	/**
	 * Stays 0 when the download fails, so in that case the badge is hidden and 0 is stored.
	 */
	private int unreadCount = 0;

	public NotificationAsyncTask(Context c) {
		mContext = c;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Getting the helper here pairs with releaseHelper in onPostExecute; the DAO must exist
		// before doInBackground uses it.
		mNotificationDao = getHelper().getNotificationDao();
	}

	@Override
	protected String doInBackground(String... params) {

		List<Notification> notificationList = null;
		try {
			notificationList = getNotificationsFromWeb(mContext.getResources()
					.getString(R.string.base_url) + GET_NOTIFICATIONS_URL);
		} catch (IOException e) {

			e.printStackTrace();
		}

		// A null list means the request failed; an empty list from an empty or unparsable reply
		// still runs the purge and recount below.
		if (null != notificationList) {

			for (Notification notification : notificationList) {

				Notification localNotif = mNotificationDao
						.queryForId(notification.getNotificationId());
				// A new id is stored as unread and not deleted locally; an existing row only takes
				// the server-owned fields, so its unread and locally-deleted flags survive the
				// sync.
				if (null == localNotif) {
					// new notification!
					notification.setUnread(true);
					notification.deleteLocally(false);
					mNotificationDao.create(notification);
				} // if (null == localNotif)
				else {
					// update the current notification (following server precedence)
					localNotif.setTitle(notification.getTitle());
					localNotif.setMessage(notification.getMessage());
					localNotif.setTeamId(notification.getTeamId());
					localNotif.setDate(notification.getDate());
					localNotif.setExpirationDate(notification.getExpirationDate());
					localNotif.setDeletionDate(notification.getDeletionDate());

					mNotificationDao.update(localNotif);

				}

			} // for(Notification notification:notificationList)

			// Dates are compared as yyyy-MM-dd text, which sorts in date order; with a strict
			// less-than, a row dated today is kept until a later day's sync.
			String today = (new SimpleDateFormat("yyyy-MM-dd")).format(new Date());
			
			// The lower bound means rows dated at or before that fixed cutoff are never purged by
			// these statements.
			String query = "DELETE FROM notification WHERE expiration_date > '2000-01-01' and expiration_date < ?";
			mNotificationDao.executeRaw(query, today);

			query = "DELETE FROM notification WHERE deletion_date > '2000-01-01' AND deletion_date < ?";
			mNotificationDao.executeRaw(query, today);

			// Update the unread count
			unreadCount = 0;
			// Only rows not deleted locally are counted, so hiding a notification locally lowers
			// the badge number even while it is still unread.
			List<Notification> all_notifications = mNotificationDao.queryForEq("is_deleted_locally", false);
			for (Notification notification : all_notifications) {

				if (notification.isUnread())
					unreadCount++;
			}

		}

		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("unread_count", unreadCount);
		editor.commit();

		// update the notification balloon
		if (mContext instanceof Activity) {
			Activity activity = (Activity) mContext;

			View btnNotif = null;
			btnNotif = activity.findViewById(R.id.NotificationsCircle);

			if (null != btnNotif) {

				if (unreadCount > 0) {
					((Button) btnNotif).setText("" + unreadCount);
					btnNotif.setVisibility(View.VISIBLE);
				} else {
					btnNotif.setVisibility(View.INVISIBLE);
				}
			}
		}

		// Releasing here balances the getHelper call from onPreExecute in OpenHelperManager's
		// usage count.
		mNotificationDao = null;
		OpenHelperManager.releaseHelper();
		mDbHelper = null;
	}

	/**
	 * Returns the moment seven days before now.
	 */
	private Date getWeekAgo() {

		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, -7);
		return cal.getTime();
	}

	/**
	 * Used both as the default LastSyncDate and as the value saved after a successful request.
	 */
	private String getWeekAgoString() {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

		// Get the date seven days ago using Calendar object.
		Date weekAgo = getWeekAgo();
		// Using DateFormat format method we can create a string
		// representation of a date with the defined format.
		String reportDate = df.format(weekAgo);

		return reportDate;
	}

	/**
	 * Retrieve the notifications from the Web service.
	 * 
	 * @param path
	 * @return the notifications, or null if the download failed
	 * @throws IOException
	 */
	private ArrayList<Notification> getNotificationsFromWeb(String path)
			throws IOException {

		ArrayList<Notification> notificationsList = new ArrayList<Notification>();
		SharedPreferences sharedPref = mContext.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		// With no saved value, the request asks for the last seven days.
		String lastSyncDate = sharedPref.getString("LastSyncDate",
				getWeekAgoString());
		Log.d(LOG_TAG, "getNotif. lastSyncDate = " + lastSyncDate);

		Log.d(LOG_TAG, "getNotif. path = " + path);
		StringBuilder buf = new StringBuilder();
		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(path);

		try {

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			String version = "";
			try {
				version = mContext.getPackageManager().getPackageInfo(
						mContext.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				
				e.printStackTrace();
			}

			// Spaces are removed from the app name. A tablet build whose stripped name matches the
			// literal below (ignoring case) gets " Master" appended, and phone builds get "Phone";
			// an app named "My App" on a phone is sent as "MyAppPhone".
			String app = mContext.getResources().getString(R.string.app_name).replace(" ", "");
			if (CommonAPI.isTablet(mContext) && app.equalsIgnoreCase("sisel"))
				app += " Master";
			if (!CommonAPI.isTablet(mContext))
				app += "Phone";

			// get the default shared preferences which hold the user id
			SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);

			// Version and app name are each sent under two parameter names; userID falls back to 0
			// when USER_ID was never stored.
			nameValuePairs.add(new BasicNameValuePair("LastSync", ""
					+ lastSyncDate));
			nameValuePairs.add(new BasicNameValuePair("userID", ""
					+ defaultPrefs.getInt("USER_ID", 0)));
			nameValuePairs.add(new BasicNameValuePair("platform", "Android"));
			nameValuePairs.add(new BasicNameValuePair("VersionNumber", version));
			nameValuePairs.add(new BasicNameValuePair("version", version));
			nameValuePairs.add(new BasicNameValuePair("AppVersion", app));
			nameValuePairs.add(new BasicNameValuePair("app", app));

			post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = client.execute(post);
			StatusLine statusLine = response.getStatusLine();
			int statusCode = statusLine.getStatusCode();

			// On HTTP 200 the saved sync date is seven days before now, not now, so each later
			// request again asks for the last week. It is saved before the body is read, so a
			// failed read still moves it.
			if (statusCode == HttpStatus.SC_OK) {
				// save the sync date
				SharedPreferences.Editor sharedPreferencesEditor = sharedPref
						.edit();
				sharedPreferencesEditor.putString("LastSyncDate",
						getWeekAgoString());
				sharedPreferencesEditor.commit();

				HttpEntity entity = response.getEntity();
				InputStream content = entity.getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(content));
				String line;
				try {
					while ((line = reader.readLine()) != null) {
						buf.append(line);
					}
				} finally {
					content.close();
				}

			} else {
				Log.e(LOG_TAG, "JSON Failed to download file : " + path);
				return null;
			}
		} catch (Exception e) {
			Log.e("readJSONFeed", "Can't find: " + path);
			Log.e("readJSONFeed", e.getLocalizedMessage());
			return null;
		}

		String resultString = buf.toString();
		Log.d(LOG_TAG, "responseString: " + resultString);
		// Creates a new JSON object with the message variable and JSON format
		JSONObject jsonObject;

		try {
			jsonObject = new JSONObject(resultString);

			// A JSON error leaves the list with only the items parsed before it, possibly none,
			// and that list is still returned.
			JSONArray jsonArray = jsonObject.getJSONArray("results");

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = jsonArray.getJSONObject(i);

				Notification notification = new Notification(obj);
				notificationsList.add(notification);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return notificationsList;

	}

	/**
	 * Gets the helper from OpenHelperManager on first use, which shares one instance and counts
	 * acquisitions; each acquisition must be matched by releaseHelper.
	 */
	private DatabaseHelper getHelper() {
		if (mDbHelper == null) {
			mDbHelper = OpenHelperManager.getHelper(mContext,
					DatabaseHelper.class);
		}
		return mDbHelper;
	}

}
