/*
 * Tests the contact list screen in two situations. On a first run, CONTACTS_TRIED is unset and the
 * screen imports the address book served by AddressBook. On later runs, openWithStored seeds three
 * MyAccount rows and sets the flag, so the list comes from the database. Helpers read rows from
 * the ListView, type a search and submit it through the editor action, and confirm deletion via
 * the newest AlertDialog. tearDown releases the ORMLite helper and puts the static
 * BaseActivity.mIsPhone back to false, since it is shared across tests.
 */
package com.torbelor.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.torbelor.Host;
import com.torbelor.model.DatabaseHelper;
import com.torbelor.model.MyAccount;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ContactInfoActivityTest {

    /** The host's address book: three people, phones and e-mails by contact id. */
    /** The host's content provider, answering queries only. */
    abstract static class QueryOnlyProvider extends ContentProvider {
        /**
         * Only query is used. The other operations report no type, insert nothing and change no
         * rows.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    public static class AddressBook extends QueryOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // "/contacts" paths return the people. Any other path is treated as a phone or e-mail
            // table keyed by contact id.
            String path = uri.getPath();
            if (path.startsWith("/contacts")) {
                MatrixCursor c = new MatrixCursor(new String[] {"_id", "display_name", "has_phone_number"});
                // Only contact 7 is flagged as having a phone number.
                c.addRow(new Object[] {"7", "Ann Lee Smith", "1"});
                c.addRow(new Object[] {"8", "Bob Adams", "0"});
                c.addRow(new Object[] {"9", "Cher", "0"});
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[] {"contact_id", "data1"});
            // args[0] is the contact id bound into the selection. Phones exist only for 7 and
            // e-mails only for 8, and every other lookup gets an empty cursor with the same
            // columns.
            if (path.contains("phones") && args[0].equals("7")) {
                c.addRow(new Object[] {"7", "555-0100"});
                // Contact 7 has two numbers. The import test expects the last one, 555-0199, to be
                // stored as the mobile.
                c.addRow(new Object[] {"7", "555-0199"});
            } else if (path.contains("emails") && args[0].equals("8")) {
                // An empty e-mail comes before the real one. The import test expects the non-empty
                // address to be kept.
                c.addRow(new Object[] {"8", ""});
                c.addRow(new Object[] {"8", "bob@adams.example"});
            }
            return c;
        }
    }

    private ActivityController<ContactInfoActivity> controller;
    private RuntimeExceptionDao<MyAccount, Integer> dao;

    @Before
    public void setUp() {
        dao = OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class).getMyAccountDao();
    }

    @After
    public void tearDown() {
        OpenHelperManager.releaseHelper();
        OpenHelperManager.setHelper(null);
        // mIsPhone is static, so a value set in one test would otherwise carry into the next.
        BaseActivity.mIsPhone = false;
    }

    /** Stored contacts (id, first, last, company, e-mail) and a run past the first import. */
    private ContactInfoActivity openWithStored() {
        // The rows get cat ids 0, 1 and 2. Ida has a null company and an upper-case e-mail for the
        // case-insensitive search.
        String[][] rows = {{"0", "Zoe", "Brown", "Acme", "zoe@acme.example"},
                {"1", "Max", "Carter", "Globex", "max@globex.example"}, {"2", "Ida", "Abel", null, "IDA@mail.example"}};
        for (String[] r : rows) {
            MyAccount a = new MyAccount();
            a.setCatId(Integer.parseInt(r[0]));
            a.setFirstName(r[1]);
            a.setLastName(r[2]);
            a.setCompany(r[3]);
            a.setEmail(r[4]);
            dao.create(a);
        }
        // The flag marks the import as already tried, so the list is read from the database only.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("CONTACTS_TRIED", true).commit();
        controller = Robolectric.buildActivity(ContactInfoActivity.class).setup();
        return controller.get();
    }

    private static String row(ContactInfoActivity activity, int position) {
        // List items are MyAccount objects. A null name is concatenated as "null", as "Cher null"
        // shows.
        MyAccount a = (MyAccount) ((ListView) activity.findViewById(R.id.contact_listview)).getItemAtPosition(position);
        return a.getFirstName() + " " + a.getLastName();
    }

    private static int rows(ContactInfoActivity activity) {
        return ((ListView) activity.findViewById(R.id.contact_listview)).getCount();
    }

    private static void search(ContactInfoActivity activity, String text) {
        EditText field = activity.findViewById(R.id.searchtext);
        field.setText(text);
        // Submits the search the way the keyboard's search key would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static void delete(ContactInfoActivity activity) {
        activity.findViewById(R.id.DeleteButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the confirmation posted, so the list is updated before the assertions.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void firstRunImportsTheAddressBookAndSplitsNames() throws Exception {
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        controller = Robolectric.buildActivity(ContactInfoActivity.class).setup();
        ContactInfoActivity activity = controller.get();
        // The flag is set once the import has run, so waiting for it covers the import's
        // main-looper steps.
        Host.idleUntil(() -> PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("CONTACTS_TRIED", false));

        assertEquals(3, dao.countOf());
        assertEquals(3, rows(activity));
        // The expected order follows the last name, with Cher's null last name first, then Adams,
        // then Smith.
        assertEquals("Cher null", row(activity, 0));
        assertEquals("Bob Adams", row(activity, 1));
        assertEquals("Ann Lee Smith", row(activity, 2));
        MyAccount ann = dao.queryForEq("lastName", "Smith").get(0);
        // "Ann Lee Smith" splits at the last space into the first name "Ann Lee" and the last name
        // "Smith". The single word "Cher" leaves the last name null.
        assertEquals("Ann Lee", ann.getFirstName());
        assertEquals("555-0199", ann.getMobile());
        assertEquals("bob@adams.example", dao.queryForEq("lastName", "Adams").get(0).getEmail());
    }

    @Test
    public void laterRunsReadTheDatabaseAndSearchThenDeleteRemovesTheFoundContact() {
        ContactInfoActivity activity = openWithStored();
        // Rows sort by last name, so Ida Abel comes first, and the form opens filled with that
        // first row.
        assertEquals("Ida Abel", row(activity, 0));
        assertEquals("Ida", ((EditText) activity.findViewById(R.id.firstname)).getText().toString());

        // The lower-case "globex" matches Max's company "Globex".
        search(activity, "globex");
        assertEquals(1, rows(activity));
        delete(activity);

        // Delete removed the contact the search had found, id 1. The list then shows the remaining
        // contacts again.
        assertNull(dao.queryForId(1));
        assertEquals(2, rows(activity));
        assertEquals("Ida Abel", row(activity, 0));
        assertEquals("Zoe Brown", row(activity, 1));
    }

    @Test
    @Config(qualifiers = "large")
    public void afterDeletingTheLastRowEditAndDeleteActOnTheRowsLeftAndDoNothingOnNone() {
        ContactInfoActivity activity = openWithStored();
        ((ListView) activity.findViewById(R.id.contact_listview)).performItemClick(null, 2, 2);
        delete(activity);
        assertEquals(2, rows(activity));
        activity.findViewById(R.id.EditButton).performClick();
        // After Max is removed, the selection falls on the first row left, Ida, whose id is 2.
        assertEquals(2, shadowOf(activity).getNextStartedActivityForResult().intent.getIntExtra("contact_id", -9));

        delete(activity);
        delete(activity);
        assertEquals(0, dao.countOf());
        // A delete with no rows left changes nothing, and Edit then starts no activity.
        delete(activity);
        activity.findViewById(R.id.EditButton).performClick();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(0, rows(activity));
    }

    @Test
    public void searchMatchesFirstLastCompanyAndEmailIgnoringCase() {
        ContactInfoActivity activity = openWithStored();
        String[][] cases = {{"ZO", "Zoe Brown"}, {"carter", "Max Carter"}, {"acme", "Zoe Brown"}, {"ida@", "Ida Abel"}};
        for (String[] c : cases) {
            search(activity, c[0]);
            assertEquals(c[0], 1, rows(activity));
            assertEquals(c[0], c[1], row(activity, 0));
        }
        search(activity, "nobody");
        assertEquals(3, rows(activity));
    }

    @Test
    @Config(qualifiers = "large")
    public void onATabletTheSelectionFillsTheForm() {
        // On a large screen with mIsPhone false, a selection fills the form in place and does not
        // start the editor.
        BaseActivity.mIsPhone = false;
        ContactInfoActivity activity = openWithStored();
        ((ListView) activity.findViewById(R.id.contact_listview)).performItemClick(null, 2, 2);
        assertEquals("Max", ((EditText) activity.findViewById(R.id.firstname)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void onAPhoneTheSelectionOpensTheEditorAndBackGoesHome() {
        ContactInfoActivity activity = openWithStored();
        ListView list = activity.findViewById(R.id.contact_listview);
        // Lets the list lay out its children first, so getChildAt(1) returns a real row view.
        ShadowLooper.idleMainLooper();
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddContactActivity.class.getName(), edit.getComponent().getClassName());
        // Row 1 is Zoe Brown, stored with cat id 0. current_contact carries the clicked position.
        assertEquals(0, edit.getIntExtra("contact_id", -9));
        assertEquals(1, edit.getIntExtra("current_contact", -9));

        // Back from the list starts the home screen and finishes this one.
        activity.onBackPressed();
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
