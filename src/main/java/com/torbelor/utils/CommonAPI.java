package com.torbelor.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Debug;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.torbelor.model.CDTraining;
import com.torbelor.presentation.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Locale;

/**
 * This class has globally used methods that are used in more than one location for the same reason
 *
 */
public class CommonAPI {

    //singleton for a single global listener to send events to observer for interface @OnBannerCompleteListener
    public static OnBannerCompleteListener bannerListener;
    
    /**
     * Holds the last dialog from createAndShowAlertDialog so killAlertDialog can dismiss it.
     */
    public static AlertDialog alertDialog;
    
    public static boolean initialHit = true;
    
    //to keep track of what items have been selected for email by key training id
    public static HashMap<Integer, Object> mTrainingItemsSelectedToEmail = new HashMap<Integer, Object>();
    
	public static void makeAndShowDialog(AlertDialog dialog,Activity mActivity){
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle("Coming Soon")
		.setMessage("Trade Alerts Coming Soon")
		.setNegativeButton(R.string.home_flipchart_reminder_okay, new DialogInterface.OnClickListener() {
		     public void onClick(DialogInterface dialog, int id)
		     {
		          dialog.cancel();
		     }
		});

		AlertDialog alert= builder.create();
		alert.show();
	}
/**
 * Logs native heap and Java runtime memory in megabytes, requests garbage collection, and returns
 * the native free heap in megabytes. For example, 3145728 free bytes returns 3.0.
 */
public static Double logHeap(Class<?> clazz) {

		Double allocated = new Double(Debug.getNativeHeapAllocatedSize())/new Double((1048576));
		Double available = new Double(Debug.getNativeHeapSize())/1048576.0;
		Double free = new Double(Debug.getNativeHeapFreeSize())/1048576.0;
		
		// Always prints two decimals, so 1.5 becomes "1.50".
		DecimalFormat df = new DecimalFormat();
		df.setMaximumFractionDigits(2);
		df.setMinimumFractionDigits(2);
		
		String name = clazz.getName();
		Log.i(name," ");
		Log.i(name,"debug.heap native: allocated "+ df.format(allocated) + "MB of "+df.format(available)+"MB ("+df.format(free) +"MB free) in ["+clazz.getName().replaceAll("com.myapp.android.","")+"]");
		Log.i(name,"debug.memory: allocated: "+ df.format(new Double(Runtime.getRuntime().totalMemory()/1048576.0)) + "MB of "+ df.format(new Double(Runtime.getRuntime().maxMemory()/1048576.0))+"MB (" + df.format(new Double(Runtime.getRuntime().freeMemory()/1048576.0)) + "MB free)");

		System.gc();
		System.gc();
		
		return free;
	}

	/**
	 * Create and show an Alert Dialog with a webview in it for a url
	 * @param mActivity
	 * @param url
	 */
public static void showUrlInPopupWebView(final Context mActivity, String url){
	   	WebView webView = new WebView(mActivity);
	   	webView.loadUrl(url);
	   	
	   	WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
	   	
	   	AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setView(webView);
		builder.setCancelable(true);
	 
		AlertDialog alert = builder.create();
		// The flags are cleared before and after show so the keyboard can open for input fields
		// inside the page, because AlertDialog can set FLAG_ALT_FOCUSABLE_IM while it is being
		// shown.
		alert.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM 
	            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		alert.show();
		alert.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM 
	            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
	}

/**
 * Recursively delete the contents of a directory and then delete the directory itself
 */
public static boolean deleteTrainingFile(File file)
{
    // Children are deleted first because File.delete fails on a non-empty directory.
    if(file.isDirectory())
        for(File child : file.listFiles())
        {
            deleteTrainingFile(child);
            child.delete();
        }
    return file.delete();
}

public static String getFileName(CDTraining cdt){
	if (cdt == null)
	{
		Log.i("isaac", "CDT is null");
	}
	String title = cdt.getFile();
	// Takes the text after the last '/', so "a/b/c.pdf" gives "c.pdf". A name with no slash is
	// returned whole.
	String fileName = title.substring(title.lastIndexOf('/')+1, title.length());

    //for video type the filename is made from the title
    if(cdt.getType().equalsIgnoreCase("video")){
    	// A video named "Intro Video" is stored as "Intro_Video.mp4", whatever the file URL is.
    	fileName = cdt.getTitle().replace(" ", "_") + ".mp4";
    }
    
    return fileName;
}

/**
 * delete a training file in a directory based on its name
 * @param mainFolder directory where training lives
 * @param f_filename filename to be deleted
 * @return true if the file was found and deleted
 */
public static boolean deleteTrainingFile(File mainFolder, String f_filename){
	boolean success = false;
	
	// Tries the name as given, then with "%20" turned into spaces, so "My%20File.pdf" also matches
	// "My File.pdf". Returns false when neither exists.
	String path = mainFolder.getPath()+"/"+f_filename;

	File file = new File(path);
	boolean isFileExisting = file.exists();
	if(isFileExisting){
		success = deleteTrainingFile(file);
	} else {
		path = path.replace("%20", " ");
		file = new File(path);
		isFileExisting = file.exists();
		if (isFileExisting){
			success  = deleteTrainingFile(file);
		}
	}

	return success;
}

    public static boolean isTablet(Context c) {
    	// Large and xlarge screens both count as tablets because the size constants are ordered.
    	return (c.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
    
    //called if you ever want to alter the loacle
    public static void loadLocale(Context ctxt) {
      SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(ctxt);
      // The language comes from the "LANG" preference and defaults to "en". It changes the process
      // default locale and this context's resources.
      String lang=prefs.getString("LANG", "en");
      Locale locale=new Locale(lang);
      Locale.setDefault(locale);
      Configuration config=new Configuration();
      config.locale=locale;
      ctxt.getResources().updateConfiguration(config, ctxt.getResources().getDisplayMetrics());    
    }
    /**
     * Check to see if app name is free version
     * @return true if 'Flip Chart' appears in string res value resources.android manifest's app name
     */
    public static boolean isAppFree(Context context){

    	// Only an exact match of the app name marks the free version.
    	if(context.getResources().getString(R.string.app_name).equals("Flip Chart")){
        	return true;
    	}
    	else{
    		return false;
    	}
    }
    
    /**
     * Check to see if network connection is there and active
     * @return true if a wifi or mobile network is connected
     */
    public static boolean isNetworkConnected(Context context){
        ConnectivityManager cm =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
     
        boolean isConnected = false;
     
        // Only Wi-Fi and mobile networks count, and either one is enough.
        NetworkInfo mWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if(mWifi!=null && mWifi.isConnected()) {
        	   isConnected = true;
        }
        NetworkInfo mMobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if(mMobile != null && mMobile.isConnected()) {
        	   isConnected = true;
        }
     
     
        return isConnected;
    }
    
    /**
     * Test for a sliding menu in the xml bool file layer
     * @param context
     * @return true when the sliding menu is enabled in xml
     */
    public static boolean useSlidingMenu(Context context){
    		return context.getResources().getBoolean(R.bool.uses_sliding_menu);
    }
    
    public static boolean useBanners(Context context){
    	return context.getResources().getBoolean(R.bool.uses_banners);
    }
    
    /**
     * Test for any My Social pages globalsxml bool file layer
     * @param context
     * @return true when any 1 of these social channels is true in xml
     */
    public static boolean useMySocialMedia(Context context){
    	
		// True if any flag is set. Checking stops at the first true flag.
		return ((useMySocialMedia(context, R.bool.uses_my_social_media)|| 
				 useMySocialMedia(context, R.bool.uses_my_facebook) ||
				 useMySocialMedia(context, R.bool.uses_my_tumblr) ||
				 useMySocialMedia(context, R.bool.uses_my_pinterest) ||
				 useMySocialMedia(context, R.bool.uses_my_twitter) ||
				 useMySocialMedia(context, R.bool.uses_my_youtube) ||
				 useMySocialMedia(context, R.bool.uses_my_blog) ||
				 useMySocialMedia(context, R.bool.uses_my_linkedin)));
    	
    }
    
    public static boolean useMySocialMedia(Context context, Integer checkSocialChannel){
    	return context.getResources().getBoolean(checkSocialChannel);
    }
    
    /**
     * Test for any Web Social Media globals defined in xml boolean file layer
     * @param context
     * @return true when any 1 of these social channels is true in xml
     */
    public static boolean useWebSocialMedia(Context context){
    	// Same rule as the My Social check, plus the custom link flag.
    	return ((useMySocialMedia(context, R.bool.uses_web_social_media)|| 
    			 useMySocialMedia(context, R.bool.uses_web_facebook) ||
    			 useMySocialMedia(context, R.bool.uses_web_tumblr) ||
    			 useMySocialMedia(context, R.bool.uses_web_pinterest) ||
    			 useMySocialMedia(context, R.bool.uses_web_twitter) ||
    			 useMySocialMedia(context, R.bool.uses_web_youtube) ||
    			 useMySocialMedia(context, R.bool.uses_web_blog) ||
				 useMySocialMedia(context, R.bool.uses_web_linkedin) ||
				 useMySocialMedia(context, R.bool.uses_web_custom_link_1)));
    }
    
    public static boolean useWebSocialMedia(Context context, Integer webSocialChannel){
    	return context.getResources().getBoolean(webSocialChannel);
    }
    
    /**
     * Test for any social media being used whether company app or web urls
     * @param context
     * @return true when any 1 of these social channels is true in xml
     */
    public static boolean useSocialMedia(Context context){
    	return (useMySocialMedia(context) || useWebSocialMedia(context));
    }
    
    public static void createAndShowAlertDialog(Activity mActivity, String title, String message, String ok){
    	AlertDialog.Builder builder;
    	
    	builder = new AlertDialog.Builder(mActivity);
	    builder.setTitle(title)
	           .setMessage(message)
	           .setPositiveButton(ok, new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int which) {
	                   dialog.dismiss();
	               }
	        });
	   alertDialog = builder.create();
	   alertDialog.show();
    }
    
    public static void killAlertDialog(){
    	if(alertDialog!=null)
    		alertDialog.dismiss();
    }
    
    /**
     * There is a single static listener, and setting a new one replaces the previous one.
     */
    public static OnBannerCompleteListener getBannerListener() {
        return bannerListener;
    }

    
    
	public static void setBannerListener(OnBannerCompleteListener listener) {
        bannerListener = listener;
    }
    
	  /**
	   * Listening for banner load events
	   *
	   */
	  public interface OnBannerCompleteListener{
			/**
			 * called when banners are all loaded
			 */
			void onBannersComplete();
	  }
	  
	  
	  /**
	   * Download the image from the specified address on a background thread, and save it
	   * as a PNG to a private file with the given name (fname).
	   * 
	   * @param urlStr - the image url address.
	   * @param fname - the file name (w/o path)
	   * @param context - the context
	   *            
	   */
	  public static void downloadImage(final String urlStr, final String fname, final Context context) {  
	      // Returns at once without waiting for the download. Completion is not reported, and
	      // failures are only logged.
	      new Thread() {  
	          public void run() { 
	              Bitmap bitmap = null;  
	              try {  
	                  URL url = new URL(urlStr);
	                  InputStream in = url.openStream();  
	                  bitmap = BitmapFactory.decodeStream(in);  
	                  in.close();
	              } catch (IOException e) {  
	                  e.printStackTrace();  
	       
	              }  
	              
	              // A failed download or an undecodable image writes nothing, so any older file
	              // with that name stays.
	              if(bitmap==null){
	            	  Log.i("CommonAPI","bitmap is null! "+ urlStr);
	            	  return;
	              }
	              
	              String filepath = fname;
	              FileOutputStream fos;
	              
	              try {  
	                  // MODE_PRIVATE replaces an existing file with the same name, and fname must
	                  // be a bare name without path separators. PNG output is lossless, so quality
	                  // 100 has no effect.
	                  fos = context.openFileOutput(filepath, Context.MODE_PRIVATE);  
	                  bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);  
	                  fos.close();  
	                  // The bitmap is not used after compression, so its memory is released here.
	                  bitmap.recycle();
	            	  System.gc();
	              } catch (Exception e) {  
	                  Log.e("CommonAPI", "Save bitmap failed: " + filepath);
	                  e.printStackTrace();  
	              }  
	       
	          }  
	      }.start();  
	  }
}
