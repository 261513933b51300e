package com.torbelor.model;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 
 * Class parsing FCCategory JSON into the database.
 * 
 *
 */
public class FCCategoryHandler{

	private final String LOG_TAG = this.getClass().getSimpleName();
	private Context ctx;

	/**
	 * Parses a JSONString representing a list of FCCategories.
	 * 
	 * @param string
	 * @param categoryDao
	 * @return all stored categories, or null if the error code is -1
	 */
	public List<FCCategory> parseFCCategoryJSON(String string,
			RuntimeExceptionDao<FCCategory, Integer> categoryDao) {

		// The sync is mark-and-sweep. Every row is set inactive, each category in the JSON is
		// marked active again, and rows still inactive are deleted.
		try {
			JSONObject json = (JSONObject) new JSONTokener(string).nextValue();

			String errorCode = json.getString("errorcode"); // code of the error
			// A missing errorcode throws JSONException. The table is then left unchanged and the
			// stored rows are returned.
			if (errorCode.equals("-1"))
				return null;

			// create a query string that sets all categories as inactive. We
			// will later mark all JSON categories as active
			String query = "UPDATE fccategory SET active = 0";
			categoryDao.executeRaw(query);

			JSONArray jsonArray = json.getJSONArray("message");
			// isNull is true past the end of the array, so the loop stops there. It also stops at
			// the first JSON null entry.
			for (int i = 0; !jsonArray.isNull(i); i++) {
				JSONObject jInfo = jsonArray.getJSONObject(i);

				Integer categoryID = jInfo.getInt("categoryID");

				FCCategory category = null;
				// See if there is a category on the database with this categoryID
				category = categoryDao.queryForId(categoryID);
				if (category == null) {
					// this category does not exist in the database yet (creates the
					// category and assigns it to the category variable)
					category = new FCCategory();
				}
				category.setCategoryID(categoryID);
				category.setName(jInfo.getString("name"));
				category.setActive(true);
				categoryDao.createOrUpdate(category);
			} // for

			// delete inactive categories
			query = "DELETE FROM fccategory WHERE active = 0";
			categoryDao.executeRaw(query);

		} catch (JSONException e) {
			// If parsing fails after the first UPDATE, rows already marked inactive stay in the
			// table, because the DELETE never runs.
			Log.e(LOG_TAG, e.getMessage());
			Log.e(LOG_TAG, "Category JSON: " + string);
		}

		return categoryDao.queryForAll();
	}

}
