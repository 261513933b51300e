/*
 * Loads the active categories through the ORMLite helper and lists their names, then shows the
 * first category's presentations in a second list; tapping a category refills that list. Tapping a
 * presentation does three things: it records the id in mPresentationId, shows a modal progress
 * dialog and starts UpdateCheckService. The receiver listens for the service's download-complete
 * action for as long as the activity exists. When it fires, it dismisses the dialog and hands the
 * id to MainActivity. mPresentationId is the only state linking the tap to the broadcast.
 */
package com.torbelor.presentation;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.torbelor.model.DatabaseHelper;
import com.torbelor.model.FCCategory;
import com.torbelor.model.FCPresentation;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the stored presentation categories and the chosen category's presentations. Opening a
 * presentation asks UpdateCheckService for its slides and, once they are in, starts MainActivity
 * with it.
 */
public class FlipChartActivity extends Activity {

	/**
	 * Taken in onCreate and released in onDestroy through OpenHelperManager, so each getHelper
	 * here is matched by one releaseHelper.
	 */
	private DatabaseHelper mDbHelper;
	/**
	 * Kept parallel to the rows of mPresentationsAdapter: row i shows the title of element i,
	 * which is how the click listener maps a position back to a presentation.
	 */
	private List<FCPresentation> mPresentations = new ArrayList<FCPresentation>();
	private ArrayAdapter<String> mPresentationsAdapter;
	private ProgressDialog mLoading;
	/**
	 * -1 means nothing is waiting for its slides; any other value is the id sent to
	 * UpdateCheckService and not yet passed on.
	 */
	private int mPresentationId = -1;

	private final BroadcastReceiver mSlidesReady = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts that come when nothing was opened from this screen are ignored. Past this
			// check mLoading exists, because open sets it together with the id.
			if (mPresentationId == -1) {
				return;
			}
			mLoading.dismiss();
			Intent main = new Intent(FlipChartActivity.this, MainActivity.class);
			main.putExtra(MainActivity.PARAM_IN_PRESENTATION_ID_TO_DOWNLOAD, mPresentationId);
			// Cleared before MainActivity starts, so a second complete broadcast does not open it
			// again.
			mPresentationId = -1;
			startActivity(main);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flip_chart);
		setTitle(R.string.flipchart_title);
		mDbHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);

		// Final because the click listener captures it; position i picks categories.get(i), which
		// matches names because both are built in the same order.
		final List<FCCategory> categories = mDbHelper.getCategoryDao().queryForEq("active", true);
		List<String> names = new ArrayList<String>();
		for (FCCategory category : categories) {
			names.add(category.getName());
		}
		ListView categoriesLV = (ListView) findViewById(R.id.categoriesLV);
		categoriesLV.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		categoriesLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showPresentations(categories.get(position));
			}
		});

		mPresentationsAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView presentationsLV = (ListView) findViewById(R.id.presentationsLV);
		presentationsLV.setAdapter(mPresentationsAdapter);
		presentationsLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				open(mPresentations.get(position));
			}
		});
		// With no active categories the presentations list stays empty.
		if (!categories.isEmpty()) {
			showPresentations(categories.get(0));
		}

		// Not exported, so only broadcasts sent from within the app reach the receiver; it is
		// unregistered in onDestroy.
		registerReceiver(mSlidesReady, new IntentFilter(UpdateCheckService.ACTION_FLIP_CHART_ZIP_DOWNLOAD_COMPLETE),
				Context.RECEIVER_NOT_EXPORTED);
	}

	private void showPresentations(FCCategory category) {
		// mPresentations is replaced before the adapter is refilled, so list positions keep
		// matching the new elements.
		mPresentations = mDbHelper.getPresentationDao().queryForEq("category_id", category);
		mPresentationsAdapter.clear();
		for (FCPresentation presentation : mPresentations) {
			mPresentationsAdapter.add(presentation.getTitle());
		}
	}

	private void open(FCPresentation presentation) {
		mPresentationId = presentation.getPresentationID();
		mLoading = ProgressDialog.show(this, presentation.getTitle(), getString(R.string.flipchart_loading), true);
		Intent fetch = new Intent(this, UpdateCheckService.class);
		fetch.putExtra(UpdateCheckService.PARAM_INT_PRESENTATION_ID_TO_DOWNLOAD, mPresentationId);
		startService(fetch);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mSlidesReady);
		OpenHelperManager.releaseHelper();
	}
}
