/*
 * Holds one contact's details in plain get/set fields. The only logic is compareTo, which gives
 * contacts a natural order by last name for sorting a list of them.
 */
package com.torbelor.model;

/**
 * A contact of the contact list, stored with catId as its id. Contacts sort by last name.
 */
public class MyAccount implements Comparable<MyAccount> {

	/**
	 * Serves as the stored id, so two contacts with the same catId are the same row.
	 */
	private int catId;
	private String firstName;
	private String lastName;
	private String company;
	private String email;
	private String mobile;
	private String address;
	private String notes;
	private String webUrl;
	private String picture;

	public MyAccount() {
	}

	@Override
	public int compareTo(MyAccount other) {
		// The comparison ignores case, so "adams" sorts before "Baker". String.valueOf turns a
		// null last name into the text "null", so that contact sorts between "Nguyen" and "Nunez"
		// instead of throwing. Equal last names give 0 whatever the first names are.
		return String.valueOf(lastName).compareToIgnoreCase(String.valueOf(other.lastName));
	}

	public int getCatId() {
		return catId;
	}

	public void setCatId(int catId) {
		this.catId = catId;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}
}
