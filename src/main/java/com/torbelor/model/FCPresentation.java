/*
 * Plain holder of a presentation's id, title, thumbnail and active flag, linked to one FCCategory.
 */
package com.torbelor.model;

/**
 * A flip-chart presentation, stored with presentationID as its id; category is the
 * category_id column.
 */
public class FCPresentation {

	/**
	 * Integer, so a new presentation has a null id until setPresentationID is called.
	 */
	private Integer presentationID;
	private String title;
	private String thumbnail;
	private boolean active;
	/**
	 * Only readable through getCategory; no setter in this class assigns it.
	 */
	private FCCategory category;

	public FCPresentation() {
	}

	public Integer getPresentationID() {
		return presentationID;
	}

	public void setPresentationID(Integer presentationID) {
		this.presentationID = presentationID;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public FCCategory getCategory() {
		return category;
	}
}
