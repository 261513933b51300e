/*
 * Shows the locally kept notifications in a list, with a detail pane for the chosen one, and keeps
 * an unread count in default shared preferences under "unread_count" that drives a badge. onCreate
 * loads the rows whose is_deleted_locally column is false through an ORMLite DAO and builds two
 * adapters, one over all of them and one over the unread ones; isShowingAllNotifications decides
 * which is attached. Selecting, hiding read, showing all and deleting each change the adapters or
 * the items, reattach the adapter, refresh the pane, write read state back to the database and
 * store the new count. The database helper is taken in onCreate and released in onDestroy.
 */
package com.torbelor.presentation;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.torbelor.model.DatabaseHelper;
import com.torbelor.model.Notification;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class NotificationsActivity extends BaseActivity
{
	@SuppressWarnings("unused")
	private final String LOG_TAG = getClass().getSimpleName();

	/**
	 * Set by getHelper in onCreate; updateNotifications returns early while it is null.
	 */
	private DatabaseHelper dbHelper;
	private NotificationAdapter notificationsAdapter = null;
	/**
	 * Built over its own list of the same Notification objects that the full list holds, filtered
	 * to those unread in onCreate.
	 */
	private NotificationAdapter notificationsUnreadAdapter = null;
	private ListView listView;
	/**
	 * Loaded from preferences in onCreate, lowered by updateNotifications and deleteNotification,
	 * and saved after each; the badge shows it only when above zero.
	 */
	private int unreadCount = 0;
	/**
	 * Position within whichever adapter is attached, not within the full list; deleteNotification
	 * and the delete handler read the item here.
	 */
	private int currentMsg = 0;
	/**
	 * True attaches notificationsAdapter, false the unread adapter; toggleListAdapter reads it.
	 */
	private boolean isShowingAllNotifications = true;

	private RuntimeExceptionDao<Notification, Integer> mNotificationDao;

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Clearing the field after the release means a later call finds null and does not release
		// again.
		if (dbHelper != null)
		{
			OpenHelperManager.releaseHelper();
			dbHelper = null;
		}
	}

	@Override
	public void onCreate(Bundle inState)
	{
		super.onCreate(inState);

		NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		// Removes every status-bar notification the app has posted when this screen opens.
		mNotificationManager.cancelAll();

		// getHelper must run before any DAO use; it also sets dbHelper, which updateNotifications
		// checks.
		mNotificationDao = getHelper().getNotificationDao();
		setContentView(R.layout.activity_notifications);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		unreadCount = prefs.getInt("unread_count", 0);
		updateBaloon();

		List<Notification> notifications = mNotificationDao.queryForEq("is_deleted_locally", false);

		// Holds the same objects as notifications, filtered to those still unread.
		List<Notification> notifications_unread = new ArrayList<Notification>();
		for (Notification note : notifications)
		{
			if (note.isUnread())
			{
				notifications_unread.add(note);
			}
		}

		listView = (ListView) findViewById(R.id.notifications_list_view);

		// The two branches differ only in the row layout handed to both adapters.
		if (mIsPhone)
		{
			notificationsAdapter = new NotificationAdapter(this, R.layout.notifications_list_view_phone, notifications);
			notificationsUnreadAdapter = new NotificationAdapter(this, R.layout.notifications_list_view_phone, notifications_unread);
		}
		else
		{
			notificationsAdapter = new NotificationAdapter(this, R.layout.notifications_list_view, notifications);
			notificationsUnreadAdapter = new NotificationAdapter(this, R.layout.notifications_list_view, notifications_unread);
		}

		// Attaches the full-list adapter, because isShowingAllNotifications starts true.
		toggleListAdapter();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// updateTextArea runs updateNotifications while the item is still unread, so this
				// tap reaches the database through the second updateNotifications call below,
				// after setUnread(false).
				updateTextArea(position);
				currentMsg = position;

				// The item comes from the attached adapter, so position is counted within the list
				// on screen.
				Notification notification = (Notification) listView.getAdapter().getItem(position);
				notification.setUnread(false);
				 ((NotificationAdapter) listView.getAdapter()).setSelectedPosition(position);
                 listView.invalidate();

				updateNotifications();
				updateBaloon();
			}
		});

		TextView messageView = (TextView) findViewById(R.id.notification_message);
		// Lets a long message scroll inside its TextView.
		messageView.setMovementMethod(new ScrollingMovementMethod());

		if (notificationsAdapter.getCount() > 0)
		{
			updateTextArea(0);
		}
		else
		{
			TextView titleView = (TextView) findViewById(R.id.notification_title);
			titleView.setText("");
			TextView dateView = (TextView) findViewById(R.id.notification_date);
			dateView.setText("");
			messageView.setText("");
		}

		// Each button is looked up with a null check, so a layout without it still works.
		ImageButton btn = (ImageButton) findViewById(R.id.HelpButton);
		if (btn != null)
		{
			btn.setOnTouchListener(new ButtonHighlighterOnTouchListener(btn));

			btn.setOnClickListener(new android.view.View.OnClickListener()
			{
				public void onClick(View view)
				{
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.web_link_help)));
					startActivity(browserIntent);
				}
			});
		}

		ImageButton hideReadButton = (ImageButton) findViewById(R.id.HideReadButton);
		if (hideReadButton != null)
		{
			hideReadButton.setOnTouchListener(new ButtonHighlighterOnTouchListener(hideReadButton));

			hideReadButton.setOnClickListener(new android.view.View.OnClickListener()
			{
				public void onClick(View view)
				{
					// Swaps which of the paired hide and show buttons and labels is visible, then
					// switches to the unread list.
					isShowingAllNotifications = false;

					ImageButton btnhideRead = (ImageButton) findViewById(R.id.HideReadButton);
					TextView tvhideRead = (TextView) findViewById(R.id.HideReadButtonText);
					btnhideRead.setVisibility(View.GONE);
					tvhideRead.setVisibility(View.GONE);

					ImageButton btnshowRead = (ImageButton) findViewById(R.id.ShowReadButton);
					TextView tvshowRead = (TextView) findViewById(R.id.ShowReadButtonText);
					btnshowRead.setVisibility(View.VISIBLE);
					tvshowRead.setVisibility(View.VISIBLE);

					if (notificationsUnreadAdapter.getCount() > 0)
					{
						// Delete all read messages
						@SuppressWarnings("unused")
						Notification dnotification = new Notification();
						// Drops items read since onCreate; i-- re-examines the slot the next item
						// slides into, so none is skipped. Example: [read, unread]: at i=0 the
						// first is removed and i goes to -1, then to 0, where the unread one is
						// checked and kept.
						for (Integer i = 0; i < notificationsUnreadAdapter.getCount(); i++)
						{
							dnotification = notificationsUnreadAdapter.getItem(i);
							if (dnotification.isUnread() == false)
							{
								notificationsUnreadAdapter.remove(dnotification);
								i--;
							}
						}
					}

					toggleListAdapter();

					// Get the first unread message
					currentMsg = 0;
					// If the unread list is now empty, updateTextArea blanks the pane.
					updateTextArea(currentMsg);
				}
			});
		}

		ImageButton showReadButton = (ImageButton) findViewById(R.id.ShowReadButton);
		if (showReadButton != null)
		{
			showReadButton.setOnTouchListener(new ButtonHighlighterOnTouchListener(showReadButton));

			showReadButton.setOnClickListener(new android.view.View.OnClickListener()
			{
				public void onClick(View view)
				{
					isShowingAllNotifications = true;

					ImageButton btnshowRead = (ImageButton) findViewById(R.id.ShowReadButton);
					TextView tvshowRead = (TextView) findViewById(R.id.ShowReadButtonText);
					btnshowRead.setVisibility(View.GONE);
					tvshowRead.setVisibility(View.GONE);

					ImageButton btnhideRead = (ImageButton) findViewById(R.id.HideReadButton);
					TextView tvhideRead = (TextView) findViewById(R.id.HideReadButtonText);
					btnhideRead.setVisibility(View.VISIBLE);
					tvhideRead.setVisibility(View.VISIBLE);

					// Reattaches the full list, which still holds read items because only the
					// unread adapter had them removed.
					toggleListAdapter();

					// Show the first message
					currentMsg = 0;
					updateTextArea(currentMsg);
				}
			});
		}

		ImageButton deleteButton = (ImageButton) findViewById(R.id.DeleteButton);
		if (deleteButton != null)
		{
			deleteButton.setOnTouchListener(new ButtonHighlighterOnTouchListener(deleteButton));

			deleteButton.setOnClickListener(new android.view.View.OnClickListener()
			{
				public void onClick(View view)
				{
					// Nothing is on screen to delete.
					if (listView.getAdapter().isEmpty())
						return;

					// Saves the on-screen item as deleted and adjusts the count before the badge
					// is redrawn.
					deleteNotification();
					updateBaloon();

					// deleteNotification reads the item at currentMsg, so this removal has to come
					// after that call. The item is the one on screen, and it leaves both lists.
					Notification listNotification = (Notification) listView.getAdapter().getItem(currentMsg);
					notificationsAdapter.remove(listNotification);
					notificationsUnreadAdapter.remove(listNotification);
					// Reattaching rebuilds the list without the removed row.
					toggleListAdapter();

					// Tests the full list; when only the unread list is shown and is now empty,
					// updateTextArea blanks the pane itself.
					if (notificationsAdapter.getCount() > 0)
					{
						// Show the first message
						currentMsg = 0;
						updateTextArea(currentMsg);
					}
					else
					{
						// Hide title, date, msg
						TextView titleView = (TextView) findViewById(R.id.notification_title);
						titleView.setText("");
						TextView dateView = (TextView) findViewById(R.id.notification_date);
						dateView.setText("");
						TextView messageView = (TextView) findViewById(R.id.notification_message);
						messageView.setText("");
					}
				}
			});
		}
	}

	/**
	 * Example: unreadCount 3 shows "3"; 0 or below hides the badge with INVISIBLE, so it keeps its
	 * space in the layout.
	 */
	private void updateBaloon()
	{
		Button baloon = (Button) findViewById(R.id.NotificationsCircle);

		if (unreadCount > 0)
		{
			baloon.setText("" + unreadCount);
			baloon.setVisibility(View.VISIBLE);
		}
		else
		{
			baloon.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Fills the pane from the item at which in the attached adapter, marks that row selected, then
	 * saves read state and redraws the badge. It does not mark the item read; the list click does
	 * that. which must be below the attached adapter's count.
	 */
	private void updateTextArea(int which)
	{
		if (listView.getAdapter().isEmpty() != true)
		{
			Notification notification = (Notification) listView.getAdapter().getItem(which);

			TextView titleView = (TextView) findViewById(R.id.notification_title);
			titleView.setText(notification.getTitle());

			TextView dateView = (TextView) findViewById(R.id.notification_date);
			// Formats month/day/year using the device's default locale and time zone.
			DateFormat df = new SimpleDateFormat("MM/dd/yyyy");
			dateView.setText(df.format(notification.getDate()));

			TextView messageView = (TextView) findViewById(R.id.notification_message);
			messageView.setText(notification.getMessage());
			
			// Reattaching first means setSelectedPosition below is called on the adapter that is
			// now attached.
			toggleListAdapter();
			
			((NotificationAdapter) listView.getAdapter()).setSelectedPosition(which);
            listView.invalidate();

			updateNotifications();
			updateBaloon();

			if (isShowingAllNotifications == false)
			{
				listView.invalidate();
			}
		}
		else
		{
			// Hide title, date, msg
			TextView titleView = (TextView) findViewById(R.id.notification_title);
			titleView.setText("");
			TextView dateView = (TextView) findViewById(R.id.notification_date);
			dateView.setText("");
			TextView messageView = (TextView) findViewById(R.id.notification_message);
			messageView.setText("");
		}

	}

	/**
	 * Pairs the rows of a fresh query with notificationsAdapter items by index, so the nth row is
	 * compared with the nth item and both must come in the same order. A row still unread in the
	 * database whose paired item is read is saved as read and lowers unreadCount by one. Example:
	 * rows [unread, unread] against items [read, unread] gives one update and a count one lower.
	 * The count is saved even when nothing changed.
	 */
	private void updateNotifications()
	{
		if (dbHelper == null)
			return;

		int index = 0;
		List<Notification> notification_list = mNotificationDao.queryForEq("is_deleted_locally", false);
		for (Notification notification : notification_list)
		{
			if (notification != null && notification.isUnread())
			{
				if (notificationsAdapter.getCount() > index)
				{
					Notification listNotification = notificationsAdapter.getItem(index);
					if (listNotification.isUnread() == false)
					{
						--unreadCount;
						notification.setUnread(false);
						mNotificationDao.update(notification);
					}
				}
			}
			// Advances for every row, null or read, so it stays aligned with the query's order.
			index++;
		}
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor edit = sp.edit();
		edit.putInt("unread_count", unreadCount);
		// commit writes synchronously, so the next read of "unread_count" sees this value.
		edit.commit();
	}

	/**
	 * Calls deleteLocally(true) on the item at currentMsg in the attached list and saves it
	 * through the DAO; only an unread item lowers the count. Removing the item from the adapters
	 * is left to the caller.
	 */
	private void deleteNotification()
	{
		Notification listNotification = (Notification) listView.getAdapter().getItem(currentMsg);

		listNotification.deleteLocally(true);
		mNotificationDao.update(listNotification);

		if (listNotification.isUnread())
			--unreadCount;
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor edit = sp.edit();
		edit.putInt("unread_count", unreadCount);
		edit.commit();
	}

	/**
	 * Detaches, then reattaches and notifies the adapter chosen by isShowingAllNotifications, so
	 * the list rebuilds from that adapter's current contents.
	 */
	private void toggleListAdapter()
	{
		if (isShowingAllNotifications == true)
		{
			listView.setAdapter(null);
			listView.setAdapter(notificationsAdapter);
			notificationsAdapter.notifyDataSetChanged();
			listView.invalidate();
		}
		else
		{
			listView.setAdapter(null);
			listView.setAdapter(notificationsUnreadAdapter);
			notificationsUnreadAdapter.notifyDataSetChanged();
			listView.invalidate();
		}
	}

	/**
	 * Takes the shared helper from OpenHelperManager once and caches it; onDestroy makes the
	 * matching release.
	 */
	private DatabaseHelper getHelper()
	{
		if (dbHelper == null)
		{
			dbHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
		}
		return dbHelper;
	}

	/**
	 * Gives a pressed button a grey filter at alpha 155 and clears it with alpha 0 on release;
	 * returning false leaves the event unconsumed, so the click listener still runs.
	 */
	private class ButtonHighlighterOnTouchListener implements View.OnTouchListener
	{

		final ImageButton imageButton;

		public ButtonHighlighterOnTouchListener(ImageButton imageButton)
		{
			this.imageButton = imageButton;
		}

		@Override
		public boolean onTouch(View view, MotionEvent motionEvent)
		{

			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
			{
				imageButton.setColorFilter(Color.argb(155, 85, 85, 85));
			}
			else if (motionEvent.getAction() == MotionEvent.ACTION_UP)
			{
				imageButton.setColorFilter(Color.argb(0, 85, 85, 85));
			}

			return false;
		}
	}
}
