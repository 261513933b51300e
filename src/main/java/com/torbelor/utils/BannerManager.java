package com.torbelor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.torbelor.model.Banner;
import com.torbelor.model.DatabaseHelper;
import com.torbelor.presentation.BaseApplication;
import com.torbelor.presentation.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Scrolls banner text loaded from the database across one TextView; each repeat of the slide
 * animation advances to the next banner, and the list wraps back to the start.
 */
public class BannerManager{
	
	private AnimationSet animationSlide;
    private Integer mBannerMaxLength = 130;
    private Boolean mBannerStarted = false;
    private DatabaseHelper databaseHelper = null;
    private List<Banner> mBannerList;
    /**
     * mCurrentBannerPosition is the next banner to show. mBannerNeedViewed holds a banner index to
     * resume at on the next non-appending pass, and -1 means none.
     */
    private Integer mCurrentBannerPosition = 0, mBannerNeedViewed = -1;
    private TextView tvBanner;
    private Activity mActivity;
    
	public BannerManager(Activity activity){
		mActivity = activity;
	}
	
    /**
     * Show the current banner and, while there is room, append the following banners that have no link
     * @param dependentBinding true when appending to the text already shown rather than starting a new banner
     */
    public void setBannerData(Boolean dependentBinding){
    	
    	if(mBannerList.size() > 0){

            // Wrap the index back to 0 so the banners cycle forever.
            if (mCurrentBannerPosition >= mBannerList.size() || mCurrentBannerPosition < 0) {
            	mCurrentBannerPosition=0;
            }
          
            //set current banner need viewed position until we are clear to continue loading banner
            if(!dependentBinding && mBannerNeedViewed>-1){
            	// A non-appending pass resumes at the remembered banner and clears the mark.
            	mCurrentBannerPosition = mBannerNeedViewed;
            	mBannerNeedViewed=-1;
            }
            
            Banner banner = mBannerList.get(mCurrentBannerPosition); 
            boolean needDisplayBannerText = true;
 	       
            // A deleted date of "0000-00-00" marks a live banner. Any other value keeps the text
            // from being set, but the position still advances.
            if(!banner.getDeletedDate().equalsIgnoreCase("0000-00-00")) // not deleted date is 0000-00-00
            {
            	needDisplayBannerText = false;
            }
            //test expiration date
            String strExpiredDate = banner.getExpirationDate();
	       	 if (strExpiredDate!=null && !strExpiredDate.isEmpty()){	
	       	 	 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	       	 	try {
	       	 		 Date expiredDate = sdf.parse(strExpiredDate);
	       	 		 if (!strExpiredDate.equalsIgnoreCase("0000-00-00")){
	       	 			 // The expiry parses to midnight at the start of that day in the default
	       	 			 // time zone, so the banner is hidden for the whole expiration day. A date
	       	 			 // that does not parse leaves it shown.
	       	 			 if (new Date().after(expiredDate)){
	       	 				 needDisplayBannerText = false;
	       	 			 }
	       	 		 }
					
	       	 	} catch (ParseException e) {
					e.printStackTrace();
				}
	       	 
	       	 }
	       	 
	        if(dependentBinding){
	        	// The five-character separator counts toward the limit. For example, 100 shown
	        	// characters plus 5 plus a 24-character banner gives 129 and is appended, while a
	        	// 25-character banner gives 130 and is not.
	        	if((tvBanner.getText() + "  |  " + banner.getBannerText()).length() < mBannerMaxLength){
	        		 if(needDisplayBannerText){
	        			 if(banner.getUrl().isEmpty()){
	        				 tvBanner.setText(tvBanner.getText() + "  |  " + banner.getBannerText());
	        				 mCurrentBannerPosition+=1;	
	        				 // Keep appending linkless banners until the length limit or a linked
	        				 // or hidden banner ends the chain.
	        				 setBannerData(true);
	        			 }
	        			 else{
	        				//we hit another dependent, we need to wait for animation stop so we can set it's new text
	        				 mBannerNeedViewed = mCurrentBannerPosition;
	        				 mCurrentBannerPosition+=1;	
	        			 }	        				
	        		 }
	        	}
	        }
	        else{
	        	
	        		if (needDisplayBannerText){
	        			tvBanner.setText(banner.getBannerText());
	        		}
		       	 
		        //continue right away if this is under max char length and it's an independent ad
		        if(tvBanner.getText().length() < mBannerMaxLength && banner.getUrl().isEmpty()){
		        	mCurrentBannerPosition+=1;	
		        	setBannerData(true);
		        	// The chain stopped at the first banner it did not append; the advance below
		        	// moves onto it, so that banner is shown on the next pass rather than skipped.
		        	mCurrentBannerPosition-=1;
		        }
		        
		        if(banner.getUrl()!=null && !banner.getUrl().isEmpty()){
		        	if (needDisplayBannerText){
			        	tvBanner.setOnClickListener(new View.OnClickListener()
			            {
			                public void onClick(View v)
			                {
			                	String url = banner.getUrl();
			                	if(!url.contains("http")){
			                		url = "http://" + url;
			                	}
			                	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				        	    mActivity.startActivity(browserIntent);		                	
			                }
			            });
		        	}
	        	}
	        	else{
	        		// A linkless banner removes the previous banner's click target.
	        		tvBanner.setOnClickListener(null);
	        	}
	        	
	       	    mCurrentBannerPosition+=1;
	       	    
        	}
    	}    	
    }
	
   /**
	 * Load the app banners  
	 */
    public void applyBannerAnimation(){
    	// Once banners are showing, later calls neither reload the list nor restart the animation.
    	if(mBannerStarted)
    		return;

		final RuntimeExceptionDao<Banner, Integer> bannerDao = getHelper().getBannerDao();
		mBannerList = bannerDao.queryForAll();

 	  	tvBanner = (TextView)mActivity.findViewById(R.id.tvBannerText); 
 	  
 	  	//set banner text here	
 	  	if(tvBanner!=null){
 	  		// An empty list starts no animation. setBannerData expects the list to have been
 	  		// loaded here first.
 	  		if(mBannerList!=null && mBannerList.size()>=1){
 	  			if(!CommonAPI.isTablet(BaseApplication.getAppContext())){
 	 	 	  		animationSlide = (AnimationSet) AnimationUtils.loadAnimation(BaseApplication.getAppContext(), R.animator.anim_banner_slide_short_screen);
 	 	 	  	}else{
 	 	 	  		animationSlide = (AnimationSet) AnimationUtils.loadAnimation(BaseApplication.getAppContext(), R.animator.anim_banner_slide_long_screen);
 	 	 	  	}

 	 	 	animationSlide.setInterpolator(new LinearInterpolator());
 	 	 	
 	 	  	List<Animation> animationList = animationSlide.getAnimations();
 	 	 	Animation anim = animationList.get(0); 		
	 	 	// Only the first child animation is observed, and each of its repeats loads the next
	 	 	// banner text.
	 	 	anim.setAnimationListener(new Animation.AnimationListener() { 	 			
		 	    public void onAnimationStart(Animation animation) {}
		 	    public void onAnimationRepeat(Animation animation) {
	 				setBannerData(false);  	 		
		 	    }
		 	    public void onAnimationEnd(Animation animation) {
		 	    }
	 		});
	 	 	
	 	 	setBannerData(false); //fill the banner before the first pass of the animation
	 	 	tvBanner.startAnimation(animationSlide);
	 	 	mBannerStarted = true;
 	  		}
 	  	}
	 }
	    
    /**
     * 
     * @param label the title banner object that needs added animation
     * @return Animation object used for slide transition
     */
    public Animation createAnimation(TextView label){
    	// The context must be an Activity, and the label must already be measured. For a 1000 px
    	// screen, an 800 px label slides from 1000 to -1000 and a 1500 px label slides from 1000
    	// to -1500, so the text ends fully off the left edge.
    	Context context = label.getContext();
        float  labelWidth = label.getMeasuredWidth();
        float screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();

        float xDest = -0;
        xDest += labelWidth - (screenWidth - 0);
        if(xDest < 0){
            xDest = 0 - screenWidth;
        }else{
            xDest = 0 - screenWidth - xDest;
        }
        
        Animation animation = new TranslateAnimation(screenWidth, xDest, 0, 0);
        // Each pass lasts 50000 ms and then restarts from the right edge indefinitely.
        animation.setDuration(5000 * 10);
        animation.setRepeatMode(Animation.RESTART);
	    animation.setRepeatCount(Animation.INFINITE);
	    return animation;
    }
    
    /**
     * The helper is created on first use and then reused.
     */
    private DatabaseHelper getHelper() {
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(BaseApplication.getAppContext(), DatabaseHelper.class);
        }
        return databaseHelper;
    }
}
