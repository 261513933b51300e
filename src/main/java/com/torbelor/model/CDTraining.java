/*
 * Holds one training item as CDTrainingHandler.parseCDTrainingJSON builds it from a server row and
 * passes it to createOrUpdate, so a later answer for the same id overwrites the stored row rather
 * than adding one.
 */
package com.torbelor.model;

/**
 * One training library item (a PDF, video or audio file) of a category, stored with
 * uniqueId as its id.
 */
public class CDTraining {

	private int uniqueId;
	/**
	 * CDTrainingHandler sets this to the same value as uniqueId, the item's own id, not to its
	 * category; the category is in categoryId.
	 */
	private int catId;
	private int categoryId;
	private String type;
	private String title;
	private String description;
	/**
	 * Holds one of three things: an empty string, a full http link as sent, or base_url +
	 * /uploads/training/ + the URL-encoded name. For example, "my file.pdf" becomes
	 * ".../uploads/training/my%20file.pdf".
	 */
	private String file;
	private String youTube;
	private String thumbnail;
	private int featured;
	private int free;
	private String name;

	public CDTraining() {
	}

	public int getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(int uniqueId) {
		this.uniqueId = uniqueId;
	}

	public void setCatId(int catId) {
		this.catId = catId;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public String getYouTube() {
		return youTube;
	}

	public void setYouTube(String youTube) {
		this.youTube = youTube;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public int getFeatured() {
		return featured;
	}

	public void setFeatured(int featured) {
		this.featured = featured;
	}

	public void setFree(int free) {
		this.free = free;
	}

	public void setName(String name) {
		this.name = name;
	}
}
