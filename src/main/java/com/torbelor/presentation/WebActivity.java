package com.torbelor.presentation;

import android.app.Activity;

public class WebActivity extends Activity {
}
