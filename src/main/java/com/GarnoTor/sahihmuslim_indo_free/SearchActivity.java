/*
 * Menu of three search buttons. Each button stores a label in the static searchType and opens the
 * matching search screen.
 */
package com.GarnoTor.sahihmuslim_indo_free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.welsano.sahihmuslimindo.hadith.R;

public class SearchActivity extends Activity{

    /**
     * Static, so it can be read after this activity starts another one. The chapter screen's search
     * tab opens this menu and also writes "Search Chapter Name".
     */
    public static String searchType="";
    Button chapterSearch;
    Button sectionSearch;
    Button wordSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);


		chapterSearch = (Button) findViewById(R.id.button1);
		sectionSearch = (Button) findViewById(R.id.button2);
		wordSearch = (Button) findViewById(R.id.button3);
		// Read from the shared "isAdRemoved" preference, defaulting to false.
		isAdRemoved = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isAdRemoved", false);

		chapterSearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Assigned before startActivity, so the label is already set when the search
				// screen is created.
				searchType="Search Chapter Name";
				startActivity(new Intent(getApplicationContext(), SearchResult.class));
			}
		});
		sectionSearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchType="Search Section Name";
				startActivity(new Intent(getApplicationContext(), SectionSearch.class));
			}
		});
		wordSearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchType="Search Word";
				startActivity(new Intent(getApplicationContext(), WordSearch.class));
			}
		});


	}

	public boolean isAdRemoved = false;

}
