/*
 * A preference row whose widget area holds a swatch. setColor stores the colour and calls
 * notifyChanged so the row is rebound and onBindView paints the swatch; the swatch is black until
 * set.
 */
package com.GarnoTor.SahihMuslim.view;

import android.content.Context;
import android.graphics.Color;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import com.welsano.sahihmuslimindo.hadith.R;

/**
 * A preference that shows its colour as a swatch beside its title.
 */
public class CustomPreference extends Preference {
	private int color = Color.BLACK;

	public CustomPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWidgetLayoutResource(R.layout.custom_preference);
	}

	public void setColor(int color) {
		this.color = color;
		notifyChanged();
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		view.findViewById(R.id.layoutBgColor).setBackgroundColor(color);
	}
}
