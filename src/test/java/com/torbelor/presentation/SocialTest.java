/*
 * Robolectric tests of the two social screens: SocialActivityVersion2, opened from the home
 * button, and SocialActivity, opened from the sliding menu. They check that configured buttons
 * open string-resource links, that the user's own buttons open the stored user's links or are
 * hidden, and when the instructions dialog is shown. They also check that version 2 rotates
 * through every stored banner. Navigation, menu and banner helpers come from HomeActivityTest,
 * SlidingMenuTest and BannerTest.
 */
package com.torbelor.presentation;

import static com.torbelor.presentation.BannerTest.live;
import static com.torbelor.presentation.BannerTest.openUnattached;
import static com.torbelor.presentation.BannerTest.repeat;
import static com.torbelor.presentation.BannerTest.seed;
import static com.torbelor.presentation.BannerTest.text;
import static com.torbelor.presentation.HomeActivityTest.home;
import static com.torbelor.presentation.HomeActivityTest.open;
import static com.torbelor.presentation.HomeActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SocialTest {

    @Rule
    public final ExternalResource screens = HomeActivityTest.screens();

    @Test
    public void homeOpensVersion2WhichOpensConfiguredAndOwnLinks() throws Exception {
        HomeActivity home = home();
        // Clears what home started while opening, so the intent read from the tap is the social
        // screen's.
        shadowOf(home).clearNextStartedActivities();
        Intent intent = tap(home, home.findViewById(R.id.SocialButton));
        SocialActivityVersion2 social = open(SocialActivityVersion2.class, intent);

        // The instructions dialog appears as the screen opens.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(social.getString(R.string.social_media_instructions_title), shadowOf(dialog).getTitle().toString());
        assertEquals(Uri.parse(social.getString(R.string.web_link_social_facebook)),
                tap(social, social.findViewById(R.id.facebookBtn)).getData());
        assertEquals(Uri.parse("http://localhost:8765/pages/facebook/jane"),
                tap(social, social.findViewById(R.id.myFacebookButton)).getData());
        // jane's own Facebook link opens, but her LinkedIn button is hidden.
        assertEquals(View.GONE, social.findViewById(R.id.myLinkedinButton).getVisibility());
    }

    @Test
    public void menuOpensSocialWhichOpensLinksUntilInstructionsAreDismissedForGood() throws Exception {
        HomeActivity home = home();
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.menuButton).performClick();
        Intent intent = tap(home, SlidingMenuTest.menu(home).findViewById(R.id.SocialButton));
        SocialActivity social = open(SocialActivity.class, intent);

        assertEquals(Uri.parse(social.getString(R.string.web_link_custom_link_1)),
                tap(social, social.findViewById(R.id.CustomLink1Button)).getData());
        assertEquals(Uri.parse("http://localhost:8765/pages/twitter/jane"),
                tap(social, social.findViewById(R.id.myTwitterButton)).getData());
        assertEquals(View.GONE, social.findViewById(R.id.myGoogleButton).getVisibility());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button dismisses the instructions for good; the idle runs whatever the
        // click posted.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Resetting ShadowDialog makes getLatestDialog null unless reopening shows a new dialog.
        ShadowDialog.reset();
        open(SocialActivity.class, intent);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void withNoStoredUserBothScreensOpenWithTheirOwnLinksHidden() {
        // No home() or logIn here, so no user is stored, yet both screens still open.
        SocialActivity social = open(SocialActivity.class, new Intent(RuntimeEnvironment.getApplication(), SocialActivity.class));
        assertEquals(View.GONE, social.findViewById(R.id.myTwitterButton).getVisibility());
        SocialActivityVersion2 version2 = open(SocialActivityVersion2.class,
                new Intent(RuntimeEnvironment.getApplication(), SocialActivityVersion2.class));
        assertEquals(View.GONE, version2.findViewById(R.id.myFacebookButton).getVisibility());
    }

    @Test
    public void version2ScrollsEveryStoredBanner() throws Exception {
        HomeActivityTest.logIn();
        // Seeds two live banners: one whose link has no scheme and one with an empty link.
        seed(live("Spring sale", "localhost:8765/pages/sale"), live("Team call Monday", ""));
        SocialActivityVersion2 social = openUnattached(SocialActivityVersion2.class,
                new Intent(RuntimeEnvironment.getApplication(), SocialActivityVersion2.class));
        shadowOf(social).clearNextStartedActivities();
        assertEquals("Spring sale", text(social));
        assertEquals(Uri.parse("http://localhost:8765/pages/sale"), tap(social, social.findViewById(R.id.tvBannerText)).getData());
        repeat(social);
        assertEquals("Team call Monday", text(social));
        // The banner with an empty link starts nothing when tapped.
        assertNull(tap(social, social.findViewById(R.id.tvBannerText)));
        repeat(social);
        // After the second banner, the rotation returns to the first.
        assertEquals("Spring sale", text(social));
    }
}
