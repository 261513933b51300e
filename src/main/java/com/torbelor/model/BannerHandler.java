package com.torbelor.model;

import com.j256.ormlite.dao.RuntimeExceptionDao;

public class BannerHandler {

	public void parseJSON(String json, RuntimeExceptionDao<Banner, Integer> bannerDao) {
	}
}
