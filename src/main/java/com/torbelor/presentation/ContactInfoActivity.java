/*
 * Shows the contacts stored in the local database as a list and lets the user search, add, edit
 * and delete them; on first use it imports the device's address book into that database. onCreate
 * wires up the list, buttons and search field, then either starts the getContacts background task
 * or, once the "CONTACTS_TRIED" preference is set, loads rows straight from the database through
 * updateList. The import reads each contact's display name, last phone number and first non-empty
 * email, splits the name at its last space, sorts the list and writes it with saveContacts;
 * onPostExecute then reloads the list and sets the preference so later launches skip the import.
 * The static current_contact index is shared by the click handlers, deleteContact and the row
 * adapter, which uses it to highlight the selected row in whichever list, full or filtered, is
 * showing.
 */
package com.torbelor.presentation;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.torbelor.model.DatabaseHelper;
import com.torbelor.model.MyAccount;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * On phones (the inherited mIsPhone flag) a row tap opens the editor; otherwise the tapped
 * contact's fields are copied into the form shown beside the list.
 */
public class ContactInfoActivity extends BaseActivity {
   private final String LOG_TAG = getClass().getSimpleName();

   /**
    * Obtained lazily by getHelper and released in onDestroy.
    */
   private DatabaseHelper dbHelper;

   private ListView listView;
   /**
    * theList holds every loaded contact in display order; searchList holds only the subset that
    * matched the last search, referencing the same objects.
    */
   ArrayList<MyAccount> theList;
   ArrayList<MyAccount> searchList;
   private ArrayAdapter<MyAccount> listAdapter;
   private ArrayAdapter<MyAccount> searchListAdapter;

   /**
    * Index of the selected row in whichever list the ListView currently shows. It is static so the
    * static ContactArrayAdapter can read it when painting rows.
    */
   static int current_contact = 0;
   /**
    * Mirrors the "CONTACTS_TRIED" preference; it is set after the import finishes.
    */
   boolean foundContacts = false;

   EditText searchField;
   SharedPreferences sp;
   /**
    * Created in onCreate, dismissed and cleared in onPause; getContacts copies it when the task is
    * built.
    */
   static ProgressDialog mDialog = null;

   /**
    * True while searchListAdapter is attached; click, edit and delete use it to decide which
    * adapter current_contact indexes into.
    */
   private boolean show_searched_list = false;

   /**
    * Each OpenHelperManager.getHelper call here is balanced by the single releaseHelper in
    * onDestroy, because the helper is fetched only while dbHelper is null.
    */
   private DatabaseHelper getHelper() {
      if (dbHelper == null) {
         dbHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
      }
      return dbHelper;
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      // Releases only a helper that was actually acquired; clearing the field prevents a second
      // release.
      if (dbHelper != null) {
         OpenHelperManager.releaseHelper();
         dbHelper = null;
      }
   }

   @Override
   public void onBackPressed()  {
      // Back goes to HomeActivity explicitly and finishes this screen, rather than returning to
      // whatever is below it on the stack.
      Intent intent = new Intent(ContactInfoActivity.this, HomeActivity.class);
      setIntent(intent);
      startActivityForResult(intent, 0);
      finish();
   }

   @Override
   public void onPause() {
      super.onPause();
      // Dismissing here keeps the dialog's window from outliving the paused screen; the null makes
      // the next onCreate build a fresh dialog.
      if (mDialog != null)
         mDialog.dismiss();
      mDialog = null;
   }

   @Override
   public void onCreate(Bundle inState) {
      Log.d(LOG_TAG, "onCreate");
      super.onCreate(inState);
      setContentView(R.layout.activity_contact_info);

      // Must exist before getContacts is constructed, since the task copies mDialog into its own
      // field at that moment.
      mDialog = new ProgressDialog(ContactInfoActivity.this);
      getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

      Intent myLocalIntent = getIntent();
      Bundle myBundle = myLocalIntent.getExtras();

      // Bundle.getInt returns 0 when the key is missing, so without a "current_contact" extra the
      // first row is selected as well.
      if (myBundle != null) {
         current_contact = myBundle.getInt("current_contact");
      } else {
         current_contact = 0;
      }

      // Replaces the launch intent so later getIntent calls no longer see the extras just read.
      Intent intent = new Intent(ContactInfoActivity.this, HomeActivity.class);
      setIntent(intent);

      Log.d(LOG_TAG, "current_contact = " + current_contact);

      theList = new ArrayList<MyAccount>();

      Log.d(LOG_TAG, "init ListView");
      listView = (ListView) findViewById(R.id.contact_listview);
      listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         @Override
         public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
            MyAccount contact;
            // position indexes the adapter currently attached, so the filtered adapter must be
            // read while a search result is showing.
            if (show_searched_list) {
               contact = searchListAdapter.getItem(position);
            }else {
               contact = listAdapter.getItem(position);
            }
            // Storing the new index and notifying the adapter makes getView repaint, moving the
            // highlight to the tapped row.
            current_contact = position;
            listView.invalidate();
            ((ArrayAdapter<?>) listView.getAdapter()).notifyDataSetChanged();
            if (!mIsPhone) {
               copyItemsToForm(contact);
            }else{
            	// The editor receives both the contact's database id and its row index.
            	Intent myintent = new Intent(item.getContext(), AddContactActivity.class);
                Bundle myData = new Bundle();
                myData.putInt("contact_id", contact.getCatId());
                myData.putInt("current_contact", current_contact);
                myintent.putExtras(myData);
                startActivity(myintent);
            }
         }
      });

      ImageButton deleteButton = (ImageButton) findViewById(R.id.DeleteButton);
      if (deleteButton != null) {
         // The touch listener only tints the icon and returns false, so this click listener still
         // fires.
         deleteButton.setOnTouchListener(new ButtonHighlighterOnTouchListener(deleteButton));
         deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               AlertDialog.Builder builder = new AlertDialog.Builder(ContactInfoActivity.this);
               builder.setTitle(R.string.contact_info_prompt_delete_contact_title);

               // Not cancelable, so the dialog closes only through Yes (delete) or No.
               builder.setIcon(R.drawable.delete_btn).setMessage(R.string.contact_info_prompt_delete_contact_description)
                  .setCancelable(false)
                  .setPositiveButton(R.string.contact_info_prompt_delete_contact_yes,
                     new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                           deleteContact();
                        }
                     })
                  .setNegativeButton(R.string.contact_info_prompt_delete_contact_no,
                     new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                           dialog.cancel();
                        }
                     });

               AlertDialog alertDialog = builder.create();
               alertDialog.show();
            }
         });
      }

      ImageButton addContactButton = (ImageButton) findViewById(R.id.AddContactButton);
      addContactButton.setOnTouchListener(new ButtonHighlighterOnTouchListener(addContactButton));
      addContactButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            Intent myintent = new Intent(view.getContext(), AddContactActivity.class);
            Bundle myData = new Bundle();
            // A contact_id of -1 asks AddContactActivity for a new contact rather than an existing
            // one.
            myData.putInt("contact_id", -1);
            myintent.putExtras(myData);
            startActivityForResult(myintent, 0);
         }
      });

      Button editButton = (Button) findViewById(R.id.EditButton);
      if (editButton != null) {
         editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // With no rows left there is nothing to edit.
               if (listView.getCount() == 0)
                  return;
               MyAccount contact;
               // current_contact is an index into whichever list is showing, so the adapter must
               // match show_searched_list.
               if (show_searched_list) {
                  contact = searchListAdapter.getItem(current_contact);
               }else {
                  contact = listAdapter.getItem(current_contact);
               }
               Intent myintent = new Intent(view.getContext(), AddContactActivity.class);
               Bundle myData = new Bundle();
               myData.putInt("contact_id", contact.getCatId());
               myData.putInt("current_contact", current_contact);
               myintent.putExtras(myData);
               startActivityForResult(myintent, 0);
            }
         });
      }

      searchField = (EditText) findViewById(R.id.searchtext);
      // Makes the keyboard show a search key, whose action the listener below handles.
      searchField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
      searchField.setText(null);
      searchField.requestFocus();

      searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
         @Override
         public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;
               Log.d("DO SEARCH", "actionId =  " + actionId);
               // Any other editor action returns false so the system handles it as usual.
               if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                  //hide soft keyboard
            	  InputMethodManager imm = (InputMethodManager) 
            			  getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            	  imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);

                  // The query is lowercased here and doSearch lowercases each field, so matching
                  // ignores case.
                  doSearch(searchField.getText().toString().toLowerCase());
                  handled = true;
               }
            return handled;
         }
      });

      sp = PreferenceManager.getDefaultSharedPreferences(this);
      // The flag is written only in setListData after an import has run, so until then every
      // launch starts a new import.
      foundContacts = sp.getBoolean("CONTACTS_TRIED", false);
      Log.d(LOG_TAG, "foundContacts = " + foundContacts);
      if (!foundContacts) {
         new getContacts().execute();
      }else {
         updateList();
      }
      Log.d(LOG_TAG, "done with onCreate");
   }

   /**
    * Rebuilds theList from the database sorted by lastName ascending, attaches a fresh adapter and
    * fills the form from the selected row.
    */
   private void updateList() {
      theList = new ArrayList<MyAccount>();

      Log.d(LOG_TAG, "now here updateList()");
      final RuntimeExceptionDao<MyAccount, Integer> accountDao = getHelper().getMyAccountDao();

      List<MyAccount> mycontacts = new ArrayList<MyAccount>();
      try {
         // On SQLException mycontacts stays the empty list, so the screen shows no contacts.
         mycontacts = accountDao.queryBuilder().orderBy("lastName", true).query();
      } catch (SQLException e1) {
         e1.printStackTrace();
      }
      for (MyAccount contact : mycontacts) {
         theList.add(contact);
      }

      listAdapter = new ContactArrayAdapter(this, theList);
      listView.setAdapter(listAdapter);
      listAdapter.notifyDataSetChanged();
      listView.invalidateViews();

      // The form is filled only with two or more contacts; for example with three rows and
      // current_contact 2 the third contact's fields are copied, while with a single row the form
      // is left as it was.
      if (theList.size() > 1) {
         MyAccount contact = listAdapter.getItem(current_contact);
         copyItemsToForm(contact);
      }
   }

   /**
    * Deletes the selected contact from the database and from theList, then returns to the full
    * list with the first row selected.
    */
   private void deleteContact() {
      MyAccount contact;
      MyAccount account;
      // With no rows left there is nothing to delete.
      if (listView.getCount() == 0)
         return;
      if (show_searched_list) {
         contact = searchListAdapter.getItem(current_contact);
      }else {
         contact = listAdapter.getItem(current_contact);
      }
      int contact_id = contact.getCatId();

      final RuntimeExceptionDao<MyAccount, Integer> accountDao = getHelper().getMyAccountDao();
      // The row is re-read by id so a contact already gone from the database is only logged, not
      // deleted twice.
      account = accountDao.queryForId(contact_id);
      if (account != null) {
         accountDao.delete(account);
         // Works for a filtered selection too, because searchList holds the same objects that are
         // in theList.
         theList.remove(contact);
         // The filter is dropped after a delete, so the new adapter wraps the shortened full list
         // and row 0 becomes the selection.
         show_searched_list = false;
         current_contact = 0;
         listAdapter = new ContactArrayAdapter(this, theList);
         listView.setAdapter(listAdapter);
         if (!theList.isEmpty()) {
            MyAccount firstContact = listAdapter.getItem(0);
            copyItemsToForm(firstContact);
         }
      }else {
         Log.e(LOG_TAG, "account is already deleted!?");
      }
   }

   // Writes theList to the database, using the list index as the row id
   private void saveContacts() {
      final RuntimeExceptionDao<MyAccount, Integer> accountDao = getHelper().getMyAccountDao();

      boolean update;
      int count = theList.size();
      // Row i is updated if it exists and created otherwise, so ids become 0 to count-1 in sorted
      // order, replacing the contact-provider ids set by getAllContacts. For example, three sorted
      // contacts overwrite or create rows 0, 1 and 2; rows with ids of 3 or higher are left
      // untouched.
      for (int i = 0; i < count; i++) {
         update = true;
         try {
            MyAccount mycontacts = accountDao.queryForId(i);
            if (mycontacts == null) {
               mycontacts = new MyAccount();
               update = false;
            }
            mycontacts.setCatId(i);
            mycontacts.setFirstName(theList.get(i).getFirstName());
            mycontacts.setLastName(theList.get(i).getLastName());
            mycontacts.setCompany(theList.get(i).getCompany());
            mycontacts.setMobile(theList.get(i).getMobile());
            mycontacts.setEmail(theList.get(i).getEmail());
            mycontacts.setWebUrl(theList.get(i).getWebUrl());
            mycontacts.setAddress(theList.get(i).getAddress());
            mycontacts.setNotes(theList.get(i).getNotes());

            if (update) {
               accountDao.update(mycontacts);
            }else {
               accountDao.create(mycontacts);
            }
         } catch (Exception e1) {
            // saveContacts runs in the import's background task, and a toast needs the UI thread.
            runOnUiThread(new Runnable() {
               public void run() {
                  Toast.makeText(ContactInfoActivity.this,
                     "Unable to obtain contacts at this time. Please try again.", Toast.LENGTH_LONG).show();
               }
            });
            // The loop then moves on, so one failing row does not stop the remaining rows from
            // being saved.
            Log.e(LOG_TAG, "Something wrong with mycontacts");
            e1.printStackTrace();
         }
      }
   }

   /**
    * A null first-name field is taken to mean the layout has no form, and nothing is filled; when
    * it exists, the other seven fields are looked up without null checks.
    */
   private void copyItemsToForm(MyAccount contact) {
      EditText et = (EditText) findViewById(R.id.firstname);
      if (et != null) {
         et.setText(contact.getFirstName());
         et = (EditText) findViewById(R.id.lastname);
         et.setText(contact.getLastName());
         et = (EditText) findViewById(R.id.company);
         et.setText(contact.getCompany());
         et = (EditText) findViewById(R.id.field_mail);
         et.setText(contact.getEmail());
         et = (EditText) findViewById(R.id.mobile);
         et.setText(contact.getMobile());
         et = (EditText) findViewById(R.id.field_web);
         et.setText(contact.getWebUrl());
         et = (EditText) findViewById(R.id.address);
         et.setText(contact.getAddress());
         et = (EditText) findViewById(R.id.notes);
         et.setText(contact.getNotes());
      }
   }

   /**
    * A contact matches when the query is a substring of its lowercased first name, last name,
    * company or email, tested in that order. The continue statements add each contact at most
    * once, so a query of "an" adds "Anna" once even if her company also contains "an".
    */
   private void doSearch(String query) {

      int len = theList.size();

      searchList = new ArrayList<MyAccount>();

      for (int i = 0; i < len; i++) {
         if (theList.get(i).getFirstName() != null) {
            if (theList.get(i).getFirstName().toLowerCase().indexOf(query) >= 0) {
               searchList.add(theList.get(i));
               continue;
            }
         }
         if (theList.get(i).getLastName() != null) {
            if (theList.get(i).getLastName().toLowerCase().indexOf(query) >= 0) {
               searchList.add(theList.get(i));
               continue;
            }
         }
         if (theList.get(i).getCompany() != null) {
            if (theList.get(i).getCompany().toLowerCase().indexOf(query) >= 0) {
               searchList.add(theList.get(i));
               continue;
            }
         }
         if (theList.get(i).getEmail() != null) {
            if (theList.get(i).getEmail().toLowerCase().indexOf(query) >= 0) {
               searchList.add(theList.get(i));
               continue;
            }
         }
      }

      // With matches the filtered list is shown and the selection resets to its first row; with
      // none the full list comes back and current_contact is left unchanged.
      if (searchList.size() > 0) {
         searchListAdapter = new ContactArrayAdapter(this, searchList);
         listView.setAdapter(searchListAdapter);
         show_searched_list = true;
         current_contact = 0;
      }else {
         listView.setAdapter(listAdapter);
         show_searched_list = false;
      }
   }

   /**
    * Runs on the UI thread from onPostExecute. commit writes the preference synchronously before
    * the flag is mirrored in foundContacts.
    */
   private void setListData() {
      Log.d(LOG_TAG, "setListData()");
      updateList();
      SharedPreferences.Editor editor = sp.edit();
      editor.putBoolean("CONTACTS_TRIED", true);
      editor.commit();

      foundContacts = true;
      Log.d(LOG_TAG, "done, foundContacts set to true");
   }

   /**
    * Shows a progress dialog, imports and saves the address book in the background, then reloads
    * the list from the database.
    */
   private class getContacts extends AsyncTask<String, String, Boolean> {
      /**
       * Copies the static dialog when the task is built. It must already exist, which onCreate
       * ensures, and later changes to mDialog do not reach this field.
       */
      private ProgressDialog dialog = mDialog;

      @Override
      protected void onPreExecute() {
         Log.d(LOG_TAG, "getContacts");
         // onPreExecute runs on the UI thread before doInBackground, so the dialog is visible for
         // the whole import.
         dialog.setIcon(R.drawable.contact_icon);
         dialog.setTitle(R.string.contact_info_search_in_progress_title);
         dialog.setMessage(getResources().getString(R.string.contact_info_search_in_progress_description));
         dialog.setCancelable(false);
         dialog.show();
      }

      @Override
      public void onProgressUpdate(String... msg) {
         super.onProgressUpdate(msg);
         // Each stage's name is published from the background and shown here as the dialog
         // message.
         dialog.setMessage(msg[0]);
      }

      @Override
      protected Boolean doInBackground(String... args) {
         Boolean b = false;
         try {
            // Holding theList's lock keeps the steps in order: fetch, split names, sort, save.
            // Sorting comes before saving, so the ids saveContacts assigns follow the sorted
            // order.
            synchronized(theList) {
               if (getAllContacts()) {
                  Log.d(LOG_TAG, "calling separateNames");
                  publishProgress(getResources().getString(R.string.contact_info_search_completed_separate_names));
                  separateNames();
                  Log.d(LOG_TAG, "sorting names");
                  publishProgress(getResources().getString(R.string.contact_info_search_completed_sorting_names));
                  Collections.sort(theList);
                  Log.d(LOG_TAG, "calling saveContacts");
                  publishProgress(getResources().getString(R.string.contact_info_search_completed_saving_names));
                  saveContacts();
               }else {
                  Log.e(LOG_TAG, "failed to get contacts");
                  Toast.makeText(ContactInfoActivity.this,
                     "Unable to obtain contacts at this time. Please try again.", Toast.LENGTH_LONG).show();
               }
               // The result is true unless an exception was thrown; onPostExecute ignores it and
               // reloads in either case.
               b = true;
            }
         } catch (Exception e) {
            Log.e("tag", "error", e);
         }

         return b;
      }

      @Override
      protected void onPostExecute(Boolean result) {
         // onPause may already have dismissed the same dialog, in which case isShowing is false
         // and nothing more is done.
         if (dialog != null && dialog.isShowing())
            dialog.dismiss();
         dialog = null;
         // Reloads from the database and marks the import as tried, whether or not contacts were
         // found.
         setListData();
      }
   }

   /**
    * Looks up one contact's display name by its provider id and returns a MyAccount holding that
    * id and the full name as first name, or null when no row matches. The cursor is closed on both
    * paths.
    */
   private MyAccount getName(int contactId) {
      String[] projection = new String[] { ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.PHOTO_ID };
      Cursor contact = managedQuery(ContactsContract.Contacts.CONTENT_URI, projection,
         ContactsContract.Contacts._ID + "=?", new String[] { String.valueOf(contactId) }, null);
      MyAccount account;
      if (contact.moveToFirst()) {
         String name = contact.getString(contact.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
         contact.close();
         account = new MyAccount();
         account.setCatId(contactId);
         account.setFirstName(name);
         return account;
      }
      contact.close();
      return null;
   }

   /**
    * Appends one MyAccount per device contact to theList. It returns true both when contacts were
    * read and when the provider had none, in which case nothing is added.
    */
   private boolean getAllContacts() {
      String phoneNo, email, id, name;

      ContentResolver cr = getContentResolver();
      Cursor contact_cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
      if (contact_cursor.moveToFirst()) {
         do {
            id = contact_cursor.getString(contact_cursor.getColumnIndex(ContactsContract.Contacts._ID));
            name = contact_cursor.getString(contact_cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

            phoneNo = "";
            // HAS_PHONE_NUMBER is parsed as an int; only contacts with a positive value get a
            // phone query, and the rest keep an empty phone string.
            if (Integer.parseInt(contact_cursor.getString(contact_cursor
               .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
               Cursor phone_cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                  ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { id }, null);
               // moveToLast means the last phone row the query returns is the one kept.
               phone_cursor.moveToLast();
               phoneNo = phone_cursor.getString(phone_cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
               phone_cursor.close();
            }

            // get first email if multiple ones are present
            email = "";
            // The loop stops at the first non-null, non-empty address. If every row is empty the
            // last value read is kept; with no rows at all email stays the empty string.
            Cursor email_cursor = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
               ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[] { id }, null);

            while (email_cursor.moveToNext()) {
               email = email_cursor.getString(email_cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));

               if ((email != null) && (!email.isEmpty())) {
                  email_cursor.close();
                  break;
               }
            }
            email_cursor.close();

            MyAccount contact = new MyAccount();

            // Holds the provider's contact id until saveContacts renumbers rows by list position.
            contact.setCatId(Integer.valueOf(id));
            // The whole display name is stored as first name here; separateNames splits it
            // afterwards.
            contact.setFirstName(name);
            contact.setMobile(phoneNo);
            contact.setEmail(email);

            theList.add(contact);

         } while (contact_cursor.moveToNext());

         contact_cursor.close();
         return true;
      }

      contact_cursor.close();
      return true;
   }

   /**
    * Splits each first name at its last space into first and last name, so "Mary Ann Smith"
    * becomes "Mary Ann" and "Smith". A name without a space is left as is and its last name stays
    * unset.
    */
   private void separateNames() {
      int length = theList.size();
      String last;
      String first;
      String name;
      for (int index = 0; index < length; index++) {
         name = theList.get(index).getFirstName();
         // get first and last name by finding last position of space
         int space = name.lastIndexOf(" ");
         if (space >= 0) {
            last = name.substring(space + 1);
            first = name.substring(0, space);
            theList.get(index).setFirstName(first);
            theList.get(index).setLastName(last);
         }
      }
   }

   /**
    * Paints each row using the simplerow2 layout and reuses recycled row views through a
    * ContactViewHolder kept in the view's tag.
    */
   private static class ContactArrayAdapter extends ArrayAdapter<MyAccount> {
      private LayoutInflater inflater;

      public ContactArrayAdapter(Context context, List<MyAccount> contactList) {
         super(context, R.layout.simplerow2, R.id.rowTextView, contactList);
         // Cache the LayoutInflate to avoid asking for a new one each time.
         inflater = LayoutInflater.from(context);
      }

      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
         // Contact to display
         MyAccount contact = getItem(position);

         // The ViewHolder will buffer the assess to the individual fields of the row layout
         ContactViewHolder holder;
         TextView textView;
         if (convertView == null) {
            convertView = inflater.inflate(R.layout.simplerow2, null);
            // Cache the views
            textView = (TextView) convertView.findViewById(R.id.rowTextView);
            // Cache the viewHolder object inside the fresh view
            holder = new ContactViewHolder(textView);
            convertView.setTag(holder);
         }else {
            // View is being recycled, retrieve the viewHolder object from tag
            holder = (ContactViewHolder) convertView.getTag();
            textView = holder.getTextView();
         }

         // Lets populate the views
         if (current_contact == position) {
            if (mIsPhone) {
               convertView.setBackgroundResource(R.color.contact_info_list_view_bg_phn_selected);
               textView.setTextColor(convertView.getResources().getColor(R.color.contact_info_list_view_text_phn_selected));
            }else {
               convertView.setBackgroundResource(R.color.contact_info_list_view_bg_selected);
               textView.setTextColor(convertView.getResources().getColor(R.color.contact_info_list_view_text_selected));
            }
         }else {
            if (mIsPhone) {
               convertView.setBackgroundResource(R.color.contact_info_list_view_bg_phn);
               textView.setTextColor(convertView.getResources().getColor(R.color.contact_info_list_view_text_phn));
            }else {
               convertView.setBackgroundResource(R.color.contact_info_list_view_bg);
               textView.setTextColor(convertView.getResources().getColor(R.color.contact_info_list_view_text));
            }
         }
         // Shows "first last" when a last name exists, for example "Mary Ann Smith", and only the
         // first name otherwise.
         if (contact.getLastName() != null) {
            textView.setText(contact.getFirstName() + " " + contact.getLastName());
         }else {
            textView.setText(contact.getFirstName());
         }

         return convertView;
      }
   }

   /**
    * Holds a row's TextView so a recycled row needs no new findViewById lookup.
    */
   private static class ContactViewHolder {
      private TextView textView;

      public ContactViewHolder(TextView t) {
         textView = t;
      }

      public TextView getTextView() {
         return textView;
      }
   }

   /**
    * Darkens an image button while it is pressed, as visual feedback.
    */
   private class ButtonHighlighterOnTouchListener implements View.OnTouchListener {
      final ImageButton imageButton;

      public ButtonHighlighterOnTouchListener(ImageButton imageButton) {
         this.imageButton = imageButton;
      }

      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
         if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // Press applies a grey overlay with alpha 155; release sets alpha 0, which clears the
            // tint.
            imageButton.setColorFilter(Color.argb(155, 85, 85, 85));
         }else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            imageButton.setColorFilter(Color.argb(0, 85, 85, 85));
         }
         // Returning false leaves the event unconsumed, so the button's click listener still runs.
         return false;
      }

   }

}
