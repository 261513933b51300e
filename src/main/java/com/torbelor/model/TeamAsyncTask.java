/*
 * doInBackground builds the request from the stored user id and posts it. Only if a response
 * arrives does it open the database, swap the Team rows and release the helper again. Nothing is
 * returned to the UI thread.
 */
package com.torbelor.model;

import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.torbelor.presentation.R;
import com.torbelor.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the user's teams (feed.php action "teams") in the background into the Team table.
 * The answer is {"errorcode":"0","message":[{"teamID","name"}, ...]}; on another error code,
 * or when the request fails, the stored teams stay.
 */
public class TeamAsyncTask extends AsyncTask<String, Void, Void> {

	private final String LOG_TAG = this.getClass().getSimpleName();
	private Context mContext;

	public TeamAsyncTask(Context context) {
		mContext = context;
	}

	@Override
	protected Void doInBackground(String... params) {
		Map<String, String> request = new HashMap<String, String>();
		request.put("action", "teams");
		// A user id missing from the preferences is sent as 0.
		request.put("userID", "" + PreferenceManager.getDefaultSharedPreferences(mContext).getInt("USER_ID", 0));
		String response = new WebService(mContext.getString(R.string.base_url) + "/api/", "feed.php", request, null).webPost();
		// When there is no response, no database work happens, so the helper is never acquired on
		// this path and the release in the finally block is not reached.
		if (response == null)
			return null;

		DatabaseHelper helper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
		try {
			JSONObject answer = new JSONObject(response);
			if (answer.getString("errorcode").equals("0")) {
				JSONArray rows = answer.getJSONArray("message");
				RuntimeExceptionDao<Team, Integer> teamDao = helper.getTeamDao();
				// All stored teams are removed before the new ones are created, so a team the
				// server no longer lists disappears, and an empty message array leaves the table
				// empty.
				teamDao.delete(teamDao.queryForAll());
				for (int i = 0; i < rows.length(); i++) {
					Team team = new Team();
					team.setTeamId(rows.getJSONObject(i).getInt("teamID"));
					team.setName(rows.getJSONObject(i).getString("name"));
					teamDao.create(team);
				}
			}
		} catch (JSONException e) {
			Log.e(LOG_TAG, "Team JSON: " + response, e);
		} finally {
			OpenHelperManager.releaseHelper();
		}
		return null;
	}
}
