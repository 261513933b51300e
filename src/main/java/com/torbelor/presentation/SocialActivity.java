/*
 * Shows a screen of social-media link buttons. Fixed links come from string resources, and
 * personal links come from the User row whose id is stored under USER_ID in default preferences.
 * onCreate loads that user through a lazily acquired ORMLite helper before inflating the layout.
 * setClickListeners then checks the CommonAPI feature flags and hands each enabled button to
 * checkForButtonClicks, which picks its URL and passes it to assignClickSocialActivity. Buttons
 * with a null or empty URL are removed from the layout, and the others open their URL in a
 * browser. onResume drives an optional banner through BannerManager, and onDestroy releases the
 * helper that getHelper acquired.
 */
package com.torbelor.presentation;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.torbelor.model.DatabaseHelper;
import com.torbelor.model.User;
import com.torbelor.utils.BannerManager;
import com.torbelor.utils.CommonAPI;

public class SocialActivity extends BaseActivity implements View.OnClickListener {

	// Logging
	private final String LOG_TAG = this.getClass().getSimpleName();
	// Preferences
	private SharedPreferences prefs = null; 
	// Helpers
	private DatabaseHelper databaseHelper = null;
	// Daos
	private RuntimeExceptionDao<User, Integer> mUserDao = null;
	// Objects
	private User mUser = null;
	// Misc
	private BannerManager mBannerManager = null;

	// --------------------------------------------------------------- //
	// --------------------- Lifecycle methods ----------------------- //
	// --------------------------------------------------------------- //
	@Override
	public void onResume() {
		super.onResume();		
		if(CommonAPI.useBanners(this)){
			// The manager is built on the first resume with banners enabled and reused afterwards,
			// so later resumes reapply the animation through the same instance.
			if(mBannerManager == null) {
				mBannerManager = new BannerManager(this);
			} 
			mBannerManager.applyBannerAnimation();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(LOG_TAG, "onCreate()");
		//Set preferences
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// A value of 0 means no user id was stored, so the database lookup is skipped and mUser
		// stays null, which hides the my-link buttons.
		Integer userID = prefs.getInt("USER_ID", 0);
		if(userID != 0){
			mUserDao = getHelper().getUserDao();
			// ORMLite's queryForId returns null when no row has that id, which leaves mUser null
			// just as if no id had been stored.
			mUser = mUserDao.queryForId(userID);
		}
		// The layout must be inflated before setClickListeners runs, because checkForButtonClicks
		// finds buttons with findViewById and would get null for every one before this.
		setContentView(R.layout.activity_social);		
		setClickListeners();	
		//Display instructions
		if(CommonAPI.useMySocialMedia(this)) {
			// The dialog is offered only when personal links are enabled, and
			// displaySocialMediaInstructions then applies its own preference check.
			displaySocialMediaInstructions();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs the helper getHelper acquired with one release.
		if (databaseHelper != null) {
			OpenHelperManager.releaseHelper();
			// Clearing the field lets a later getHelper call acquire a fresh helper instead of
			// reusing a released one.
			databaseHelper = null;
		}
	}
	
	/**
	 * A button is wired only when both its group switch (web or personal) and its per-network flag
	 * are true. A skipped button keeps the visibility and listener the layout gives it, so unlike
	 * a button with an empty URL it is not hidden here.
	 */
	public void setClickListeners()
	{
		if(CommonAPI.useWebSocialMedia(this)){
			if(CommonAPI.useWebSocialMedia(this, R.bool.uses_web_custom_link_1)) {
				checkForButtonClicks(R.id.CustomLink1Button);
			}
			if(CommonAPI.useWebSocialMedia(this, R.bool.uses_web_facebook)) {
				checkForButtonClicks(R.id.facebookBtn);
			}
			if(CommonAPI.useWebSocialMedia(this, R.bool.uses_web_twitter)) {
				checkForButtonClicks(R.id.twitterBtn);
			}
			if(CommonAPI.useWebSocialMedia(this, R.bool.uses_web_linkedin)) {
				checkForButtonClicks(R.id.linkedinBtn);
			}
			if(CommonAPI.useWebSocialMedia(this, R.bool.uses_web_youtube)) {
				checkForButtonClicks(R.id.youtubeBtn);
			}
			if(CommonAPI.useWebSocialMedia(this, R.bool.uses_web_pinterest)) {
				checkForButtonClicks(R.id.PinterestButton);
			}
			if(CommonAPI.useWebSocialMedia(this, R.bool.uses_web_tumblr)) {
				checkForButtonClicks(R.id.TumblrButton);
			}
			if(CommonAPI.useWebSocialMedia(this, R.bool.uses_web_google)) {
				checkForButtonClicks(R.id.GoogleButton);
			}
			if(CommonAPI.useWebSocialMedia(this, R.bool.uses_web_blog)) {
				checkForButtonClicks(R.id.BlogButton);
			}
		}
		if(CommonAPI.useMySocialMedia(this)) {
			if(CommonAPI.useMySocialMedia(this, R.bool.uses_my_facebook)) {
				checkForButtonClicks(R.id.myFacebookButton);
			}
			if(CommonAPI.useMySocialMedia(this, R.bool.uses_my_twitter)) {
				checkForButtonClicks(R.id.myTwitterButton);
			}
			if(CommonAPI.useMySocialMedia(this, R.bool.uses_my_linkedin)) {
				checkForButtonClicks(R.id.myLinkedinButton);
			}
			if(CommonAPI.useMySocialMedia(this, R.bool.uses_my_youtube)) {
				checkForButtonClicks(R.id.myYoutubeButton);
			}
			if(CommonAPI.useMySocialMedia(this, R.bool.uses_my_pinterest)) {
				checkForButtonClicks(R.id.myPinterestButton);
			}
			if(CommonAPI.useMySocialMedia(this, R.bool.uses_my_tumblr)) {
				checkForButtonClicks(R.id.myTumblrButton);
			}
			if(CommonAPI.useMySocialMedia(this, R.bool.uses_my_google)) {
				checkForButtonClicks(R.id.myGoogleButton);
			}
			if(CommonAPI.useMySocialMedia(this, R.bool.uses_my_blog)) {
				checkForButtonClicks(R.id.myBlogButton);
			}
		}
	}
	
	/**
	 * Matches the button id against the chain below to choose a URL source: a string resource for
	 * fixed links, or a getter on mUser for personal ones. When mUser is null the URL is null,
	 * which hides the button. An id whose branch condition fails leaves the button untouched. A
	 * missing string resource is caught and only printed, so it affects just this one button.
	 */
	private void checkForButtonClicks(int buttonId){
		try {
			// The cast expects each id to be an ImageButton in activity_social; when the layout
			// lacks the id, the result is null and the button is skipped.
			ImageButton btn = (ImageButton) findViewById(buttonId);
			if(btn != null) {
				if(CommonAPI.useWebSocialMedia(this, R.bool.uses_web_facebook) && buttonId == R.id.facebookBtn) {
					assignClickSocialActivity(btn, getResources()
							.getString(R.string.web_link_social_facebook));
				} else if(CommonAPI.useWebSocialMedia(this, R.bool.uses_web_twitter) && buttonId == R.id.twitterBtn) {
					assignClickSocialActivity(btn, getResources()
							.getString(R.string.web_link_social_twitter));
				} else if(CommonAPI.useWebSocialMedia(this, R.bool.uses_web_linkedin) && buttonId == R.id.linkedinBtn) {
					assignClickSocialActivity(btn, getResources()
							.getString(R.string.web_link_social_linkedin));
				} else if(CommonAPI.useWebSocialMedia(this, R.bool.uses_web_youtube) && buttonId == R.id.youtubeBtn) {
					assignClickSocialActivity(btn, getResources()
							.getString(R.string.web_link_social_youtube));
				} else if(CommonAPI.useWebSocialMedia(this, R.bool.uses_web_pinterest) && buttonId == R.id.PinterestButton) {
					assignClickSocialActivity(btn, getResources()
							.getString(R.string.web_link_social_pinterest));
				} else if(CommonAPI.useWebSocialMedia(this, R.bool.uses_web_tumblr) && buttonId == R.id.TumblrButton) {
					assignClickSocialActivity(btn, getResources()
							.getString(R.string.web_link_social_tumblr));
				} else if(CommonAPI.useWebSocialMedia(this, R.bool.uses_web_google) && buttonId == R.id.GoogleButton) {
					assignClickSocialActivity(btn, getResources()
							.getString(R.string.web_link_social_google));
				} else if(CommonAPI.useWebSocialMedia(this, R.bool.uses_web_blog) && buttonId == R.id.BlogButton) {
					assignClickSocialActivity(btn, getResources()
							.getString(R.string.web_link_social_blog));
				} else if(CommonAPI.useWebSocialMedia(this, R.bool.uses_web_custom_link_1) && buttonId == R.id.CustomLink1Button) {
					assignClickSocialActivity(btn, getResources()
							.getString(R.string.web_link_custom_link_1));
				} else if(CommonAPI.useWebSocialMedia(this, R.bool.uses_my_facebook) && buttonId == R.id.myFacebookButton) {
					assignClickSocialActivity(btn, mUser == null ? null : mUser.getFacebookURL());
				} else if(CommonAPI.useWebSocialMedia(this, R.bool.uses_my_twitter) && buttonId == R.id.myTwitterButton) {
					assignClickSocialActivity(btn, mUser == null ? null : mUser.getTwitterURL());
				} else if(CommonAPI.useWebSocialMedia(this, R.bool.uses_my_linkedin) && buttonId == R.id.myLinkedinButton) {
					assignClickSocialActivity(btn, mUser == null ? null : mUser.getLinkedinURL());
				} else if(CommonAPI.useWebSocialMedia(this, R.bool.uses_my_youtube) && buttonId == R.id.myYoutubeButton) {
					assignClickSocialActivity(btn, mUser == null ? null : mUser.getYoutubeURL());
				} else if(CommonAPI.useWebSocialMedia(this, R.bool.uses_my_pinterest) && buttonId == R.id.myPinterestButton) {
					assignClickSocialActivity(btn, mUser == null ? null : mUser.getPinterestURL());
				} else if(CommonAPI.useWebSocialMedia(this, R.bool.uses_my_tumblr) && buttonId == R.id.myTumblrButton) {
					assignClickSocialActivity(btn, mUser == null ? null : mUser.getTumblrURL());
				} else if(CommonAPI.useWebSocialMedia(this, R.bool.uses_my_google) && buttonId == R.id.myGoogleButton) {
					assignClickSocialActivity(btn, mUser == null ? null : mUser.getGoogleURL());
				} else if(CommonAPI.useWebSocialMedia(this, R.bool.uses_my_blog) && buttonId == R.id.myBlogButton) {
					assignClickSocialActivity(btn, mUser == null ? null : mUser.getBlogURL());
				} 
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Either wires the button to open url or hides it. A null or empty url sets View.GONE, so no
	 * button without a link stays visible. The url is captured as given, and the scheme is checked
	 * only when the button is clicked.
	 */
	public void assignClickSocialActivity(ImageButton btn, final String url){
		if(btn != null) {
			if(url != null && !url.isEmpty()){
				btn.setOnClickListener(new View.OnClickListener() {				
					@Override
					public void onClick(View view) {
						try {
							String finishedUrl = url;
							if(!finishedUrl.startsWith("http://") && !finishedUrl.startsWith("https://")){
							     finishedUrl = "http://" + finishedUrl;
							}		
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(finishedUrl));
							startActivity(browserIntent);
						} catch (ActivityNotFoundException exp) {
							// Reached when no installed app handles the view intent; the toast
							// shows the stored url, not the prefixed one.
							Toast.makeText(getBaseContext(), getResources().getString(R.string.social_url_invalid) + " " + url, Toast.LENGTH_SHORT).show();
						}
					}				
				});
			} else{
				btn.setVisibility(View.GONE);
			}
		}
	}
	
   /**
    * Shows the instructions dialog until the user picks the no-more button. The default of true
    * makes it appear on first visits. It is also skipped whenever the app_name resource equals the
    * literal in the condition, ignoring case.
    */
   public void displaySocialMediaInstructions() {
	   final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	   if(preferences.getBoolean("SHOW_SOCIAL_MEDIA_INSTRUCTIONS", true) && !getResources().getString(R.string.app_name).equalsIgnoreCase("sisel")) {
		   AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		   alertDialogBuilder.setTitle(R.string.social_media_instructions_title)
		   .setMessage(R.string.social_media_instructions_description)
		   .setNegativeButton(R.string.social_media_instructions_okay,new DialogInterface.OnClickListener() {
			   public void onClick(DialogInterface dialog,int id) {
				   // Cancelling only closes the dialog; the flag stays true, so the dialog returns
				   // on the next onCreate.
				   dialog.cancel();
			   }
		   }).setPositiveButton(R.string.social_media_instructions_no_more,new DialogInterface.OnClickListener() {
			   public void onClick(DialogInterface dialog,int which) {
				   SharedPreferences.Editor editor = preferences.edit();
				   editor.putBoolean("SHOW_SOCIAL_MEDIA_INSTRUCTIONS", false);
				   // commit writes the preference to storage synchronously before returning, so
				   // the choice holds even if the activity is destroyed right after.
				   editor.commit();
			   }
		   });				 
		   AlertDialog alertDialog = alertDialogBuilder.create();
		   alertDialog.show();	
	   }
   }
	
	/**
	 * Required by View.OnClickListener but empty; the buttons use the anonymous listeners set in
	 * assignClickSocialActivity.
	 */
	@Override
	public void onClick(View v) {
	}
	
	/*************************************************/
	/*         Database helper functions             */
	/*************************************************/
	
	/**
	 * You'll need this in your class to get the helper from the manager once per class.
	 */
	private DatabaseHelper getHelper() {
		// Acquires the shared helper at most once per activity instance, so the single
		// releaseHelper in onDestroy balances it. A second OpenHelperManager.getHelper call would
		// need a second release.
		if (databaseHelper == null) {
			databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
		}
		return databaseHelper;
	}
}
