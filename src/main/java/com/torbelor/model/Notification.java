package com.torbelor.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.json.JSONObject;

/**
 * A push notification from the server, stored with notificationId as its id. The dates
 * are stored as text that sorts in date order; deletedLocally is the is_deleted_locally column.
 */
public class Notification {

	private int notificationId;
	private String title;
	private String message;
	private int teamId;
	private Date date;
	private Date expirationDate;
	private Date deletionDate;
	private boolean unread;
	private boolean deletedLocally;

	public Notification() {
	}

	/**
	 * Reads one row of the server's notification list. Dates come as yyyy-MM-dd (a time part
	 * is ignored); an empty or unreadable date is left unset.
	 */
	public Notification(JSONObject row) {
		notificationId = row.optInt("notificationID");
		title = row.optString("title");
		message = row.optString("message");
		teamId = row.optInt("teamID");
		date = parseDate(row.optString("date"));
		expirationDate = parseDate(row.optString("expiration_date"));
		deletionDate = parseDate(row.optString("deletion_date"));
	}

	private static Date parseDate(String text) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd").parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	public void deleteLocally(boolean deleted) {
		this.deletedLocally = deleted;
	}

	public int getNotificationId() {
		return notificationId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getTeamId() {
		return teamId;
	}

	public void setTeamId(int teamId) {
		this.teamId = teamId;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public Date getExpirationDate() {
		return expirationDate;
	}

	public void setExpirationDate(Date expirationDate) {
		this.expirationDate = expirationDate;
	}

	public Date getDeletionDate() {
		return deletionDate;
	}

	public void setDeletionDate(Date deletionDate) {
		this.deletionDate = deletionDate;
	}

	public boolean isUnread() {
		return unread;
	}

	public void setUnread(boolean unread) {
		this.unread = unread;
	}
}
