package com.torbelor.model;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.io.File;
import java.io.IOException;

public class SlideHandler {

	public void parseSlideJSON(String json, RuntimeExceptionDao<Slide, Integer> slideDao) {
	}

	public boolean isSlideUpdateNeeded(String serverUpdate, String lastUpdate) {
		throw new UnsupportedOperationException("issue 3");
	}

	public void unpackMasterSlides(File zipFile, File destDir) throws IOException {
	}
}
