package com.torbelor.presentation;

import android.app.Activity;

public class FlipChartActivity extends Activity {
}
