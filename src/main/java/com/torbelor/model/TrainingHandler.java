package com.torbelor.model;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.torbelor.presentation.BaseApplication;
import com.torbelor.presentation.R;
import com.torbelor.utils.CommonAPI;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 
 * Class used to handle the Training categories
 * 
 * 
 */
public class TrainingHandler {

	private final String LOG_TAG = this.getClass().getSimpleName();

	/**
	 * Parses a JSONString representing a list of Training Categories and
	 * their training items
	 * 
	 * @param jsonString
	 * @param trainingDao
	 * @param CDtrainingDao
	 */
	public void parseCategoryJSON(String jsonString,
			RuntimeExceptionDao<Training, Integer> trainingDao,
			RuntimeExceptionDao<CDTraining, Integer> CDtrainingDao) {

		// Every failure is caught once at the bottom. The remaining items are skipped, and rows
		// already written stay.
		try {
			JSONObject json = (JSONObject) new JSONTokener(jsonString)
					.nextValue();
			JSONArray jsonArray = json.getJSONArray("message");

			boolean topCD = true;

			String errorCode = json.optString("errorcode"); // code of the error

			// Error code: 0 = no error
			if (errorCode != null && !errorCode.isEmpty() && Integer.parseInt(errorCode) == 0 && jsonArray != null) {

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject obj = jsonArray.getJSONObject(i);

					// Inspect the category_id
					String category_id = obj.optString("category_id");
					// Items without a positive category_id are skipped before anything is written.
					if (category_id == null || category_id.isEmpty())
						continue;

					int cat_id = Integer.parseInt(category_id);
					if (cat_id <= 0) {
						continue;
					}

					if (topCD) {
						topCD = false;
					}

					Training training_category = trainingDao.queryForId(cat_id);
					if (training_category == null)
						training_category = new Training();
					
					training_category.setCatId(cat_id);
					training_category.setName(obj.optString("CategoryName"));
					// The category row is written for every item that passes, even one whose item
					// is deleted below.
					trainingDao.createOrUpdate(training_category);
					
					String item_id = obj.optString("id");
					String deleted = obj.optString("deleted"); // Is this cd has been deleted
					String permissionCount = obj.optString("permissionCount"); // Number of permissions

					// optString gives "" for a missing id, so parseInt throws and ends the whole
					// parse.
					int itemId = Integer.parseInt(item_id);
					if (itemId > 0) {
						CDTraining training_item = CDtrainingDao.queryForId(itemId); // this way it updates if it exist
						
						// An item marked deleted, or whose permissionCount is 0, has its stored
						// local copy removed and is not stored.
						if (deleted.equalsIgnoreCase("1")) {
							// delete the existing local copy
							try {
								CDtrainingDao.deleteById(itemId);
							} catch (Exception e) {

								e.printStackTrace();
							}
						} // if (deleted.equalsIgnoreCase("1"))
						else if (Integer.parseInt(permissionCount) == 0) {
							// still exist but permission is revoked:
							// delete the existing local copy
							try {
								CDtrainingDao.deleteById(itemId);
							} catch (Exception e) {

								e.printStackTrace();
							}
						} else {
							// add it to the database
							if (training_item == null)
								training_item = new CDTraining();

							String featured_string = obj.optString("featured");
							String free_string = obj.optString("free");
							String id_string = obj.optString("id");

							int featured = 0;
							int free = 0;
							int id = 0;

							if (featured_string != null && !featured_string.isEmpty()) {
								featured = Integer.parseInt(featured_string);
							}
							if (free_string != null && !free_string.isEmpty()) {
								free = Integer.parseInt(free_string);
							}
							if (id_string != null && !id_string.isEmpty()) {
								id = Integer.parseInt(id_string);
							}

							// catId receives the item's own id here; the category id goes to
							// categoryId.
							training_item.setCatId(id);
							training_item.setUniqueId(itemId);
							training_item.setCategoryId(cat_id);
							training_item.setType(obj.optString("type"));
							training_item.setTitle(obj.optString("title"));
							training_item.setDescription(obj.optString("description"));
							// A missing "file" key throws and ends the parse.
							training_item.setFile(obj.getString("file"));
							training_item.setYouTube(obj.optString("youtube"));
							training_item.setThumbnail(URLEncoder.encode(obj.optString("thumbnail"), "UTF-8").replace("+", "%20"));
							training_item.setFeatured(featured);
							training_item.setFree(free);

							String file = training_item.getFile();
							// A file name that does not start with "http" is encoded, spaces as %20
							// instead of "+" ("a b.pdf" becomes "a%20b.pdf"), and gets base_url plus
							// /uploads/training/ in front of it; a full link is kept as sent.
							if (file != null && !file.isEmpty() && !file.startsWith("http")) {
								file = BaseApplication.getAppContext().getResources().getString(R.string.base_url)
										+ "/uploads/training/" + URLEncoder.encode(file, "UTF-8").replace("+", "%20");
								training_item.setFile(file);
							}

							if (!training_item.getThumbnail().isEmpty()) {
								String url = BaseApplication.getAppContext().getResources().getString(R.string.base_url) + "/uploads/training/" + training_item.getThumbnail();
								url = url.replace(" ", "%20");
								// The image is saved under its position in this response, not
								// under the item id: the fourth entry becomes "thumbnail3".
								String thumbnail = "thumbnail" + i;
								CommonAPI.downloadImage(url, thumbnail, BaseApplication.getAppContext());
							}
							
							CDtrainingDao.createOrUpdate(training_item);
						}
					}

				} // for

			} // if errorCode == 0

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * checks if categories are needed. Categories are always needed.
	 * 
	 * @param subjectId
	 * @param lastCategoryString
	 * @return always true
	 */
	public boolean areCategoriesNeeded(String subjectId,
			String lastCategoryString) {
		// Categories are always requested; neither argument is read.
		return true;

	}

	/**
	 * Removes a category by its identifier.
	 * 
	 * @param categoryID
	 *            the category identifier
	 * @param trainingDao
	 */
	public void deleteCategory(int categoryID, RuntimeExceptionDao<Training, Integer> trainingDao) {
		trainingDao.deleteById(categoryID);
	}

}
