package com.torbelor.presentation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewFont extends TextView {

	public TextViewFont(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
