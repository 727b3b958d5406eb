/*
 * Array adapter over name strings, using the list_content row and its textName view.
 */
package com.GarnoTor.sahihmuslim_indo_free;

import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.GarnoTor.SahihMuslim.utils.Constants;
import com.welsano.sahihmuslimindo.hadith.R;

import java.util.List;

/**
 * One row per name, shown in the text colour chosen in Settings.
 */
public class DisplayAdapter extends ArrayAdapter<String> {

	public DisplayAdapter(Context context, List<String> names) {
		super(context, R.layout.list_content, R.id.textName, names);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The text colour is read from the default preferences on every row build, so a colour
		// saved in Settings shows on the next redraw without rebuilding the adapter; it is black
		// when unset.
		View row = super.getView(position, convertView, parent);
		TextView txtName = (TextView) row.findViewById(R.id.textName);
		txtName.setTextColor(PreferenceManager.getDefaultSharedPreferences(getContext())
				.getInt(Constants.KEY_TEXT_COLOR_PREF, Color.BLACK));
		return row;
	}
}
