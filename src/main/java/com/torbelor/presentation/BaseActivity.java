/*
 * Base activity that gives screens a slide-out menu and a help button. When
 * CommonAPI.useSlidingMenu is true, every touch is first fed to a GestureDetector; a right fling
 * or the menu button opens a FragmentMenu in flMenuContainer, and a left fling closes it.
 * isMenuOut tracks the menu state shared by toggleMenu, onBackPressed and onPause, and onResume
 * builds a new fragment each time. onResume repeats the view lookups because subclasses such as
 * AddContactActivity set their layout only after calling onCreate here. It also provides logout
 * and helpers to hide the help button or show the logout button.
 */
package com.torbelor.presentation;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torbelor.utils.CommonAPI;
import com.torbelor.utils.OnSwipeTouchListener;

public class BaseActivity extends Activity implements GestureOverlayView.OnGesturePerformedListener {
    /**
     * Static, so it is shared by every instance. It becomes true once any instance runs on a
     * non-tablet and is not reset in this class.
     */
    static Boolean mIsPhone = false;

    /**
     * Feeds every touch to the detector before the views, so a fling anywhere can move the menu. A
     * consumed fling is not passed on. This relies on gestureDetector having been created in
     * onCreate under the same condition.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e)
    {
        if(!CommonAPI.useSlidingMenu(this))
            return super.dispatchTouchEvent(e);

        if(gestureDetector.onTouchEvent(e))
            return true;
        return super.dispatchTouchEvent(e);
    }

    @Override
    public void onCreate(Bundle inState) {
        super.onCreate(inState);
        CommonAPI.loadLocale(this);

        if(!CommonAPI.isTablet(this)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mIsPhone = true;
            }
        if(CommonAPI.useSlidingMenu(this)) {
            flMenuContainer = (FrameLayout) findViewById(R.id.flMenuContainer);
            menuButton = (ImageButton) findViewById(R.id.menuButton);

            if(menuButton!=null) {
                this.menuButton.setVisibility(View.VISIBLE);

            }

            gestureView = findViewById(R.id.llMenuGestureView);
            // A right swipe opens the menu only when it is closed, and a left swipe closes it only
            // when it is open, so a repeated fling never toggles the menu back.
            gestureDetector = new GestureDetector(this, new SwipeGestureListener(new OnSwipeListener() {
                @Override
                public void onSwipeRight() {
                    if(!isMenuOut)
                        toggleMenu();
                }

                @Override
                public void onSwipeLeft() {
                    if(isMenuOut)
                        toggleMenu();
                }
            }));

        }
        // These lookups can return null if the layout is not yet set; onResume looks the views up
        // again.
        helpButton = (ImageButton) findViewById(R.id.HelpButton);
        helpButtonText = (TextView) findViewById(R.id.HelpButtonText);

    }

    @Override
    public void onResume() {
        super.onResume();
        if(CommonAPI.useSlidingMenu(this)) {
            gestureView = findViewById(R.id.llMenuGestureView);
            flMenuContainer = (FrameLayout) findViewById(R.id.flMenuContainer);
            if(flMenuContainer!=null) {
                ViewGroup.LayoutParams params = flMenuContainer.getLayoutParams();
                // Stretches the menu container to full height on each resume.
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                flMenuContainer.setLayoutParams(params);
                flMenuContainer.invalidate();
            }

            menuButton = (ImageButton) findViewById(R.id.menuButton);

            if(menuButton!=null) {
                this.menuButton.setVisibility(View.VISIBLE);
                checkForButtonClicks(this.menuButton);

            }

            if(gestureView!=null)
                gestureView.setOnTouchListener(getOnTouchListener());


            // A new fragment on each resume, so toggleMenu adds a fresh instance; onPause has
            // already removed the previous one if it was open.
            fragment = FragmentMenu.newInstance();

        }
        helpButton = (ImageButton) findViewById(R.id.HelpButton);

        if (helpButton!=null) {
        helpButtonText = (TextView) findViewById(R.id.HelpButtonText);
        checkForButtonClicks(this.helpButton);

        }

    }

    /**
     * Attaches handlers only when the view is the menu or help button; any other view is ignored.
     */
    private void checkForButtonClicks(View v) {
        if( v == menuButton && menuButton != null){
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleMenu();
            }
        });
    }

        if( v == helpButton && helpButton != null) {
            helpButton.setOnTouchListener(new ButtonHighlighterOnTouchListener((ImageButton) v));
            helpButton.setOnClickListener(new View.OnClickListener() {

                @Override
                // gets called when button is released
                public void onClick(View view) {
                    // Opens the help address from string resources in whatever app handles
                    // ACTION_VIEW.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                            getResources().getString(R.string.web_link_help)));
                    startActivity(browserIntent);
                }
            });
        }
    }


    /**
     * Used on the gesture view. While the menu is out, lifting the finger closes it. The four
     * swipe callbacks do nothing, so flings are handled only by gestureDetector, whose result is
     * returned.
     */
    public View.OnTouchListener getOnTouchListener(){
        return new OnSwipeTouchListener(this){
            @Override
            public void onSwipeRight() {
            }

            @Override
            public void onSwipeLeft() {
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(isMenuOut)
                {
                    if(event.getAction() == MotionEvent.ACTION_UP)
                    {
                        toggleMenu();
                    }
                }
                return gestureDetector.onTouchEvent(event);
            }

            @Override
            public void onSwipeTop() {
            }

            @Override
            public void onSwipeBottom() {
            }
        };

    }

    /**
     * Darkens the button while it is pressed. Returning false lets the button handle the touch
     * itself, so its click listener still fires.
     */
    private class ButtonHighlighterOnTouchListener implements View.OnTouchListener
    {
        final ImageButton imageButton;

        public ButtonHighlighterOnTouchListener(ImageButton imageButton) {
            this.imageButton = imageButton;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // On release, phones clear the filter and tablets set a fully transparent one; both
            // leave the image unchanged.
            if(mIsPhone){
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN)
                    imageButton.setColorFilter(Color.argb(155, 85, 85, 85));
                if(motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL)
                    imageButton.setColorFilter(null);

            } else  {
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                    imageButton.setColorFilter(Color.argb(155, 85, 85, 85));
                } else if(motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    imageButton.setColorFilter(Color.argb(0, 85, 85, 85));
                }

            }
            return false;
        }
    }
    /**
     * Opening adds the fragment under tag and sets isMenuOut at once. Closing plays the slide-out
     * and removes the fragment only when the animation ends, so isMenuOut stays true while it
     * runs. Both paths need the fragment made in onResume; closing also needs a non-null
     * flMenuContainer.
     */
    public void toggleMenu()
    {
        if(!isMenuOut)
        {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.add(R.id.flMenuContainer, fragment, tag).commit();
            Animation anim = AnimationUtils.loadAnimation(this, R.animator.anim_menu_slide_in);
            if(flMenuContainer!=null) {
                flMenuContainer.startAnimation(anim);
            }
            isMenuOut = !isMenuOut;
        }
        else {
            Animation anim = AnimationUtils.loadAnimation(this, R.animator.anim_menu_slide_out);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Another close or onPause may already have closed the menu.
                    if(!isMenuOut)
                        return;
                    isMenuOut = !isMenuOut;
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.remove(fragment);
                    transaction.commit();
                }
            });
            flMenuContainer.startAnimation(anim);
        }
    }


    @Override
    public void onBackPressed() {
        // Back closes an open menu instead of leaving the screen.
        if(CommonAPI.useSlidingMenu(this) && isMenuOut)
            toggleMenu();
        else
            super.onBackPressed();
    }
    @Override
    public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {


    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the menu at once, without animation, and clears isMenuOut. A slide-out still
        // running then returns early at its end instead of removing the fragment a second time.
        if(CommonAPI.useSlidingMenu(this) && isMenuOut) {
            if (isMenuOut)
                isMenuOut = !isMenuOut;
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
        }
    }

    private FragmentMenu fragment;
    private FrameLayout flMenuContainer;
    private ImageButton menuButton;
    private ImageButton helpButton;
    private TextView helpButtonText;
    /**
     * True from the opening call in toggleMenu until the close animation ends or onPause runs.
     */
    private boolean isMenuOut = false;
    /**
     * Tag under which toggleMenu adds the menu fragment.
     */
    private String tag = "fragmentSlider";
    private View gestureView;



    /**
     * Swipe callbacks invoked by SwipeGestureListener; onCreate implements them to open or close
     * the menu.
     */
    public interface OnSwipeListener {
        void onSwipeRight();
        void onSwipeLeft();

    }
    private GestureDetector gestureDetector;
    /**
     * Turns horizontal flings into onSwipeLeft or onSwipeRight calls on the given listener. A
     * fling reports handled only when a listener is set.
     */
    public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
        private static final int SWIPE_MAX_OFF_PATH = 200;
        private static final int SWIPE_MIN_DISTANCE = 120;
        private static final int SWIPE_THRESHOLD_VELOCITY = 200;
        OnSwipeListener listener;

        public SwipeGestureListener(OnSwipeListener listener){
            this.listener = listener;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            try {
                // Vertical drift over 200 px rejects the fling. A positive diffX means the finger
                // moved left. Example: x from 400 to 250 gives diffX 150 > 120, a left swipe if the
                // x velocity exceeds 200.
                float diffY = Math.abs(e1.getY() - e2.getY());
                float diffX = e1.getX() - e2.getX();

                if (diffY > SWIPE_MAX_OFF_PATH)
                    return false;

                // Left swipe
                if(diffX > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    if(listener != null) {
                        listener.onSwipeLeft();
                        result = true;
                    }
                }
                // Right swipe
                else if (-diffX > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    if(listener != null) {
                        listener.onSwipeRight();
                        result = true;
                    }
                }
            } catch (Exception e) { }
            return result;
        }
    }

    /**
     * Removes USER_ID from the default preferences with commit, which writes before returning. It
     * then opens LoginActivity and finishes this screen.
     */
    public void logOut(Context ctx) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("USER_ID");
        editor.commit();

        Intent i = new Intent(ctx, LoginActivity.class);
        if(i != null){
            startActivity(i);
            finish();
        }

    }

    /**
     * Hides the help button and its label when the current layout contains them.
     */
    public void hideHelpButton(){
        if (findViewById(R.id.HelpButton) != null) {
        	findViewById(R.id.HelpButton).setVisibility(View.GONE);
        }
        if(findViewById(R.id.HelpButtonText) != null){
        	findViewById(R.id.HelpButtonText).setVisibility(View.GONE);
        }

    }

    /**
     * Shows the logout button and its label when the current layout contains them.
     */
    public void showLogoutButton(){
    	if (findViewById(R.id.LogoutButton) != null) {
        	findViewById(R.id.LogoutButton).setVisibility(View.VISIBLE);
        }
        if(findViewById(R.id.LogoutButtonText) != null){
        	findViewById(R.id.LogoutButtonText).setVisibility(View.VISIBLE);
        }

    }
}
