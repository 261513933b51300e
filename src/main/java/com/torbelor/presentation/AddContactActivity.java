/*
 * Edits an existing contact record or creates a new one, stored through an ORMLite DAO, with an
 * optional photo kept as a JPEG in the app cache. onCreate reads contact_id and current_contact
 * from the launching intent. A negative id means a new contact, for which the first free id is
 * chosen; otherwise the stored record fills the form and its cached photo is shown. A camera or
 * gallery result comes back through onActivityResult, which shows the image and writes it to the
 * cache file named from contact_id. Save writes the form into the record and, like Cancel, returns
 * to ContactInfoActivity with current_contact.
 */
package com.torbelor.presentation;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.torbelor.model.DatabaseHelper;
import com.torbelor.model.MyAccount;
import com.torbelor.utils.CommonAPI;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class AddContactActivity extends BaseActivity {

	private final String LOG_TAG = getClass().getSimpleName();

	EditText mFirstNameET;
	EditText mLastNameET;
	EditText mCompanyET;
	EditText mPhoneET;
	EditText mEmailET;
	EditText mWebET;
	EditText mAddressET;
	EditText mNotesET;
	ImageView mPhotoIV;
	
	/**
	 * Matched in onActivityResult to recognise the result of the photo chooser started by
	 * choosePhotoAction.
	 */
	final int REQ_CODE_CHOOSE_PHOTO = 1;
	Uri mCapturedImageURI;
	/**
	 * Base name of the cached photo file, with contact_id appended, so contact 3 uses photo.jpg3.
	 * saveContactInfo stores that same name as the picture, and onCreate loads the photo back by
	 * it.
	 */
	private final String PHOTO_FILE = "photo.jpg";
	/**
	 * Opened lazily by getHelper and released in onDestroy.
	 */
	private DatabaseHelper dbHelper = null;
	
	/**
	 * For a new contact, onCreate replaces the negative value passed in with the chosen free id.
	 * When the bundle lacks the key, getInt yields 0.
	 */
	private int contact_id = 1;
    /**
     * Set when onCreate receives a negative id; it makes saveContactInfo create a row instead of
     * updating one.
     */
    private boolean newcontact = false;
    /**
     * Current photo, also read by adjustPhotoBorders, so it must be non-null before that method is
     * called.
     */
    private Bitmap photoBitmap = null;
    private boolean isPhone = false;
    /**
     * Passed back unchanged to ContactInfoActivity on both save and cancel.
     */
    private int current_contact = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		CommonAPI.loadLocale(this);

		setContentView(R.layout.activity_add_contact);
        // Phones are locked to portrait; tablets keep the default orientation.
        if(!CommonAPI.isTablet(getApplicationContext())) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            isPhone = true;
        }
		// Keeps the soft keyboard hidden when the form opens, even though it has many text fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mPhotoIV = (ImageView) findViewById(R.id.photoIV);
		mFirstNameET = (EditText) findViewById(R.id.firstnameET);
		mLastNameET = (EditText) findViewById(R.id.lastnameET);
		mCompanyET = (EditText) findViewById(R.id.companyET);
		mPhoneET = (EditText) findViewById(R.id.phoneET);
		mEmailET = (EditText) findViewById(R.id.emailET);
		mWebET = (EditText) findViewById(R.id.webET);
		mAddressET = (EditText) findViewById(R.id.addressET);
		mNotesET = (EditText) findViewById(R.id.notesET);
		
		RuntimeExceptionDao<MyAccount, Integer> accountDao = getHelper().getMyAccountDao();
		MyAccount mycontacts = null;
		
		Intent myLocalIntent = getIntent(); // gets the previously created intent
		Bundle myBundle = myLocalIntent.getExtras();
        if (myBundle != null) {
            contact_id = myBundle.getInt("contact_id");
            current_contact = myBundle.getInt("current_contact");
        }
        else {
            // With no extras at all, the screen edits contact 1.
            contact_id = 1;
        }
        Log.d(LOG_TAG, "current_contact Id from ContactInfo = " + current_contact);
        Log.d(LOG_TAG, "contact Id from ContactInfo = " + contact_id); // a negative contact_id means adding a new one.

        if (contact_id < 0) {                                   
        	newcontact = true; // adding new contact
        	TextView tv = (TextView) findViewById(R.id.title);
    		tv.setText(R.string.addcontact_title_add);
        	// Scans ids 1..count for the first id with no row, assuming ids start at 1. Example:
        	// rows with ids 1, 2 and 4 give count 3; querying id 3 returns null, so 3 is taken.
        	// With ids 1, 2 and 3 the loop ends at i = 4, which exceeds count and becomes the new
        	// id.
        	long count = accountDao.countOf(); // find first empty spot or add one
        	long i;
            for (i = 1L; i <= count; i++) {
                mycontacts = accountDao.queryForId((int)i);
                if (mycontacts == null) {
                	mycontacts = new MyAccount();
                	mycontacts.setCatId((int)i);
                	break;
                }
            }
            if (i>count) { // need to add more
            	mycontacts = new MyAccount();
            	mycontacts.setCatId((int)i);
            }
            Log.d(LOG_TAG, "found a spot to add: " + i);
            // Replaces the negative marker so that saving and the photo file name both use the new
            // id.
            contact_id = (int) i;

        }
        else {
        	// Any failure in the query or in filling the form is only logged, which can leave the
        	// form partly filled.
        	try {
    			// go get them account from the table
    			mycontacts = accountDao.queryForId(contact_id);

    			// populate the fields
    			if (mycontacts != null) {     			
    				mFirstNameET.setText(mycontacts.getFirstName());
    				mLastNameET.setText(mycontacts.getLastName());
    				mCompanyET.setText(mycontacts.getCompany());
    				mPhoneET.setText(mycontacts.getMobile());
    				mEmailET.setText(mycontacts.getEmail());
    				mWebET.setText(mycontacts.getWebUrl());
    				mAddressET.setText(mycontacts.getAddress());
    				mNotesET.setText(mycontacts.getNotes());
    				newcontact = false;
    				TextView tv = (TextView) findViewById(R.id.title);
    				tv.setText(R.string.addcontact_title_edit_contact);
    			}
    			else {
    				Log.e(LOG_TAG, "onCreate: mycontacts = null!");
    			}

    		} catch (Exception e) {
    			Log.e(LOG_TAG, "Something wrong with mycontacts");
    			e.printStackTrace();
    		}
        	 
        	// set photo
    		if (mycontacts != null && mycontacts.getPicture() != null) {
    			photoBitmap = loadBitmapFromFile(mycontacts.getPicture());
    			if (photoBitmap != null) {
    				mPhotoIV.setImageBitmap(photoBitmap);
    				adjustPhotoBorders();
    			}
    		}
        }
        
		
		Button btn = (Button) findViewById(R.id.CancelButton);
        // Cancel returns to ContactInfoActivity without saving and finishes this screen so it
        // leaves the back stack.
        btn.setOnClickListener(new View.OnClickListener() {
			
        	@Override
            public void onClick(View v) {
	            Intent myintent = new Intent(v.getContext(), ContactInfoActivity.class);
	            Bundle myData = new Bundle();
	            myData.putInt("current_contact", current_contact); 
	            myintent.putExtras(myData);
        		startActivityForResult(myintent, 0);
        		finish();
            }
        });
        
	}
	
    /**
     * The save runs first and its failures are only logged, so navigation back to
     * ContactInfoActivity happens either way.
     */
    public void saveButtonAction(View view) {
    	saveContactInfo();

    	Intent myintent = new Intent(view.getContext(), ContactInfoActivity.class);
        Bundle myData = new Bundle();
        myData.putInt("current_contact", current_contact); 
        myintent.putExtras(myData);
    	 startActivity(myintent);
    	 finish();
    }
    
    /**
     * Acquires the shared helper at most once per activity instance. This keeps it balanced with
     * the single release in onDestroy.
     */
    private DatabaseHelper getHelper() {
        if (dbHelper == null) {
            dbHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }
        return dbHelper;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases only when a helper was acquired, so the reference count held by
        // OpenHelperManager stays balanced.
        if (dbHelper != null) {
            OpenHelperManager.releaseHelper();
            dbHelper = null;
        }
    }
    
    private void saveContactInfo()
    {
    	Log.d(LOG_TAG, "saveContactInfo");
    	// get a data access object

    	RuntimeExceptionDao<MyAccount, Integer> accountDao = getHelper().getMyAccountDao();
    	try {
            Log.d(LOG_TAG, "contact_id = " + contact_id);
            MyAccount account;
        	if (newcontact == true) {
        		account = new MyAccount ();
        		account.setCatId(contact_id);
        	}
        	else {
        		// For an existing contact, the stored row is reloaded and overwritten field by
        		// field. A missing row leaves account null and nothing is written.
        		account = accountDao.queryForId(contact_id);
        	}
     
            if (account != null) {
            	account.setFirstName(mFirstNameET.getText().toString());
                account.setLastName(mLastNameET.getText().toString());
                account.setCompany(mCompanyET.getText().toString());
                account.setMobile(mPhoneET.getText().toString());
                account.setEmail(mEmailET.getText().toString());
                account.setWebUrl(mWebET.getText().toString());
                account.setAddress(mAddressET.getText().toString());
                account.setNotes(mNotesET.getText().toString());
                // The picture name is set on every save, even when no photo was chosen; loading it
                // later then decodes to null.
                account.setPicture(PHOTO_FILE + contact_id);
                // use create if newcontact, or update for update
                Log.d(LOG_TAG, "writing to db");
                // create inserts a row with the chosen id; update rewrites the row loaded above.
                if (newcontact == true)
                	accountDao.create(account);
                else
                	accountDao.update(account);
                Log.d(LOG_TAG, "done.");
            }
            else {
            	Log.e(LOG_TAG, "account = null...");
           	 }
    		
    	} catch (Exception e) {
    		Log.e(LOG_TAG, "Something wrong with account");
    		e.printStackTrace();
    	}
    	Log.d(LOG_TAG, "now im here...");
    }

    /**
     * Uses the layout's width param as the target width and scales the height to match. Example:
     * width 300 and a 600x400 bitmap give scale 0.5 and height 200. It expects a pixel width in
     * the params and a non-null photoBitmap.
     */
    private void adjustPhotoBorders() {
		ViewGroup.LayoutParams params = mPhotoIV.getLayoutParams();
	    
		float destwidth = params.width;
		float width = photoBitmap.getWidth();
		float height = photoBitmap.getHeight();
		
		// keep the aspect ratio at the view's width
		float scale = destwidth / width;
		params.height =  (int) (height * scale);
		mPhotoIV.setLayoutParams(params);
	}
    
    /**
     * The camera capture is the chooser's main target and the gallery picker an extra entry.
     * Either result arrives in onActivityResult under REQ_CODE_CHOOSE_PHOTO.
     */
    public void choosePhotoAction(View v) {

		Intent cameraIntent = new Intent(
				android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

		String pickTitle = getResources().getString(R.string.addcontact_select_or_take_photo);
		Intent chooserIntent = Intent.createChooser(cameraIntent, pickTitle);

		// Add the gallery picker as an extra option.
		chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { photoPickerIntent });

		startActivityForResult(chooserIntent, REQ_CODE_CHOOSE_PHOTO);
	}

    /**
     * Saving a null bitmap still opens the cache file, so it is truncated to zero bytes and later
     * decodes to null.
     */
    public void clearPhotoAction(View v) {
        mPhotoIV.setImageBitmap(null);
        saveBitmapToFile(null);
    }

	// Handle the ActivityResult
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the photo chooser request is handled; other request codes are ignored.
		switch (requestCode) {		
		case REQ_CODE_CHOOSE_PHOTO:
			if (resultCode == RESULT_OK) {
				if (data != null) {
					Bundle extras = data.getExtras();
					// A camera result carries a small bitmap under the "data" extra. No extras is
					// taken to mean a gallery pick, which supplies a content URI instead.
					if (extras != null) { // photo captured
						photoBitmap = (Bitmap) extras.get("data");
						mPhotoIV.setImageBitmap(photoBitmap);
						adjustPhotoBorders();
						saveBitmapToFile(photoBitmap);

					} else { // photo selected
						Uri selectedImage = data.getData();
						String[] filePathColumn = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME };
						// The cursor is queried with the URI as returned. The authority rewrite
						// below only affects the later prefix check and the download.
						Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
						if (selectedImage.toString()
								.startsWith("content://com.android.gallery3d.provider"))
							selectedImage = Uri.parse(selectedImage.toString().replace(
									"com.android.gallery3d",
									"com.google.android.gallery3d"));

						if (cursor != null) {
							cursor.moveToFirst();
							int columnIndex = cursor
									.getColumnIndex(MediaStore.Images.Media.DATA);
							// For images from this provider, the DATA path is not used; getBitmap
							// streams the content into a file instead.
							if (selectedImage.toString().startsWith(
									"content://com.google.android.gallery3d")) {
								// remote gallery image: download it off the UI thread
								final int displayNameIndex = cursor
										.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
								// Closed here because the background thread needs only the URI.
								cursor.close();
								if (displayNameIndex != -1) {
									Uri imageUri = selectedImage;
									// The copy runs off the main thread; the view updates are
									// posted back with runOnUiThread because views may only be
									// touched on the UI thread.
									new Thread(new Runnable() {

										public void run() {
											// Named like the cached photo, but written to
											// getBitmap's own directory; saveBitmapToFile then
											// writes the cache copy.
											final Bitmap loadedBitmap = getBitmap(PHOTO_FILE + contact_id, imageUri);

											runOnUiThread(new Runnable() {

											    public void run() {

										            mPhotoIV.setImageBitmap(loadedBitmap);
										            photoBitmap = loadedBitmap;
										            if (photoBitmap != null)
										            	adjustPhotoBorders();
										            // Runs even when the download failed, which empties
										            // the cached photo file.
										            saveBitmapToFile(loadedBitmap);

											        }
											    });
										}

									}).start();
								}
							} else { // local image file
								// DATA holds a filesystem path, which is decoded directly; a
								// failed decode gives null and empties the cached file.
								String filePath = cursor.getString(columnIndex);
											cursor.close();
											photoBitmap = BitmapFactory.decodeFile(filePath);
											mPhotoIV.setImageBitmap(photoBitmap);
											if (photoBitmap != null)
												adjustPhotoBorders();
											saveBitmapToFile(photoBitmap);
										

							}

						}

					}

				}
			}
			break;
	    }
	}
	
	/**
	 * Overwrites the cache file photo.jpg plus contact_id with JPEG quality 85. A null bitmap
	 * leaves an empty file. I/O errors are only logged.
	 */
	private void saveBitmapToFile(Bitmap photoBitmap){
        try {
            File file = new File(getApplicationContext().getCacheDir(), PHOTO_FILE + contact_id);
            FileOutputStream fOut = new FileOutputStream(file);
            if (photoBitmap != null)
            	photoBitmap.compress(Bitmap.CompressFormat.JPEG, 85, fOut);

            fOut.flush();
            fOut.close();
        }
        catch (FileNotFoundException e) {
            Log.e("Utils.DEBUG_TAG", "Exception: "+e.getMessage());
            e.printStackTrace();
        }
        catch (IOException e) {
            Log.e("Utils.DEBUG_TAG", "Exception: "+e.getMessage());
            e.printStackTrace();
        }
    }
    
    /**
     * Decodes a file from the app cache directory; returns null when the file is missing, empty or
     * not an image.
     */
    private Bitmap loadBitmapFromFile(String fname) {
    	File cacheDir = getApplicationContext().getCacheDir();  
        File f = new File(cacheDir, fname);
        return BitmapFactory.decodeFile(f.getAbsolutePath());
    }
    
    /**
     * Copies the image into a file named tag, then decodes that file. The file goes on external
     * storage when mounted, else in the app cache. URIs with the gallery provider prefix are read
     * through the content resolver; any other URI is opened as a java.net.URL. Any exception is
     * logged and null is returned.
     */
    private Bitmap getBitmap(String tag, Uri url) {
    	Bitmap bitmap = null;
        InputStream is = null;
        File cacheDir;
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheDir=new File(Environment.getExternalStorageDirectory(),".OCFL311");
        }
        else {
            cacheDir=getCacheDir(); //only if the external storage is not available
        }
        
        // Creates the directory and any parents on first use.
        if(!cacheDir.exists()) {
            cacheDir.mkdirs();
        }        
    
        File f=new File(cacheDir,tag);

        try {
        	if (url.toString().startsWith("content://com.google.android.gallery3d")) 
        		is = getContentResolver().openInputStream(url);
        	else is = new URL(url.toString()).openStream();
            OutputStream os = new FileOutputStream(f);
            // Copies in 1 KB chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[1024];
            int len = 0;
			while ((len = is.read(buffer)) != -1) {
				os.write(buffer, 0, len);
			}
            os.close();
            is.close();
            return  BitmapFactory.decodeFile(f.getAbsolutePath());
        } catch (Exception ex) {
            Log.e("Utils.DEBUG_TAG", "Exception: "+ex.getMessage());
            ex.printStackTrace();
        } 

        return bitmap;
    }

}
