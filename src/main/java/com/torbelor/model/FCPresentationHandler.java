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
 * Class parsing FCPresentation JSON into the database.
 * 
 *
 */
public class FCPresentationHandler {

	private final String LOG_TAG = this.getClass().getSimpleName();
	private Context ctx;

	/**
	 * Parses a JSONString representing a list of FCPresentationes.
	 * 
	 * @param string
	 * @param presentationDao
	 * @return all stored presentations, or null if the error code is -1
	 */
	public List<FCPresentation> parseFCPresentationJSON(String string,
			RuntimeExceptionDao<FCPresentation, Integer> presentationDao) {

		// Presentations are only created or updated. Rows that no longer appear in the JSON are
		// never removed here.
		try {
			JSONObject json = (JSONObject) new JSONTokener(string).nextValue();

			String errorCode = json.getString("errorcode"); // code of the error
			if (errorCode.equals("-1"))
				return null;


			JSONArray jsonArray = json.getJSONArray("message");
			for (int i = 0; !jsonArray.isNull(i); i++) {
				JSONObject jInfo = jsonArray.getJSONObject(i);

				Integer presentationID = jInfo.getInt("presentationID");
				// A non-integer categoryID throws here. The rest of the array is skipped, and
				// presentations already written are kept.
				Integer categoryID = jInfo.getInt("categoryID");

				FCPresentation presentation = null;
				// See if there is a presentation on the database with this
				// presentationID
				presentation = presentationDao.queryForId(presentationID);
				if (presentation == null) {
					// this presentation does not exist in the database yet
					// (creates the presentation and assigns it to the presentation
					// variable)
					presentation = new FCPresentation();
				}
				presentation.setPresentationID(presentationID);
				presentation.setTitle(jInfo.getString("title"));
				presentation.setThumbnail(jInfo.getString("thumbnail"));
				presentation.setActive(true);

				// assign the category to this presentation
				String categoryQuery = "UPDATE fcpresentation SET category_id = ?"
						+ " WHERE presentationID = ?";
				String categoryValue = jInfo.getString("categoryID");

				presentationDao.createOrUpdate(presentation);
				// This raw UPDATE must run after createOrUpdate, so that a newly created row
				// already exists for the WHERE clause to match.
				presentationDao.executeRaw(categoryQuery, categoryValue,
						String.valueOf(presentation.getPresentationID()));

			} // for

		} catch (JSONException e) {
			// After a parse error the method still returns every stored row, including those
			// written before the failure.
			Log.e(LOG_TAG, e.getMessage());
			Log.e(LOG_TAG, "Category JSON: " + string);
		}


		return presentationDao.queryForAll();

	}
}
