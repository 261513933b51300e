package com.torbelor.presentation;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.torbelor.model.Notification;

import java.util.List;

public class NotificationAdapter extends ArrayAdapter<Notification> {

	public NotificationAdapter(Context context, int layout, List<Notification> notifications) {
		super(context, layout, notifications);
	}

	public void setSelectedPosition(int position) {
	}
}
