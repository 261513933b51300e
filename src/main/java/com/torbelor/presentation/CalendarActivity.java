package com.torbelor.presentation;

import android.app.Activity;

public class CalendarActivity extends Activity {
}
