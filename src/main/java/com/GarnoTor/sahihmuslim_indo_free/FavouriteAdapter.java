/*
 * Adds nothing to DisplayAdapter; the caller builds each favourite's text before passing the list
 * in.
 */
package com.GarnoTor.sahihmuslim_indo_free;

import android.content.Context;

import java.util.List;

/**
 * One row per favourite, "chapter: \nsection", in the text colour chosen in Settings.
 */
public class FavouriteAdapter extends DisplayAdapter {

	public FavouriteAdapter(Context context, List<String> favourites) {
		super(context, favourites);
	}
}
