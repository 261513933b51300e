/*
 * A slide-out menu fragment inflates the menu_slider layout, loads the signed-in user from the
 * ORMLite database and attaches click and touch listeners to each menu button. onCreate reads the
 * default SharedPreferences, then onCreateView inflates the view and calls setViews. setViews uses
 * the stored USER_ID to fetch a User, shows or hides two optional rows from that user's flags, and
 * passes each button id to checkForButtonClicks. Most click handlers choose a web address at click
 * time from the user's stored URLs, a string resource or the app_name resource. The database
 * helper is acquired in setViews only when a user id exists and is released in onDestroyView.
 */
package com.torbelor.presentation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.torbelor.model.DatabaseHelper;
import com.torbelor.model.User;

public class FragmentMenu extends BaseFragment{

	private static final String TAG="FragmentMenu"; 
	/**
	 * Cached instance returned by getInstance; onDestroyView sets it back to null so the next
	 * getInstance call builds a fresh fragment.
	 */
	private static FragmentMenu fragMenu = null;
	
	/**
	 * Optional Deductr row and the divider frame below it, shown or hidden together in setViews.
	 */
	private RelativeLayout rlDeductrB = null;
	private FrameLayout flBelowDeductrB = null;
	
	/**
	 * Optional language row and its divider frame, toggled from the user's show_view_app flag.
	 */
	private RelativeLayout rlLanguageB = null;
	private FrameLayout flBelowLanguageB = null;


	/**
	 * Acquired through OpenHelperManager by getHelper and released in onDestroyView; it stays null
	 * when no user id is stored.
	 */
	private DatabaseHelper databaseHelper = null;
	private RuntimeExceptionDao<User,Integer> mUserDao = null;
	/**
	 * Loaded once per view in setViews and read by the click handlers when a button is pressed, so
	 * a handler sees whatever user was loaded last.
	 */
	private User mUser =null;
	
	/**
	 * Set in onCreate and read in setViews; because the lifecycle runs onCreate before
	 * onCreateView, it is never read before it is assigned.
	 */
	private SharedPreferences prefs = null;

	/**
	 * Returns the cached fragment, creating one with an empty argument Bundle on first use or
	 * after onDestroyView has cleared the cache.
	 */
	public static FragmentMenu getInstance(){
		if(fragMenu == null){
			fragMenu = new FragmentMenu();
			
			Bundle args = new Bundle();
			fragMenu.setArguments(args);

		}
		return fragMenu;
	}

	public FragmentMenu() {
		// Required empty public constructor
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Uses the application context so the preferences object does not hold onto the Activity.
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
		
		intitialize(getArguments());
	}

	private void intitialize(Bundle args){

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in root, because setViews and checkForButtonClicks look up
		// their views on it.
		root = inflater.inflate(R.layout.menu_slider, container, false);
		// Must run after inflation, since every findViewById in setViews searches root.
		setViews();

		return root;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.d(TAG, "onDestroyView");
		// Clears the cache so getInstance does not hand back a fragment whose view has been
		// destroyed.
		fragMenu = null;
		// setViews acquired the helper for this view; a new view acquires it again.
		if (databaseHelper != null) {
			OpenHelperManager.releaseHelper();
			databaseHelper = null;
		}

	}

	@Override
	public void onClick(View v) {
		Log.d(TAG, "onClick");
	}
	
	/**
	 * Looks up the button by id and does nothing when the layout has no such view, so a layout may
	 * leave buttons out. Each id listed below gets its own click handler. cls is used only in the
	 * final else branch, which is why setViews passes null for every id that has its own branch.
	 */
	private void checkForButtonClicks(int id, final Class<?> cls){
		ImageButton btn = (ImageButton)root.findViewById(id);
		if (btn != null) {
			//Let the ImageButton know about the TouchListener which
			//controls the button's background highlight. Its purpose
			//is to ensure that the button's underlying parent view is
			//highlighted - cutting off the transparent section of the
			//PNG silhouette.
			btn.setOnTouchListener(new ButtonHighlighterOnTouchListener(btn));
			
			if (id == R.id.LanguagesButton) {
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Asks the package manager for another app's launch intent; it is null
						// when that package is not installed, and then the reminder dialog is
						// shown instead.
						Intent intent = v
								.getContext()
								.getPackageManager()
								.getLaunchIntentForPackage(
										"com.monavie.view");
						if (intent != null) {
							startActivity(intent);
						} else {
							final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
									v.getContext());

							// set title
							alertDialogBuilder
									.setTitle(
											R.string.home_view_scanner_reminder_title)
									.setMessage(
											R.string.home_view_scanner_reminder_description)
									.setNegativeButton(
											R.string.home_view_scanner_reminder_okay,
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int id) {
													// The dialog's only button just dismisses it.
													dialog.cancel();
												}
											});

							// create alert dialog
							AlertDialog alertDialog = alertDialogBuilder
									.create();

							// show it
							alertDialog.show();
						}
					}
				});
			}
			else if (id == R.id.ContactButton) {
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent myintent = new Intent(v.getContext(), ContactInfoActivity.class);
						Bundle myData = new Bundle();
						// The contact screen is opened at index 0 through the current_contact
						// extra.
						myData.putInt("current_contact", 0);
						myintent.putExtras(myData);
						startActivity(myintent);
					}
				});
			}
			else if (id == R.id.EnrollmentButton) {
				btn.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v){
						
						// app_name is compared without regard to case, so any capitalisation of
						// this name takes the fixed enroll link.
						if(getActivity().getResources().getString(R.string.app_name).equalsIgnoreCase("Sisel")){
							
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.web_link_enroll)));
							startActivity(browserIntent);
							
						} else {
							// The user's own link is tried first: with uses_primary_group true it
							// reads getEnrollment_url, otherwise getEnrollmentURL. A null or empty
							// link, or a missing user, falls back to web_link_enroll. For example,
							// a user whose enrollment_url is "" under a primary-group build opens
							// web_link_enroll.
							if(mUser != null){
								if(getResources().getBoolean(R.bool.uses_primary_group)){
									if((mUser.getEnrollment_url()!= null)&&(!mUser.getEnrollment_url().isEmpty())){
										Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUser.getEnrollment_url()));
										startActivity(browserIntent);
									}else {
										Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.web_link_enroll)));
										startActivity(browserIntent);
									}	
								}else{
									if((mUser.getEnrollmentURL()!= null)&&(!mUser.getEnrollmentURL().isEmpty())){
										Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUser.getEnrollmentURL()));
										startActivity(browserIntent);
									}else {
										Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.web_link_enroll)));
										startActivity(browserIntent);
									}
								}

							} else {
								Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.web_link_enroll)));
								startActivity(browserIntent);
							}
						}
					
					}
				});
			}
			else if (id == R.id.EventsButton) {
				btn.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						// The user's events_url is consulted only when uses_primary_group is true;
						// every other path opens web_link_events.
						if(mUser != null){
							if(getResources().getBoolean(R.bool.uses_primary_group)){
								if((mUser.getEvents_url()!= null)&&(!mUser.getEvents_url().isEmpty())){	
									Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUser.getEvents_url()));
									startActivity(browserIntent);
								}else {
									Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.web_link_events)));
									startActivity(browserIntent);
								}
							}else{
								Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.web_link_events)));
								startActivity(browserIntent);	
							}
						} else {
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.web_link_events)));
							startActivity(browserIntent);
						}
					}
				});
			}
			else if (id == R.id.PayHubButton){
				btn.setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View v) {
						
						// One app_name value shows a Coming Soon toast and opens nothing; all
						// others open web_link_payhub.
						if(getResources().getString(R.string.app_name).equalsIgnoreCase("wealthgenerators")){
							Toast.makeText(getActivity(), "Coming Soon", Toast.LENGTH_LONG).show();
						}else{
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.web_link_payhub)));
							startActivity(browserIntent);
						}
					}
				});
			} 
			else if (id == R.id.DeductrButton){
				btn.setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View v) {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.web_link_deductr)));
						startActivity(browserIntent);
					}
				});
			}
			else if (id == R.id.EDeliveryButton){
				btn.setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View v) {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.web_link_edelivery)));
						startActivity(browserIntent);
					}
				});
			}
			else if (id == R.id.preferredButton){
				btn.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						// The target is chosen by app_name. If no branch matches, the click does
						// nothing. In the first branch the user's personal URL takes priority over
						// the reports URL, and a fixed login page is the fallback.
						if(getActivity().getResources().getString(R.string.app_name).equalsIgnoreCase("Sozo")){
							
							if(mUser != null){
								if((mUser.getPersonalURL()!= null)&&(!mUser.getPersonalURL().isEmpty())){
									String url = mUser.getPersonalURL();
									if(!url.contains("http")) url = "http://" + url;
									Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
									startActivity(browserIntent);	
								} else if((mUser.getReports_url()!= null)&&(!mUser.getReports_url().isEmpty())){
									String url = mUser.getReports_url();
									if(!url.contains("http")) url = "http://" + url;
									Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
									startActivity(browserIntent);	
								} else {
									Log.i("quinn","user wasn't null, but the url's were");
									Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://secure.partner-one.example/login"));
									startActivity(browserIntent);
								}
							}else{
								Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://secure.partner-one.example/login"));
								startActivity(browserIntent);
							}
							
						} else if(getActivity().getResources().getString(R.string.app_name).equalsIgnoreCase("SaviHealth")){
							
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.partner-two.example/EnrollmentShopping.aspx?t=PreferredCustomer"));
							startActivity(browserIntent);
							
						} else if(getActivity().getResources().getString(R.string.app_name).equalsIgnoreCase("TruVision")){
							
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://partner-four.example/who-we-are/10k-pledge/"));
							startActivity(browserIntent);
							
						} else if(getActivity().getResources().getString(R.string.app_name).equalsIgnoreCase("wealthgenerators")){
							Toast.makeText(getActivity(), "Coming Soon", Toast.LENGTH_LONG).show();
						} 
					}
				});
			}
			else if (id == R.id.retailButton){
				btn.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						// The target again depends on app_name; when none of the names matches,
						// the click opens nothing.
						if(getActivity().getResources().getString(R.string.app_name).equalsIgnoreCase("Sozo")){
							
							if(mUser != null){		
								// A user with a non-empty eCommerce URL goes there directly,
								// without the http prefixing used by the preferred button.
								if((mUser.geteCommerceURL()!= null)&&(!mUser.geteCommerceURL().isEmpty())){	
									Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUser.geteCommerceURL()));
									startActivity(browserIntent);	
								} else {
									Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shop-one.example/"));
									startActivity(browserIntent);	
								}
							} else {
								Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shop-one.example/"));
								startActivity(browserIntent);	
							} 
							
						} else if(getActivity().getResources().getString(R.string.app_name).equalsIgnoreCase("SaviHealth")){

							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.partner-two.example/EnrollmentShopping.aspx?t=RetailCustomer"));
							startActivity(browserIntent);
							
						} else if(getActivity().getResources().getString(R.string.app_name).equalsIgnoreCase("Sisel")){
							
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://backoffice.partner-three.example/en/US/enroll/entry.htm?method=wizard"));
							startActivity(browserIntent);
							
						}else if(getActivity().getResources().getString(R.string.app_name).equalsIgnoreCase("1ViZN")){
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.txtwire.com/"));
							startActivity(browserIntent);
						}else if(getActivity().getResources().getString(R.string.app_name).equalsIgnoreCase("rain")){
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.foundation.example/"));
							startActivity(browserIntent);
						}else if(getActivity().getResources().getString(R.string.app_name).equalsIgnoreCase("TruVision")){
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.fitbit.com/group/223S4V"));
							startActivity(browserIntent);
						}else if(getActivity().getResources().getString(R.string.app_name).equalsIgnoreCase("WealthGenerators")){
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.web_link_edelivery)));
							startActivity(browserIntent);
						}
					}
				});
			}
			else if (id == R.id.MoreProjectButton){
				btn.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						Intent myintent = new Intent(v.getContext(), TrainingDetailActivity.class);
						Bundle myData = new Bundle();
						// The target screen is told which entry to show through the title and id
						// extras, either id 1 or id 38 depending on app_name.
						if(getActivity().getResources().getString(R.string.app_name).equalsIgnoreCase("rain")){		
							myData.putString("title", "Tools");
							myData.putInt("id", 1);
						}
						else if(getActivity().getResources().getString(R.string.app_name).equalsIgnoreCase("wealthgenerators")){
							// This branch only shows a toast and leaves myData empty. The check
							// below then skips starting the activity for the same app_name, so no
							// screen opens.
							Toast.makeText(getActivity(), "Coming Soon", Toast.LENGTH_LONG).show();
						}
						else {
							if(getActivity().getResources().getString(R.string.app_name).equalsIgnoreCase("mynt")){				
								myData.putString("title", "MORE Project");
							}else{
								myData.putString("title", "MORE Foundation");	
							}
							myData.putInt("id", 38);
						}
						// The app_name test is repeated here so that only the toast branch avoids
						// launching the activity.
						if (!getActivity().getResources().getString(R.string.app_name).equalsIgnoreCase("wealthgenerators")){
							myintent.putExtras(myData);
							startActivity(myintent);
						}	
					}
				});
			}else if (id == R.id.CommerceButton){
				btn.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						// The virtual office URL is used only for a non-null user in a
						// primary-group build with a non-empty value; every other case opens
						// web_link_ecommerce.
						if(mUser != null){
							
							if(getResources().getBoolean(R.bool.uses_primary_group)){
								if((mUser.getVirtual_office_url()!= null)&&(!mUser.getVirtual_office_url().isEmpty())){
									Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUser.getVirtual_office_url()));
									startActivity(browserIntent);	
								}else{
									Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.web_link_ecommerce)));
									startActivity(browserIntent);
								}
							}else{
								Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.web_link_ecommerce)));
								startActivity(browserIntent);
							}
							
						} else {
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.web_link_ecommerce)));
							startActivity(browserIntent);
						}
						
					}
				});
			} 
			else if (id == R.id.MyReportsButton) {
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// For this app_name, goToMyReports is called with a fixed login page as
						// the fallback. Every other app uses the reports_url / web_link_my_reports
						// choice below.
						if (getResources().getString(R.string.app_name)
								.equalsIgnoreCase("Rain")) {
							goToMyReports("https://office.partner-six.example/login.php");
						} else {
							if (mUser != null) {
								if (getResources().getBoolean(
										R.bool.uses_primary_group)) {
									if ((mUser.getReports_url() != null)
											&& (!mUser.getReports_url()
													.isEmpty())) {
										Intent browserIntent = new Intent(
												Intent.ACTION_VIEW, Uri
														.parse(mUser
																.getReports_url()));
										startActivity(browserIntent);
									} else {
										Intent browserIntent = new Intent(
												Intent.ACTION_VIEW,
												Uri.parse(getResources()
														.getString(
																R.string.web_link_my_reports)));
										startActivity(browserIntent);
									}
								} else {
									Intent browserIntent = new Intent(
											Intent.ACTION_VIEW,
											Uri.parse(getResources().getString(
													R.string.web_link_my_reports)));
									startActivity(browserIntent);
								}
		
							} else {
								Intent browserIntent = new Intent(
										Intent.ACTION_VIEW, Uri
												.parse(getResources().getString(
														R.string.web_link_my_reports)));
								startActivity(browserIntent);
							}
						}
					} 
				});
			}
			else if (id == R.id.TaxBotButton){
				btn.setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View v) {	
						// This handler only shows a toast; setViews wires it only for one
						// app_name.
						Toast.makeText(getActivity(), "Coming Soon", Toast.LENGTH_LONG).show();
					}
				});
			} else if (id == R.id.TradingButton){
				btn.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://partner-five.example/strategy-results"));
						startActivity(browserIntent);
					}
				});
			}
			
			else {
				// Reached only by ids without a branch of their own. Every such call in setViews
				// passes a non-null activity class, which is started for a result with request
				// code 0.
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent myintent = new Intent(v.getContext(), cls);
						FragmentMenu.this.startActivityForResult(myintent, 0);
					}
				});
			}
		}
	}


	/**
	 * Does nothing here; argument handling and view setup happen in onCreate and setViews.
	 */
	@Override
	public void initialize(Bundle args) {

	}

	/**
	 * Does nothing here; setViews performs the view lookups itself.
	 */
	@Override
	public void findViews() {
		
	}

	@Override
	public void setViews() {
		// Finds the optional rows first, because the visibility rules below need them.
		rlDeductrB = (RelativeLayout)root.findViewById(R.id.rlDeductrB);
		flBelowDeductrB = (FrameLayout)root.findViewById(R.id.flBelowDeductrB);
		
		rlLanguageB = (RelativeLayout)root.findViewById(R.id.rlLanguageB);
		flBelowLanguageB = (FrameLayout)root.findViewById(R.id.flBelowLanguageB);
		
		// A stored value of 0, or no stored value, means no user. In that case the helper is never
		// acquired and mUser keeps its previous value.
		Integer userID = prefs.getInt("USER_ID",0);
		if(userID != 0){
			mUserDao = getHelper().getUserDao();		
			mUser = mUserDao.queryForId(userID);
		}
		
		// Visibility is changed only when a user was loaded; otherwise the layout's own defaults
		// apply.
		if(mUser!=null){
			int show_deductr = mUser.getShow_deductr();
			int show_view_app = mUser.getShow_view_app();
			// show_deductr == 1 shows the row. With any other value, two app_name values still
			// show it and all others hide it. For example, show_deductr 0 under an unlisted
			// app_name sets both views to GONE.
			if (show_deductr == 1){
				rlDeductrB.setVisibility(View.VISIBLE);
				flBelowDeductrB.setVisibility(View.VISIBLE);
			}else{
					if(getResources().getString(R.string.app_name).equalsIgnoreCase("1ViZN")){
						rlDeductrB.setVisibility(View.VISIBLE);
						flBelowDeductrB.setVisibility(View.VISIBLE);
					} else if (getResources().getString(R.string.app_name).equalsIgnoreCase("rain")){
						rlDeductrB.setVisibility(View.VISIBLE);
						flBelowDeductrB.setVisibility(View.VISIBLE);
					} else {
						rlDeductrB.setVisibility(View.GONE);
						flBelowDeductrB.setVisibility(View.GONE);
					}	
			}
			
			// Only show_view_app == 1 shows the language row; any other value hides it.
			if (show_view_app == 1){
				rlLanguageB.setVisibility(View.VISIBLE);
				flBelowLanguageB.setVisibility(View.VISIBLE);
			}else{
				rlLanguageB.setVisibility(View.GONE);
				if(flBelowLanguageB != null){
					flBelowLanguageB.setVisibility(View.GONE);
				}
			}
		}
		
		// These screens are opened through the generic branch of checkForButtonClicks with the
		// class given here. GetTouchpointButton also goes to HomeActivity.
		checkForButtonClicks(R.id.HomeButton, HomeActivity.class); 
		checkForButtonClicks(R.id.AccountButton, AccountActivity.class); 
		checkForButtonClicks(R.id.PresentationButton, FlipChartActivity.class);
		checkForButtonClicks(R.id.CalendarButton, CalendarActivity.class);
		checkForButtonClicks(R.id.GetTouchpointButton, HomeActivity.class);
		
		checkForButtonClicks(R.id.SocialButton, SocialActivity.class);
		checkForButtonClicks(R.id.socialMediaButton, SocialActivity.class);
		
		checkForButtonClicks(R.id.TrainingButton, TrainingMainActivity.class);
		checkForButtonClicks(R.id.NotificationsButton, NotificationsActivity.class);
		// Passing null is correct for these ids, because each has its own branch in
		// checkForButtonClicks and never reads cls.
		checkForButtonClicks(R.id.CommerceButton, null);
		checkForButtonClicks(R.id.MyReportsButton, null);
		checkForButtonClicks(R.id.MoreProjectButton, null);
		checkForButtonClicks(R.id.EventsButton, null);
		checkForButtonClicks(R.id.EnrollmentButton, null);
		checkForButtonClicks(R.id.EDeliveryButton, null);
		checkForButtonClicks(R.id.DeductrButton,null);
		checkForButtonClicks(R.id.ContactButton,null);
		checkForButtonClicks(R.id.LanguagesButton,null);
		checkForButtonClicks(R.id.PayHubButton,null);
		checkForButtonClicks(R.id.preferredButton, null);
		checkForButtonClicks(R.id.retailButton, null);
		
		// These two buttons get click and highlight listeners only for this app_name; in other
		// builds they stay without listeners.
		if(getResources().getString(R.string.app_name).equalsIgnoreCase("wealthgenerators")){
			checkForButtonClicks(R.id.TaxBotButton, null);
			checkForButtonClicks(R.id.TradingButton, null);
		}
	}

	/**
	 * Always creates a new fragment and bypasses the cache that getInstance keeps.
	 */
	public static FragmentMenu newInstance() {
		return new FragmentMenu();
	}


	/**
	 * The helper is obtained lazily on first use and then reused until onDestroyView releases it.
	 */
	private DatabaseHelper getHelper() {
		// The first call acquires a reference through OpenHelperManager. Later calls reuse the
		// field, so each view holds one reference, which onDestroyView releases.
		if (databaseHelper == null) {
			databaseHelper =
					OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
		}
		return databaseHelper;
	}
	
	private void goToMyReports(String default_reports_url){
		if(mUser != null){
			if((mUser.getPersonalURL()!= null)&&(!mUser.getPersonalURL().isEmpty())){
				String url = mUser.getPersonalURL();
				if(!url.contains("http")) url = "http://" + url;
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(browserIntent);	
				} else if((mUser.getReports_url()!= null)&&(!mUser.getReports_url().isEmpty())){
					String url = mUser.getReports_url();
					if(!url.contains("http")) url = "http://" + url;
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(browserIntent);	
				} else {
					Log.i("quinn","user wasn't null, but the url's were");
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(default_reports_url));
					startActivity(browserIntent);
				}
		}else{
			Log.i("quinn","user was null");
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(default_reports_url));
			startActivity(browserIntent);
		}
	}
	
	/**
	 * An inner class which is used to control the highlight of the menu
	 * button's background when this group of ImageButtons is touched.
	 */
	private class ButtonHighlighterOnTouchListener implements View.OnTouchListener {
		/**
		 * The button whose parent view is recoloured; the listener is created once for each button
		 * in checkForButtonClicks.
		 */
		private final ImageButton imageButton;
		public ButtonHighlighterOnTouchListener(final ImageButton imageButton) {
			this.imageButton  = imageButton;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// A press paints the parent with menu_selected_color, and a release or cancel returns
			// it to transparent. Other actions, such as a move, leave the colour as it is.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				/*
				 * imageButton.getParent() because we need to
				 * get a handle to the RelativeLayout so that
				 * we can change its background - this will
				 * provide an animated button-like experience.
				 */
				((View)imageButton.getParent()).setBackgroundResource(R.color.menu_selected_color);
			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				((View)imageButton.getParent()).setBackgroundResource(R.color.transparent);
			}
			// Returning false leaves the event unconsumed, so the button still runs its own click
			// handling.
			return false;
		}
	}

}
