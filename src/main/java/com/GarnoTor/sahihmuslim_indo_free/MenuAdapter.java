/*
 * Fixed four-row menu adapter using the menu_context row; reordering or resizing the array changes
 * which action each clicked position triggers.
 */
package com.GarnoTor.sahihmuslim_indo_free;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.welsano.sahihmuslimindo.hadith.R;

/**
 * Rows of the slide-in menu. Every screen's click handler branches on these positions: 0 Settings,
 * 1 Last read, 2 Share app, 3 More apps.
 */
public class MenuAdapter extends ArrayAdapter<String> {

	public MenuAdapter(Context context) {
		super(context, R.layout.menu_context, R.id.textName,
				new String[] { "Settings", "Last read", "Share app", "More apps" });
	}
}
