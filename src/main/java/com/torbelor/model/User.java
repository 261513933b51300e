/*
 * Plain holder of a user's fields, with no logic. CoverScreenFragment loads one by the USER_ID
 * preference, edits the first and last name, email and phone through their setters, and writes it
 * back with update. Most link fields and both show_ flags have getters only, so within this class
 * they are read-only once the object is filled.
 */
package com.torbelor.model;

/**
 * A logged-in user as the server sends it: contact details, social links and the links
 * the menu opens. Stored with userID as its id.
 */
public class User {

	/**
	 * Integer, so it is null on a freshly constructed User, and no setter in this class assigns
	 * it.
	 */
	private Integer userID;
	private String firstName;
	private String lastName;
	private String email;
	private String phone;
	private String address;
	private String comments;
	private String facebookURL;
	private String twitterURL;
	private String linkedinURL;
	private String googleURL;
	private String youtubeURL;
	private String pinterestURL;
	private String tumblrURL;
	private String blogURL;
	/**
	 * enrollmentURL and enrollment_url are separate fields with separate getters; nothing here
	 * keeps them equal, so each caller gets the one it asks for.
	 */
	private String enrollmentURL;
	private String enrollment_url;
	/**
	 * Likewise, eventURL and events_url are independent fields.
	 */
	private String eventURL;
	private String events_url;
	private String personalURL;
	private String reports_url;
	private String virtual_office_url;
	private String eCommerceURL;
	/**
	 * Both flags are ints that their getters return unchanged; a user whose flags were never
	 * filled reads 0.
	 */
	private int show_deductr;
	private int show_view_app;

	public User() {
	}

	/**
	 * The getter name keeps the field's lowercase leading e, so it is geteCommerceURL rather than
	 * getECommerceURL.
	 */
	public String geteCommerceURL() {
		return eCommerceURL;
	}

	public Integer getUserID() {
		return userID;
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

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getFacebookURL() {
		return facebookURL;
	}

	public void setFacebookURL(String facebookURL) {
		this.facebookURL = facebookURL;
	}

	public String getTwitterURL() {
		return twitterURL;
	}

	public void setTwitterURL(String twitterURL) {
		this.twitterURL = twitterURL;
	}

	public String getLinkedinURL() {
		return linkedinURL;
	}

	public void setLinkedinURL(String linkedinURL) {
		this.linkedinURL = linkedinURL;
	}

	public String getGoogleURL() {
		return googleURL;
	}

	public void setGoogleURL(String googleURL) {
		this.googleURL = googleURL;
	}

	public String getYoutubeURL() {
		return youtubeURL;
	}

	public void setYoutubeURL(String youtubeURL) {
		this.youtubeURL = youtubeURL;
	}

	public String getPinterestURL() {
		return pinterestURL;
	}

	public void setPinterestURL(String pinterestURL) {
		this.pinterestURL = pinterestURL;
	}

	public String getTumblrURL() {
		return tumblrURL;
	}

	public void setTumblrURL(String tumblrURL) {
		this.tumblrURL = tumblrURL;
	}

	public String getBlogURL() {
		return blogURL;
	}

	public void setBlogURL(String blogURL) {
		this.blogURL = blogURL;
	}

	public String getEnrollmentURL() {
		return enrollmentURL;
	}

	public String getEnrollment_url() {
		return enrollment_url;
	}

	public String getEventURL() {
		return eventURL;
	}

	public String getEvents_url() {
		return events_url;
	}

	public String getPersonalURL() {
		return personalURL;
	}

	public String getReports_url() {
		return reports_url;
	}

	public String getVirtual_office_url() {
		return virtual_office_url;
	}

	public int getShow_deductr() {
		return show_deductr;
	}

	public int getShow_view_app() {
		return show_view_app;
	}
}
