/*
 * Builds each row view with yellow background spans over every case-insensitive match of the
 * query, laid over the coloured text that DisplayAdapter sets.
 */
package com.GarnoTor.sahihmuslim_indo_free;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welsano.sahihmuslimindo.hadith.R;

import java.util.ArrayList;

/**
 * A DisplayAdapter that marks every place where the query occurs in a row, without regard to case,
 * as the search filters match. An empty query marks nothing.
 */
public class HighlightAdapter extends DisplayAdapter {
	private String query;

	public HighlightAdapter(Context context, ArrayList<String> rows, String query) {
		super(context, rows);
		// Lowercased once here; each row is lowercased in getView, so matching ignores case.
		this.query = query.toLowerCase();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		String name = getItem(position);
		String lower = name.toLowerCase();
		SpannableString text = new SpannableString(name);
		// The length test ends the loop for an empty query, where indexOf would keep returning the
		// same index. Each search resumes after the last match, so matches never overlap: "pur" in
		// "2.purity" marks 2–5, and "aa" in "aaaa" marks 0–2 and 2–4.
		for (int i = lower.indexOf(query); query.length() > 0 && i >= 0; i = lower.indexOf(query, i + query.length())) {
			text.setSpan(new BackgroundColorSpan(Color.YELLOW), i, i + query.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		((TextView) row.findViewById(R.id.textName)).setText(text);
		return row;
	}
}
