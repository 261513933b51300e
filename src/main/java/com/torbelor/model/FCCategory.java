/*
 * Plain holder of a category's id, name and active flag; FCPresentation points to one through its
 * category field.
 */
package com.torbelor.model;

/**
 * A flip-chart presentation category, stored with categoryID as its id.
 */
public class FCCategory {

	private Integer categoryID;
	private String name;
	private boolean active;

	public FCCategory() {
	}

	public Integer getCategoryID() {
		return categoryID;
	}

	public void setCategoryID(Integer categoryID) {
		this.categoryID = categoryID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
