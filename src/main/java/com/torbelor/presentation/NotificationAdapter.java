/*
 * Each row is inflated from the given layout, or reused, and gets the notification's title and its
 * date as MM/dd/yyyy, left empty when the date is null. The colours depend on two choices, whether
 * the layout is the phone list layout and whether the row is the selected one, which gives four
 * colour sets. setSelectedPosition stores the position and asks the list to redraw.
 */
package com.torbelor.presentation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torbelor.model.Notification;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Rows of notifications (title and date) in the given row layout. The selected row takes the
 * selected colours; the phone row layout takes the phone colours.
 */
public class NotificationAdapter extends ArrayAdapter<Notification> {

	/**
	 * Kept both to inflate rows and to tell the phone layout apart when picking colours.
	 */
	private final int layout;
	/**
	 * -1 selects no row.
	 */
	private int selectedPosition = -1;

	public NotificationAdapter(Context context, int layout, List<Notification> notifications) {
		super(context, layout, notifications);
		this.layout = layout;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(layout, parent, false);
		Notification notification = getItem(position);
		TextView title = (TextView) row.findViewById(R.id.title);
		TextView date = (TextView) row.findViewById(R.id.date);
		title.setText(notification.getTitle());
		date.setText(notification.getDate() == null ? ""
				: new SimpleDateFormat("MM/dd/yyyy").format(notification.getDate()));

		// All three colours are set on every call, in both states, so a recycled row does not keep
		// the look of its old position.
		boolean phone = layout == R.layout.notifications_list_view_phone;
		boolean selected = position == selectedPosition;
		row.setBackgroundResource(selected
				? (phone ? R.color.notifications_list_view_bg_selected_phn : R.color.notifications_list_view_bg_selected)
				: (phone ? R.color.notifications_list_view_bg_phn : R.color.notifications_list_view_bg));
		title.setTextColor(getContext().getResources().getColor(selected
				? (phone ? R.color.notifications_list_view_text_selected_phn : R.color.notifications_list_view_text_selected)
				: (phone ? R.color.notifications_list_view_text_phn : R.color.notifications_list_view_text)));
		date.setTextColor(getContext().getResources().getColor(selected
				? (phone ? R.color.notifications_list_view_text_date_selected_phn : R.color.notifications_list_view_text_date_selected)
				: (phone ? R.color.notifications_list_view_text_date_phn : R.color.notifications_list_view_text_date)));
		return row;
	}
}
