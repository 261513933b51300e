/*
 * Exercises the account screen against user row 12, which is seeded before each test and selected
 * by USER_ID in the default preferences. The activity is built after seeding, so its fields come
 * from that row. Tests type into EditTexts and trigger the screen's save, social set, language
 * dialog, photo and delete actions. They then read back the database row, the preferences or a
 * newly started instance. tearDown releases the ORMLite helper and puts the JVM default locale
 * back to US, so later tests do not inherit a locale left over from the language test.
 */
package com.torbelor.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.torbelor.model.DatabaseHelper;
import com.torbelor.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountActivityTest {

    private ActivityController<AccountActivity> controller;
    private RuntimeExceptionDao<User, Integer> dao;

    @Before
    public void seed() {
        dao = OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class).getUserDao();
        // Gson fills the User fields from the JSON keys. It reads the single-quoted, unquoted-key
        // syntax because fromJson parses leniently.
        dao.create(new Gson().fromJson("{userID:12,firstName:'Jane',lastName:'Doe',email:'jane@example.org',"
                + "twitterURL:'t/old',events_url:'http://localhost:8765/pages/events'}", User.class));
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putInt("USER_ID", 12).commit();
        // setup runs create, start, resume and visible, so the fields already hold row 12's values
        // when each test begins.
        controller = Robolectric.buildActivity(AccountActivity.class).setup();
    }

    @After
    public void tearDown() {
        OpenHelperManager.releaseHelper();
        OpenHelperManager.setHelper(null);
        Locale.setDefault(Locale.US);
    }

    /**
     * The generic findViewById infers EditText from the return type. An id that points at another
     * view type fails with a ClassCastException at the call.
     */
    private EditText field(int id) {
        return controller.get().findViewById(id);
    }

    @Test
    public void storedUserIsShownAndSaved() {
        assertEquals("Jane", field(R.id.firstname).getText().toString());
        assertEquals("http://localhost:8765/pages/events", field(R.id.event).getText().toString());
        field(R.id.firstname).setText("Janet");
        field(R.id.myFacebookEditText).setText("fb/janet");
        // saveButtonAction receives a View, as a click handler would. Any view works as the
        // source, here the first-name field.
        controller.get().saveButtonAction(field(R.id.firstname));

        User saved = dao.queryForId(12);
        assertEquals("Janet", saved.getFirstName());
        assertEquals("fb/janet", saved.getFacebookURL());
        // The last name was never edited, so after the save it keeps the stored value "Doe".
        assertEquals("Doe", saved.getLastName());
    }

    @Test
    public void withNoStoredUserIdSaveAndASocialSetButtonStoreTheFields() {
        // With USER_ID removed, a fresh instance is built that is not tied to row 12.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().remove("USER_ID").commit();
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.firstname)).setText("Ola");
        activity.saveButtonAction(null);
        ((EditText) activity.findViewById(R.id.myTwitterEditText)).setText("t/ola");
        activity.findViewById(R.id.setMyTwitterButton).performClick();

        // Row 12 still reads Jane, so neither action overwrote it. The row holding the new Twitter
        // URL carries the first name typed before Save.
        assertEquals("Jane", dao.queryForId(12).getFirstName());
        assertEquals("Ola", dao.queryForEq("twitterURL", "t/ola").get(0).getFirstName());
    }

    @Test
    public void socialSetButtonSavesOnlyItsField() {
        // The last name is changed but never saved. The assertion below shows that the Twitter set
        // button writes only its own field.
        field(R.id.lastname).setText("Changed");
        field(R.id.myTwitterEditText).setText("t/jane");
        controller.get().findViewById(R.id.setMyTwitterButton).performClick();

        User saved = dao.queryForId(12);
        assertEquals("t/jane", saved.getTwitterURL());
        assertEquals("Doe", saved.getLastName());
    }

    @Test
    public void languageDialogStoresTheCodeAndTheNextScreenLoadsIt() {
        controller.get().findViewById(R.id.ChangeLanguageButton).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog offers nine entries, with position 0 checked when it opens.
        assertEquals(9, dialog.getListView().getCount());
        assertEquals(0, dialog.getListView().getCheckedItemPosition());
        // Picks position 3, which the assertions below expect to be stored as the code "es".
        dialog.getListView().setItemChecked(3, true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the positive button posted, including the start of the next screen.
        ShadowLooper.idleMainLooper();

        assertEquals("es", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("LANG", null));
        // The screen starts AccountActivity again. That same intent builds a new instance, whose
        // configuration must now carry the stored language.
        Intent restart = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), restart.getComponent().getClassName());
        Activity next = Robolectric.buildActivity(AccountActivity.class, restart).setup().get();
        assertEquals("es", next.getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void cameraPhotoIsKeptClearRemovesItAndDeleteEmptiesTheFields() {
        AccountActivity activity = controller.get();
        activity.findViewById(R.id.photoIV).performClick();
        // Tapping the photo starts a chooser for a result. The chooser wraps the camera capture
        // intent in EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE,
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF336699);
        // Delivers a 60×40 single-colour bitmap as the "data" extra, the shape of a camera
        // thumbnail result. It is sent against the chooser request that is still pending.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("data", photo));

        // A separate instance still shows the photo, so it was stored and not merely held in the
        // old view. The caption under it is empty once a photo exists.
        AccountActivity reopened = Robolectric.buildActivity(AccountActivity.class).setup().get();
        assertNotNull(reopened.mPhotoIV.getDrawable());
        assertEquals("", reopened.mPhotoIVText.getText().toString());

        // Clearing restores the "click to add" caption. The third instance then shows no drawable,
        // so the removal was stored as well.
        reopened.clearPhotoAction(null);
        assertEquals(reopened.getString(R.string.account_photo_click_to_add), reopened.mPhotoIVText.getText().toString());
        AccountActivity third = Robolectric.buildActivity(AccountActivity.class).setup().get();
        assertNull(third.mPhotoIV.getDrawable());

        third.findViewById(R.id.DeleteButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("", ((TextView) third.findViewById(R.id.firstname)).getText().toString());
        assertEquals("Jane", dao.queryForId(12).getFirstName());
    }
}
