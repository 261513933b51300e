/*
 * Tests the contact editor over a MyAccount table seeded with cat ids 1, 2 and 4. open builds the
 * screen with a contact_id, -1 for a new contact, and current_contact 1. Tests type into fields
 * and answer the photo chooser through the shadow's receiveResult using the chooser intent that
 * was started. They then save and check the stored row, the cached photo file and the intent that
 * returns to the contact list. Gallery acts as a media provider: its single row points at a file
 * the test writes, so a gallery pick decodes that file.
 */
package com.torbelor.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.torbelor.model.DatabaseHelper;
import com.torbelor.model.MyAccount;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddContactActivityTest {

    /** The host's gallery: every image URI resolves to the file named by {@link #path}. */
    public static class Gallery extends ContactInfoActivityTest.QueryOnlyProvider {
        /**
         * This is static so the test can change it between two results. Null makes the provider
         * return a row with no file path.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The columns come from the caller's projection, and the row fills the first two in
            // order. MatrixCursor.addRow throws if the projection does not have exactly two
            // columns.
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[] {path, "pick.png"});
            return c;
        }
    }

    private RuntimeExceptionDao<MyAccount, Integer> dao;

    @Before
    public void seed() {
        dao = OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class).getMyAccountDao();
        // Ids 1, 2 and 4 are taken, which leaves 3 as the first gap for a new contact.
        for (int id : new int[] {1, 2, 4}) {
            MyAccount a = new MyAccount();
            a.setCatId(id);
            a.setFirstName("First" + id);
            a.setLastName("Last" + id);
            dao.create(a);
        }
    }

    @After
    public void tearDown() {
        OpenHelperManager.releaseHelper();
        OpenHelperManager.setHelper(null);
    }

    private static AddContactActivity open(int contactId) {
        // contact_id -1 opens the form for adding, as the title check shows. current_contact 1
        // comes back in the intent that returns to the list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddContactActivity.class)
                .putExtra("contact_id", contactId).putExtra("current_contact", 1);
        return Robolectric.buildActivity(AddContactActivity.class, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static Intent choosePhoto(AddContactActivity activity) {
        activity.choosePhotoAction(null);
        // choosePhotoAction starts the chooser for a result. Returning its intent lets
        // receiveResult match the pending request.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void addTakesTheFirstFreeIdSlotThenTheNextNewOne() {
        AddContactActivity activity = open(-1);
        assertEquals(activity.getString(R.string.addcontact_title_add),
                ((TextView) activity.findViewById(R.id.title)).getText().toString());
        type(activity, R.id.firstnameET, "Nina");
        type(activity, R.id.lastnameET, "Ortiz");
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        Intent chooser = choosePhoto(activity);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE,
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // The new contact takes id 3, the gap among 1, 2 and 4. Its camera photo is written to the
        // cache directory as "photo.jpg" followed by the id, giving "photo.jpg3".
        activity.saveButtonAction(activity.findViewById(R.id.title));

        MyAccount saved = dao.queryForId(3);
        assertEquals("Ortiz", saved.getLastName());
        assertEquals("photo.jpg3", saved.getPicture());
        assertTrue(new File(activity.getCacheDir(), "photo.jpg3").length() > 0);
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactInfoActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(1, back.getIntExtra("current_contact", -1));
        assertTrue(activity.isFinishing());

        // Id 3 is now used and 4 was seeded, so the next new contact skips ahead and gets id 5.
        AddContactActivity next = open(-1);
        type(next, R.id.firstnameET, "Omar");
        next.saveButtonAction(next.findViewById(R.id.title));
        assertEquals("Omar", dao.queryForId(5).getFirstName());
    }

    @Test
    public void editShowsTheContactSavesChangesAndKeepsAGalleryPhoto() throws Exception {
        // Writes a real 30×30 PNG, so the path the provider hands out decodes to an image.
        File picked = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Robolectric.setupContentProvider(Gallery.class, "media");
        Intent pick = new Intent().setData(Uri.parse("content://media/external/images/media/5"));

        AddContactActivity activity = open(2);
        assertEquals("First2", ((EditText) activity.findViewById(R.id.firstnameET)).getText().toString());
        type(activity, R.id.companyET, "Initech");
        // A pick with no file path decodes to nothing and leaves the form as it was.
        Gallery.path = null;
        shadowOf(activity).receiveResult(choosePhoto(activity), Activity.RESULT_OK, pick);
        Gallery.path = picked.getAbsolutePath();
        // The second pick resolves to the written file, and that file becomes the photo kept on
        // save.
        shadowOf(activity).receiveResult(choosePhoto(activity), Activity.RESULT_OK, pick);
        activity.saveButtonAction(activity.findViewById(R.id.title));

        assertEquals("Initech", dao.queryForId(2).getCompany());
        // The last name was never typed over, so the save leaves it unchanged.
        assertEquals("Last2", dao.queryForId(2).getLastName());
        AddContactActivity reopened = open(2);
        // A fresh instance shows a drawable, so the gallery photo was stored with the contact.
        assertNotNull(reopened.mPhotoIV.getDrawable());

        // Cancel goes back to the contact list and finishes the editor.
        reopened.findViewById(R.id.CancelButton).performClick();
        assertEquals(ContactInfoActivity.class.getName(),
                shadowOf(reopened).getNextStartedActivity().getComponent().getClassName());
        assertTrue(reopened.isFinishing());
    }
}
