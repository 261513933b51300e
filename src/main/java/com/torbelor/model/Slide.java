/*
 * Plain holder of one slide's fields, filled from a server row by SlideHandler.parseSlideJSON and
 * saved with createOrUpdate, so a slide sent again replaces its stored row. The text fields come
 * from optString, so a field the server leaves out is stored as an empty string, not null.
 */
package com.torbelor.model;

/**
 * One slide of a flip-chart presentation: its image files, position and attachments.
 * Stored with slideId as its id; presentationId is the presentation_id column.
 */
public class Slide {

	/**
	 * This is the identity SlideHandler uses when pruning: a stored slide of a sent presentation
	 * whose slideId is not in the answer gets deleted.
	 */
	private int slideId;
	/**
	 * Has a setter but no getter in this class; SlideHandler queries slides by this column to find
	 * one presentation's stored set.
	 */
	private int presentationId;
	/**
	 * Read with getInt, so a missing or non-numeric position stops the parse at that row, after
	 * the earlier rows are already stored.
	 */
	private int slidePosition;
	private String slideName;
	private String slideFilename;
	private String slideThumbnailFilename;
	private String videoFilename;
	private String audioFilename;
	private String pdfFilename;
	private String webURL;
	private String youTubeVideoID;

	public Slide() {
	}

	public int getSlideId() {
		return slideId;
	}

	public void setSlideId(int slideId) {
		this.slideId = slideId;
	}

	public void setPresentationId(int presentationId) {
		this.presentationId = presentationId;
	}

	public int getSlidePosition() {
		return slidePosition;
	}

	public void setSlidePosition(int slidePosition) {
		this.slidePosition = slidePosition;
	}

	public String getSlideName() {
		return slideName;
	}

	public void setSlideName(String slideName) {
		this.slideName = slideName;
	}

	public String getSlideFilename() {
		return slideFilename;
	}

	public void setSlideFilename(String slideFilename) {
		this.slideFilename = slideFilename;
	}

	public String getSlideThumbnailFilename() {
		return slideThumbnailFilename;
	}

	public void setSlideThumbnailFilename(String slideThumbnailFilename) {
		this.slideThumbnailFilename = slideThumbnailFilename;
	}

	public String getVideoFilename() {
		return videoFilename;
	}

	public void setVideoFilename(String videoFilename) {
		this.videoFilename = videoFilename;
	}

	public String getAudioFilename() {
		return audioFilename;
	}

	public void setAudioFilename(String audioFilename) {
		this.audioFilename = audioFilename;
	}

	public String getPdfFilename() {
		return pdfFilename;
	}

	public void setPdfFilename(String pdfFilename) {
		this.pdfFilename = pdfFilename;
	}

	public String getWebURL() {
		return webURL;
	}

	public void setWebURL(String webURL) {
		this.webURL = webURL;
	}

	public String getYouTubeVideoID() {
		return youTubeVideoID;
	}

	public void setYouTubeVideoID(String youTubeVideoID) {
		this.youTubeVideoID = youTubeVideoID;
	}
}
