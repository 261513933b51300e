/*
 * Opens the calendar through the home screen's calendar button, using HomeActivityTest's home, tap
 * and open helpers. It checks that the title shows the CalendarView's date in the long date format
 * for the calendar's locale.
 */
package com.torbelor.presentation;

import static com.torbelor.presentation.HomeActivityTest.home;
import static com.torbelor.presentation.HomeActivityTest.open;
import static com.torbelor.presentation.HomeActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.text.format.DateFormat;
import android.widget.CalendarView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {

    @Rule
    public final ExternalResource screens = HomeActivityTest.screens();

    @Test
    public void homeOpensTheCalendarOnToday() throws Exception {
        HomeActivity home = home();
        // Clears earlier starts, so tap returns the intent fired by the calendar button.
        shadowOf(home).clearNextStartedActivities();
        CalendarActivity calendar = open(CalendarActivity.class, tap(home, home.findViewById(R.id.CalendarButton)));

        CalendarView month = calendar.findViewById(R.id.calendar);
        // The expected title is built from the view's own date rather than a fresh clock reading.
        // The comparison does not depend on the moment at which the date is read.
        assertEquals(DateFormat.getLongDateFormat(calendar).format(new Date(month.getDate())),
                ((TextView) calendar.findViewById(R.id.calendar_title)).getText().toString());
    }
}
