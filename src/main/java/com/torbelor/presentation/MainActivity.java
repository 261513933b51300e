/*
 * Shows one presentation's slides in a swipeable pager, beside a drag-sortable list of the deck
 * and a list of slides left out, and lays drawing, whiteboard and cover-screen fragments over it.
 * onCreate reads the slides for the intent's presentation id from the database, and the pager
 * adapter, both list adapters and the menu all work from that slide list. The menu reads the
 * current page's web, audio, PDF and video names to set its icons and to open or download them.
 * Make PDF zips the drawings, uploads the zip on a worker thread and opens an e-mail chooser when
 * the server answers 200. The three overlay fragments sit in static fields, and a null field means
 * that layer is hidden.
 */
package com.torbelor.presentation;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.InputType;
import android.text.Spanned;
import android.text.format.Time;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.android.apis.graphics.FingerPaintFragment;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.torbelor.model.CDTraining;
import com.torbelor.model.DatabaseHelper;
import com.torbelor.model.FCPresentation;
import com.torbelor.model.Notification;
import com.torbelor.model.Slide;
import com.torbelor.model.TeamAsyncTask;
import com.torbelor.utils.CommonAPI;
import com.torbelor.webservice.MyDownloadManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.security.SecureRandom;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.http.Header;

public class MainActivity extends FragmentActivity {

	private String LOG_TAG = getClass().getSimpleName();
	
	/**
	 * Intent extra holding the presentation id; when it is absent, onCreate falls back to -1.
	 */
	public static final String PARAM_IN_PRESENTATION_ID_TO_DOWNLOAD = "PRESENTATION_ID_TO_DOWNLOAD";

	/**
	 * Used in the slide queries, in overlay file names such as "5_o31.png", and as the
	 * presentationID upload parameter.
	 */
	private Integer mPresentationId;

	private View mCoverScreenView;
	private ViewPager mPager;
	private SlidePagerAdapter mPagerAdapter;

	/**
	 * Ordered by slidePosition when loaded; the pager adapter is built on this same list object,
	 * so list index and page index match.
	 */
	private List<Slide> mSlidesInDeck;
	/**
	 * Starts empty after updateSlidesInDeck and is filled only by removeAllAction.
	 */
	private List<Slide> mSlidesNotInDeck;
	/**
	 * Each adapter holds thumbnail filenames in the same order as its slide list, so one position
	 * names the same slide in both.
	 */
	private ArrayAdapter<String> mSlidesInDeckAdapter;
	private ArrayAdapter<String> mSlidesNotInDeckAdapter;
	private DragSortListView mSlidesInDeckListView;
	private DragSortListView mSlidesNotInDeckListView;
	/**
	 * Set in onCreate before updateSlidesInDeck, which needs it for its query.
	 */
	private RuntimeExceptionDao<Slide, Integer> mSlideDao;

	private DatabaseHelper dbHelper;
	private Bundle mSavedInstanceState;

	/**
	 * Index into mSlidesInDeck, updated by the page listener and again each time the menu is
	 * built.
	 */
	public int mCurrentPage = 0; // Start with first page
	//
	private static CoverScreenFragment mCoverScreenFragment;
	//
	private static FingerPaintFragment mWhiteBoardFragment;
	/**
	 * Static, so they outlive one activity instance; isWhiteboardVisible, isDrawboardVisible and
	 * isCoverScreenVisible only test these for null.
	 */
	private static FingerPaintFragment mDrawFragment;
	//

	
	private Menu mMenu = null;
	//
	private String pdffilename = null;
	/**
	 * Attachment names of the last selected page, read by the menu handlers; a value longer than 8
	 * characters counts as present.
	 */
	private String weburl = null;
	private String audiofilename = null;
	private String videofilename = null;
	//
	static final int UPDATE_REQUEST = 1212;

	/**
	 * Written by uploadFile's success callback and returned to its caller.
	 */
	int serverResponseCode = 0;
	public Context ctx;

	/**
	 * mIsPhone picks the phone menu and limits clearBackStack to phones; mIsFree hides the Make
	 * PDF item.
	 */
	public Boolean mIsPhone = false;
	public Boolean mIsFree = false;
	/**
	 * Remembers that the draw layer was open, so closing the whiteboard can open it again.
	 */
	private boolean drawingBoardIsOn = false;

	/**
	 * 1000 * 40 = 40000 ms, the upload client's timeout.
	 */
	final int DEFAULT_TIMEOUT = 1000 * 40;

	/**
	 * Looks the name up in the app's private files directory, where the overlays, images and zip
	 * are written.
	 */
	public boolean fileExistance(String fname) {
		File file = getBaseContext().getFileStreamPath(fname);
		return file.exists();
	}

	//
	private String deviceToken;
	/**
	 * Built by onOptionMakePDF as deck slide positions joined by "~", e.g. "3~1~2", and sent with
	 * the upload.
	 */
	private String slideOrder;

	/**
	 * Zip name and its full path in the files directory, kept in fields so the upload thread can
	 * read them.
	 */
	private String zipfname;
	private String zipfullpath;

	private String pdffname;

	/**
	 * True for any connected active network, not only Wi-Fi.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * deviceToken and slideOrder are read from fields, so onCreate and onOptionMakePDF must have
	 * set them before this is called. The post blocks until its callbacks have run, and the
	 * server's status is returned when it took the upload, 0 otherwise.
	 */
	public int uploadFile(final String sourceFileUri, String fname,
			String token) {
		try {

			Log.i("isaac", "uploadFile() has been called");
			// Stays 0 unless the server answers this upload with success.
			serverResponseCode = 0;

			// The zip is sent as the multipart field "pdfZipFile" alongside the token, slide order
			// and presentation id.
			RequestParams params = new RequestParams();
			params.put("deviceToken", deviceToken);
			params.put("slideOrder", slideOrder);
			params.put("presentationID", "" + mPresentationId);

			File myFile = new File(sourceFileUri);
			// Throws FileNotFoundException when the zip is missing; the catch below then leaves
			// the result at 0.
			params.put("pdfZipFile", myFile);

			// A SyncHttpClient runs the request and its callbacks on the calling thread, which
			// onOptionMakePDF makes a worker thread.
			AsyncHttpClient client = new SyncHttpClient();
			client.setTimeout(DEFAULT_TIMEOUT); // Setting timeout in milliseconds.
			client.post(getResources().getString(R.string.base_url)
					+ "/upload.php", params, new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {
					// Initiated the request
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					Log.i("isaac", "onSuccess statusCode: " + statusCode);
					// Only this callback changes the result, so any failure or retry leaves 0.
					serverResponseCode = statusCode;
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					// Response failed :(
					Log.i("isaac", "Print Trace--------------");
					error.printStackTrace();
					Log.i("isaac", "-------------------------");
					Log.i("isaac", " ");
					Log.i("isaac", "error: " + error.toString());
					Log.i("isaac", " ");
				}

				@Override
				public void onRetry(int retryNo) { // Request was retried
					Log.i("isaac", "onRetry");
				}

				@Override
				public void onProgress(int bytesWritten, int totalSize) { // Progress notification
					Log.i("isaac", "onProgress");
				}

				@Override
				public void onFinish() { // Completed the request (either success or failure)
					Log.i("isaac", "onFinish");
				}
			});

		} catch (FileNotFoundException e) {
			Log.i("isaac", "Isaac error: " + e);
			e.printStackTrace();
		}
		return serverResponseCode;

	}

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The steps below run in order: the slide DAO must exist before updateSlidesInDeck, and
		// the slides must be loaded before the pager and list adapters read them.
		super.onCreate(savedInstanceState);
		mSavedInstanceState = savedInstanceState;

		// Request the action bar window feature
		requestWindowFeature(Window.FEATURE_ACTION_BAR);

		// enable the action bar on the window
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);

		// Retrieves for presentation_id of presentation to download
		mPresentationId = getIntent().getIntExtra(
				PARAM_IN_PRESENTATION_ID_TO_DOWNLOAD, -1);

		// Load saved locale
		CommonAPI.loadLocale(MainActivity.this);

		this.ctx = this.getApplicationContext();

		// Some app features depend on knowing whether the app is
		// running in a phone or tablet
		if (!CommonAPI.isTablet(this.ctx)) {
			this.mIsPhone = true;
		}

		// Free installs hide Make PDF when the menu is built.
		if (CommonAPI.isAppFree(this.ctx)) {
			this.mIsFree = true;
		}

		// hide title
		this.getActionBar().setTitle("");

		// initialize database helper
		mSlideDao = getHelper().getSlideDao();

		
		
		//
		clearOverlayFiles();

		
		// Loads mSlidesInDeck for mPresentationId and resets mSlidesNotInDeck to an empty list.
		updateSlidesInDeck();

		// Show layout
		setContentView(R.layout.activity_main);

		// The device token is taken from the hardware serial. Padding with "123456" keeps
		// substring(3, 9) in range even for short serials. For example, "ABCDEFGH" becomes
		// "ABCDEFGH123456", giving "DEFGH1". A null serial becomes "123456123456", giving
		// "456123".
		String serial = Build.SERIAL;

		if (serial == null) {
			serial = "123456";
		}
		serial = serial + "123456";

		deviceToken = serial.substring(3, 9);
		Log.d(LOG_TAG, "deviceToken: " + deviceToken);

		// initialize cover screen
		mCoverScreenView = findViewById(R.id.coverscreen);

		// initialize ViewPager
		mPager = (ViewPager) findViewById(R.id.pager);
		// Shares the mSlidesInDeck list, so pager page i shows deck slide i.
		mPagerAdapter = new SlidePagerAdapter(getSupportFragmentManager(),
				mSlidesInDeck);
		mPager.setAdapter(mPagerAdapter);
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Keeps mCurrentPage and the four attachment fields in step with the page on
				// screen, and switches each menu icon on or off. This runs only once the menu
				// exists.
				mCurrentPage = position;
				if (mMenu != null) {
					weburl = mSlidesInDeck.get(mCurrentPage).getWebURL();
					// More than 8 characters counts as a link; "a.com" (5) gets the off icon.
					if (weburl.length() > 8) {
						mMenu.findItem(R.id.menu_web).setIcon(
								R.drawable.ic_menu_web_on);
					} else {
						mMenu.findItem(R.id.menu_web).setIcon(
								R.drawable.ic_menu_web_off);
					}
					audiofilename = mSlidesInDeck.get(mCurrentPage).getAudioFilename();
					if (audiofilename.length() > 8) {
						mMenu.findItem(R.id.menu_audio).setIcon(
								R.drawable.ic_menu_audio_on);
					} else {
						mMenu.findItem(R.id.menu_audio).setIcon(
								R.drawable.ic_menu_audio_off);
					}
					pdffilename = mSlidesInDeck.get(mCurrentPage).getPdfFilename();
					if (pdffilename.length() > 8) {
						mMenu.findItem(R.id.menu_pdf).setIcon(
								R.drawable.ic_menu_pdf_on);
					} else {
						mMenu.findItem(R.id.menu_pdf).setIcon(
								R.drawable.ic_menu_pdf_off);
					}
					videofilename = mSlidesInDeck.get(mCurrentPage).getVideoFilename();
					if (videofilename.length() > 8) {
						mMenu.findItem(R.id.menu_video).setIcon(
								R.drawable.ic_menu_video_on);
					} else {
						mMenu.findItem(R.id.menu_video).setIcon(
								R.drawable.ic_menu_video_off);
					}
					String youtubeid = mSlidesInDeck.get(mCurrentPage).getYouTubeVideoID();
					if (youtubeid.length() > 0) {
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		//
		// Slides in Deck
		mSlidesInDeckListView = (DragSortListView) findViewById(R.id.slides_in_deck_list);

		// The deck list shows thumbnail filenames in deck order.
		ArrayList<String> list = new ArrayList<String>();
		for (Slide s : mSlidesInDeck) {
			list.add(s.getSlideThumbnailFilename());
		}

		mSlidesInDeckAdapter = new SlidePreviewAdapter(this,
				R.layout.list_item_slide_preview, R.id.text, list);
		mSlidesInDeckListView.setAdapter(mSlidesInDeckAdapter);

		// A long press starts a drag to reorder, and a fling removes the item. The controller must
		// be both the float-view manager and the touch listener for these to work.
		DragSortController controller = new DragSortController(
				mSlidesInDeckListView);
		controller.setDragInitMode(DragSortController.ON_LONG_PRESS);
		controller.setRemoveEnabled(true);
		controller.setRemoveMode(DragSortController.FLING_REMOVE);

		mSlidesInDeckListView.setOnItemClickListener(onClick);
		mSlidesInDeckListView.setDropListener(onDrop);
		mSlidesInDeckListView.setRemoveListener(onRemove);
		mSlidesInDeckListView.setFloatViewManager(controller);
		mSlidesInDeckListView.setOnTouchListener(controller);

		//
		// Slides Available List
		mSlidesNotInDeckListView = (DragSortListView) findViewById(R.id.slides_to_add_list);

		// Empty at this point, since updateSlidesInDeck leaves mSlidesNotInDeck empty.
		list = new ArrayList<String>();
		for (Slide s : mSlidesNotInDeck) {
			list.add(s.getSlideThumbnailFilename());
		}

		mSlidesNotInDeckAdapter = new SlidePreviewAdapter(this,
				R.layout.list_item_slide_preview, R.id.text, list);
		mSlidesNotInDeckListView.setAdapter(mSlidesNotInDeckAdapter);

		// After this toggle and removal the cover screen is always hidden and mCoverScreenFragment
		// is null, whatever the static field held before: when it is null, the cover is added and
		// then removed; when it is set, the toggle removes it and the second call does nothing.
		onOptionContatInfo();
		removeContactFragment();

	}

	/**
	 * A tap on a deck thumbnail turns the pager to the same index, which works because drops and
	 * removals change both in step.
	 */
	private AdapterView.OnItemClickListener onClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			mPager.setCurrentItem(position);
		}
	};

	/**
	 * Moving an item from 0 to 2 takes it out of the list adapter and inserts it at 2, and
	 * mPagerAdapter.move(0, 2) keeps the pages in the same order.
	 */
	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
		@Override
		public void drop(int from, int to) {
			if (from != to) {
				String item = mSlidesInDeckAdapter.getItem(from);
				mSlidesInDeckAdapter.remove(item);
				mSlidesInDeckAdapter.insert(item, to);
				//
				mPagerAdapter.move(from, to);
			}
		}
	};

	/**
	 * A flung-out thumbnail is moved to the end of the available list, and the page at the same
	 * index leaves the pager.
	 */
	private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
		public void remove(int which) {
			String currentFilename = mSlidesInDeckAdapter.getItem(which);
			mSlidesInDeckAdapter.remove(currentFilename);
			mSlidesNotInDeckAdapter.add(currentFilename);
			//
			mPagerAdapter.remove(which);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();

		// The toast appears only when there is no network, the deck is empty and
		// CommonAPI.initialHit is set.
		boolean isUsingWIFI = isNetworkAvailable();
		boolean doesFilesExists = checkForFiles();

		if (!(isUsingWIFI) && !(doesFilesExists) && !isNetworkAvailable()
				&& CommonAPI.initialHit) {

			// Warn if there's no connection and no slides
			// are already downloaded
			Toast.makeText(
					getApplicationContext(),
					getResources().getString(
							R.string.presentation_downloading_flipcharts_no_internet),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Checks the in-memory deck only, not files on disk; a null or empty list gives false.
	 */
	private boolean checkForFiles() {
		boolean fileExists = false;

		if (mSlidesInDeck != null) {
			if (mSlidesInDeck.size() > 0) {
				fileExists = true;
			}

		}
		return fileExists;
	}

	/**
	 * The helper is released only if getHelper acquired it, which keeps OpenHelperManager's
	 * acquire and release counts paired.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// releasedatabase helper
		if (dbHelper != null) {
			OpenHelperManager.releaseHelper();
			dbHelper = null;
		}

		// Deletes the whiteboard and cover images, then every deck slide's overlay.
		clearOverlayFiles();

		//
		clearDrawingsOnPDF();
	}

	/**
	 * Acquires the helper on first use and caches it, so each activity instance acquires it once
	 * and onDestroy releases it once.
	 */
	private DatabaseHelper getHelper() {

		if (dbHelper == null) {
			dbHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
		}

		return dbHelper;
	}

	/**
	 * Built again whenever a layer opens or closes. It shows exactly one of three groups:
	 * whiteboard controls if the whiteboard is up, otherwise draw controls if the draw layer is
	 * up, otherwise the slide links.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Store variable
		mMenu = menu;

		// Inflate the menu; this adds items to the action bar if it is present.
		if (mIsPhone) {
			getMenuInflater().inflate(R.menu.main_phone, menu);
		} else {
			getMenuInflater().inflate(R.menu.main, menu);
		}

		if (mIsFree) {
			menu.findItem(R.id.menu_make_pdf).setVisible(false);
		}

		// Whiteboard icon
		MenuItem item1 = mMenu.findItem(R.id.menu_white_board);
		// The whiteboard icon is "off" unless the whiteboard branch below switches it on.
		Drawable yourdrawable = getResources().getDrawable(
				R.drawable.ic_menu_white_board_off);

		// If whiteboard is visible
		if (this.isWhiteboardVisible()) {
			// remove other menu items
			menu.setGroupVisible(R.id.group_links, false);
			menu.setGroupVisible(R.id.group_drawboard, false);
			menu.setGroupVisible(R.id.group_whiteboard, true);
			yourdrawable = getResources().getDrawable(
					R.drawable.ic_menu_white_board_on);
		} else {
			if (this.isDrawboardVisible()) {
				// remove other menu items
				menu.setGroupVisible(R.id.group_links, false);
				menu.setGroupVisible(R.id.group_whiteboard, false);
				menu.setGroupVisible(R.id.group_drawboard, true);

			} else {
				
				//
				menu.setGroupVisible(R.id.group_whiteboard, false);
				menu.setGroupVisible(R.id.group_drawboard, false);
				menu.setGroupVisible(R.id.group_links, true);
			}
		}
		item1.setIcon(yourdrawable);

		//
		if (mSlidesInDeck != null) {
			
			// The menu is rebuilt whenever a drawing layer opens or closes, so it follows the page
			// on screen.
			mCurrentPage = mPager.getCurrentItem();
			// On a fresh menu this only switches icons on; an icon whose value is 8 characters or
			// shorter keeps its inflated icon.
			if (mSlidesInDeck.size() > 0) {
				weburl = mSlidesInDeck.get(mCurrentPage).getWebURL();
				audiofilename = mSlidesInDeck.get(mCurrentPage).getAudioFilename();
				pdffilename = mSlidesInDeck.get(mCurrentPage).getPdfFilename();
				videofilename = mSlidesInDeck.get(mCurrentPage).getVideoFilename();
				if (weburl.length() > 8) {
					mMenu.findItem(R.id.menu_web).setIcon(
							R.drawable.ic_menu_web_on);
				}
				if (audiofilename.length() > 8) {
					mMenu.findItem(R.id.menu_audio).setIcon(
							R.drawable.ic_menu_audio_on);
				}
				if (pdffilename.length() > 8) {
					mMenu.findItem(R.id.menu_pdf).setIcon(
							R.drawable.ic_menu_pdf_on);
				}
				if (videofilename.length() > 8) {
					mMenu.findItem(R.id.menu_video).setIcon(
							R.drawable.ic_menu_video_on);
				}

			}
		}

		return true;
	}

	/**
	 * Reflection clears LayoutInflater's private mFactorySet flag so setFactory can be called on
	 * an inflater that already has a factory. If the field is missing, the NoSuchFieldException is
	 * printed and field stays null.
	 */
	private void adjustMenuFont() {
		// Adjust menu size
		LayoutInflater infl = getLayoutInflater();
		Field field = null;
		try {
			field = LayoutInflater.class.getDeclaredField("mFactorySet");
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

		field.setAccessible(true);

		try {
			field.setBoolean(infl, false);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		infl.setFactory(new LayoutInflater.Factory() {

			@Override
			public View onCreateView(String name, Context context,
					AttributeSet attrs) {
				View v = null;
				// Returning null for every other view name lets the inflater create that view
				// itself.
				if (!name
						.equalsIgnoreCase("com.android.internal.view.menu.ActionMenuItemView")) {
					v = null;
				} else {

					// The action menu item view is built by loading its class and calling its
					// (Context, AttributeSet) constructor, the same signature the inflater uses.
					Constructor IconMenuItemView_constructor = null;
					Class IconMenuItemView_class = null;
					Class[] standard_inflater_constructor_signature = { Context.class, AttributeSet.class };

					try {
						IconMenuItemView_class = getClassLoader().loadClass(
								name);
					} catch (ClassNotFoundException e2) {
						e2.printStackTrace();
					}

					try {
						IconMenuItemView_constructor = IconMenuItemView_class
								.getConstructor(standard_inflater_constructor_signature);
					} catch (NoSuchMethodException e2) {
						e2.printStackTrace();
					}

					Object[] args = new Object[2];
					args[0] = context;
					args[1] = attrs;

					try {
						v = (View) IconMenuItemView_constructor
								.newInstance(args);
					} catch (IllegalArgumentException e1) {
						e1.printStackTrace();
					} catch (InstantiationException e1) {
						e1.printStackTrace();
					} catch (IllegalAccessException e1) {
						e1.printStackTrace();
					} catch (InvocationTargetException e1) {
						e1.printStackTrace();
					}

					final View v2 = v;
					// Posting defers the text change until after the view is built and returned;
					// the ClassCastException catch skips a view that is not a TextView.
					new Handler().post(new Runnable() {
						@Override
						public void run() {
							try {
								final TextView tv = (TextView) v2;
								tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,
										6f); // change the size in sp
								tv.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
							} catch (ClassCastException e) {
							}
						}
					});
				}
				return v;
			}
		});
	}

	/**
	 * Adds each name in zipfileList, read from the files directory, as a flat zip entry of the
	 * same name, copying through a 1 KB buffer. If the output file cannot be opened, nothing is
	 * written. An IOException stops at that file, and the finally block still closes the stream.
	 */
	public void zipIt(String zipFile) {
		String SOURCE_FOLDER = this.getFilesDir().getPath();

		byte[] buffer = new byte[1024];

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(zipFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if (fos != null) {
			ZipOutputStream zos = new ZipOutputStream(fos);
			try {
				for (String file : this.zipfileList) {
					Log.d("isaac", "File Added : " + file);
					ZipEntry ze = new ZipEntry(file);
					zos.putNextEntry(ze);
					FileInputStream in = new FileInputStream(SOURCE_FOLDER
							+ File.separator + file);

					int len;
					while ((len = in.read(buffer)) > 0) {
						zos.write(buffer, 0, len);
					}

					in.close();
				}

				zos.closeEntry();

			} catch (IOException ex) {
				Log.e(LOG_TAG, "zipIt Error");
				ex.printStackTrace();
			} finally {
				try {
					// remember close it
					zos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Filled by onOptionMakePDF with names relative to the files directory, then read by zipIt.
	 */
	List<String> zipfileList = new ArrayList<String>();

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handlers that return a boolean pass it on as the result; the others fall through to the
		// superclass.
		int itemId = item.getItemId();
		if (itemId == R.id.menu_make_pdf) {
			// The PDF is built 4 s later, posted to the main thread, so the screen stays live while
			// it waits.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					onOptionMakePDF();
				}
			}, 4000);
			return true;
		} else if (itemId == R.id.menu_homemenu) {
			this.onOptionHomeMenu();
		} else if (itemId == R.id.menu_register_for_notifications) {
			this.onOptionRegisterForNotifications();
		} else if (itemId == R.id.menu_notifications) {
			this.onOptionMenuNotifications();
		} else if (itemId == R.id.menu_contact_info) {
			return this.onOptionContatInfo();
		} else if (itemId == R.id.menu_white_board) {
			return this.onOptionWhiteBoard();
		} else if (itemId == R.id.menu_draw || itemId == R.id.menu_draw2) {
			return this.onOptionMenuDraw();
		} else if (itemId == R.id.menu_pdf) {
			this.onOptionMenuPDF();
		} else if (itemId == R.id.menu_web) {
			this.onOptionMenuWeb();
		} else if (itemId == R.id.menu_audio) {
			this.onOptionMenuAudio();
		} else if (itemId == R.id.menu_video) {
			this.onOptionMenuVideo();
		} else if (itemId == R.id.menu_flipcharts) {
			this.onOptionReturnToFlipCharts();
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Acts on videofilename from the last page selection or menu build. Using the same 8-character
	 * test as the icon, it downloads base_url + "/uploads/videoFiles/" + name through
	 * MyDownloadManager as an mp4. Otherwise it shows a dialog.
	 */
	private void onOptionMenuVideo() {
		if (videofilename != null && videofilename.length() > 8) {
			// Make request to download attachment
			
			// Build full url
			String full_url = getResources().getString(R.string.base_url)
					+ "/uploads/videoFiles/" + videofilename;

			// Create attachment object to hold file and file details
			CDTraining attachment = new CDTraining();
			attachment.setName(getResources().getString(
					R.string.presentation_video_attachment));
			attachment.setType("mp4");
			attachment.setFile(full_url);

			// Process download
			MyDownloadManager d = new MyDownloadManager(MainActivity.this,
					attachment);
			if (d != null) {
				d.processFile();
			}
		} else {
			// No video for this slide
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					MainActivity.this);
			// set title
			alertDialogBuilder
					.setTitle(R.string.presentation_no_video_title);
			// set dialog message
			alertDialogBuilder
					.setMessage(
							R.string.presentation_no_video_description)
					.setNegativeButton(
							R.string.presentation_no_video_okay,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
			AlertDialog alertDialog = alertDialogBuilder.create();
			// show it
			alertDialog.show();
		}
	}

	/**
	 * Same flow as video, using the audioFiles folder and the mp3 type.
	 */
	private void onOptionMenuAudio() {
		if (audiofilename != null && audiofilename.length() > 8) {
			// Make request to download attachment
			
			// Build full url
			String full_url = getResources().getString(R.string.base_url)
					+ "/uploads/audioFiles/" + audiofilename;

			// Create attachment object to hold file and file details
			CDTraining attachment = new CDTraining();
			attachment.setName(getResources().getString(
					R.string.presentation_audio_attachment));
			attachment.setType("mp3");
			attachment.setFile(full_url);

			// Process download
			MyDownloadManager d = new MyDownloadManager(MainActivity.this,
					attachment);
			if (d != null) {
				d.processFile();
			}
		} else {
			// No audio for this slide
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					MainActivity.this);
			// set title
			alertDialogBuilder
					.setTitle(R.string.presentation_no_images_title);
			// set dialog message
			alertDialogBuilder
					.setMessage(
							R.string.presentation_no_images_description)
					.setNegativeButton(
							R.string.presentation_no_images_okay,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
			AlertDialog alertDialog = alertDialogBuilder.create();
			// show it
			alertDialog.show();
		}
	}

	private void onOptionMenuWeb() {
		if (weburl != null) {
			if (weburl.length() > 8) {
				Intent myIntent = new Intent(MainActivity.this,
						WebActivity.class);
				// Prepare extras for the web page
				
				weburl = weburl.replace(" ", "");
				String full_url = weburl;
				if (!weburl.startsWith("http")) {
					full_url = "http://" + weburl;
				}
				
				Bundle myData = new Bundle();
				myData.putString("url", full_url);

				myIntent.putExtras(myData);
				startActivity(myIntent);
			}
		}
	}

	/**
	 * Same flow as video, using the pdfFiles folder and the pdf type.
	 */
	private void onOptionMenuPDF() {
		if (pdffilename != null && pdffilename.length() > 8) {
			// Make request to download attachment
			
			// Build full url
			String full_url = getResources().getString(R.string.base_url)
					+ "/uploads/pdfFiles/" + pdffilename;

			// Create attachment object to hold file and file details
			CDTraining attachment = new CDTraining();
			attachment.setName(getResources().getString(
					R.string.presentation_pdf_attachment));
			attachment.setType("pdf");
			attachment.setFile(full_url);

			// Process download
			MyDownloadManager d = new MyDownloadManager(MainActivity.this,
					attachment);
			if (d != null) {
				d.processFile();
			}
		} else {
			// No PDF for this slide
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					MainActivity.this);
			// set title
			alertDialogBuilder.setTitle(R.string.presentation_no_pdf_title);
			// set dialog message
			alertDialogBuilder
					.setMessage(R.string.presentation_no_pdf_description)
					.setNegativeButton(R.string.presentation_no_pdf_okay,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
			AlertDialog alertDialog = alertDialogBuilder.create();
			// show it
			alertDialog.show();
		}
	}

	/**
	 * Draw on slides
	 */
	private boolean onOptionMenuDraw() {
		// Clears the pager background behind the drawing layer.
		findViewById(R.id.pager).setBackgroundColor(Color.TRANSPARENT);
		// Toggles the draw layer. Opening passes the current slide's id and the presentation id,
		// so the drawing belongs to that slide, and replaces what is in rel_layout.
		if (!isDrawboardVisible()) {

			mDrawFragment = new FingerPaintFragment();

			Bundle args = new Bundle();
			args.putInt("KEY_CURRENT_PAGE", mSlidesInDeck.get(mCurrentPage)
					.getSlideId());
			args.putInt("KEY_PRESENTATION_ID", mPresentationId);

			mDrawFragment.setArguments(args);
			getFragmentManager().beginTransaction()
					.replace(R.id.rel_layout, mDrawFragment)
					.addToBackStack(null).commit();

			this.drawingBoardIsOn = true;

		} else {

			this.drawingBoardIsOn = false;
			// The flag is cleared first, so closing the whiteboard later will not reopen the draw
			// layer.
			this.removeDrawFragment();
		}
		return true;
	}

	/**
	 * Remove draw fragment
	 */
	public void removeDrawFragment() {

		// Hide it if its showing
		if (this.isDrawboardVisible()) {

			getFragmentManager().beginTransaction().remove(mDrawFragment)
					.commit();

			// Nulling the field is what isDrawboardVisible reads as closed.
			mDrawFragment = null;

		}

	}

	/**
	 * Whiteboard
	 */
	private boolean onOptionWhiteBoard() {
		// Opening the whiteboard closes the draw layer but keeps drawingBoardIsOn. Closing the
		// whiteboard then calls onOptionMenuDraw, which sees mDrawFragment as null and opens a
		// fresh draw layer for the current page.
		if (!isWhiteboardVisible()) {

			if (this.drawingBoardIsOn) {
				// close drawing
				this.removeDrawFragment();
			}

			findViewById(R.id.whiteboard).setVisibility(View.VISIBLE);

			mWhiteBoardFragment = new FingerPaintFragment();

			Bundle args = new Bundle();
			// Page -1 tells the paint fragment it is the whiteboard rather than a slide.
			args.putInt("KEY_CURRENT_PAGE", -1);
			mWhiteBoardFragment.setArguments(args);

			getFragmentManager().beginTransaction()
					.add(R.id.rel_layout, mWhiteBoardFragment)
					.addToBackStack(null).commit();
		} else {

			// remove fragment
			this.removeWhiteBoardFragment();

			if (this.drawingBoardIsOn) {
				// load drawing board
				this.onOptionMenuDraw();
			}
		}
		return true;
	}

	/**
	 * Remove Whiteboard
	 */
	public void removeWhiteBoardFragment() {
		// Hides the whiteboard view, removes the fragment and nulls the field; it does nothing
		// when no whiteboard is open.
		if (mWhiteBoardFragment != null) {

			findViewById(R.id.whiteboard).setVisibility(View.INVISIBLE);

			getFragmentManager().beginTransaction()
					.remove(mWhiteBoardFragment).commit();
			mWhiteBoardFragment = null;

		}
	}

	private void onOptionHelp() {
		Log.i("HelpIcon", "Help Clicked");

		// Opens the help link resource in CommonAPI's popup web view.
		String helpUrl = getResources().getString(R.string.web_link_help);

		CommonAPI.showUrlInPopupWebView(MainActivity.this, helpUrl);

	}

	/**
	 * Show contact information
	 */
	private boolean onOptionContatInfo() {
		// Toggles the cover screen. mCoverScreenView is made visible before the fragment is added
		// to rel_layout.
		if (!isCoverScreenVisible()) {

			mCoverScreenView.setVisibility(View.VISIBLE);

			mCoverScreenFragment = new CoverScreenFragment();

			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.add(R.id.rel_layout, mCoverScreenFragment);
			ft.addToBackStack(null);
			ft.commit();

		} else {

			// remove fragment
			this.removeContactFragment();

		}
		return true;
	}

	/**
	 * Remove contact cover screen fragment
	 */
	public void removeContactFragment() {

		if (isCoverScreenVisible()) {

			mCoverScreenView.setVisibility(View.INVISIBLE);

			getFragmentManager().beginTransaction()
					.remove(mCoverScreenFragment).commit();

			mCoverScreenFragment = null;

		}
	}

	private void onOptionMenuNotifications() {

		// Get all saved notifications from database
		RuntimeExceptionDao<Notification, Integer> notificationDao = getHelper()
				.getNotificationDao();
		// Lists every stored notification, whichever presentation is open.
		List<Notification> notifications = notificationDao.queryForAll();

		// Show list of notifications
		final NotificationAdapter notificationsAdapter = new NotificationAdapter(
				this, R.layout.notifications_list_view, notifications);

		// show in popup
		ListPopupWindow mListPopupWindow = new ListPopupWindow(this);
		mListPopupWindow.setAnchorView(findViewById(android.R.id.home));
		mListPopupWindow.setAdapter(notificationsAdapter);
		mListPopupWindow.setModal(true);
		// setContentWidth takes pixels, so the popup is 400 px wide on any screen.
		mListPopupWindow.setContentWidth(400);

		// add click listener
		mListPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// get item from adapter
				Notification n = notificationsAdapter
						.getItem(position);

				// show pop up with notification description
				AlertDialog.Builder builder = new AlertDialog.Builder(
						MainActivity.this);
				// A tap on a notification opens a dialog with its title and message.
				builder.setMessage(n.getMessage()).setTitle(n.getTitle())
						.setPositiveButton("OK", null);

				AlertDialog dialog = builder.create();

				// Show dialog
				dialog.show();

			}
		});

		mListPopupWindow.show();

	}

	/**
	 * On phones this pops every entry, since a null name with POP_BACK_STACK_INCLUSIVE clears the
	 * whole stack; on tablets it does nothing.
	 */
	public void clearBackStack() {

		if (mIsPhone) {

			FragmentManager fm = getFragmentManager();

			if (fm.getBackStackEntryCount() > 0) {
				fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}

		}

	}

	/**
	 * Each press closes at most one layer, checked in this order: cover screen, whiteboard, then
	 * draw layer. The default Back runs only when none is open.
	 */
	@Override
	public void onBackPressed() {

		if (isCoverScreenVisible()) {
			removeContactFragment();
			clearBackStack();
			return;
		}
		if (mWhiteBoardFragment != null) {
			removeWhiteBoardFragment();
			clearBackStack();
			return;
		}
		if (isDrawboardVisible()) {
			removeDrawFragment();
			clearBackStack();
			return;
		}

		super.onBackPressed();
	}

	private void onOptionRegisterForNotifications() {

		// GCMIntentService keeps these values in static fields. A user id of -1 is reloaded from
		// the "USER_ID" preference.
		GCMIntentService.mIsPhone = this.mIsPhone;

		if (GCMIntentService.UserID == -1) {
			GCMIntentService.UserID = PreferenceManager
					.getDefaultSharedPreferences(this.ctx).getInt("USER_ID", -1);
		}

		// The dialog appears only once a user id is known; both choices pass team -1 with the
		// application context.
		if (GCMIntentService.UserID != -1) {

			// attendee

			// show dialog
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					this);

			// set title
			alertDialogBuilder
					.setTitle("Push Notifications Subscription");

			// set dialog message
			alertDialogBuilder
					.setMessage("Do you want to register for Push Notifications?")
					.setNegativeButton(
							"No",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int id) {

									GCMIntentService
											.removePushForTeam(-1, ctx);

								}
							})
					.setPositiveButton(
							"Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

									GCMIntentService.registerPushForTeam(-1,
											ctx);

								}
							});

			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();

			// show it
			alertDialog.show();
		}
	}

	private void onOptionHomeMenu() {
		Intent myIntent = new Intent(MainActivity.this, HomeActivity.class);

		startActivity(myIntent);
	}

	private void onOptionReturnToFlipCharts() {
		Intent myIntent = new Intent(MainActivity.this, FlipChartActivity.class);
		startActivity(myIntent);
	}

	/**
	 * Each of these predicates only tests its static field for null.
	 */
	private boolean isWhiteboardVisible() {
		return (mWhiteBoardFragment != null);
	}

	private boolean isDrawboardVisible() {
		return (mDrawFragment != null);
	}

	private boolean isCoverScreenVisible() {
		return (mCoverScreenFragment != null);
	}

	/**
	 * Make PDF: zips the drawings, uploads them for the PDF to be compiled
	 * and opens an e-mail with the links to the PDF and the slide media.
	 * 
	 * @return true if the zip file could not be created, false otherwise
	 */
	private boolean onOptionMakePDF() {

		// Get today's date
		Date cDate = new Date();
		// Date part of the zip and PDF names, in yyyy-MM-dd form.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String today = df.format(cDate);

		// Get random integer
		Random rand = new SecureRandom();

		// n and m fall in 1..30000 and are joined as text. With n = 42 and m = 7, the names become
		// "<date>-427-PDF.zip" and "<date>-427.pdf".
		int n = rand.nextInt(30000) + 1;
		int m = rand.nextInt(30000) + 1;

		zipfname = today + "-" + n + m + "-PDF" + ".zip";
		pdffname = today + "-" + n + m + ".pdf";

		// The open drawing is saved first, so the loop below renames and zips it too.
		if((this.mDrawFragment!=null)&&(this.mDrawFragment.mCanvasView!=null)) {
			this.mDrawFragment.mCanvasView.saveToFile(false);
		}
		// prepare list for zip file & server
		zipfileList.clear();
		// One place per deck slide, as each slide has at most one overlay.
		String[] overlayfname = new String[mSlidesInDeck.size()];
		// Each overlay found is recorded here: its new name and its old full path.
		String[] overlayfullpath = new String[mSlidesInDeck.size()];
		int zipindex = 0;
		//
		slideOrder = "";
		//
		File file;
		File newfile;
		String oldfname;
		String oldfullpath;
		String newfname;
		String newfullpath;
		//
		String basefilepath = this.getFilesDir().getPath() + "/";
		//
		int slidelen = mSlidesInDeck.size();
		// Overlays are stored by slide id and renamed to their deck position for the zip. For
		// presentation 5, slide id 31 at deck index 0 goes from "5_o31.png" to "5_o1.png". Slides
		// without an overlay add nothing to the zip but still add their position to slideOrder.
		for (int i = 0; i < slidelen; i++) {
			Slide currslide = mSlidesInDeck.get(i);
			// overlays
			oldfname = mPresentationId + "_o" + currslide.getSlideId() + ".png";
			oldfullpath = basefilepath + oldfname;
			
			file = new File(oldfullpath);
			newfname = mPresentationId + "_o" + (i + 1) + ".png";
			newfullpath = basefilepath + newfname;
			newfile = new File(newfullpath);
			
			if (fileExistance(oldfname)) {
				file.renameTo(newfile);
				overlayfname[zipindex] = newfname;
				// The slide-id name, to which the overlay goes back once zipped.
				overlayfullpath[zipindex] = oldfullpath;
				
				// add element to be zipped
				zipfileList.add(overlayfname[zipindex]);
				zipindex++;
			}
			//
			slideOrder += currslide.getSlidePosition() + "~";
		}
		if (slidelen > 0) {
			// Removes the trailing separator, so "3~1~2~" becomes "3~1~2". An empty deck leaves
			// "".
			slideOrder = slideOrder.substring(0, slideOrder.length() - 1); // remove last tilde
		}
		Log.d(LOG_TAG, "slideOrder: " + slideOrder);

		

		// 
		// The open whiteboard is saved before the existence check below, so the drawing
		// currently on screen is the one that gets converted and zipped.
		if((this.mWhiteBoardFragment!=null)&&(this.mWhiteBoardFragment.mCanvasView!=null)) {
			this.mWhiteBoardFragment.mCanvasView.saveToFile(false);
		}
		
		
		// whiteboard
		if(fileExistance("whiteboard.png")) {
			try {
				//
				Bitmap bmp = BitmapFactory.decodeFile(basefilepath + "whiteboard.png");
				Bitmap newBitmap = Bitmap.createBitmap(bmp.getWidth(),
						bmp.getHeight(), bmp.getConfig());
				
				// color onto which to draw
				Canvas canvas = new Canvas(newBitmap);
				canvas.drawColor(Color.WHITE);
				canvas.drawBitmap(bmp, 0, 0, null);
				//
				FileOutputStream out = new FileOutputStream(basefilepath + "whiteboard.jpg");
				newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.close();
			
				// list file to be zipped
				this.zipfileList.add("whiteboard.jpg");
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
		
		// 
		if((this.mCoverScreenFragment!=null)&&(this.mCoverScreenFragment.mCanvasView!=null)) {
			// Saves the open cover drawing, so the check below sees the current
			// finalCoverSlide.png.
			this.mCoverScreenFragment.mCanvasView.saveToFile(false);
			this.mCoverScreenFragment.saveMyAccount();
		}
		
		
		// cover slide
		// clean up background for JPG file
		// Background will be white
		if(fileExistance("finalCoverSlide.png")) {
			try {
				
				//
				Bitmap bmp = BitmapFactory.decodeFile(basefilepath + "finalCoverSlide.png");
				Log.i("isaac", "h: "+bmp.getHeight());
				Log.i("isaac", "w: "+bmp.getWidth());
						
				Bitmap newBitmap = Bitmap.createBitmap(bmp.getWidth(),
						bmp.getHeight(), bmp.getConfig());
				
				// color onto which to draw
				Canvas canvas = new Canvas(newBitmap);
				canvas.drawColor(Color.WHITE);
				canvas.drawBitmap(bmp, 0, 0, null);
				//
				FileOutputStream out = new FileOutputStream(basefilepath + "finalCoverSlide.jpg");
				newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.close();
			
				// list file to be zipped
				this.zipfileList.add("finalCoverSlide.jpg");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		

		
		// The zip is written in the files directory, so fileExistance(zipfname) below checks the
		// same file.
		zipfullpath = this.getFilesDir().getPath() + "/" + zipfname;
		Log.d(LOG_TAG, "zipfname: " + zipfname);
		Log.d(LOG_TAG, "zipfullpath: " + zipfullpath);
		//
		for (int i = 0; i < this.zipfileList.size(); i++) {
			Log.d(LOG_TAG, " :> " + this.zipfileList.get(i));
		}
		// create zip files
		this.zipIt(zipfullpath);
		// Each overlay goes back to its slide-id name, where the drawing layer and the next Make
		// PDF look for it.
		for (int i = 0; i < zipindex; i++) {
			new File(basefilepath + overlayfname[i]).renameTo(new File(overlayfullpath[i]));
		}

		// A missing zip aborts before any upload or e-mail, and returns true, as the doc comment
		// states.
		boolean doesFilesExists = fileExistance(zipfname);
		if (doesFilesExists) {
			Log.d(LOG_TAG, "zip file found: " + zipfname);
		} else {
			Log.e(LOG_TAG, "zip file not found: " + zipfname);
			return true;
		}

		// Get presentation's title
		QueryBuilder<FCPresentation, Integer> queryBuilder = getHelper()
				.getPresentationDao().queryBuilder();
		List<FCPresentation> s = null;
		try {
			s = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		String emailPresentationTitle = "";
		if (s != null) {
			for (FCPresentation p : s) {
				if (p != null) {
					if (p.getPresentationID().equals(mPresentationId)) {
						emailPresentationTitle = p.getTitle();
						break;
					}
				}
			}
		}

		// Builds an HTML block for each slide with any non-empty video, audio, PDF or web value;
		// note the e-mail tests length > 0, not the menu's > 8. A slide with none of these is left
		// out. The name link ends up as the last value set in the order video, audio, PDF, web.
		String emailSlidesLinks = "";
		Integer slide_position = 1;
		Boolean display_this_slide = false;
		for (Slide slide : mSlidesInDeck) {
			display_this_slide = false;
			String emailLinks = "";
			String link = "";
			//
			if (slide.getVideoFilename().length() > 0) {
				link = getResources().getString(R.string.base_url)
						+ "/uploads/videoFiles/" + slide.getVideoFilename();
				emailLinks += "- "
						+ getResources().getString(
								R.string.presentation_email_video)
						+ ": <a href='" + link
						+ "'>"
						+ getResources().getString(
								R.string.presentation_email_click_to_view_link)
						+ "</a><br>";
				display_this_slide = true;
			}

			if (slide.getAudioFilename().length() > 0) {
				link = getResources().getString(R.string.base_url)
						+ "/uploads/audioFiles/" + slide.getAudioFilename();
				emailLinks += "- "
						+ getResources().getString(
								R.string.presentation_email_audio)
						+ ": <a href='" + link
						+ "'>"
						+ getResources().getString(
								R.string.presentation_email_click_to_view_link)
						+ "</a><br>";
				display_this_slide = true;
			}

			if (slide.getPdfFilename().length() > 0) {
				link = getResources().getString(R.string.base_url)
						+ "/uploads/pdfFiles/" + slide.getPdfFilename();
				emailLinks += "- "
						+ getResources()
								.getString(R.string.presentation_email_pdf)
						+ ": <a href='" + link
						+ "'>"
						+ getResources().getString(
								R.string.presentation_email_click_to_view_link)
						+ "</a><br>";
				display_this_slide = true;
			}

			if (slide.getWebURL().length() > 0) {
				link = slide.getWebURL();
				emailLinks += "- "
						+ getResources().getString(
								R.string.presentation_email_link)
						+ ": <a href='" + link + "'>" + slide.getWebURL()
						+ "</a><br>";
				display_this_slide = true;
			}

			//

			if (display_this_slide) {

				// add slide link
				String strLink = " (" + link + ")<br />";
				emailLinks += strLink;

				// slide hearder
				if (slide.getSlideName() == null) {
					// A null or empty slide name falls back to the "slide" string plus "#" and the
					// slide position.
					emailSlidesLinks += "<br><b>"
							+ getResources().getString(
									R.string.presentation_email_slide) + " #"
							+ slide.getSlidePosition() + "</b><br>";
				} else {
					if (slide.getSlideName().length() > 0) {
						emailSlidesLinks += "<br><b>" + slide.getSlideName()
								+ "</b><br>";
					} else {
						emailSlidesLinks += "<br><b>"
								+ getResources().getString(
										R.string.presentation_email_slide)
								+ " #" + slide.getSlidePosition()
								+ "</b><br>";
					}
				}

				// add slide link
				emailSlidesLinks += emailLinks;
			}
			slide_position = slide_position + 1;
		}
		//

		String emailurl = getResources().getString(R.string.base_url)
				+ "/uploads/finalPDFs/" + pdffname;
		String emailbody = getResources().getString(
				R.string.presentation_email_introduction)
				+ "<br><br>";
		emailbody += "<a href=\"" + emailurl + "\">"
				+ getResources().getString(R.string.presentation_email_pdf_link)
				+ "</a>";
		emailbody += "(url: " + emailurl + ")";
		emailbody += "<br><br>-------------------------------------<br>";
		emailbody += getResources().getString(
				R.string.presentation_email_slide_media_list)
				+ " \""
				+ emailPresentationTitle
				+ "\""
				+ "<br>"
				+ emailSlidesLinks;

		// Email compiled PDF
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

		// Html.fromHtml turns the markup into styled text, so mail clients show links instead of
		// tags.
		Spanned bodyfinal = Html.fromHtml(emailbody);
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
				getResources().getString(R.string.presentation_email_subject));
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, bodyfinal);
		emailIntent.setType("text/html");
		final Intent emailChooser = Intent.createChooser(emailIntent,
				getResources().getString(R.string.presentation_email_client_select));

		// Upload and compile PDF. The e-mail linking to the PDF opens only once the server has
		// taken the zip; a failed upload says so instead.
		new Thread(new Runnable() {
			public void run() {
				Log.i("isaac", "in runnable");
				// uploadFile blocks this thread until the post finishes; its result is handed to
				// the UI thread to start the chooser or show the toast.
				final int res = uploadFile(zipfullpath, zipfname, deviceToken);
				Log.d(LOG_TAG, "RES : " + res);
				Log.d("isaac", "RES : " + res);
				runOnUiThread(new Runnable() {
					public void run() {
						if (res == 200) {
							startActivity(emailChooser);
						} else {
							Toast.makeText(MainActivity.this, R.string.network_down_try_again, Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		}).start();
		// Returns false once the zip exists, before the upload has finished.
		return false;
	}

	/**
	 * Layout click handler that hides both slide panels and shows the plus button that reopens
	 * them.
	 */
	public void hideSidePanelsAction(View v) {
		RelativeLayout panel = (RelativeLayout) findViewById(R.id.slides_panel);
		panel.setVisibility(View.GONE);

		panel = (RelativeLayout) findViewById(R.id.slides_to_add_panel);
		panel.setVisibility(View.GONE);

		ImageButton plusBtn = (ImageButton) findViewById(R.id.plusBtn);
		plusBtn.setVisibility(View.VISIBLE);
	}

	public void hideSlidesToAddPanelsAction(View v) {
		RelativeLayout panel = (RelativeLayout) findViewById(R.id.slides_to_add_panel);
		panel.setVisibility(View.GONE);

		ImageButton plusBtn = (ImageButton) findViewById(R.id.plusBtn);
		plusBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * The first press shows the deck panel. A press while the deck panel is showing also opens the
	 * available-slides panel and hides the plus button.
	 */
	public void expandLeftPanelsAction(View v) {
		RelativeLayout panel = (RelativeLayout) findViewById(R.id.slides_panel);

		Boolean isSlidePanelVisible = (panel.getVisibility() == View.VISIBLE);

		if (!isSlidePanelVisible) {
			panel.setVisibility(View.VISIBLE);
		} else {
			panel = (RelativeLayout) findViewById(R.id.slides_to_add_panel);
			panel.setVisibility(View.VISIBLE);

			ImageButton plusBtn = (ImageButton) findViewById(R.id.plusBtn);
			plusBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * Queries this presentation's slides ordered by slidePosition. On SQLException mSlidesInDeck
	 * keeps its old value, which is null on first use.
	 */
	private void updateSlidesInDeck() {
		
		Log.d(LOG_TAG, "updateSlidesInDeck()");
	    QueryBuilder<Slide, Integer> queryBuilder = mSlideDao.queryBuilder();
	    try {
	    	queryBuilder.where().eq("presentation_id", mPresentationId); 
			queryBuilder.orderBy("slidePosition", true);
			mSlidesInDeck = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		if (mIsFree) {
		}
		mSlidesNotInDeck = new ArrayList<Slide>();
		Log.d(LOG_TAG, "Slides in db: " + mSlidesInDeck.size());
	}

	/**
	 * Starts TeamAsyncTask in the background with an empty argument.
	 */
	void updateTeams() {
		// Get teams in background thread
		new TeamAsyncTask(MainActivity.this).execute("");
	}

	/**
	 * Moves every slide out of the deck in memory only, since the query here just reads. The
	 * available list is reloaded from the database in slidePosition order, and the pager is
	 * rebuilt on the new empty deck list.
	 */
	public void removeAllAction(View v) {
		mSlidesInDeck = new ArrayList<Slide>();
		ArrayList<String> list = new ArrayList<String>();
		mSlidesInDeckAdapter = new SlidePreviewAdapter(this,
				R.layout.list_item_slide_preview, R.id.text, list);
		mSlidesInDeckListView.setAdapter(mSlidesInDeckAdapter);
		
		
	    QueryBuilder<Slide, Integer> queryBuilder = mSlideDao.queryBuilder();
	    try {
	    	queryBuilder.where().eq("presentation_id", mPresentationId); 
			queryBuilder.orderBy("slidePosition", true);
			mSlidesNotInDeck = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		list = new ArrayList<String>();
		for (Slide s : mSlidesNotInDeck) {
			list.add(s.getSlideThumbnailFilename());
		}

		mSlidesNotInDeckAdapter = new SlidePreviewAdapter(this,
				R.layout.list_item_slide_preview, R.id.text, list);
		mSlidesNotInDeckListView.setAdapter(mSlidesNotInDeckAdapter);
		
		mPagerAdapter = new SlidePagerAdapter(getSupportFragmentManager(),
				mSlidesInDeck);
		mPager.setAdapter(mPagerAdapter);
	}

	/**
	 * Reloads the whole presentation into the deck in slidePosition order, which discards any
	 * reordering made by dragging. It then empties the available list and rebuilds the pager on
	 * the new list.
	 */
	public void addAllAction(View v) {
	    QueryBuilder<Slide, Integer> queryBuilder = mSlideDao.queryBuilder();
	    try {
	    	queryBuilder.where().eq("presentation_id", mPresentationId); 
			queryBuilder.orderBy("slidePosition", true);
			mSlidesInDeck = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		ArrayList<String> list = new ArrayList<String>();
		for (Slide s : mSlidesInDeck) {
			list.add(s.getSlideThumbnailFilename());
		}

		mSlidesInDeckAdapter = new SlidePreviewAdapter(this,
				R.layout.list_item_slide_preview, R.id.text, list);
		mSlidesInDeckListView.setAdapter(mSlidesInDeckAdapter);


		mSlidesNotInDeck = new ArrayList<Slide>();
		list = new ArrayList<String>();
		mSlidesNotInDeckAdapter = new SlidePreviewAdapter(this,
				R.layout.list_item_slide_preview, R.id.text, list);
		mSlidesNotInDeckListView.setAdapter(mSlidesNotInDeckAdapter);

		mPagerAdapter = new SlidePagerAdapter(getSupportFragmentManager(),
				mSlidesInDeck);
		mPager.setAdapter(mPagerAdapter);
	}

	/**
	 * Resolves the name in the files directory and deletes the file only if it exists.
	 */
	private void eraseFile(String fname) {
		File file = getBaseContext().getFileStreamPath(fname);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * Deletes both the PNG and JPEG forms of the whiteboard and cover images, so Make PDF only
	 * zips images drawn since this activity started.
	 */
	private void clearOverlayFiles() {

		// Whiteboard
		String fname = "whiteboard.png";
		this.eraseFile(fname);
		fname = "whiteboard.jpg";
		this.eraseFile(fname);

		// Cover slide
		fname = "finalCoverSlide.png";
		this.eraseFile(fname);
		fname = "finalCoverSlide.jpg";
		this.eraseFile(fname);
	}
	
	/**
	 * Deletes the slide-id-named overlay of each slide now in mSlidesInDeck, the names Make PDF
	 * restores after zipping.
	 */
	private void clearDrawingsOnPDF() {

		// Slides
		String fname;
		for (int i = 0; i < mSlidesInDeck.size(); i++) {
			fname = mPresentationId + "_o" + mSlidesInDeck.get(i).getSlideId()
					+ ".png";
			this.eraseFile(fname);
		}
	}

}
