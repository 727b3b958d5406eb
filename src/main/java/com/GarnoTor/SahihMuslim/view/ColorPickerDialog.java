/*
 * Wraps a ColorPickerView in an alert dialog with two panels. One panel is fixed to the starting
 * colour. The other is repainted on every change the view reports, so the user can compare old and
 * new before the caller reads getColor.
 */
package com.GarnoTor.SahihMuslim.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.welsano.sahihmuslimindo.hadith.R;

/**
 * Colour picker: old_color_panel shows the initial colour and new_color_panel the colour picked so
 * far, which getColor returns.
 */
public class ColorPickerDialog extends AlertDialog implements ColorPickerView.OnColorChangedListener {
	private ColorPickerView mColorPicker;
	private View mNewColor;

	public ColorPickerDialog(Context context, int initialColor) {
		super(context);
		View layout = LayoutInflater.from(context).inflate(R.layout.dialog_color_picker, null);
		setView(layout);
		setTitle("Pick a Color");
		mColorPicker = (ColorPickerView) layout.findViewById(R.id.color_picker_view);
		mNewColor = layout.findViewById(R.id.new_color_panel);
		layout.findViewById(R.id.old_color_panel).setBackgroundColor(initialColor);
		// The listener must be set before setColor, because setColor reports through it; this
		// order makes the new-colour panel start out equal to the initial colour.
		mColorPicker.setOnColorChangedListener(this);
		mColorPicker.setColor(initialColor);
	}

	public void onColorChanged(int color) {
		mNewColor.setBackgroundColor(color);
	}

	public void setAlphaSliderVisible(boolean visible) {
		mColorPicker.setAlphaSliderVisible(visible);
	}

	public int getColor() {
		return mColorPicker.getColor();
	}
}
