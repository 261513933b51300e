/*
 * Shows and edits one stored user profile: name, contact details, comments, optional social media
 * links and a photo. onCreate binds the form, loads the User row whose id is kept under USER_ID in
 * the default shared preferences through an ORMLite DAO, and restores the cached photo. Saving
 * copies form fields into the shared mUser object and writes it with createOrUpdate, either for
 * the whole form or for one social link at a time. The photo comes from a camera-or-gallery
 * chooser, is decoded in onActivityResult and is kept as a JPEG in the app cache so later launches
 * can show it. A language dialog stores the chosen code under LANG, applies the locale and
 * restarts the activity.
 */
package com.torbelor.presentation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.torbelor.model.DatabaseHelper;
import com.torbelor.model.User;
import com.torbelor.utils.CommonAPI;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Locale;

public class AccountActivity extends BaseActivity {

	/**
	 * Acquired lazily by getHelper and released in onDestroy; null means no helper is currently
	 * held.
	 */
	private DatabaseHelper databaseHelper = null;
	private RuntimeExceptionDao<User,Integer> mUserDao = null;
	/**
	 * The profile row being edited; null until a stored user is loaded or a save creates one, and
	 * shared by saveMyAccount and every set*URL method.
	 */
	private User mUser = null;
	private final String LOG_TAG = getClass().getSimpleName();
	
	EditText firstName;
	EditText lastName;
	EditText email;
	EditText mobile;
	EditText address;
	EditText webUrl;
	EditText eCommerceUrl;
	EditText enrollmentUrl;
	EditText eventUrl;
	
	ImageView mPhotoIV;
	TextView mPhotoIVText;
	EditText comments;
	
	EditText myFacebookURL;
	EditText myGoogleURL;
	EditText myTwitterURL;
	EditText myPinterestURL;
	EditText myLinkedinURL;
	EditText myTumblrURL;
	EditText myYoutubeURL;
	EditText myBlogURL;
	
	/**
	 * Scratch state for the language dialog: changeLanguageIndexs fills both, and
	 * changeLanguageButtonAction resets them to -1 and 0 before each use.
	 */
	int selected_language_index;
	int language_index;
	
	/**
	 * Matched in onActivityResult to recognise the result of the photo chooser.
	 */
	final int REQ_CODE_CHOOSE_PHOTO = 1;
	/**
	 * File name used both for the cached JPEG and for the raw copy made by getBitmap.
	 */
	private final String PHOTO_FILE = "photo.jpg";
	private SharedPreferences prefs = null;
	/**
	 * Last photo shown; also written from the background loader thread in onActivityResult.
	 */
	private Bitmap mPhotoBitmap = null;
	
	/**
	 * Copies the editable form into mUser and writes it; the read-only URL fields and the photo
	 * are not part of the row written here.
	 */
	private void saveMyAccount() {
	
		// With no stored user the object is created here, so createOrUpdate below inserts a new
		// row instead of updating one.
		if (mUser == null) {
			mUser = new User();
		}
		
		mUser.setFirstName(firstName.getText().toString());
		mUser.setLastName(lastName.getText().toString());
		mUser.setEmail(email.getText().toString());
		mUser.setAddress(address.getText().toString());
		mUser.setPhone(mobile.getText().toString());
		mUser.setComments(comments.getText().toString());
		
		// Each social URL is copied only when both the global social media switch and that
		// network's boolean resource are on; a disabled network keeps whatever value the row
		// already held.
		if (CommonAPI.useMySocialMedia(this)) {
			
			if (CommonAPI.useMySocialMedia(this, R.bool.uses_my_facebook)) {
			mUser.setFacebookURL(myFacebookURL.getText().toString());
			}
			
			if (CommonAPI.useMySocialMedia(this, R.bool.uses_my_youtube)) {
				mUser.setYoutubeURL(myYoutubeURL.getText().toString());
			}
			
			if (CommonAPI.useMySocialMedia(this, R.bool.uses_my_pinterest)) {
				mUser.setPinterestURL(myPinterestURL.getText().toString());
			}
			
			if (CommonAPI.useMySocialMedia(this, R.bool.uses_my_twitter)) {
				mUser.setTwitterURL(myTwitterURL.getText().toString());
			}
		
			if (CommonAPI.useMySocialMedia(this, R.bool.uses_my_tumblr)) {
				mUser.setTumblrURL(myTumblrURL.getText().toString());
			}
		
			if (CommonAPI.useMySocialMedia(this, R.bool.uses_my_google)) {
				mUser.setGoogleURL(myGoogleURL.getText().toString());
			}
		
			if (CommonAPI.useMySocialMedia(this, R.bool.uses_my_blog)) {
				mUser.setBlogURL(myBlogURL.getText().toString());
			}
		
			if (CommonAPI.useMySocialMedia(this, R.bool.uses_my_linkedin)) {
				mUser.setLinkedinURL(myLinkedinURL.getText().toString());
			}
		}

		// ORMLite's createOrUpdate inserts when the id is not yet stored and updates otherwise, so
		// repeated saves reuse one row.
		mUserDao.createOrUpdate(mUser);
		
		
	}
	
	/**
	 * Starts a new instance, so onCreate runs again under the updated locale, and closes this one.
	 */
	private void restartActivity() {
		Intent intent = new Intent(this, AccountActivity.class);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Binds views and listeners, then fills the form from the stored user and the cached photo.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account);
		
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		
		// Buttons fetched with a null check are optional in the layout; when one is absent no
		// listener is attached and the rest of setup goes on.
		ImageButton changeLanguageBtn = (ImageButton) findViewById(R.id.ChangeLanguageButton);
		
		if (changeLanguageBtn != null) {
			changeLanguageBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					changeLanguageButtonAction();		
				}
			});
		}
		
		// Keeps the keyboard hidden when the screen opens even though it contains many text
		// fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		firstName = (EditText) findViewById(R.id.firstname);
		lastName = (EditText) findViewById(R.id.lastname);
		email = (EditText) findViewById(R.id.email);
		mobile = (EditText) findViewById(R.id.mobile);
		address = (EditText) findViewById(R.id.address);
		webUrl = (EditText) findViewById(R.id.url);
		eCommerceUrl = (EditText) findViewById(R.id.eCommerce);
		enrollmentUrl = (EditText) findViewById(R.id.enrollment);
		eventUrl = (EditText) findViewById(R.id.event);
		mPhotoIV = (ImageView) findViewById(R.id.photoIV);
		mPhotoIVText = (TextView) findViewById(R.id.photoIVText);
		
		comments = (EditText) findViewById(R.id.comments);
		
		// The social fields are looked up only when the feature is on; otherwise they stay null,
		// which is why every later use sits behind the same useMySocialMedia check.
		if (CommonAPI.useMySocialMedia(this)) {
			myFacebookURL = (EditText) findViewById(R.id.myFacebookEditText);
			myYoutubeURL = (EditText) findViewById(R.id.myYoutubeEditText);
			myLinkedinURL = (EditText) findViewById(R.id.myLinkedinEditText);
			myTwitterURL = (EditText) findViewById(R.id.myTwitterEditText);
			myPinterestURL = (EditText) findViewById(R.id.myPinterestEditText);
			myTumblrURL = (EditText) findViewById(R.id.myTumblrEditText);
			myGoogleURL = (EditText) findViewById(R.id.myGoogleEditText);
			myBlogURL = (EditText) findViewById(R.id.myBlogEditText);
		}
		
		// Tapping the photo opens the camera-or-gallery chooser.
		mPhotoIV.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				choosePhotoAction();
			}
		});
				
		// A USER_ID of 0 means no stored user, and the form then starts empty. mUserDao is
		// assigned either way, because saveMyAccount and the set*URL methods all call it.
		Integer userID = prefs.getInt("USER_ID", 0);
		mUserDao = getHelper().getUserDao();
		if (userID != 0) {
			mUser = mUserDao.queryForId(userID);
			firstName.setText(mUser.getFirstName());
			lastName.setText(mUser.getLastName());
			email.setText(mUser.getEmail());
			mobile.setText(mUser.getPhone());
			address.setText(mUser.getAddress());
			comments.setText(mUser.getComments());
		
			if (CommonAPI.useMySocialMedia(this)) {
				if (mUser != null) {
					myFacebookURL.setText(mUser.getFacebookURL());
					myYoutubeURL.setText(mUser.getYoutubeURL());
					myLinkedinURL.setText(mUser.getLinkedinURL());
					myTwitterURL.setText(mUser.getTwitterURL());
					myPinterestURL.setText(mUser.getPinterestURL());
					myTumblrURL.setText(mUser.getTumblrURL());
					myGoogleURL.setText(mUser.getGoogleURL());
					myBlogURL.setText(mUser.getBlogURL());
				}
			}
			
			// The web and e-commerce fields always show fixed resource strings, while enrollment
			// and event come from the user row; all four are then disabled so they are
			// display-only.
			webUrl.setText(getResources().getString(R.string.account_url_web));
			eCommerceUrl.setText(getResources().getString(R.string.account_url_ecommerce));
			
			if (mUser != null) {
				enrollmentUrl.setText(mUser.getEnrollmentURL());
				eventUrl.setText(mUser.getEvents_url());
			}
			
			webUrl.setEnabled(false);
			eCommerceUrl.setEnabled(false);
			enrollmentUrl.setEnabled(false);
			eventUrl.setEnabled(false);
		}
		
		// The cached photo is restored whether or not a user id is stored, because it lives in its
		// own file rather than in the database row.
		mPhotoBitmap = loadBitmapFromFile();
		if (mPhotoBitmap != null) {
			mPhotoIV.setImageBitmap(mPhotoBitmap);
			adjustPhotoBorders();
			mPhotoIVText.setText("");
		}
		
		// The confirmation dialog is not cancelable, so only its two buttons close it; Yes clears
		// the on-screen fields without touching the stored row.
		Button btn = (Button) findViewById(R.id.DeleteButton);
		if (btn != null) {
			btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					AlertDialog.Builder builder = new AlertDialog.Builder(AccountActivity.this);
					builder.setTitle(R.string.account_prompt_delete_all_fields_title);
					
					builder.setIcon(R.drawable.delete_btn)
						   .setMessage(R.string.account_prompt_delete_all_fields_description)
							.setCancelable(false)
							.setPositiveButton(R.string.account_prompt_delete_all_fields_yes,
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											deleteFields();
										}
									})
							.setNegativeButton(R.string.account_prompt_delete_all_fields_no,
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});
					AlertDialog alertDialog = builder.create();
					alertDialog.show();
				}
			});
		}
		
		// Opens HomeActivity without finishing this one, so this activity stays on the back stack.
		ImageButton btnback = (ImageButton) findViewById(R.id.BackButton);
		if (btnback != null) {
			btnback.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					Intent myintent = new Intent(view.getContext(), HomeActivity.class);
					startActivity(myintent);
				}
			});
		}
		
		ImageButton btnhelp = (ImageButton) findViewById(R.id.HelpButton);
		if (btnhelp != null) {
			btnhelp.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View view) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.web_link_help)));
					startActivity(browserIntent);
				}
			});
		}
		
		// Wires the per-network save buttons; a network whose flag is off gets no handler even if
		// its button is in the layout.
		if (CommonAPI.useMySocialMedia(this)) {
			
			if (CommonAPI.useMySocialMedia(this, R.bool.uses_my_twitter)) {
				checkForButtonClicks(R.id.setMyTwitterButton);
			}
			if (CommonAPI.useMySocialMedia(this, R.bool.uses_my_blog)) {
				checkForButtonClicks(R.id.setMyBlogButton);
			}
			if (CommonAPI.useMySocialMedia(this, R.bool.uses_my_google)) {
				checkForButtonClicks(R.id.setMyGoogleButton);
			}
			if (CommonAPI.useMySocialMedia(this, R.bool.uses_my_pinterest)) {
				checkForButtonClicks(R.id.setMyPinterestButton);
			}
			if (CommonAPI.useMySocialMedia(this, R.bool.uses_my_linkedin)) {
				checkForButtonClicks(R.id.setMyLinkedinButton);
			}
			if (CommonAPI.useMySocialMedia(this, R.bool.uses_my_facebook)) {
				checkForButtonClicks(R.id.setMyFacebookButton);
			}
			if (CommonAPI.useMySocialMedia(this, R.bool.uses_my_youtube)) {
				checkForButtonClicks(R.id.setMyYoutubeButton);
			}
		}

	}
	
	/**
	 * Maps a button id to the matching set*URL handler; an id not listed here, or a view not found
	 * in the layout, leaves the button without a listener.
	 */
	private void checkForButtonClicks(int id) {
		
		ImageButton btn = (ImageButton) findViewById(id);
		if (btn != null) {
			if (id == R.id.setMyTwitterButton) {
				btn.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View view) {
						setMyTwitterURL();
					}
				});
			} else if (id == R.id.setMyBlogButton) {
				btn.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View view) {
						setMyBlogURL();
					}
				});
			} else if (id == R.id.setMyGoogleButton) {
				btn.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View view) {
						setMyGoogleURL();
					}
				});
			} else if (id == R.id.setMyPinterestButton) {
				btn.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View view) {
						setMyPinterestURL();
					}
				});
			} else if (id == R.id.setMyLinkedinButton) {
				btn.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View view) {
						setMyLinkedinURL();
					}
				});
			} else if (id == R.id.setMyFacebookButton) {
				btn.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View view) {
						setMyFacebookURL();
					}
				});
			} else if (id == R.id.setMyYoutubeButton) {
				btn.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View view) {
						setMyYoutubeURL();
					}
				});
			}
		}
	}

	/**
	 * Picks the label list and the matching locale-code list by comparing the app_name string
	 * case-insensitively, then shows the single-choice dialog with the current LANG preselected.
	 * Labels and codes pair by position, so the label at index i selects the code at index i.
	 */
	public void changeLanguageButtonAction()
	{
		final CharSequence[] items = 
			{	getResources().getString(R.string.account_dialog_language_option_english),
			 	getResources().getString(R.string.account_dialog_language_option_german),
			 	getResources().getString(R.string.account_dialog_language_option_french),
			 	getResources().getString(R.string.account_dialog_language_option_spanish),
			 	getResources().getString(R.string.account_dialog_language_option_portuguese),
			 	getResources().getString(R.string.account_dialog_language_option_chinese),
			 	getResources().getString(R.string.account_dialog_language_option_queens_english),
			 	getResources().getString(R.string.account_dialog_language_option_polish),
			 	getResources().getString(R.string.account_dialog_language_option_russian)};
			 	
		final CharSequence[] itemsMynt = 
			{	getResources().getString(R.string.account_dialog_language_option_english),
				getResources().getString(R.string.account_dialog_language_option_german),
				getResources().getString(R.string.account_dialog_language_option_french),
				getResources().getString(R.string.account_dialog_language_option_spanish),
				getResources().getString(R.string.account_dialog_language_option_portuguese),
				getResources().getString(R.string.account_dialog_language_option_chinese),
				getResources().getString(R.string.account_dialog_language_option_queens_english),
				getResources().getString(R.string.account_dialog_language_option_polish),
				getResources().getString(R.string.account_dialog_language_option_japanese),
				getResources().getString(R.string.account_dialog_language_option_russian)};
			
		final CharSequence[] itemsSisel = 
		{	getResources().getString(R.string.account_dialog_language_option_english),
			getResources().getString(R.string.account_dialog_language_option_german),
			getResources().getString(R.string.account_dialog_language_option_hungarian),
			getResources().getString(R.string.account_dialog_language_option_japanese),
			getResources().getString(R.string.account_dialog_language_option_spanish),
			getResources().getString(R.string.account_dialog_language_option_italian)};
			
		final CharSequence[] itemsOneVizn = 
		{	getResources().getString(R.string.account_dialog_language_option_english),
			getResources().getString(R.string.account_dialog_language_option_spanish)};	
			
		final CharSequence[] itemsSozo = 
		{	getResources().getString(R.string.account_dialog_language_option_english),
			getResources().getString(R.string.account_dialog_language_option_spanish),
			getResources().getString(R.string.account_dialog_language_option_korean)};	
					
			final CharSequence[] itemsSavi = 
			{	getResources().getString(R.string.account_dialog_language_option_english),
				getResources().getString(R.string.account_dialog_language_option_spanish)};			
					
			final CharSequence[] itemsRain = 
			{	getResources().getString(R.string.account_dialog_language_option_english),
				getResources().getString(R.string.account_dialog_language_option_spanish),
				getResources().getString(R.string.account_dialog_language_option_chinese)};
					
				final CharSequence[] itemsWealthGenerators = 
				{	getResources().getString(R.string.account_dialog_language_option_english),
					getResources().getString(R.string.account_dialog_language_option_spanish)};			
					
		// Each code is later passed to new Locale as the language and also stored under LANG, so
		// changing an entry changes both the stored value and the locale applied.
		final CharSequence[] items_key = {"en", "de", "fr", "es", "pt", "ch", "en-rGB", "pl", "ru"};
		final CharSequence[] items_key_mynt = {"en", "de", "fr", "es", "pt", "ch", "en-rGB", "pl", "ja", "ru"};
		final CharSequence[] items_key_sisel = {"en", "de", "hu", "ja", "es", "it"};
		final CharSequence[] items_key_one_vizn = {"en", "es"};
		final CharSequence[] items_key_sozo = {"en", "es", "ko"};
		final CharSequence[] items_key_savi = {"en", "es", "ko"};
		final CharSequence[] items_key_wealthgenerators = {"en", "es"};
		final CharSequence[] items_key_rain = {"en", "es", "ch"};
		
	    // LANG falls back to "en" when no language has been chosen yet.
	    String selected_language = prefs.getString("LANG","en");
	   
	    // -1 means no match; if the stored code is not in the chosen list the dialog opens with no
	    // item checked.
	    selected_language_index = -1;
	    language_index = 0;
		   
	    // The first app_name that matches decides the lists; any other name gets the default
	    // nine-language list below.
	    if (getResources().getString(R.string.app_name).equalsIgnoreCase("Mynt")) {
	    	changeLanguageIndexs(items_key_mynt,selected_language);
	    	makeLanguageOptions(itemsMynt, items_key_mynt, selected_language_index, language_index);   
	   } else if (getResources().getString(R.string.app_name).equalsIgnoreCase("Sisel")) {
		   
		   changeLanguageIndexs(items_key_sisel,selected_language);
		   makeLanguageOptions(itemsSisel, items_key_sisel, selected_language_index, language_index);
		   
	   } else  if (getResources().getString(R.string.app_name).equalsIgnoreCase("1ViZN")) {
		   
		   changeLanguageIndexs(items_key_one_vizn,selected_language);
		   makeLanguageOptions(itemsOneVizn, items_key_one_vizn, selected_language_index, language_index);   
		   
	   } else  if (getResources().getString(R.string.app_name).equalsIgnoreCase("sozo")) {
		   
		   changeLanguageIndexs(items_key_sozo,selected_language);
		   makeLanguageOptions(itemsSozo, items_key_sozo, selected_language_index, language_index);
			   
	   } else  if (getResources().getString(R.string.app_name).equalsIgnoreCase("SaviHealth")) {
		   	   
		   changeLanguageIndexs(items_key_savi,selected_language);
		   makeLanguageOptions(itemsSavi, items_key_savi, selected_language_index, language_index);
				   
	   }  else  if (getResources().getString(R.string.app_name).equalsIgnoreCase("rain")) {
			   
		   changeLanguageIndexs(items_key_rain,selected_language);
		   makeLanguageOptions(itemsRain, items_key_rain, selected_language_index, language_index);
					   
	   	  }  else  if (getResources().getString(R.string.app_name).equalsIgnoreCase("wealthgenerators")) {
				   
			   changeLanguageIndexs(items_key_wealthgenerators,selected_language);
			   makeLanguageOptions(itemsWealthGenerators, items_key_wealthgenerators, selected_language_index, language_index);
						   
		   	  } else {

	   changeLanguageIndexs(items_key,selected_language);
	   makeLanguageOptions(items, items_key, selected_language_index, language_index);
	   }
	    
	}
	
	/**
	 * Walks the codes, counting positions in language_index and recording the position of the
	 * stored code in selected_language_index. For example, codes {"en", "es", "ko"} with "es"
	 * stored end with selected_language_index 1 and language_index 3. If a code appears twice, the
	 * last match wins.
	 */
	public void changeLanguageIndexs(CharSequence[] items_key,String selected_language)
	{
		for (CharSequence lang : items_key)
		{
			if (lang.equals(selected_language)) selected_language_index = language_index;
			language_index++;
		}
	}
	
	/**
	 * The null listener on the list means tapping an item only moves the check mark; the choice is
	 * read from the list only when OK is pressed.
	 */
	private void makeLanguageOptions(CharSequence[] items, final CharSequence[] items_key, int selected_language_index, int language_index)
	{
		new AlertDialog.Builder(this).setSingleChoiceItems(items, selected_language_index, null)
			.setTitle(R.string.account_dialog_language_title)
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					// Reads the checked row from the dialog's list view and uses it as an index
					// into items_key.
					int selectedPosition = ((AlertDialog)dialog).getListView().getCheckedItemPosition();
					SharedPreferences.Editor prefsEditor = prefs.edit();
					prefsEditor.putString("LANG", items_key[selectedPosition].toString());
					// commit writes synchronously, so the new code is stored before the activity
					// restarts.
					prefsEditor.commit();
					Locale locale = new Locale(items_key[selectedPosition].toString());
					// Sets the JVM default locale and pushes it into the base context's resources,
					// so the restarted activity resolves its strings in the new language.
					Locale.setDefault(locale);
					Configuration config = new Configuration();
					config.locale = locale;
					getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
					restartActivity();
				}
			})
			.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int which) {
			        //User clicked Cancel
			    	dialog.dismiss();
			    }
			})
			.show();
	}
	
	/**
	 * Saves the whole form and confirms with a short toast.
	 */
	public void saveButtonAction(View view)
	{
		saveMyAccount();
		Toast.makeText(this, "Information Saved", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Clears only the editable fields on screen; the stored row changes only when the user saves
	 * afterwards, and the photo and the read-only URL fields are left as they are.
	 */
	private void deleteFields() {
		firstName.setText("");
		lastName.setText("");
		email.setText("");
		address.setText("");
		mobile.setText("");
		comments.setText("");
		
		if (CommonAPI.useMySocialMedia(this)) {
			myFacebookURL.setText("");
			myYoutubeURL.setText("");
			myLinkedinURL.setText("");
			myTwitterURL.setText("");
			myPinterestURL.setText("");
			myTumblrURL.setText("");
			myGoogleURL.setText("");
			myBlogURL.setText("");
		}
	}
	
	/**
	 * Keeps the view's layout width and sets its height so the image keeps its aspect ratio. For a
	 * 200x100 bitmap in a view 300 wide, scale is 1.5 and height becomes 150. With no bitmap the
	 * 30x30 defaults make the height equal to the width.
	 */
	private void adjustPhotoBorders() {
		ViewGroup.LayoutParams params = mPhotoIV.getLayoutParams();
		
		float destwidth = params.width;
		
		float width = 30;
		float height = 30;
		float scale = destwidth / width;
		if (mPhotoBitmap != null) {
			width = mPhotoBitmap.getWidth();
			height = mPhotoBitmap.getHeight();
		
			scale = destwidth / width;
		}

		params.height = (int) (height * scale);
		
		mPhotoIV.setLayoutParams(params);
		
	}
	
	/**
	 * The chooser is built around the camera intent, with the gallery picker added as an extra
	 * initial choice; whichever the user picks reports back under REQ_CODE_CHOOSE_PHOTO.
	 */
	public void choosePhotoAction() {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
	            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	    String pickTitle = getResources().getString(R.string.account_select_or_take_photo);
	    Intent chooserIntent = Intent.createChooser(cameraIntent, pickTitle);

	    // Offer the gallery picker alongside the camera.
	    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
	            new Intent[] { photoPickerIntent });
		
		
		startActivityForResult(chooserIntent, REQ_CODE_CHOOSE_PHOTO);
	}
	
	/**
	 * Clears the shown image and overwrites the cached file with an empty one, so the next
	 * loadBitmapFromFile finds nothing to decode and the placeholder text returns.
	 */
	public void clearPhotoAction(View v) {
		mPhotoIV.setImageBitmap(null);
		saveBitmapToFile(null);
		mPhotoIVText.setText(getResources().getString(R.string.account_photo_click_to_add));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		
		// Only the chooser's request code is handled; a cancelled result or a null intent leaves
		// the current photo untouched.
		switch(requestCode) {
		case REQ_CODE_CHOOSE_PHOTO:
			if (resultCode == RESULT_OK) {
				if (intent != null) {
					// The placeholder text is cleared as soon as a successful result arrives,
					// before the image is decoded.
					mPhotoIVText.setText("");
					
					Bundle extras = intent.getExtras();
					// The "data" extra, where camera capture places its thumbnail bitmap, is used
					// when extras exist on a device where mIsPhone is false, or when the result
					// has no data URI. Every other case resolves the returned URI.
					if ((extras != null && !mIsPhone) || (intent.getData() == null && extras != null)) {	
						mPhotoBitmap = (Bitmap) extras.get("data");
						mPhotoIV.setImageBitmap(mPhotoBitmap);
						adjustPhotoBorders();
						saveBitmapToFile(mPhotoBitmap);
					} else {
						Uri selectedImage = intent.getData();
						String[] filePathColumn = { MediaColumns.DATA, MediaColumns.DISPLAY_NAME};
						
						// The query uses the URI exactly as returned, before the authority rewrite
						// just below.
						Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
						
						// Rewrite old gallery provider URIs to the Google gallery authority handled by getBitmap.
						if (selectedImage.toString().startsWith("content://com.android.gallery3d.provider")){
							selectedImage = Uri.parse(selectedImage.toString().replace("com.android.gallery3d", "com.google.android.gallery3d"));
						}
						
						if (cursor != null) {
							// Only the first row is read; the DATA column gives the file path used
							// further down.
							cursor.moveToFirst();
							int columnIndex = cursor.getColumnIndex(MediaColumns.DATA);
							
							// Google gallery images are streamed through the content resolver instead of a file path.
							if (selectedImage.toString().startsWith("content://com.google.android.gallery3d")){
								// The background load starts only when the cursor has a
								// DISPLAY_NAME column. In both cases the cursor is closed and the
								// break leaves the switch, skipping the file-path decode below.
								if (cursor.getColumnIndex(MediaColumns.DISPLAY_NAME)!= -1){
									final Uri imageUri = selectedImage;
									
									// Load the bitmap off the UI thread.
									Thread thread = new Thread(new Runnable() {
										@Override
										public void run() {
											
												// Runs on the worker thread, so the download and
												// scaling do not block the UI; the views are then
												// updated through runOnUiThread because Android
												// allows view changes only on the main thread.
												mPhotoBitmap = getBitmap(PHOTO_FILE, imageUri);
												
												final Bitmap loadedBitmap = mPhotoBitmap;
												runOnUiThread(new Runnable() {
										            @Override
											        public void run() {
														// A failed read keeps the photo already shown and cached.
														if (loadedBitmap == null)
															return;
														mPhotoIV.setImageBitmap(loadedBitmap);
														adjustPhotoBorders();
														saveBitmapToFile(loadedBitmap);
											        }
												});
										}
									});
									thread.start();
								}
								cursor.close();
								break;
							}	
				
							// Decodes the image straight from the file path in the DATA column,
							// shows it, resizes the view and caches it.
							String filePath = cursor.getString(columnIndex);
							cursor.close();;
							mPhotoBitmap = BitmapFactory.decodeFile(filePath);
							mPhotoIV.setImageBitmap(mPhotoBitmap);
							adjustPhotoBorders();
							saveBitmapToFile(mPhotoBitmap);
						}
					}
				}
			}
			break;
		}
	}

	/**
	 * Overwrites the cached photo file; a bitmap is written as JPEG at quality 85, while null
	 * leaves a zero-length file. Failures are logged, not thrown, so the caller goes on as if the
	 * write had worked.
	 */
	private void saveBitmapToFile(Bitmap photoBitmap) {
		try{
            File file = new File(getApplicationContext().getCacheDir(), PHOTO_FILE);
            FileOutputStream fOut = new FileOutputStream(file);
            if (photoBitmap != null) {
            	photoBitmap.compress(Bitmap.CompressFormat.JPEG, 85, fOut);
            }
            fOut.flush();
            fOut.close();
        }
        catch(FileNotFoundException e){
            Log.e("Utils.DEBUG_TAG", "Exception: "+e.getMessage());
            e.printStackTrace();
        } 
        catch(IOException e){
            Log.e("Utils.DEBUG_TAG", "Exception: "+e.getMessage());
            e.printStackTrace();
        }
	}
	
	/**
	 * Returns null when the cached file is missing, empty or not a decodable image, which onCreate
	 * treats as no photo.
	 */
	private Bitmap loadBitmapFromFile() {
	    File cacheDir = getApplicationContext().getCacheDir();
        File f = new File(cacheDir, PHOTO_FILE);
        return BitmapFactory.decodeFile(f.getAbsolutePath());
	}
	
	// Copies the image into the cache directory and scales it down to fit 1024x1024 if it is larger.
	private Bitmap getBitmap(String tag, Uri imageUri)
	{	Bitmap bitmap = null;
		// Uses a directory on external storage when it is mounted and the app's cache directory
		// otherwise, creating it if needed; tag is the file name inside it.
		File cacheDir;
		if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
		cacheDir=new File(android.os.Environment.getExternalStorageDirectory(),".OCFL311");
		else
		cacheDir=this.getCacheDir();
		if(!cacheDir.exists())
		cacheDir.mkdirs();
		File f=new File(cacheDir, tag );
		InputStream is;
	    try {
	        // Google gallery content is read through the content resolver
	        if (imageUri.toString().startsWith("content://com.google.android.gallery3d"))
	        is = getContentResolver().openInputStream(imageUri);
	        else
	        is = new URL(imageUri.toString()).openStream();
	        
	        // Copies the whole stream into the file in 1 KB chunks until read returns -1 at the
	        // end of the stream, then decodes the copy from disk.
	        OutputStream os = new FileOutputStream(f);
	        byte[] buffer = new byte[1024];
	        int len;
	        while ((len = is.read(buffer)) != -1) {
	            os.write(buffer, 0, len);
	        }
	        os.close();
	        is.close();
	        
	        bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
	        int width = 1024;
	        int height = 1024;
	        // Scales to fit within 1024x1024 and keeps the aspect ratio, e.g. 2048x1536 gives ratio 0.5
	        // and a result of 1024x768, and 512x2048 gives 256x1024.
	        if(bitmap.getHeight() > height || bitmap.getWidth() > width){
	            double ratio = Math.min(width / ((double)bitmap.getWidth()), height / ((double)bitmap.getHeight()));
	        	bitmap = Bitmap.createScaledBitmap(bitmap, (int)(bitmap.getWidth() * ratio), (int)(bitmap.getHeight() * ratio), true);
	        }
	    } catch (Exception ex) {
	    	// Any exception on the way, including a decode that gives no bitmap, makes the method
	    	// return null; the UI runnable that receives the result then keeps the current photo.
	    	Log.e(LOG_TAG, "Exception: " + ex.getMessage());
	        ex.printStackTrace();
	        bitmap = null;
	    }
	    return bitmap;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases only a helper that getHelper actually acquired, so each OpenHelperManager
		// acquire is matched by exactly one release.
		if (databaseHelper != null) {
			OpenHelperManager.releaseHelper();
			databaseHelper = null;
		}
	}	
	
	/**
	 * Acquires the ORMLite helper on first use and returns the same instance after that, until
	 * onDestroy releases it.
	 */
	private DatabaseHelper getHelper() {
		if (databaseHelper == null) {
			databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);			
		}
		return databaseHelper;
	}
	
	/**
	 * Saves just this network's URL: it updates mUser, creating it if needed, and writes the whole
	 * object, so other unsaved edits in the form are not copied into the row here. The other
	 * set*URL methods follow the same steps for their own field.
	 */
	private void setMyFacebookURL() {
		if (mUser == null) {
			mUser = new User();
		}
		
		mUser.setFacebookURL(myFacebookURL.getText().toString());

		// Other fields already held in mUser are written again unchanged alongside the new URL.
		mUserDao.createOrUpdate(mUser);
		Toast.makeText(this, "Facebook " + getResources().getString(R.string.social_url_is_saved), Toast.LENGTH_SHORT).show();
		
    	
	}
	
	private void setMyGoogleURL() {
		if (mUser == null) {
			mUser = new User();
		}
		
		mUser.setGoogleURL(myGoogleURL.getText().toString());

		mUserDao.createOrUpdate(mUser);
		Toast.makeText(this, "Google+ " + getResources().getString(R.string.social_url_is_saved) , Toast.LENGTH_SHORT).show();
		
    	
	}
	
	/**
	 * Reached from the Twitter save button that checkForButtonClicks wires when that network's
	 * flag is on.
	 */
	private void setMyTwitterURL() {
		if (mUser == null) {
			mUser = new User();
		}
		
		mUser.setTwitterURL(myTwitterURL.getText().toString());
		
		mUserDao.createOrUpdate(mUser);
		Toast.makeText(this, "Twitter " + getResources().getString(R.string.social_url_is_saved), Toast.LENGTH_SHORT).show();
	}
	
	private void setMyPinterestURL() {
		if (mUser == null) {
			mUser = new User();
		}
		
		mUser.setPinterestURL(myPinterestURL.getText().toString());

		mUserDao.createOrUpdate(mUser);
		Toast.makeText(this, "Pinterest " + getResources().getString(R.string.social_url_is_saved), Toast.LENGTH_SHORT).show();
    	
	}
	
	private void setMyLinkedinURL() {
		if (mUser == null) {
			mUser = new User();
		}
		
		mUser.setLinkedinURL(myLinkedinURL.getText().toString());
		
		mUserDao.createOrUpdate(mUser);
		Toast.makeText(this, "Linkedin " + getResources().getString(R.string.social_url_is_saved), Toast.LENGTH_SHORT).show();
    	
	}
	
	private void setMyBlogURL() {
		if (mUser == null) {
			mUser = new User();
		}
		
		mUser.setBlogURL(myBlogURL.getText().toString());

		mUserDao.createOrUpdate(mUser);
		Toast.makeText(this, "Blog " + getResources().getString(R.string.social_url_is_saved), Toast.LENGTH_SHORT).show();
    	
	}
	
	
	/**
	 * The toast text joins a fixed network label with the localized confirmation string.
	 */
	private void setMyYoutubeURL() {
		if (mUser == null) {
			mUser = new User();
		}
		
		mUser.setYoutubeURL(myYoutubeURL.getText().toString());
		
		mUserDao.createOrUpdate(mUser);
		Toast.makeText(this, "Youtube " + getResources().getString(R.string.social_url_is_saved), Toast.LENGTH_SHORT).show();
    	
	}
}
