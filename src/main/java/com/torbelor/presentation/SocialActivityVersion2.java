/*
 * Shows the same social-link screen without feature flags: every fixed and personal button id is
 * looked up, with fixed links taken from string resources and personal ones from the User row
 * stored under USER_ID. The activity also runs its own text banner. When banners are enabled,
 * onResume loads all Banner rows once and starts a slide animation whose repeat callback rotates
 * the banner text and click target. The instructions dialog appears on each onCreate until the
 * user opts out, and onDestroy releases the lazily acquired database helper.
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
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.torbelor.model.Banner;
import com.torbelor.model.DatabaseHelper;
import com.torbelor.model.User;
import com.torbelor.utils.CommonAPI;

import java.util.List;

public class SocialActivityVersion2 extends BaseActivity implements View.OnClickListener {

	private final String LOG_TAG = this.getClass().getSimpleName();
	
	private SharedPreferences prefs = null; 
	private DatabaseHelper databaseHelper = null;
	private RuntimeExceptionDao<User, Integer> mUserDao = null;

	private User mUser = null;
	
	// Banner
	private List<Banner> mBannerList;
	/**
	 * Found in applyBannerAnimation; setBannerData reads it without its own null check.
	 */
	private TextView	 tvBanner;
	/**
	 * Index of the next banner to show; setBannerData wraps it back to 0 once it reaches the list
	 * size.
	 */
	private Integer		 mCurrentBannerPosition = 0;
	/**
	 * Guards applyBannerAnimation so the list loads and the animation starts only on the first
	 * qualifying resume.
	 */
	private Boolean 	 mBannerStarted = false;
	/**
	 * The banner slide of this instance; its listener shows this instance's banners.
	 */
	private AnimationSet animationSlide;
	// --------------------------------------------------------------- //
	// --------------------- Lifecycle methods ----------------------- //
	// --------------------------------------------------------------- //
	@Override
	public void onResume() {
		super.onResume();
		if(CommonAPI.useBanners(this)){
			applyBannerAnimation();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(LOG_TAG, "onCreate()");
		//Load locale
		CommonAPI.loadLocale(this);
		//Set preferences
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		Integer userID = prefs.getInt("USER_ID", 0);
		// An id of 0 means no stored user. Like a missing row, it leaves mUser null, which hides
		// every personal button.
		if(userID != 0){
			mUserDao = getHelper().getUserDao();
			mUser = mUserDao.queryForId(userID);
		}
		// Inflated before setClickListeners, since checkForButtonClicks needs the buttons to exist
		// for findViewById.
		setContentView(R.layout.activity_social);		
		setClickListeners();	
		//Display instructions
		displaySocialMediaInstructions();
	}
	
	/**
	 * Shows the banner at mCurrentBannerPosition, then advances the index. With three banners,
	 * successive calls show 0, 1 and 2; the index then reaches 3, wraps to 0, and the cycle
	 * repeats. An empty list does nothing and keeps the previous text.
	 */
	public void setBannerData() {
		if(mBannerList.size() > 0){
			if(mCurrentBannerPosition >= mBannerList.size()){
				mCurrentBannerPosition = 0;
			}
			final Banner banner = mBannerList.get(mCurrentBannerPosition);
			tvBanner.setText(banner.getBannerText());
			// A banner without a URL gets its listener cleared, so a click doesn't open the
			// previous banner's link.
			if(banner.getUrl() != null && !banner.getUrl().isEmpty()){
				tvBanner.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						String url = banner.getUrl();
						if(!url.contains("http")){
							url = "http://" + url;
						}
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(browserIntent);					
					}
				});
			} else{
				tvBanner.setOnClickListener(null);
			}
			mCurrentBannerPosition++;
		}		
	}
	
	/**
	 * The body runs once per activity instance. It loads every banner, finds the banner view, and
	 * attaches the rotation listener before starting the slide.
	 */
	public void applyBannerAnimation(){	
		if(!mBannerStarted){
			mBannerStarted = true;
			RuntimeExceptionDao<Banner, Integer> bannerDao = getHelper().getBannerDao();
			mBannerList = bannerDao.queryForAll();
			tvBanner = (TextView) findViewById(R.id.tvBannerText);
			// When there is no banner view or the table is empty, nothing starts; mBannerStarted
			// stays true, so later resumes do not retry.
			if(tvBanner != null && mBannerList != null && mBannerList.size() >= 1){
				animationSlide = (AnimationSet) AnimationUtils.loadAnimation(getApplicationContext(), R.animator.anim_banner_slide);
				// Only the first animation in the set gets the listener. Each of its repeats swaps
				// in the next banner, so the text changes as the slide restarts.
				animationSlide.getAnimations().get(0).setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) { }
					@Override
					public void onAnimationRepeat(Animation animation) {
						setBannerData();	
					}
					@Override
					public void onAnimationEnd(Animation animation) { }
				});
				// The first banner is set before the animation starts, so text is visible during
				// the first pass.
				setBannerData();
				tvBanner.startAnimation(animationSlide);	
			}	
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs the helper getHelper acquired with one release.
		if (databaseHelper != null) {
			OpenHelperManager.releaseHelper();
			databaseHelper = null;
		}
	}
	
	/**
	 * Every button id is passed on regardless of flags; ids absent from the layout are skipped
	 * inside checkForButtonClicks.
	 */
	public void setClickListeners()
	{
		checkForButtonClicks(R.id.facebookBtn);
		checkForButtonClicks(R.id.twitterBtn);
		checkForButtonClicks(R.id.linkedinBtn);
		checkForButtonClicks(R.id.youtubeBtn);
		checkForButtonClicks(R.id.PinterestButton);
		checkForButtonClicks(R.id.TumblrButton);
		checkForButtonClicks(R.id.GoogleButton);
		checkForButtonClicks(R.id.BlogButton);
		checkForButtonClicks(R.id.myFacebookButton);
		checkForButtonClicks(R.id.myTwitterButton);
		checkForButtonClicks(R.id.myLinkedinButton);
		checkForButtonClicks(R.id.myYoutubeButton);
		checkForButtonClicks(R.id.myPinterestButton);
		checkForButtonClicks(R.id.myTumblrButton);
		checkForButtonClicks(R.id.myGoogleButton);
		checkForButtonClicks(R.id.myBlogButton);
	}
	
	/**
	 * Matches the id to its URL source: string resources for fixed links, or mUser for personal
	 * ones. A null mUser yields a null URL, which hides the button. A missing string resource is
	 * caught and printed, affecting only this button.
	 */
	private void checkForButtonClicks(int buttonId){
		try {
			ImageButton btn = (ImageButton) findViewById(buttonId);
			if(btn != null) {
				if(buttonId == R.id.facebookBtn) {
					assignClickSocialActivity(btn, getResources()
							.getString(R.string.web_link_social_facebook));
				} else if(buttonId == R.id.twitterBtn) {
					assignClickSocialActivity(btn, getResources()
							.getString(R.string.web_link_social_twitter));
				} else if(buttonId == R.id.linkedinBtn) {
					assignClickSocialActivity(btn, getResources()
							.getString(R.string.web_link_social_linkedin));
				} else if(buttonId == R.id.youtubeBtn) {
					assignClickSocialActivity(btn, getResources()
							.getString(R.string.web_link_social_youtube));
				} else if(buttonId == R.id.PinterestButton) {
					assignClickSocialActivity(btn, getResources()
							.getString(R.string.web_link_social_pinterest));
				} else if(buttonId == R.id.TumblrButton) {
					assignClickSocialActivity(btn, getResources()
							.getString(R.string.web_link_social_tumblr));
				} else if(buttonId == R.id.GoogleButton) {
					assignClickSocialActivity(btn, getResources()
							.getString(R.string.web_link_social_google));
				} else if(buttonId == R.id.BlogButton) {
					assignClickSocialActivity(btn, getResources()
							.getString(R.string.web_link_social_blog));
				} else if(buttonId == R.id.myFacebookButton) {
					assignClickSocialActivity(btn, mUser == null ? null : mUser.getFacebookURL());
				} else if(buttonId == R.id.myTwitterButton) {
					assignClickSocialActivity(btn, mUser == null ? null : mUser.getTwitterURL());
				} else if(buttonId == R.id.myLinkedinButton) {
					assignClickSocialActivity(btn, mUser == null ? null : mUser.getLinkedinURL());
				} else if(buttonId == R.id.myYoutubeButton) {
					assignClickSocialActivity(btn, mUser == null ? null : mUser.getYoutubeURL());
				} else if(buttonId == R.id.myPinterestButton) {
					assignClickSocialActivity(btn, mUser == null ? null : mUser.getPinterestURL());
				} else if(buttonId == R.id.myTumblrButton) {
					assignClickSocialActivity(btn, mUser == null ? null : mUser.getTumblrURL());
				} else if(buttonId == R.id.myGoogleButton) {
					assignClickSocialActivity(btn, mUser == null ? null : mUser.getGoogleURL());
				} else if(buttonId == R.id.myBlogButton) {
					assignClickSocialActivity(btn, mUser == null ? null : mUser.getBlogURL());
				} 
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A null or empty url hides the button. Otherwise the url is parsed exactly as given, with no
	 * scheme added, and a missing handler app produces a toast naming it.
	 */
	public void assignClickSocialActivity(ImageButton btn, final String url){
		if(btn != null) {
			if(url != null && !url.isEmpty()){
				btn.setOnClickListener(new View.OnClickListener() {				
					@Override
					public void onClick(View view) {
						try {
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							startActivity(browserIntent);
						} catch (ActivityNotFoundException exp) {
							Toast.makeText(getBaseContext(), getResources().getString(R.string.social_url_invalid) + " " + url, Toast.LENGTH_SHORT).show();
						}
					}				
				});
			} else{
				btn.setVisibility(View.GONE);
			}
		}
	}
	
   public void displaySocialMediaInstructions() {
	   final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	   // The default of true shows the dialog on first visits. Only the positive button stores
	   // false; the negative one just cancels, so the dialog returns next time.
	   if(preferences.getBoolean("SHOW_SOCIAL_MEDIA_INSTRUCTIONS", true)) {
		   AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		   alertDialogBuilder.setTitle(R.string.social_media_instructions_title)
		   .setMessage(R.string.social_media_instructions_description)
		   .setNegativeButton(R.string.social_media_instructions_okay,new DialogInterface.OnClickListener() {
			   public void onClick(DialogInterface dialog,int id) {
				   dialog.cancel();
			   }
		   }).setPositiveButton(R.string.social_media_instructions_no_more,new DialogInterface.OnClickListener() {
			   public void onClick(DialogInterface dialog,int which) {
				   SharedPreferences.Editor editor = preferences.edit();
				   editor.putBoolean("SHOW_SOCIAL_MEDIA_INSTRUCTIONS", false);
				   editor.commit();
			   }
		   });				 
		   AlertDialog alertDialog = alertDialogBuilder.create();
		   alertDialog.show();	
	   }
   }
	
	/**
	 * Required by View.OnClickListener but empty; buttons use the listeners set in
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
		// Acquires the helper at most once per instance, so it is balanced by the single release
		// in onDestroy.
		if (databaseHelper == null) {
			databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
		}
		return databaseHelper;
	}
}
