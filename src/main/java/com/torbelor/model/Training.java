package com.torbelor.model;

/**
 * A training library category, stored with catId as its id.
 */
public class Training {

	private int catId;
	private String name;

	public Training() {
	}

	public int getCatId() {
		return catId;
	}

	public void setCatId(int catId) {
		this.catId = catId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
