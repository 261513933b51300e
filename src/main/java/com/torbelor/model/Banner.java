package com.torbelor.model;

/**
 * A scrolling banner: its text, the link it opens, and its deleted and expiration dates
 * (yyyy-MM-dd; a deleted date of 0000-00-00 marks a live banner).
 */
public class Banner {

	private int bannerId;
	private String bannerText;
	private String url;
	private String deletedDate;
	private String expirationDate;

	public Banner() {
	}

	public void setBannerId(int bannerId) {
		this.bannerId = bannerId;
	}

	public String getBannerText() {
		return bannerText;
	}

	public void setBannerText(String bannerText) {
		this.bannerText = bannerText;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDeletedDate() {
		return deletedDate;
	}

	public void setDeletedDate(String deletedDate) {
		this.deletedDate = deletedDate;
	}

	public String getExpirationDate() {
		return expirationDate;
	}

	public void setExpirationDate(String expirationDate) {
		this.expirationDate = expirationDate;
	}
}
