package com.torbelor.model;

import android.content.Context;

import com.j256.ormlite.dao.RuntimeExceptionDao;

public class CDTrainingHandler {

	public CDTrainingHandler(Context context) {
	}

	public int parseCDTrainingJSON(String json, RuntimeExceptionDao<CDTraining, Integer> cdTrainingDao) {
		throw new UnsupportedOperationException("issue 3");
	}
}
