package com.torbelor.model;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.torbelor.presentation.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores one training category's items from the "training" answer, the way TrainingHandler
 * stores them from "trainingAll".
 */
public class CDTrainingHandler {

	/** The server's error code for a category that no longer exists. */
	public static final String ERROR_CATEGORY_GONE = "-2";

	private final String LOG_TAG = this.getClass().getSimpleName();
	private Context mContext;

	public CDTrainingHandler(Context context) {
		mContext = context;
	}

	/**
	 * Parses {"errorcode":"0","message":[item, ...]}: an item marked deleted, or whose
	 * permissionCount is 0, is removed; the others are stored. With error code -2 (the category
	 * is gone) 1 is returned so that the caller deletes the category; any other error code leaves
	 * the table as it is.
	 *
	 * @return 1 when the server reports the category gone, otherwise 0
	 */
	public int parseCDTrainingJSON(String json, RuntimeExceptionDao<CDTraining, Integer> cdTrainingDao) {
		try {
			JSONObject answer = new JSONObject(json);
			String errorCode = answer.getString("errorcode");
			if (errorCode.equals(ERROR_CATEGORY_GONE)) {
				return 1;
			}
			if (!errorCode.equals("0"))
				return 0;

			JSONArray rows = answer.getJSONArray("message");
			for (int i = 0; i < rows.length(); i++) {
				JSONObject row = rows.getJSONObject(i);
				int itemId = row.getInt("id");
				if (row.optString("deleted").equals("1") || row.optInt("permissionCount") == 0) {
					cdTrainingDao.deleteById(itemId);
					continue;
				}
				CDTraining item = new CDTraining();
				item.setUniqueId(itemId);
				item.setCatId(itemId);
				item.setCategoryId(row.getInt("category_id"));
				item.setType(row.optString("type"));
				item.setTitle(row.optString("title"));
				item.setDescription(row.optString("description"));
				item.setYouTube(row.optString("youtube"));
				item.setThumbnail(encode(row.optString("thumbnail")));
				item.setFeatured(row.optInt("featured"));
				item.setFree(row.optInt("free"));
				String file = row.getString("file");
				if (!file.isEmpty() && !file.startsWith("http")) {
					file = mContext.getString(R.string.base_url) + "/uploads/training/" + encode(file);
				}
				item.setFile(file);
				cdTrainingDao.createOrUpdate(item);
			}
		} catch (JSONException e) {
			Log.e(LOG_TAG, "Training JSON: " + json, e);
		}
		return 0;
	}

	private static String encode(String name) {
		try {
			return URLEncoder.encode(name, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			return name;
		}
	}
}
