package com.torbelor.model;

import android.util.Log;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores a presentation's slides from the getAllSlides answer, compares slide update stamps, and
 * unpacks the master slides zip into the directory SlideFragment and SlidePreviewAdapter read.
 */
public class SlideHandler {

	private final String LOG_TAG = this.getClass().getSimpleName();

	/**
	 * Parses {"errorcode":"0","message":[slide, ...]}: each sent slide is stored, and the stored
	 * slides of the same presentations that were not sent are deleted. Any other error code leaves
	 * the table as it is.
	 */
	public void parseSlideJSON(String json, RuntimeExceptionDao<Slide, Integer> slideDao) {
		try {
			JSONObject answer = new JSONObject(json);
			if (!answer.getString("errorcode").equals("0"))
				return;

			JSONArray rows = answer.getJSONArray("message");
			Set<Integer> presentations = new HashSet<Integer>();
			Set<Integer> sent = new HashSet<Integer>();
			for (int i = 0; i < rows.length(); i++) {
				JSONObject row = rows.getJSONObject(i);
				Slide slide = new Slide();
				slide.setSlideId(row.getInt("slideID"));
				slide.setPresentationId(row.getInt("presentationID"));
				slide.setSlidePosition(row.getInt("slidePosition"));
				slide.setSlideName(row.optString("slideName"));
				slide.setSlideFilename(row.optString("slideFilename"));
				slide.setSlideThumbnailFilename(row.optString("slideThumbnailFilename"));
				slide.setVideoFilename(row.optString("videoFilename"));
				slide.setAudioFilename(row.optString("audioFilename"));
				slide.setPdfFilename(row.optString("pdfFilename"));
				slide.setWebURL(row.optString("webURL"));
				slide.setYouTubeVideoID(row.optString("youTubeVideoID"));
				slideDao.createOrUpdate(slide);
				presentations.add(row.getInt("presentationID"));
				sent.add(slide.getSlideId());
			}

			for (Integer presentationId : presentations) {
				for (Slide stored : slideDao.queryForEq("presentation_id", presentationId)) {
					if (!sent.contains(stored.getSlideId()))
						slideDao.delete(stored);
				}
			}
		} catch (JSONException e) {
			Log.e(LOG_TAG, "Slide JSON: " + json, e);
		}
	}

	/**
	 * The stamps are "yyyy-MM-dd HH:mm:ss" texts, which sort in date order: an update is needed
	 * when the server's stamp is later than the one stored at the last download.
	 */
	public boolean isSlideUpdateNeeded(String serverUpdate, String lastUpdate) {
		return serverUpdate != null && serverUpdate.trim().compareTo(lastUpdate.trim()) > 0;
	}

	/**
	 * Writes every file of the zip into destDir under its entry name.
	 */
	public void unpackMasterSlides(File zipFile, File destDir) throws IOException {
		ZipFile zip = new ZipFile(zipFile);
		try {
			for (ZipEntry entry : java.util.Collections.list(zip.entries())) {
				File out = new File(destDir, entry.getName());
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				out.getParentFile().mkdirs();
				InputStream in = zip.getInputStream(entry);
				OutputStream os = new FileOutputStream(out);
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) > 0) {
					os.write(buffer, 0, len);
				}
				os.close();
				in.close();
			}
		} finally {
			zip.close();
		}
	}
}
