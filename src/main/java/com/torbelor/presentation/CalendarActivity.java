/*
 * Sets the title once from the calendar's current date, then rewrites it for every day the user
 * picks, both times in the device's long date format.
 */
package com.torbelor.presentation;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.CalendarView;
import android.widget.TextView;

import java.util.Calendar;

/**
 * The calendar screen: a month calendar, with the chosen day written above it.
 */
public class CalendarActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle inState) {
		super.onCreate(inState);
		setContentView(R.layout.activity_calendar);
		final TextView title = (TextView) findViewById(R.id.calendar_title);
		CalendarView calendar = (CalendarView) findViewById(R.id.calendar);
		title.setText(DateFormat.getLongDateFormat(this).format(calendar.getDate()));
		calendar.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
			@Override
			public void onSelectedDayChange(CalendarView view, int year, int month, int day) {
				Calendar chosen = Calendar.getInstance();
				// The month arrives zero-based, as Calendar.set expects, so January is 0 and
				// passes through unchanged. The time of day stays the one from getInstance, which
				// the date-only format does not show.
				chosen.set(year, month, day);
				title.setText(DateFormat.getLongDateFormat(CalendarActivity.this).format(chosen.getTime()));
			}
		});
	}
}
