package com.torbelor.presentation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose typeface is the font file its layout names in the "font" attribute
 * (styleable TextViewFontWidget), a path under the app's assets.
 */
public class TextViewFont extends TextView {

	public TextViewFont(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextViewFontWidget);
		String font = a.getString(R.styleable.TextViewFontWidget_font);
		a.recycle();
		if (font != null) {
			setTypeface(Typeface.createFromAsset(context.getAssets(), font));
		}
	}
}
