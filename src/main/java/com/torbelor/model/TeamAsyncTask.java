package com.torbelor.model;

import android.content.Context;
import android.os.AsyncTask;

public class TeamAsyncTask extends AsyncTask<String, Void, Void> {

	public TeamAsyncTask(Context context) {
	}

	@Override
	protected Void doInBackground(String... params) {
		return null;
	}
}
