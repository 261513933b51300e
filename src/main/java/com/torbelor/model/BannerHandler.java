package com.torbelor.model;

import android.util.Log;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores the banners BannerManager shows from the "banners" answer.
 */
public class BannerHandler {

	private final String LOG_TAG = this.getClass().getSimpleName();

	/**
	 * Parses {"errorcode":"0","message":[{"bannerID","text","url","deleted_date",
	 * "expiration_date"}, ...]}: the sent banners replace the stored ones. Any other error code
	 * leaves the table as it is.
	 */
	public void parseJSON(String json, RuntimeExceptionDao<Banner, Integer> bannerDao) {
		try {
			JSONObject answer = new JSONObject(json);
			if (!answer.getString("errorcode").equals("0"))
				return;

			JSONArray rows = answer.getJSONArray("message");
			List<Banner> banners = new ArrayList<Banner>();
			for (int i = 0; i < rows.length(); i++) {
				JSONObject row = rows.getJSONObject(i);
				Banner banner = new Banner();
				banner.setBannerId(row.getInt("bannerID"));
				banner.setBannerText(row.optString("text"));
				banner.setUrl(row.optString("url"));
				banner.setDeletedDate(row.optString("deleted_date"));
				banner.setExpirationDate(row.optString("expiration_date"));
				banners.add(banner);
			}
			bannerDao.delete(bannerDao.queryForAll());
			for (Banner banner : banners) {
				bannerDao.create(banner);
			}
		} catch (JSONException e) {
			Log.e(LOG_TAG, "Banner JSON: " + json, e);
		}
	}
}
