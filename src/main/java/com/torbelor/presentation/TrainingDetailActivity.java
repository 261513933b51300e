/*
 * Shows the stored training items of one library category and lets the user open, download,
 * delete, email or bulk-download them. onCreate reads the category id and title from the launching
 * intent, then splitLibraryItemsIntoCategoriesAndAddToUI scans every CDTraining record, keeps
 * those of that category, and binds them either to one phone list or to separate pdf, video and
 * audio views on the tablet layout. Row clicks open a YouTube link or hand the record to
 * MyDownloadManager, and the adapters tag each row's delete icon with its record so the delete
 * handler can find the file. A refresh starts a background service whose completion broadcast,
 * received only between onResume and onPause, rebuilds the lists. Download-all collects the
 * category's uncached files and runs them through a DownloadHelper whose callbacks update the
 * progress panel on the UI thread.
 */
package com.torbelor.presentation;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.torbelor.model.CDTraining;
import com.torbelor.model.DatabaseHelper;
import com.torbelor.utils.CommonAPI;
import com.torbelor.webservice.DownloadHelper;
import com.torbelor.webservice.DownloadImageTask;
import com.torbelor.webservice.MyDownloadManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click listener for the header buttons (list, preview, email-all,
 * download-all, cancel); onClick tells them apart by comparing the clicked view with each button
 * looked up by id.
 */
public class TrainingDetailActivity extends BaseActivity implements OnClickListener {
	
	/*
	 *  ---- INSTANCE VARIABLES ----
	 */
	
	// CONSTANTS
	private final String LOG_TAG = getClass().getSimpleName();
	
	// DATA STRUCTURES
	public static String mBaseURL = "";
	private String title;
	/**
	 * Every CDTraining record, filled by downloadAllAction on each download-all confirmation and
	 * then filtered by category in that method.
	 */
	private List<CDTraining> mTrainingList;
	/**
	 * Decoded file URLs of the category's records that are not cached yet; handed to
	 * DownloadHelper and cleared when the helper reports that it has finished.
	 */
	private ArrayList<String> mTrainingListToDownload;

	// VIEW COMPONENTS
	private ImageButton listButton, previewButton, emailAllSelectedButton, previewButtonSelected;
	/**
	 * Lists of the list-mode overlay; they stay null until inflateAndShowListViewsOfEachColumn has
	 * run on the first list-button press.
	 */
	private ListView listViewPDF, listViewTwoVideo, listViewAudio;
	/**
	 * Tablet adapters, replaced on every split so that each wraps the newest pdf, video or audio
	 * list.
	 */
	private ArrayAdapter<TrainingItem> pdfAdapter, vidAdapter, audAdapter;
	/**
	 * Overlay adapters, built when the overlay is inflated and rebuilt by the refresh receiver
	 * while the overlay exists.
	 */
	private ActivityListAdapter activityListAdapterPDF, activityListAdapterVIDEO, activityListAdapterAUDIO;
	private LinearLayout columnsLinearLayout;
	private RelativeLayout listPreviewRelativeLayout;
	/**
	 * The list-mode overlay, inflated once and then only shown or hidden by the list and preview
	 * buttons.
	 */
	private View inflatedView;
	private TextView previewButtonText, previewButtonSelectedText, listButtonText;
	private TextViewFont listButtonSelectedText;	
	
	// Views, lists and adapters for the phone and tablet layouts
	GridView gvPDF, gvAudio;
	/**
	 * Both fields come from the same list_view2 id: lvTrainingDetail holds it in the phone layout
	 * and lvVideos in the tablet layout.
	 */
	private ListView lvTrainingDetail, lvVideos;
	/**
	 * Each split replaces these with new list objects, so an adapter built earlier keeps showing
	 * the list it was given.
	 */
	ArrayList<TrainingItem> pdfList, vidList, audList, tdList;
	private ArrayAdapter<TrainingItem> tdAdapter;
	
	/**
	 * Category filter taken from the intent extra "id"; it also tells the refresh service which
	 * category to update.
	 */
	private int mCategoryId;


	// APP STATE
	private DownloadHelper mDownloadHelper;

	// VIEW COMPONENTS FOR DOWNLOAD ALL
	private TextView tvProgressIndicatorFile, tvProgressIndicatorFileSize;
	/**
	 * Progress panel for download-all, shown while DownloadHelper runs and hidden on finish or
	 * cancel.
	 */
	private RelativeLayout rlDownloadAll;
	private ImageButton downloadAllButton, ibCancelDownload;
	
	// DATABASE
	private DatabaseHelper dbHelper;
	
	/*
	 * Method for finding the views
	 */
	private void findViews(){
		// Must run after setContentView, since every lookup here searches the content view that
		// call set.
		listButton = (ImageButton) findViewById(R.id.list_button);
		listButtonText = (TextView) findViewById(R.id.list_button_text);
		listButtonSelectedText = ((TextViewFont) findViewById(R.id.list_button_selected_text));
		previewButton = (ImageButton) findViewById(R.id.preview_button);
		previewButtonText = (TextView) findViewById(R.id.preview_button_text);
		emailAllSelectedButton = (ImageButton) findViewById(R.id.emailAllSelectedButton);
		previewButtonSelected = (ImageButton) findViewById(R.id.preview_button_selected);
		previewButtonSelectedText = (TextView) findViewById(R.id.preview_button_selected_text);
		
		listPreviewRelativeLayout = (RelativeLayout) 
		findViewById(R.id.listPreviewRelativeLayout);
		columnsLinearLayout = (LinearLayout)
		findViewById(R.id.columnsLinearLayout);
		
		// Wire buttons with click events
		listButton.setOnClickListener(this);
		previewButton.setOnClickListener(this);
		// The email-all button, progress labels, cancel button and download-all button are
		// null-checked because a layout may not contain them.
		if (emailAllSelectedButton != null){
			emailAllSelectedButton.setOnClickListener(this);
		}
		
		// Wire download all progress label
		tvProgressIndicatorFile = (TextView) findViewById(R.id.tvProgressIndicatorFile);
		// Labels start empty; the download helper's update callback fills them once files begin to
		// arrive.
		if (this.tvProgressIndicatorFile != null) {
			this.tvProgressIndicatorFile.setText("");
		}
		this.tvProgressIndicatorFileSize = (TextView) findViewById(R.id.tvProgressIndicatorFileSize);
		if (this.tvProgressIndicatorFileSize != null) {
			this.tvProgressIndicatorFileSize.setText("");
		}
		
		// Wire download all cancel button
		this.ibCancelDownload = (ImageButton) findViewById(R.id.ibCancelDownload);
		
		// Wire download all progress layout
		this.rlDownloadAll = (RelativeLayout) findViewById(R.id.rlDownloadAll);
		
		// Remove the download all button from its parent layout
		this.downloadAllButton =  (ImageButton) findViewById(R.id.ibDownloadAll);
		// Detaches the download-all button from its parent layout when the layout contains one.
		if (this.downloadAllButton != null) {
			ViewGroup layout = (ViewGroup)this.downloadAllButton.getParent();
			if(null != layout) //for safety only
				layout.removeView(this.downloadAllButton);
		}
		
		// Wire download all button (if available)
		this.downloadAllButton =  (ImageButton) findViewById(R.id.ibDownloadAll);
		if (this.downloadAllButton != null) {
			this.downloadAllButton.setOnClickListener(this);
		}
		
		// Wire cancel all download button
		if (this.ibCancelDownload != null) {
			// The cancel button routes to onClick, which calls downloadAllCancelAction.
			this.ibCancelDownload.setOnClickListener(this);
		}

	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	public void onResume() {
		  // Registered here and unregistered in onPause, so refresh results that arrive while the
		  // activity is paused are not delivered to it; the two calls must stay paired because
		  // unregisterReceiver throws IllegalArgumentException for a receiver that is not
		  // registered.
		  super.onResume();
		  IntentFilter f = new IntentFilter("com.torbelor.presentation.action.LIBRARY_CATEGORY_REFRESH_COMPLETE");
		  registerReceiver(mLibraryCategoryRefreshCompleteBroadcastReceiver, f);
	}	

	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	public void onPause() {
		  super.onPause();
		  unregisterReceiver(mLibraryCategoryRefreshCompleteBroadcastReceiver);
	}	
	
	/**
	 * Runs on the main thread after the refresh service broadcasts completion, so it can rebuild
	 * the views directly.
	 */
	private BroadcastReceiver mLibraryCategoryRefreshCompleteBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctxt, Intent i) {
           
        	// Update this view (for the rows)
        	splitLibraryItemsIntoCategoriesAndAddToUI();
        	
        	// Check if the inflated view (containing all three columns) is in use currently
        	if (findViewById(R.id.listViewPopup) != null) {

        	    // The overlay adapters were built over the previous pdf, video and audio lists,
        	    // which the split just replaced, so new adapters over the new lists are needed or
        	    // the overlay would keep showing the old rows.
        	    activityListAdapterPDF = new ActivityListAdapter(TrainingDetailActivity.this,
	        			R.layout.activity_training_details_listview, pdfList);
	        	listViewPDF.setAdapter(activityListAdapterPDF);
	        	
	        	activityListAdapterVIDEO = new ActivityListAdapter(TrainingDetailActivity.this,
	        			R.layout.activity_training_details_listview, vidList);
	        	listViewTwoVideo.setAdapter(activityListAdapterVIDEO);
	        	
	        	activityListAdapterAUDIO = new ActivityListAdapter(TrainingDetailActivity.this,
	        			R.layout.activity_training_details_listview, audList);
	        	listViewAudio.setAdapter(activityListAdapterAUDIO);
	        		
        	}
        	
        }
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases only a helper this activity acquired, and clears the field so a later getHelper
		// would acquire again; OpenHelperManager counts acquisitions, so each getHelper
		// acquisition needs exactly one release.
		if (this.dbHelper != null) {
			  OpenHelperManager.releaseHelper();
			  this.dbHelper = null;
		}
	}
	
	/**
	 * Lazy acquisition: the first caller, often an adapter's field initializer, gets the shared
	 * helper and later callers reuse the same reference.
	 */
	private DatabaseHelper getHelper() {
	    if (this.dbHelper == null) {
	      this.dbHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
	    }
	    return this.dbHelper;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Set this layout
	    setContentView(R.layout.activity_training_details);		

	    // Must be set before any TrainingItem is built, because the TrainingItem constructor
	    // prefixes thumbnails with it; being static, it is shared by every instance of this
	    // activity.
	    mBaseURL = getResources().getString(R.string.base_url);
	    
	    // Wire view components
	    findViews();
	    
	    //Get passed category id
	    Intent myLocalIntent = getIntent();
	    Bundle myBundle = myLocalIntent.getExtras();
	    // getInt returns 0 when "id" is absent, which would select only records whose category id
	    // is 0.
	    mCategoryId = myBundle.getInt("id");
	    title = myBundle.getString("title");
	    TextView tv = (TextView) findViewById(R.id.training_detail_title);
	    tv.setText(title);
	    
	    // Only for category id 38 the header icon is replaced, with a different drawable for
	    // tablet and phone; a layout without the icon view is skipped.
	    if (mCategoryId == 38){
	    	ImageView icon = (ImageView) findViewById(R.id.TrainingTypeIcon); 
	    	if (icon != null){
	    		if (!mIsPhone){
	    			icon.setImageResource(R.drawable.more_icon);	
	    		}else{
	    			icon.setImageResource(R.drawable.more_header);
	    		}
	    	}
	    }
	    
	    // Retrieve items from the db
	    // and add them to the UI
	    splitLibraryItemsIntoCategoriesAndAddToUI();
	    
        hideHelpButton();
	    
        // Wire up the refresh button
    	ImageButton refreshButton = (ImageButton) findViewById(R.id.ibRefresh);
    	// The refresh button starts in another visibility state; it is made visible here and wired
    	// to refreshAction.
    	refreshButton.setVisibility(View.VISIBLE);
    	refreshButton.setOnClickListener(new OnClickListener(){
    		@Override
			public void onClick(View v) {
    			refreshAction();
    		}
    	});
	}

	/**
	 * Rebuilds all four lists from a full table scan filtered in memory by mCategoryId, then
	 * creates new click listeners and adapters for the phone or tablet layout. It runs in onCreate
	 * and again from the refresh receiver, and each call replaces every list and adapter.
	 */
	private void splitLibraryItemsIntoCategoriesAndAddToUI() {
	    // Add items to the lists
	    pdfList = new ArrayList<TrainingItem>();
	    vidList = new ArrayList<TrainingItem>();
	    audList = new ArrayList<TrainingItem>();
	    //phone
	    tdList = new ArrayList<TrainingItem>();
	    
		// Get the DAO
		final RuntimeExceptionDao<CDTraining, Integer> CDtrainingDao = getHelper().getCDTrainingDao();
		// Query for all items in the database
		List<CDTraining> trainingList = CDtrainingDao.queryForAll();	
		// Now add them to UI
		for (CDTraining cdt : trainingList) {
			// The try wraps one record, so a record that throws, for example one whose type is
			// null and fails at equals, is printed and skipped while the loop goes on with the
			// rest.
			try {
			int category_id = cdt.getCategoryId();
		    // Only add those that correspond to this category id
		    if (category_id == mCategoryId) {
		        //check if phone or tablet
		        if (mIsPhone){
		        	//Create new TrainingItem
		        	TrainingItem item = new TrainingItem(
		    	            cdt.getTitle(), 
		    	            cdt.getDescription(), 
		    	            cdt.getUniqueId(), 
		    	            cdt.getFile(), 
		    	            cdt.getThumbnail(),
		    	            cdt.getType(),
		    	            cdt.getYouTube());
		    	    item.setType(cdt.getType());
	    	    	// The phone keeps every type in one list; the row adapter later picks the
	    	    	// coloured status icon from the item's type.
	    	    	tdList.add(item);
		        }else{
		        	// On tablet, routing uses exact lowercase matches on "pdf", "video" and
		        	// "audio"; a record with any other type is only logged and does not appear in
		        	// any view.
		        	if (cdt.getType().equals("pdf")) {
		        		//Create new TrainingItem
		        	    TrainingItem item = new TrainingItem(
		        	            cdt.getTitle(), 
		        	            cdt.getDescription(), 
		        	            cdt.getUniqueId(), 
		        	            cdt.getFile(), 
		        	            cdt.getThumbnail(),
		        	            cdt.getType(),
		        	            cdt.getYouTube());
		    	        pdfList.add(item);
		        	} else if (cdt.getType().equals("video")) {
		        		//Create new TrainingItem
		        	    TrainingItem item = new TrainingItem(
		        	            cdt.getTitle(), 
		        	            cdt.getDescription(), 
		        	            cdt.getUniqueId(), 
		        	            cdt.getFile(), 
		        	            cdt.getThumbnail(),
		        	            cdt.getType(),
		        	            cdt.getYouTube());
		        	    item.setType(cdt.getType());
		        	    item.setYouTube(cdt.getYouTube());
		    	        vidList.add(item);
		        	} else if (cdt.getType().equals("audio")) {
		        		//Create new TrainingItem
		        	    TrainingItem item = new TrainingItem(
		        	            cdt.getTitle(), 
		        	            cdt.getDescription(), 
		        	            cdt.getUniqueId(),
		        	            cdt.getFile(), 
		        	            cdt.getThumbnail(),
		        	            cdt.getType(),
		        	            cdt.getYouTube());
		    	        audList.add(item);
		        	} else {
		        		Log.d(LOG_TAG, "type doesn't equal anything?"+cdt.getType());
		        	}
		        }
		    }
			} catch(Exception e) {
				e.printStackTrace();
			}
		}

		
		// The phone branch binds one list; the tablet branch binds a pdf grid, a video list and an
		// audio grid, each with its own click listener.
		if (mIsPhone){
			//*********
			// Stuff to run for Phone Layout
			//*********
			
			// Wire up phone rows
			this.lvTrainingDetail = (ListView) findViewById(R.id.list_view2);
			// Phone row click: open the YouTube link if the record has one, otherwise start or
			// open the file through MyDownloadManager.
			this.lvTrainingDetail.setOnItemClickListener(new OnItemClickListener() {
	           	@Override
	            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	            	TrainingItem item = tdAdapter.getItem(position);
	        	    
	            	//In case the url is encoded in some format..
	            	try {
	            		// Decodes the url in place on the shared item, so later binds see the
	            		// decoded text; for example "a%20b.pdf" becomes "a b.pdf".
	            		item.url = URLDecoder.decode(item.url, "UTF-8");
	            	} catch (UnsupportedEncodingException e) {
	            		e.printStackTrace();
	            	}
	            	
	            	// Get the CD training
	        	    CDTraining training = CDtrainingDao.queryForId(item.getId());
	        	    
	        	    // A non-empty YouTube link takes priority over any file and opens with
	        	    // ACTION_VIEW, leaving the choice of handler to the system.
	        	    if (!training.getYouTube().isEmpty()){
	        	    	//Go to youtube video
	        	    	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(training.getYouTube()));
	        	    	startActivity(browserIntent);
	        	    }else{
	        	    
		            	// With an empty url there is nothing to fetch, so a toast is shown
		            	// instead; otherwise the record's file is decoded first, so
		            	// MyDownloadManager receives the decoded path.
		            	if (!item.getUrl().isEmpty()) {
		            		try {
		            			training.setFile(URLDecoder.decode(training.getFile(), "UTF-8"));
		            	    } catch (UnsupportedEncodingException e) {
		            		    e.printStackTrace();
		            	    }
	        	    		MyDownloadManager manny = new MyDownloadManager(TrainingDetailActivity.this, training);
	        	    		// A non-zero result is taken as the sign that a download is under way;
	        	    		// zero leaves the row's icons as they are.
	        	    		long fileViaNetwork = manny.processFile();
	        	    
	        	    		// Change icon once we know its downloading
			                if (fileViaNetwork != 0) {
				        	    ImageView clear_x = (ImageView) view.findViewById(R.id.clear_x);
				        	    // Icons are swapped only while the delete icon is hidden, so
				        	    // clicking a row already marked as downloaded changes nothing.
				        	    if (clear_x.getVisibility() == View.INVISIBLE){
				        	    	ImageView download = (ImageView) view.findViewById(R.id.download);
				        	    	clear_x.setVisibility(View.VISIBLE);
				        	    	download.setVisibility(View.INVISIBLE);
				        	    }
			                }
		            	}else{
		                	Toast.makeText(getBaseContext(), getResources().getString(R.string.training_detail_error_no_file), Toast.LENGTH_LONG).show();
		                }
	        	    }
	            }
	        });
			// The click listener above reads tdAdapter, which is assigned only here; this works
			// because a row cannot be clicked before the adapter is set on the list.
			this.tdAdapter = 
			        new TrainingDetailArrayAdapter(this, tdList);
			    this.lvTrainingDetail.setAdapter(tdAdapter);		
			
		}else{
			//*****
			// Stuff to run for Tablet Layout
			//*****
			// Wire up pdf gridView
			this.gvPDF = (GridView) findViewById(R.id.grid_view1);
		    // Pdf grid click: an item with a url is fetched or opened through MyDownloadManager;
		    // the record's file is passed as stored, without decoding.
		    gvPDF.setOnItemClickListener(new OnItemClickListener() {
	           	@Override
		            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		            TrainingItem item = pdfAdapter.getItem(position);
		            
		            // An empty url shows the pdf-specific error toast instead of calling the
		            // manager.
		            if (!item.getUrl().isEmpty()) {
		            	// Get the CD training and process the file
	        	    	CDTraining training = CDtrainingDao.queryForId(item.getId());
	        	    	MyDownloadManager manny = new MyDownloadManager(TrainingDetailActivity.this, training);
	        	    	long fileViaNetwork = manny.processFile();
	        	    
	        	    	// Change icon once we know its downloading
			                if (fileViaNetwork != 0) {
			        	    ImageView clear_x = (ImageView) view.findViewById(R.id.clear_x);
			        	    if (clear_x.getVisibility() == View.INVISIBLE){	        	    		
			        	    	ImageView download = (ImageView) view.findViewById(R.id.download);        	    		
			        	    	clear_x.setVisibility(View.VISIBLE);
			        	    	download.setVisibility(View.INVISIBLE);
			        	    }
			                }
		            }else{
		            	Toast.makeText(getBaseContext(), getResources().getString(R.string.training_detail_error_no_pdf_file), Toast.LENGTH_LONG).show();
		            }
	            }
	        });	
		    // The grid listener reads pdfAdapter by position, so adapter and listener must refer
		    // to the same pdfList.
		    this.pdfAdapter = new PdfArrayAdapter(this, pdfList); //set the custom adapter for pdf grid
	        gvPDF.setAdapter(pdfAdapter);
		    
		    // Wire up video list view
		    this.lvVideos = (ListView) findViewById(R.id.list_view2);
		    // Video rows have no url check: a record with a YouTube link opens in a viewer, and
		    // any other record goes to MyDownloadManager even when its file is empty.
		    lvVideos.setOnItemClickListener(new OnItemClickListener() {
		           	@Override
		            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		            	TrainingItem item = vidAdapter.getItem(position);
		        	    
		        	    // Get the CD training
		        	    CDTraining training = CDtrainingDao.queryForId(item.getId());
		        	    
		        	    if (!training.getYouTube().isEmpty()){
		        	    	//Go to youtube video
		        	    	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(training.getYouTube()));
		        	    	startActivity(browserIntent);
		        	    }else{
		        	    
			            	// Process the file
		        	    	MyDownloadManager manny = new MyDownloadManager(TrainingDetailActivity.this, training);
		        	    	long fileViaNetwork = manny.processFile();
		        	    
		        	    	// Change icon once we know its downloading
				                if (fileViaNetwork != 0) {
				        	    ImageView clear_x = (ImageView) view.findViewById(R.id.clear_x);
				        	    if (clear_x.getVisibility() == View.INVISIBLE){	        	    		
				        	    	ImageView download = (ImageView) view.findViewById(R.id.download);        	    		
				        	    	clear_x.setVisibility(View.VISIBLE);
				        	    	download.setVisibility(View.INVISIBLE);
				        	    }
				                }
		        	    }
		           	}
		        });		    
		    // Bound after the listener is installed; clicks read items from vidAdapter by
		    // position.
		    this.vidAdapter = new VideoArrayAdapter(this, vidList);
		    lvVideos.setAdapter(vidAdapter);
		    
		    // Wire up audio gridview
			this.gvAudio = (GridView) findViewById(R.id.grid_view3);
		    // Audio grid click: same flow as the pdf grid, with the sound-file error toast for an
		    // empty url.
		    gvAudio.setOnItemClickListener(new OnItemClickListener() {
		           	@Override
		            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		            TrainingItem item = audAdapter.getItem(position);
		            
		            if (!item.getUrl().isEmpty()) {
		            	// Get the CD training and process the file
	        	    	CDTraining training = CDtrainingDao.queryForId(item.getId());
	        	    	MyDownloadManager manny = new MyDownloadManager(TrainingDetailActivity.this, training);
	        	    	long fileViaNetwork = manny.processFile();
	        	    
	        	    	// Change icon once we know its downloading
			                if (fileViaNetwork != 0) {
			        	    ImageView clear_x = (ImageView) view.findViewById(R.id.clear_x);
			        	    if (clear_x.getVisibility() == View.INVISIBLE){	        	    		
			        	    	ImageView download = (ImageView) view.findViewById(R.id.download);        	    		
			        	    	clear_x.setVisibility(View.VISIBLE);
			        	    	download.setVisibility(View.INVISIBLE);
			        	    }
			                }		            	
		            }else{
		                Toast.makeText(getBaseContext(), getResources().getString(R.string.training_detail_error_no_sound_file), Toast.LENGTH_LONG).show();
		            }
		           	}
		        });		    
		    // Bound after the listener is installed; clicks read items from audAdapter by
		    // position.
		    this.audAdapter = new AudioArrayAdapter(this, audList);
		    gvAudio.setAdapter(audAdapter);  
		}
	}
	
	/**
	 * Binds tablet video rows: title, description, async thumbnail, the email selection toggle,
	 * and the delete icon when the file is already cached.
	 */
	private class VideoArrayAdapter extends ArrayAdapter<TrainingItem> {

		/**
		 * Field initializer: constructing the adapter goes through getHelper, which acquires the
		 * database helper if none is held yet.
		 */
		final RuntimeExceptionDao<CDTraining, Integer> CDtrainingDao = getHelper().getCDTrainingDao();
		private LayoutInflater inflater;
		private Context context;

		public VideoArrayAdapter(Context context, List<TrainingItem> theList) {
			super(context, R.layout.video_item_row, R.id.rowTextView, theList);
			inflater = LayoutInflater.from(context);
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TrainingItem item = getItem(position);
			// A recycled row is reused as is; the text, image task, tag, email state and listeners
			// below are set again on each bind for the current item.
			if (convertView == null)
				convertView = inflater.inflate(R.layout.item_video_view, null);
			
			TextView tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			TextView tvDescription = (TextView) convertView.findViewById(R.id.tvDescription);
			ImageView ivImage = (ImageView) convertView.findViewById(R.id.ivImage);
			
			tvTitle.setText(item.getTitle());
			tvDescription.setText(item.getDesc());
			// The thumbnail loads in the background into ivImage; only an exception thrown while
			// starting the task hides the image.
			try {
				new DownloadImageTask(context, ivImage)
	            .execute(item.getThumbnail());			
			}catch (Exception e){
				ivImage.setVisibility(View.INVISIBLE);
			}
			
			//Set up email buttons		
	        ImageButton emailSelectedButton;      
            ImageButton emailUnSelectedButton;            
            
    	    ImageView clear_x = (ImageView) convertView.findViewById(R.id.clear_x);
    	    // The record is stored as the delete icon's tag;
    	    // sendToDeleteTrainingFileCommonAPImethod reads it back when the icon is clicked.
    	    CDTraining training = CDtrainingDao.queryForId(item.getId());
    	    clear_x.setTag(training);	
    	    
		    // Set up email
    	    emailSelectedButton = (ImageButton) convertView.findViewById(R.id.emailCheckBoxButtonSelected);
    	    emailUnSelectedButton = (ImageButton) convertView.findViewById(R.id.emailButton);
		    // Only the selected-state button is checked for presence; when it exists, the
		    // unselected one is used alongside it.
		    if (emailSelectedButton != null){
		    	
			    // Selection lives in CommonAPI's shared map keyed by item id, not in the row, so
			    // it survives scrolling and rebinding; the two buttons are stacked and exactly one
			    // of them is shown.
			    if (CommonAPI.mTrainingItemsSelectedToEmail.get(item.getId()) != null){
			    	emailSelectedButton.setVisibility(View.VISIBLE);
			    	emailUnSelectedButton.setVisibility(View.INVISIBLE);
			    }else{
			    	emailSelectedButton.setVisibility(View.INVISIBLE);
			    	emailUnSelectedButton.setVisibility(View.VISIBLE);	    	
			    }
		    	// Focusable child views in a list or grid row stop the row's item click from
		    	// firing, so both buttons are made non-focusable.
		    	emailSelectedButton.setFocusable(false);
		    	emailUnSelectedButton.setFocusable(false);
		    	
			    // Tapping the selected button removes the item from the map and shows the
			    // unselected button in its place.
			    OnClickListener mOnClickListener = new OnClickListener() { 
		        	public void onClick(View v) {
					    //remove from the list of items to email
					    CommonAPI.mTrainingItemsSelectedToEmail.remove(item.getId());		
						v.setVisibility(View.INVISIBLE);
	                    emailUnSelectedButton.setVisibility(View.VISIBLE);
		                emailSelectedButton.setFocusable(false);
		                emailUnSelectedButton.setFocusable(false);					    
		        	}
			    };
			    // Listeners are set again on each bind, replacing those left from the item the
			    // recycled row showed before.
			    emailSelectedButton.setOnClickListener(mOnClickListener);
			    
			    // Tapping the unselected button puts the item into the map under its id; a second
			    // put for the same id only replaces the entry.
			    OnClickListener mOnClickListener1 = new OnClickListener() { 
		        	public void onClick(View v) {
					    //add to the list of items to email
					    CommonAPI.mTrainingItemsSelectedToEmail.put(item.getId(), item);		
						v.setVisibility(View.INVISIBLE);
	                    emailSelectedButton.setVisibility(View.VISIBLE);
		                emailSelectedButton.setFocusable(false);
		                emailUnSelectedButton.setFocusable(false);
		        	}
			    };
			    emailUnSelectedButton.setOnClickListener(mOnClickListener1);
		    }
			
			// Check if we need to enable the delete icon or not when the page loads.
			Boolean trainingItemExists = checkIfTrainingItemHasBeenDownloaded(item);
		    if (trainingItemExists){
		    	ImageView download = (ImageView) convertView.findViewById(R.id.download);
		    	clear_x.setVisibility(View.VISIBLE);
		    	download.setVisibility(View.INVISIBLE);
		    }
		    
			return convertView;
		}

	}
	
	/**
	 * Binds tablet audio rows in the same way as the video adapter, using the audio row layout.
	 */
	private class AudioArrayAdapter extends ArrayAdapter<TrainingItem> {

		final RuntimeExceptionDao<CDTraining, Integer> CDtrainingDao = getHelper().getCDTrainingDao();
		private LayoutInflater inflater;
		private Context context;

		public AudioArrayAdapter(Context context, List<TrainingItem> theList) {
		    super(context, R.layout.audio_item_row, R.id.rowTextView, theList);
		    inflater = LayoutInflater.from(context);
		    this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		    TrainingItem item = getItem(position);
		    if (convertView == null)
			convertView = inflater.inflate(R.layout.item_audio_view, null);
		    
		    TextView tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
		    TextView tvDescription = (TextView) convertView.findViewById(R.id.tvDescription);
		    ImageView ivImage = (ImageView) convertView.findViewById(R.id.ivImage);

		    tvTitle.setText(item.getTitle());
		    tvDescription.setText(item.getDesc());
		    try {
		    	// A thumbnail of "" (set when the record has none) is still passed to the image
		    	// task; only a thrown exception hides the image.
		    	new DownloadImageTask(context, ivImage).execute(item.getThumbnail());
		    } catch (Exception e){
	    		ivImage.setVisibility(View.INVISIBLE);
		    }
    	    ImageView clear_x = (ImageView) convertView.findViewById(R.id.clear_x);
    	    CDTraining training = CDtrainingDao.queryForId(item.getId());
    	    // Tag used by the delete handler to find the record and its file.
    	    clear_x.setTag(training);
    	    
    	    //Set up email buttons        
    	    ImageButton emailSelectedButton = (ImageButton) convertView.findViewById(R.id.emailCheckBoxButtonSelected);      
            ImageButton emailUnSelectedButton = (ImageButton) convertView.findViewById(R.id.emailButton);            
            if (emailSelectedButton != null){
            	
            	// Shown state comes from the shared email map, keyed by item id.
            	if (CommonAPI.mTrainingItemsSelectedToEmail.get(item.getId()) != null){
                	emailSelectedButton.setVisibility(View.VISIBLE);
                	emailUnSelectedButton.setVisibility(View.INVISIBLE);
                }else{
                	emailSelectedButton.setVisibility(View.INVISIBLE);
                	emailUnSelectedButton.setVisibility(View.VISIBLE);	    	
                }
            	emailSelectedButton.setFocusable(false);
            	emailUnSelectedButton.setFocusable(false);
            	
    		    OnClickListener mOnClickListener = new OnClickListener() { 
    	        	public void onClick(View v) {
    				    //remove from the list of items to email
    				    CommonAPI.mTrainingItemsSelectedToEmail.remove(item.getId());		
    					v.setVisibility(View.INVISIBLE);
                        emailUnSelectedButton.setVisibility(View.VISIBLE);
    	                emailSelectedButton.setFocusable(false);
    	                emailUnSelectedButton.setFocusable(false);					    
    	        	}
    		    };
    		    emailSelectedButton.setOnClickListener(mOnClickListener);
    		    
    		    OnClickListener mOnClickListener1 = new OnClickListener() { 
    	        	public void onClick(View v) {
    				    //add to the list of items to email
    				    CommonAPI.mTrainingItemsSelectedToEmail.put(item.getId(), item);		
    					v.setVisibility(View.INVISIBLE);
                        emailSelectedButton.setVisibility(View.VISIBLE);
    	                emailSelectedButton.setFocusable(false);
    	                emailUnSelectedButton.setFocusable(false);
    	        	}
    		    };
    		    emailUnSelectedButton.setOnClickListener(mOnClickListener1);	            
            }    	    
    	    
			// Check if we need to enable the delete icon or not when the page loads.
			Boolean trainingItemExists = checkIfTrainingItemHasBeenDownloaded(item);
		    // As in the video adapter, a row is only ever switched to the delete icon here.
		    if (trainingItemExists){
		    	ImageView download = (ImageView) convertView.findViewById(R.id.download);
		    	clear_x.setVisibility(View.VISIBLE);
		    	download.setVisibility(View.INVISIBLE);
		    }
		    
		    return convertView;
		}

	}
	
	/**
	 * Binds phone rows: title, a status icon coloured by type, the email toggle, and download or
	 * delete icon state.
	 */
	private class TrainingDetailArrayAdapter extends ArrayAdapter<TrainingItem> {
		final RuntimeExceptionDao<CDTraining, Integer> CDtrainingDao = getHelper().getCDTrainingDao();
		private LayoutInflater inflater;
		private Context context;
		
		public TrainingDetailArrayAdapter(Context context, List<TrainingItem> theList) {
		    super(context, R.layout.training_detail_item_row, R.id.rowTextView, theList);
		    inflater = LayoutInflater.from(context);
		    this.context = context;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		    TrainingItem item = getItem(position);
		    if (convertView == null)
		    	convertView = inflater.inflate(R.layout.item_training_detail_view, null);
		    
		    ImageView download = (ImageView) convertView.findViewById(R.id.download);
		    ImageView tdStatus = (ImageView)convertView.findViewById(R.id.tdStatus);		    
		    TextView tdTitle = (TextView) convertView.findViewById(R.id.tdTitle);
		    tdTitle.setText(item.getTitle());
		    
			// On phone the title gets the phone text colour, and the status icon is red for pdf,
			// green for video, blue for audio, and red for any other type.
			if (mIsPhone){
				tdTitle.setTextColor(BaseApplication.getAppContext().getResources().getColor(R.color.list_view_text_phn));
			    if (item.type.equals("pdf")){
			    	tdStatus.setImageDrawable(getResources().getDrawable(R.drawable.library_red));
			    }else if (item.type.equals("video")){
			    	tdStatus.setImageDrawable(getResources().getDrawable(R.drawable.library_green));
			    }else if (item.type.equals("audio")){
			    	tdStatus.setImageDrawable(getResources().getDrawable(R.drawable.library_blue));
			    }else{
			    	tdStatus.setImageDrawable(getResources().getDrawable(R.drawable.library_red));
			    }
			}
			
    	    ImageView clear_x = (ImageView) convertView.findViewById(R.id.clear_x);
    	    try {
    	    	// Decodes the item's url in place on every bind, so the stored url is the decoded
    	    	// form after the first pass.
    	    	item.url = URLDecoder.decode(item.url, "UTF-8");
    	    } catch (UnsupportedEncodingException e) {
    		    e.printStackTrace();
    	    }
    	    CDTraining training = CDtrainingDao.queryForId(item.getId());
    	    // The tag is set only when the record exists; otherwise the row keeps the tag from its
    	    // earlier use.
    	    if (training != null){
    	    	clear_x.setTag(training);	
    	    }
    	    
		    // Set up email
    	    ImageButton emailSelectedButton = (ImageButton) convertView.findViewById(R.id.emailCheckBoxButtonSelected);
    	    ImageButton emailUnSelectedButton = (ImageButton) convertView.findViewById(R.id.emailButton);
		    if (emailSelectedButton != null){
		    	
			    // Reflects the shared email selection for this item id.
			    if (CommonAPI.mTrainingItemsSelectedToEmail.get(item.getId()) != null){
			    	emailSelectedButton.setVisibility(View.VISIBLE);
			    	emailUnSelectedButton.setVisibility(View.INVISIBLE);
			    }else{
			    	emailSelectedButton.setVisibility(View.INVISIBLE);
			    	emailUnSelectedButton.setVisibility(View.VISIBLE);	    	
			    }		
			    
			    // Non-focusable so the row's item click still reaches the list listener.
			    emailSelectedButton.setFocusable(false);
			    emailUnSelectedButton.setFocusable(false);
			    					
			    OnClickListener mOnClickListener = new OnClickListener() { 
                    @Override
		        	public void onClick(View v) {
					    //remove from the list of items to email
					    CommonAPI.mTrainingItemsSelectedToEmail.remove(item.getId());		
						v.setVisibility(View.INVISIBLE);
                        emailUnSelectedButton.setVisibility(View.VISIBLE);
                        emailSelectedButton.setFocusable(false);
                        emailUnSelectedButton.setFocusable(false);
		        	}
			    };
			    emailSelectedButton.setOnClickListener(mOnClickListener);

			    OnClickListener mOnClickListener1 = new OnClickListener() { 
                    @Override
		        	public void onClick(View v) {
					    //add to the list of items to email
					    CommonAPI.mTrainingItemsSelectedToEmail.put(item.getId(), item);		
						v.setVisibility(View.INVISIBLE);
                        emailSelectedButton.setVisibility(View.VISIBLE);
                        emailSelectedButton.setFocusable(false);
                        emailUnSelectedButton.setFocusable(false);
		        	}
			    };
			    emailUnSelectedButton.setOnClickListener(mOnClickListener1);		    
		    }
		    // On phone the icons are reset to the download state before the cache check, so a
		    // recycled row does not keep the previous item's delete icon.
		    if (item != null){
			    if (mIsPhone){
			    	clear_x.setVisibility(View.INVISIBLE);
				    download.setVisibility(View.VISIBLE);
			    }
			    
			    // Check if we need to enable the delete icon or not when the page loads.
			    Boolean trainingItemExists = checkIfTrainingItemHasBeenDownloaded(item);
			    if (trainingItemExists){
			    	clear_x.setVisibility(View.VISIBLE);
			    	download.setVisibility(View.INVISIBLE);
			    }
		    }
			
			return convertView;
		}
	}
	
	//Training Detail Item
	public static class TrainingItem {
		/**
		 * Plain value holder for one row; being static it holds no reference to the activity, and
		 * its fields start as "" and 0 until the constructor sets them.
		 */
		private String type = "";
	    private String title = "";
	    private String desc = "";
	    private String url = "";
	    private String youtube = "";
	    private String thumbnail = "";
	    private int id = 0;
	    /**
	     * Builds a row item from record fields; a non-empty thumbnail becomes mBaseURL +
	     * "/uploads/training/" + name, so "x.png" with base "B" gives "B/uploads/training/x.png",
	     * and a null or empty one gives "".
	     */
	    public TrainingItem (String title, String desc, int id, String url, String thumbnail, String type, String youtube) {
	        this.title = title;
	        this.desc = desc;
	        this.id = id;
	        
	        if(thumbnail != null && !thumbnail.isEmpty())
	    	    this.thumbnail = mBaseURL+"/uploads/training/"+thumbnail;
	        else
	    	    this.thumbnail = "";
	        
	        // url, type and youtube are stored as given and may be null.
	        this.url = url;
	        this.type = type;
	        this.youtube = youtube;
	    }
	    public String getTitle() { return this.title; }
	    public String getDesc() { return this.desc; }
	    public int getId() { return this.id; }	    
	    public String getThumbnail() { return this.thumbnail; }
	    public String getUrl() { return this.url; }
	    public String getType() { return this.type; }
	    public void setType(String type) { this.type = type; }
	    public void setUrl(String url) { this.url = url; }
	    public void setYouTube(String youtube) { this.youtube = youtube; }
	    public String getYouTube() { return this.youtube; }
	    @Override
	    public String toString() {
	        // Title and description are joined with no separator, e.g. "Intro" and "Basics" give
	        // "IntroBasics"; ArrayAdapter's default text binding and filtering use this string.
	        return title+desc;
	    }
	}

	/**
	 * Binds tablet pdf grid cells, and unlike the video and audio adapters it sets both icons in
	 * both cases of the cache check.
	 */
	private class PdfArrayAdapter extends ArrayAdapter<TrainingItem> {
	    final RuntimeExceptionDao<CDTraining, Integer> CDtrainingDao = getHelper().getCDTrainingDao();
	    private LayoutInflater inflater;
	    private Context context;
	
	    public PdfArrayAdapter(Context context, List<TrainingItem> theList) {
		    super(context, R.layout.pdf_item_small_row, R.id.rowTextView, theList);
		    inflater = LayoutInflater.from(context);
		    this.context = context;
	    }
	
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
		    TrainingItem item = getItem(position);
		    if (convertView == null){
		    	// A new cell is inflated only when no recycled view is offered.
		    	convertView = inflater.inflate(R.layout.item_pdf_view, null);
		    }
	      
		    TextView tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
		    TextView tvDescription = (TextView) convertView.findViewById(R.id.tvDescription);
		    ImageView ivImage = (ImageView) convertView.findViewById(R.id.ivImage);
	
		    tvTitle.setText(item.getTitle());
		    tvDescription.setText(item.getDesc());
		    
		    try {
			    new DownloadImageTask(context, ivImage)
		        .execute(item.getThumbnail());			
		    }catch (Exception e){
		    	ivImage.setVisibility(View.INVISIBLE);
		    }
	
		    //Set up email buttons       
		    ImageButton emailSelectedButton = (ImageButton) convertView.findViewById(R.id.emailCheckBoxButtonSelected);      
		    ImageButton emailUnSelectedButton = (ImageButton) convertView.findViewById(R.id.emailButton);            
		    ImageView clear_x = (ImageView) convertView.findViewById(R.id.clear_x);
		    CDTraining training = CDtrainingDao.queryForId(item.getId());
		    // Tag for the delete handler, set on every bind for the current item.
		    clear_x.setTag(training);
		    if (emailSelectedButton != null){
		    	
		    	// Email selection state read from the shared map by item id.
		    	if (CommonAPI.mTrainingItemsSelectedToEmail.get(item.getId()) != null){
		        	emailSelectedButton.setVisibility(View.VISIBLE);
		        	emailUnSelectedButton.setVisibility(View.INVISIBLE);
		        }else{
		        	emailSelectedButton.setVisibility(View.INVISIBLE);
		        	emailUnSelectedButton.setVisibility(View.VISIBLE);	    	
		        }
		    	emailSelectedButton.setFocusable(false);
		    	emailUnSelectedButton.setFocusable(false);
		    	
			    OnClickListener mOnClickListener = new OnClickListener() { 
		        	public void onClick(View v) {
					    //remove from the list of items to email
					    CommonAPI.mTrainingItemsSelectedToEmail.remove(item.getId());		
						v.setVisibility(View.INVISIBLE);
	                    emailUnSelectedButton.setVisibility(View.VISIBLE);
		                emailSelectedButton.setFocusable(false);
		                emailUnSelectedButton.setFocusable(false);					    
		        	}
			    };
			    emailSelectedButton.setOnClickListener(mOnClickListener);
			    
			    OnClickListener mOnClickListener1 = new OnClickListener() { 
		        	public void onClick(View v) {
					    //add to the list of items to email
					    CommonAPI.mTrainingItemsSelectedToEmail.put(item.getId(), item);		
						v.setVisibility(View.INVISIBLE);
	                    emailSelectedButton.setVisibility(View.VISIBLE);
		                emailSelectedButton.setFocusable(false);
		                emailUnSelectedButton.setFocusable(false);
		        	}
			    };
			    emailUnSelectedButton.setOnClickListener(mOnClickListener1);
		    }    		
		    
			// Check if we need to enable the delete icon or not when the page loads.
			Boolean trainingItemExists = checkIfTrainingItemHasBeenDownloaded(item);
		    ImageView download = (ImageView) convertView.findViewById(R.id.download);
		    // Both branches set both icons, so a recycled cell always matches the current item's
		    // cache state.
		    if (trainingItemExists){
		    	clear_x.setVisibility(View.VISIBLE);
		    	download.setVisibility(View.INVISIBLE);
		    } else {
		    	clear_x.setVisibility(View.INVISIBLE);
		    	download.setVisibility(View.VISIBLE);
		    }
		    
		    return convertView;
		}
	
	}
	
	
	
	/**
	 * Row adapter for the three lists of the list-mode overlay; one instance each for pdf, video
	 * and audio.
	 */
	public class ActivityListAdapter extends ArrayAdapter<TrainingItem> {

		/**
		 * Acquires the DAO through getHelper when the adapter is constructed.
		 */
		final RuntimeExceptionDao<CDTraining, Integer> CDtrainingDao = getHelper().getCDTrainingDao();
		Context context;

		public ActivityListAdapter(Context context, int resourceId, List<TrainingItem> items) 
		{
			super(context, resourceId, items);
			this.context = context;
		}

		/*private view holder class*/
		private class ViewHolder 
		{
			/**
			 * Child views cached per row so a recycled row skips the findViewById calls; it is
			 * stored as the row's tag on inflation.
			 */
			TextView rowItemTV;
			RelativeLayout listRow;
			ImageButton emailSelectedButton;
			ImageButton emailUnSelectedButton;
			ImageView downloadImage;
		    
			ImageView clear_x;
		}

		public View getView(int position, View convertView, ViewGroup parent) 
		{

			// Follows the view-holder pattern: the child views are looked up only when a row is
			// inflated, then taken back from the tag when the row is reused. The email buttons'
			// state and listeners are set on every bind, for the item the row now shows.
			ViewHolder holder = null;
			final TrainingItem trainingItem = getItem(position);
			// The inflater comes from the adapter's context, the activity passed at construction.
			LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// New rows fill the holder; recycled rows take it back from the tag set here.
			if (convertView == null) 
			{
				convertView = mInflater.inflate(R.layout.activity_training_details_listview_row, null);
				holder = new ViewHolder();

				holder.rowItemTV = (TextView) convertView.findViewById(R.id.rowItemTV);
			    holder.downloadImage = (ImageView) convertView.findViewById(R.id.download);
			    holder.clear_x = (ImageView) convertView.findViewById(R.id.clear_x);	
                holder.listRow = (RelativeLayout) convertView.findViewById(R.id.listRow);
				convertView.setTag(holder);
			} 
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
                
                // Set up email buttons              
        	    ImageButton emailSelectedButton = (ImageButton) convertView.findViewById(R.id.emailCheckBoxButtonSelected);      
                final ImageButton emailUnSelectedButton = (ImageButton) convertView.findViewById(R.id.emailButton);            
                // When the layout has email buttons, their state and both listeners are set on
                // every bind for the item this row now shows.
                if (emailSelectedButton != null){
                	
                	// Selected when the shared map holds an entry for this id.
                	if (CommonAPI.mTrainingItemsSelectedToEmail.get(trainingItem.getId()) != null){
                    	emailSelectedButton.setVisibility(View.VISIBLE);
                    	emailUnSelectedButton.setVisibility(View.INVISIBLE);
                    }else{
                    	emailSelectedButton.setVisibility(View.INVISIBLE);
                    	emailUnSelectedButton.setVisibility(View.VISIBLE);	    	
                    }
                	
        		    OnClickListener mOnClickListener = new OnClickListener() { 
        	        	public void onClick(View v) {
        				    //remove from the list of items to email
        				    CommonAPI.mTrainingItemsSelectedToEmail.remove(trainingItem.getId());		
        					v.setVisibility(View.INVISIBLE);
        	                emailUnSelectedButton.setVisibility(View.VISIBLE);
        	        	}
        		    };
        		    emailSelectedButton.setOnClickListener(mOnClickListener);
        		    
        		    OnClickListener mOnClickListener1 = new OnClickListener() { 
        	        	public void onClick(View v) {
        				    //add to the list of items to email
        				    CommonAPI.mTrainingItemsSelectedToEmail.put(trainingItem.getId(), trainingItem);		
        					v.setVisibility(View.INVISIBLE);
                            emailSelectedButton.setVisibility(View.VISIBLE);
        	        	}
        		    };
        		    emailUnSelectedButton.setOnClickListener(mOnClickListener1);
                    // Non-focusable so the overlay list's item click still fires for the row.
                    emailSelectedButton.setFocusable(false);
                    emailUnSelectedButton.setFocusable(false);
                    // Stored on the holder, though the buttons are still looked up on each bind.
                    holder.emailSelectedButton = emailSelectedButton;
                    holder.emailUnSelectedButton = emailUnSelectedButton;
                }

			holder.rowItemTV.setText(trainingItem.title);
			// The record is read on every bind and its file decoded, so the record in the delete
			// icon's tag carries the decoded path.
			CDTraining training = CDtrainingDao.queryForId(trainingItem.getId());	
			
			try {
				training.setFile(URLDecoder.decode(training.getFile(), "UTF-8"));
			}catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			// Tag read by sendToDeleteTrainingFileCommonAPImethod when the delete icon is clicked.
			holder.clear_x.setTag(training);
			
			// Check if we need to enable the delete icon or not when the page loads.
			Boolean trainingItemExists = checkIfTrainingItemHasBeenDownloaded(trainingItem);
		    // Both icons are set in both branches, so recycled rows always match the current item.
		    if (trainingItemExists){
		    	holder.downloadImage.setVisibility(View.INVISIBLE);
		    	holder.clear_x.setVisibility(View.VISIBLE);
		    } else {
		    	holder.downloadImage.setVisibility(View.VISIBLE);
		    	holder.clear_x.setVisibility(View.INVISIBLE);
		    }
			    
		    return convertView;
		}
	}
	
	 /**
	  * Shared click handling for the overlay lists: returns the value of
	  * MyDownloadManager.processFile, or 0 when a toast or a YouTube link handled the click
	  * instead.
	  */
	 private long aRowWasClicked(DownloadStatus downloadStatus, TrainingItem item) {
		 
		// return value for whether or not a file needs to be downloaded via the network
		 long fileNeedsToBeDownloadedViaNetwork = 0;
		 
		// Get the DAO
		final RuntimeExceptionDao<CDTraining, Integer> CDtrainingDao = getHelper().getCDTrainingDao();
		
		// React to the click event depending on the category
		switch (downloadStatus) {
		  // Pdf: an empty url gives the pdf error toast; otherwise the record goes to
		  // MyDownloadManager.
		  case PDF:
			if (!item.getUrl().isEmpty()) {
		    	// Get the CD training and process the file
	    	    CDTraining training = CDtrainingDao.queryForId(item.getId());
	    	    MyDownloadManager manny = new MyDownloadManager(TrainingDetailActivity.this, training);
	    	    long fileViaNetwork = manny.processFile();
	    	    fileNeedsToBeDownloadedViaNetwork = fileViaNetwork;   	    
		    }else{
		    	Toast.makeText(getBaseContext(), getResources().getString(R.string.training_detail_error_no_pdf_file), Toast.LENGTH_LONG).show();
		    }
			break;
		  // Video: a YouTube link opens in a viewer, otherwise the file is processed with no check
		  // for an empty url; the local training here is in the switch's scope, which is why the
		  // audio case uses training2.
		  case VIDEO:
			
    	    // Get the CD training
    	    CDTraining training = CDtrainingDao.queryForId(item.getId());
    	    
    	    if (!training.getYouTube().isEmpty()){
    	    	//Go to youtube video
    	    	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(training.getYouTube()));
    	    	startActivity(browserIntent);
    	    }else{
    	    
    	    	// Process the file
    	    	MyDownloadManager manny = new MyDownloadManager(TrainingDetailActivity.this, training);
    	    	long fileViaNetwork = manny.processFile();
    	    	fileNeedsToBeDownloadedViaNetwork = fileViaNetwork;   	    
    	    }
		    break;
		  // Audio: same as pdf, with the sound-file error toast.
		  case AUDIO:
			if (!item.getUrl().isEmpty()) {
		    	// Get the CD training and process the file
	    	    CDTraining training2 = CDtrainingDao.queryForId(item.getId());
	    	    MyDownloadManager manny = new MyDownloadManager(TrainingDetailActivity.this, training2);
	    	    long fileViaNetwork = manny.processFile();
	    	    fileNeedsToBeDownloadedViaNetwork = fileViaNetwork;   	    
		    }else{
		    	Toast.makeText(getBaseContext(), getResources().getString(R.string.training_detail_error_no_sound_file), Toast.LENGTH_LONG).show();
		    }			
		    break;
		  // Reached only by a DownloadStatus with no case above.
		  default:
		    throw new IllegalArgumentException("Can't yet handle "+downloadStatus);
		}
		
		// Stays 0 on the toast and YouTube paths, and the listeners use that to leave the icons
		// unchanged.
		return fileNeedsToBeDownloadedViaNetwork;
	}	 
	
	/**
	 * Picks the branch in aRowWasClicked; each overlay list passes its own constant.
	 */
	public enum DownloadStatus {
		  PDF, VIDEO, AUDIO
	}
    
	/*
	 * Checks whether an a given item has been downloaded or not when the page loads.
	 */
    private boolean checkIfTrainingItemHasBeenDownloaded(TrainingItem trainingItem) {		
		// Get the DAO
		final RuntimeExceptionDao<CDTraining, Integer> CDtrainingDao = getHelper().getCDTrainingDao();
		// The record is looked up by the item's id; the file check below needs the record, not the
		// row item.
		CDTraining training = CDtrainingDao.queryForId(trainingItem.getId());
		Log.i("devuser", "training item id: "+trainingItem.getId());
		Log.i("devuser", "training: "+training);
		try {
			// The file is decoded before the check, matching the decoded form the phone and
			// overlay click handlers pass to MyDownloadManager.
			training.setFile(URLDecoder.decode(training.getFile(), "UTF-8"));	
		}catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// True when MyDownloadManager finds the record's file already stored locally.
		boolean isCached = new MyDownloadManager(TrainingDetailActivity.this, training).doesCachedFileExist();
		
		return isCached;
		
    }
   
    /*
     * Method to be called from the XML file when a user clicks the delete button
     * @param: the view that corresponds to a file that exists
     * On success the delete icon is swapped for the download icon, otherwise an error is logged
     */
    public void sendToDeleteTrainingFileCommonAPImethod(View v) {
    	
    	// Get the view
    	RelativeLayout vRL = (RelativeLayout) v.getParent();
    	
    	// Get the data
		CDTraining cdt = (CDTraining) v.getTag();
		
		// The file is decoded before the name is taken, so the name is in decoded form.
		try {
			cdt.setFile(URLDecoder.decode(cdt.getFile(), "UTF-8"));
	    } catch (UnsupportedEncodingException e) {
		    e.printStackTrace();
	    }
		
		// Get the file name of the URL
		String fileName = CommonAPI.getFileName(cdt);
		
		// Get the location of the training files directory
		File directory = getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);		
    
		// Have the API try to delete the file
		boolean deletedFile = CommonAPI.deleteTrainingFile(directory, fileName);
		
		// Check if file was successfully deleted
		if (deletedFile == true) {
			// Get the download and delete icon
		    ImageView clear_x = (ImageView) vRL.findViewById(R.id.clear_x);        	    		
		    // Both icons are found in the clicked view's parent, so the delete icon and the
		    // download icon must sit in the same RelativeLayout.
		    ImageView downloadAgain = (ImageView) vRL.findViewById(R.id.download);
	    	// Hide the delete icon now that the file has been deleted        	    		
		    clear_x.setVisibility(View.INVISIBLE);
		    // Now show the download again icon in its place.
		    downloadAgain.setVisibility(View.VISIBLE);
		    
		}else{
			// On failure the icons stay as they are and only an error is logged.
			Log.e("devuser", "Deleting The File Did Not Work");
		}

    }
	
	@Override
	public void onClick(View v) {
		// Identity comparison: each branch matches the exact view instance that findViewById
		// returns for that id.
		if (v == findViewById(R.id.list_button))  {
			listButton.setVisibility(View.INVISIBLE);
			listButtonText.setVisibility(View.INVISIBLE);
			listButtonSelectedText.setVisibility(View.VISIBLE);
			previewButtonSelected.setVisibility(View.INVISIBLE);
			previewButtonSelectedText.setVisibility(View.INVISIBLE);
			previewButtonText.setVisibility(View.VISIBLE);
					
			// Check if the layout isnt already inflated
			if (findViewById(R.id.listViewPopup) == null){
				// Init the inflated view with the three listviews and their adapters
				inflateAndShowListViewsOfEachColumn();
			} else {
				// Make the inflated view visible
				inflatedView.setVisibility(View.VISIBLE);
			}
			
			// The grid columns are hidden while the list overlay is shown; the preview branch
			// reverses both.
			columnsLinearLayout.setVisibility(View.INVISIBLE);
			
		} else if(v == findViewById(R.id.preview_button))  {
			listButton.setVisibility(View.VISIBLE);
			listButtonText.setVisibility(View.VISIBLE);
			listButtonSelectedText.setVisibility(View.INVISIBLE);
			previewButtonSelected.setVisibility(View.VISIBLE);
			previewButtonSelectedText.setVisibility(View.VISIBLE);
			previewButtonText.setVisibility(View.INVISIBLE);
			
			// Check if the layout has already been inflated
			if (inflatedView != null){
				// Hide the inflated view with the three listviews and their adapters
				inflatedView.setVisibility(View.INVISIBLE);
			}
			
			// Shows the columns again; the overlay is kept and only hidden, so the next list press
			// reuses it.
			columnsLinearLayout.setVisibility(View.VISIBLE);
			
		} else if(v == findViewById(R.id.emailAllSelectedButton))  {
			emailAllSelectedAction();
		} else if (v == findViewById(R.id.ibCancelDownload)) {
			downloadAllCancelAction();
		} else if(v == findViewById(R.id.ibDownloadAll))  {
			// downloadAllPrompt takes a View so it can also be named in a layout's onClick; it
			// ignores the argument, so null is passed here.
			downloadAllPrompt(null); // trigger the DownloadAllPrompt
		}
	}
	
    /**
     * Builds the list-mode overlay once: inflates three lists, installs click listeners that go
     * through aRowWasClicked, binds ActivityListAdapters over the current pdf, video and audio
     * lists, and adds the overlay to the preview container.
     */
    private void inflateAndShowListViewsOfEachColumn() {
	    // Get the system service
	    LayoutInflater li = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	
	    // Inflate the layout
	    inflatedView = li.inflate(R.layout.activity_training_details_listview, null);    
	    
	    // Find the three acting list views
	    listViewPDF = (ListView) inflatedView.findViewById(R.id.list_view_one);
	    // Pdf overlay row click: a non-zero result from aRowWasClicked shows the delete icon if it
	    // is still hidden.
	    listViewPDF.setOnItemClickListener(new OnItemClickListener() {
	        public void onItemClick(AdapterView<?> arg0, View view, int position, long id) { 
        		TrainingItem item = activityListAdapterPDF.getItem(position);
        		long fileNeedsToBeDownloadedViaNetwork = aRowWasClicked(DownloadStatus.PDF, item);

				// Change icon once we know its downloading
        		if (fileNeedsToBeDownloadedViaNetwork != 0) {    			
				    ImageView clear_x = (ImageView) view.findViewById(R.id.clear_x);
				    if (clear_x.getVisibility() == View.INVISIBLE){
				    	ImageView download = (ImageView) view.findViewById(R.id.download);
				    	clear_x.setVisibility(View.VISIBLE);
				    	download.setVisibility(View.INVISIBLE);        		    		    			
				    }    			
        		}
	        }
	    });    
	    // Wraps the current pdfList; the refresh receiver builds a new adapter when the list is
	    // replaced.
	    activityListAdapterPDF = new ActivityListAdapter(this,
	        R.layout.activity_training_details_listview, pdfList);
	    listViewPDF.setAdapter(activityListAdapterPDF);
	
	    // Video List View
	    listViewTwoVideo = (ListView) inflatedView.findViewById(R.id.list_view_two);
	    // Video overlay row click with the same icon logic, using the VIDEO branch.
	    listViewTwoVideo.setOnItemClickListener(new OnItemClickListener() {
	        public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
	    	    TrainingItem item = activityListAdapterVIDEO.getItem(position);
	    	    
	    	    long fileNeedsToBeDownloadedViaNetwork = aRowWasClicked(DownloadStatus.VIDEO, item);
	
	    	    // Change icon once we know its downloading
	    	    if (fileNeedsToBeDownloadedViaNetwork != 0) {			        	    		    	
	    		    ImageView clear_x = (ImageView) view.findViewById(R.id.clear_x);
	    		    if (clear_x.getVisibility() == View.INVISIBLE){	        	    		
	    			    ImageView download = (ImageView) view.findViewById(R.id.download);        	    		
	    			    clear_x.setVisibility(View.VISIBLE);
	    			    download.setVisibility(View.INVISIBLE);
	    		    }
	    	    }			            	
	        }
	    });
	    activityListAdapterVIDEO = new ActivityListAdapter(this,
	        R.layout.activity_training_details_listview, vidList);
	    listViewTwoVideo.setAdapter(activityListAdapterVIDEO);
	
	    // Audio List View
	    listViewAudio = (ListView) inflatedView.findViewById(R.id.list_view_three);
	    // Audio overlay row click with the same icon logic, using the AUDIO branch.
	    listViewAudio.setOnItemClickListener(new OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
	    	    TrainingItem item = activityListAdapterAUDIO.getItem(position);
	    	    
	    	    long fileNeedsToBeDownloadedViaNetwork = aRowWasClicked(DownloadStatus.AUDIO, item);
	
	    	    // Change icon once we know its downloading
	    	    if (fileNeedsToBeDownloadedViaNetwork != 0) {	        	    		    	
	    		    ImageView clear_x = (ImageView) view.findViewById(R.id.clear_x);
	    		    if (clear_x.getVisibility() == View.INVISIBLE){
	    			    ImageView download = (ImageView) view.findViewById(R.id.download);
	    			    clear_x.setVisibility(View.VISIBLE);
	    			    download.setVisibility(View.INVISIBLE);
	    		    }
	    	    }			            	
	        }
	    });	
	    activityListAdapterAUDIO = new ActivityListAdapter(this,
	        R.layout.activity_training_details_listview, audList);
	    listViewAudio.setAdapter(activityListAdapterAUDIO);
	
	    // Add the inflated view
	    listPreviewRelativeLayout.addView(inflatedView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)); 

	    // The overlay was added at index 0, which draws it beneath its siblings, so it is brought
	    // to the front.
	    inflatedView.bringToFront();    
    }
    
    /**
     * Starts the update service for this category only; its completion broadcast reaches
     * mLibraryCategoryRefreshCompleteBroadcastReceiver while the activity is resumed.
     */
    private void refreshAction() {

    	Intent intent = new Intent(TrainingDetailActivity.this, UpdateCheckService.class);
		intent.putExtra("PARAM_INT_LIBRARY_CATEGORY_ID_TO_REFRESH", mCategoryId);
		startService(intent);
    }

	/**
	 * Builds one HTML list line: url "a%20b.pdf" with title "Intro" gives "- <a href=\"a
	 * b.pdf\">Intro</a> (a b.pdf)<br>".
	 */
	private String emailGetTrainingDetailLink(TrainingItem training) {
	    String emailurl = training.getUrl();
		try {
			// Decodes the link only; the selected item keeps its url.
			emailurl = URLDecoder.decode(emailurl, "UTF-8");
		}catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// An empty url is replaced by the YouTube link for videos only; other types keep an empty
		// link.
		if (emailurl.length() == 0){
			if (training.getType().equals("video")){
				//the URL is empty so add the youtube URL then
				emailurl = training.getYouTube();
			}
		}
    	return "- <a href=\""+emailurl+"\">"+training.getTitle()+"</a> ("+emailurl+")<br>";		
	}
		
    /**
     * Groups the selected items into pdf, video and audio sections of HTML and opens a share
     * chooser with the subject and body.
     */
    private void emailAllSelectedAction() {    	

		//Check if there are any training items selected
    	String emailPdfs = "";
    	String emailVideos = "";
    	String emailAudios = "";
		// With no selection the sections stay empty and the email holds only the introduction.
		if (CommonAPI.mTrainingItemsSelectedToEmail != null && CommonAPI.mTrainingItemsSelectedToEmail.size()>0) {
			final Iterator<Map.Entry<Integer, Object>> it = CommonAPI.mTrainingItemsSelectedToEmail.entrySet().iterator();		
		    while (it.hasNext()) { //while there is still more items left create an html list
		    	Map.Entry<Integer, Object> pair = it.next();			    
		    	// Every value in the shared map must be a TrainingItem, or this cast throws
		    	// ClassCastException.
		    	TrainingItem training = (TrainingItem) pair.getValue();
		    	
		    	//if the type is a pdf format some html
		    	if (training.getType().equals("pdf")){
		    		//if empty add some html formatting
		    		if (emailPdfs.length() == 0){
		    			// A section header is added once, before the first item of that type;
		    			// items of any other type are left out of the body.
		    			emailPdfs+="<br><br>"+this.getResources().getString(R.string.training_detail_email_pdf_category)+"<br><br>";
		    		}
		    		// Each line already ends in "<br>", so this extra one leaves a blank line
		    		// between entries.
		    		emailPdfs += emailGetTrainingDetailLink(training)+"<br>";
		    	}
		    	
		    	//if the type is an audio format some html
		    	if (training.getType().equals("audio")){
		    		//if empty add some html formatting
		    		if (emailAudios.length() == 0){
		    			emailAudios+="<br><br>"+this.getResources().getString(R.string.training_detail_email_audio_category)+"<br><br>";
		    		}
		    		emailAudios += emailGetTrainingDetailLink(training)+"<br>";
		    	}
		    	
		    	//if the type is a video format some html
		    	if (training.getType().equals("video")){
		    		//if empty add some html formatting
		    		if (emailVideos.length() == 0){
		    			emailVideos+="<br><br>"+this.getResources().getString(R.string.training_detail_email_video_category)+"<br><br>";
		    		}
		    		emailVideos += emailGetTrainingDetailLink(training)+"<br>";
		    	}
		    }// end of while
		} //end of if
	
		// The body order is always pdf, video, audio, whatever order the items were selected in;
		// within a section the order follows the map's iteration.
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
		this.getResources().getString(R.string.training_detail_email_subject));
		shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,
		Html.fromHtml(this.getResources().getString(R.string.training_detail_email_introduction)
			+emailPdfs+emailVideos+emailAudios));
		// Html.fromHtml turns the markup into styled text before it goes into EXTRA_TEXT.
		shareIntent.setType("text/html");			
		startActivity(Intent.createChooser(shareIntent, this.getResources().getString(R.string.training_detail_email_client_select)));
    }    
    
    // Cancel downloads if back button pressed
 	@Override
  	public void onBackPressed() {
		// A running download-all is stopped and its partial file removed before the activity is
		// finished by the default back handling.
		downloadAllCancelAction();
		super.onBackPressed();
  	}
    
    /**
     * Acts only while a download-all helper is running; otherwise there is nothing to cancel.
     */
    private void downloadAllCancelAction() {
        if (mDownloadHelper != null) {
        	if (mDownloadHelper.mIsRunning == true) {
        		
        		// Call cancel on the AsyncTask
				mDownloadHelper.cancel(true);
				
				// Get the current file we are trying to destroy
                String fileName = mDownloadHelper.mCurrentFile;
                // The current partial file is removed from the app's external downloads directory,
                // the same one the delete handler uses.
                File directory = getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                
                // Try to remove that file from the system
                CommonAPI.deleteTrainingFile(directory, fileName);

                // Indicate we are no longer running
                mDownloadHelper.mIsRunning = false;
                
                // Hide the progress view
                rlDownloadAll.setVisibility(View.GONE);
        	}
        }
	}
    
    // This method pops up the message asking the user if they really want to download all files
    public void downloadAllPrompt(View v) {
    	// Ask the user to confirm downloading all files
    	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
	    // Download-all starts only when the user confirms; the negative button just closes the
	    // dialog.
	    alertDialogBuilder.setTitle(R.string.training_download_warning_title)
	    	.setMessage(R.string.training_download_warning_description)
    		.setPositiveButton(R.string.training_download_warning_okay, new DialogInterface.OnClickListener() {
    			@Override
    			public void onClick(DialogInterface dialog, int id) {
		        	// Actually do what the user asked
		        	downloadAllAction(); 
    			}
            })
	 	    .setNegativeButton(R.string.training_download_warning_no_more, new DialogInterface.OnClickListener() {
	 	        @Override
	 	        public void onClick(DialogInterface dialog, int id) {
	 		        // cancel the alert box
	 		        dialog.cancel();
	 	       }
	 	    });

        // Create/show the alert box
	 	AlertDialog alertDialog = alertDialogBuilder.create();
	   	alertDialog.show();
		
    }
    
    /**
     * Scans every record, keeps those of this category that have a file URL and no cached copy,
     * and starts the batch download, or shows a toast when nothing is left to fetch.
     */
    private void downloadAllAction() {
		// Get the DAO
		final RuntimeExceptionDao<CDTraining, Integer> CDtrainingDao = getHelper().getCDTrainingDao();
		// Query for all items of this type in the database
		mTrainingList = CDtrainingDao.queryForAll();	
		
		final MyDownloadManager manny = new MyDownloadManager(this, null);
		mTrainingListToDownload = new ArrayList<String>();
		
		// Records whose category id is 0 or negative are never included, even when mCategoryId has
		// that value.
		for (CDTraining attachment : mTrainingList) {
			int category_id = attachment.getCategoryId();
		    // Only add those that correspond to this category id
		    if (category_id > 0 && category_id == mCategoryId) {
		    	
		    	String urlToDownload = attachment.getFile();
		    	
		    	//set up the name of the attachement
	    		if (attachment.getType().equals("video")){
		    		// The name and type changed here apply to these in-memory records only, since
		    		// no DAO update is called; the type becomes "mp4", "mp3" or "pdf".
		    		attachment.setName(getResources().getString(R.string.training_detail_email_video_attachment));
		    		attachment.setType("mp4");		    		
		    		if (urlToDownload.length() == 0){
		    			if (attachment.getType().equals("video")){
		    			}
		    		}		    		
	    		}else if (attachment.getType().equals("audio")){
		    		attachment.setName(getResources().getString(R.string.training_detail_email_audio_attachment));	
		    		attachment.setType("mp3");
	    		}else if (attachment.getType().equals("pdf")){
		    		attachment.setName(getResources().getString(R.string.training_detail_email_pdf_attachment));	
		    		attachment.setType("pdf");
	    		}
	    		
			    // URLs of zero or one character are skipped.
			    if (urlToDownload.length() > 1) {
			    	// Set the (decoded) file url of the attachment
			    	attachment.setFile(urlToDownload);
			    	
			    	// The raw URL is set first, so the record keeps it if decoding throws;
			    	// otherwise the decoded form replaces it.
			    	try {
			    		attachment.setFile(URLDecoder.decode(urlToDownload, "UTF-8"));
			    	}catch (UnsupportedEncodingException e) {
			    		e.printStackTrace();
			    	}
			    	
			    	MyDownloadManager mManny = new MyDownloadManager(this,attachment);
		    		// Already cached files are left out, so repeating download-all fetches only
		    		// what is still missing.
		    		boolean isCached = mManny.doesCachedFileExist();
		    		
		    		if (!isCached){
			    		// Now add the training item to the download list
				    	mTrainingListToDownload.add(attachment.getFile());
		    		}
			    }
		    }
		}
		
		// Check if we have now download list
		if (mTrainingListToDownload != null && mTrainingListToDownload.size() > 0) {
			// Starts the batch only when at least one file is missing.
			downloadAllProgress();
		} else {
			// Let the user know that all the files have been downloaded
			Toast.makeText(getBaseContext(), getResources().getString(R.string.training_download_thats_all_folks), Toast.LENGTH_LONG).show();    			
		}

    }
    
    /**
     * Downloads all files
     */
    private void downloadAllProgress() {
    	
    	// Show the progress view
        rlDownloadAll.setVisibility(View.VISIBLE);
        
		// Check if there is any network available
		if (CommonAPI.isNetworkConnected(getApplicationContext())){
	        // Start downloading the files
	        mDownloadHelper = new DownloadHelper(new DownloadHelper.OnFinishedNotifier() {
	            // Called once the helper is done with every file; the cleanup runs on the UI
	            // thread because it touches views.
	            public void onFinish(Boolean success) {
	                // When it gets to here this means all of the files have downloaded.
	                Log.d(LOG_TAG, "onFinish(" + success + ")");
	                
	                // Run this all in the UI thread
	                runOnUiThread(new Runnable() {
	                    // Clears the queue, marks the helper idle and hides the progress panel, in
	                    // that order.
	                    public void run() {     	
	                    	// Clear the list of files that need to be downloaded
	        				mTrainingListToDownload.clear();

	                    	// Indicate that the helper is no longer running as a task
	        				mDownloadHelper.mIsRunning = false;
	        				
	        				// Hide the progress view
	        				rlDownloadAll.setVisibility(View.GONE);
	                    }
	                });
	
	            }
	
	            // This listener lets us pass progress information back to the UI.
	            public void update(final Integer file_progress) {
	                // Progress arrives per file; for example, with 3 files left, update(100) makes
	                // it 2 and shows "2" followed by the files-left text, then the current-file
	                // text with "100%" and the file name.
	                runOnUiThread(new Runnable() {
	                    public void run() {         	
	    					
	                    	// Lets let them know what is going on
				    		if (mDownloadHelper.mNumLeftToDownload > 0) {
				    			// Only a report of 100 or more counts a file as done; lower values
				    			// just refresh the percentage shown.
				    			if (file_progress >= 100) {
				    				// Decrement the number of files left to be downloaded
				    				mDownloadHelper.mNumLeftToDownload--;
				    			}
				                
				                // Let the user kow what's going on
				    			tvProgressIndicatorFile.setText(mDownloadHelper.mNumLeftToDownload+" "+getResources().getString(R.string.training_download_files_left));
				    			tvProgressIndicatorFileSize.setText(getResources().getString(R.string.training_download_current_file)+" "+file_progress+"%"+"\n\n"+mDownloadHelper.mCurrentFile);
				    		}
	                    }
	                });
	            }
	        }, mTrainingListToDownload, getApplicationContext());
	        // Starts the helper with the queued URLs; its mIsRunning flag is what
	        // downloadAllCancelAction checks.
	        mDownloadHelper.execute();
        } else {
            // Without a network, only a toast is shown and no helper is started.
            Toast.makeText(getBaseContext(), getResources().getString(R.string.network_down_try_again), Toast.LENGTH_LONG).show();
        }
    }
}
