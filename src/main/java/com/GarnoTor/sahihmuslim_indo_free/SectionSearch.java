/*
 * Shows the sections of one chapter, taken as the file names in an asset folder, and lets the user
 * filter them, step to other chapters and open one section. The saved chapter index picks the
 * folder under "Sahih Muslim/" that fills sectionList, and the next and previous arrows wrap
 * around the chapter list and save the new index. Typing rebuilds selectArray and shows it through
 * a highlighting adapter. Tapping a row turns its position into a chapter-wide index, stores it
 * and opens TextActivity. A pop-up menu is tracked by menuHidden, and hideMenu makes the list
 * ignore the tap that only closed that menu.
 */
package com.GarnoTor.sahihmuslim_indo_free;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.GarnoTor.SahihMuslim.utils.Constants;
import com.welsano.sahihmuslimindo.hadith.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the sections of the current chapter and filters them by the
 * text typed into the search field.
 */
public class SectionSearch extends Activity{ 

	private ImageView imgNext;
	private ImageView imgPrev;
	private TextView textTitle;

	EditText searchText;
	/**
	 * Position in SahihBukhairMalay.chapterList, saved under "chapterIndex" after every arrow tap
	 * so the screen reopens on the same chapter.
	 */
	public int chapterIndex =0;
	
	/**
	 * Asset file names of the current chapter; it is replaced, not edited, each time
	 * getListToArray runs.
	 */
	ArrayList<String> sectionList;
	ArrayList<String> files;
	/**
	 * Adapter over the full section list, as opposed to mAdapter, which shows only the filtered
	 * matches.
	 */
	DisplayAdapter adapter;
	LinearLayout layoutHadith;
	public LinearLayout mainLayout;
	LinearLayout menu;
	ListView searchList;
	HighlightAdapter mAdapter;
	ListView menu_dialog ;
	ProgressDialog pDialog;
	boolean isfScreen = false;
	public boolean menuHidden = true;
	/**
	 * Matches of the latest query; it stays filled after the full list is shown again, which the
	 * row click handler allows for.
	 */
	ArrayList<String>  selectArray=new ArrayList<String>();
	
	public boolean isAdRemoved = false;
	/**
	 * One-shot flag set when a touch on the list or search box closes the menu, so the row click
	 * that follows that touch is ignored.
	 */
	public boolean hideMenu =false;
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.section_search);
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		isAdRemoved = prefs.getBoolean("isAdRemoved", false);		
        
		mainLayout =(LinearLayout) findViewById(R.id.mainLayout);
		startService(new Intent(this, BillingService.class));
		
		BillingHelper.setCompletedHandler(mTransactionHandler);		
		
		SahihBukhairMalay.activityText="section";
		setandAssignListener();

		final SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		chapterIndex = sPref.getInt("chapterIndex", 0);
		
		getListToArray();

		imgNext = (ImageView) findViewById(R.id.imageNext);
		// Advances one chapter and wraps to the first after the last: with 5 chapters, index 4
		// goes to 0. The section list and its adapter are rebuilt for the new folder.
		imgNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(chapterIndex < SahihBukhairMalay.chapterList.size() -1 ){
					chapterIndex +=1;
					textTitle.setText(SahihBukhairMalay.chapterList.get(chapterIndex));
					getListToArray();
					adapter = new DisplayAdapter(getApplicationContext(), sectionList);
					searchList.setAdapter(adapter);
				}
				else {
					chapterIndex =0;
					textTitle.setText(SahihBukhairMalay.chapterList.get(chapterIndex));
					getListToArray();
					adapter = new DisplayAdapter(getApplicationContext(), sectionList);
					searchList.setAdapter(adapter);
				}
				// The index is committed at once so a later onCreate reads the chapter the user
				// last viewed.
				SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()); 
				SharedPreferences.Editor editor = sPref.edit();
				editor.putInt("chapterIndex",chapterIndex);
				editor.commit();
			}
		});

		imgPrev = (ImageView) findViewById(R.id.imagePrev);
		// Steps back one chapter and wraps from 0 to the last index, size minus one.
		imgPrev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(chapterIndex > 0){
					chapterIndex -=1;
					getListToArray();
					textTitle.setText(SahihBukhairMalay.chapterList.get(chapterIndex));
					adapter = new DisplayAdapter(getApplicationContext(), sectionList);
					searchList.setAdapter(adapter);
				}
				else {
					chapterIndex =SahihBukhairMalay.chapterList.size()-1;
					textTitle.setText(SahihBukhairMalay.chapterList.get(chapterIndex));
					getListToArray();
					adapter = new DisplayAdapter(getApplicationContext(), sectionList);
					searchList.setAdapter(adapter);
				}
				
				SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()); 
				SharedPreferences.Editor editor = sPref.edit();
				editor.putInt("chapterIndex",chapterIndex);
				editor.commit();
			}
		});

		textTitle = (TextView) findViewById(R.id.textTitle);
		textTitle.setText(SahihBukhairMalay.chapter);
		 searchText =(EditText)findViewById(R.id.searchEt);
		 searchList =(ListView)findViewById(R.id.listView1);
		 
		 menu_dialog =(ListView)findViewById(R.id.listView2);
		 // The message is handled on the main looper after onCreate returns, and that is where the
		 // first full-list adapter is attached.
		 handler.sendEmptyMessage(1);

		 setMenuDialog();
		// This editor is captured by the row click listener below and used to save the chosen
		// section index.
		SharedPreferences.Editor editor = sPref.edit();
		chapterIndex=sPref.getInt("chapterIndex", 0);
		
		searchText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// selectArray is rebuilt on every keystroke.
				selectArray.clear();
				// Matching ignores case and the ".txt" ending, because the name is lowercased
				// before ".txt" is removed. For example, "sha" matches "Shalat.txt". An empty
				// query matches every section.
				for(int i=0;i<sectionList.size();i++){
					if(sectionList.get(i).toLowerCase().replace(".txt", "").contains(searchText.getText().toString().toLowerCase())){
						selectArray.add(sectionList.get(i));
					}
				
				}
				
				// The toast appears on each keystroke that leaves no match, but the empty list is
				// still shown.
				if(selectArray.size()==0)
				{
						Toast.makeText(getApplicationContext(), 
								"No Section Found Please Enter Correct Word", 
								Toast.LENGTH_LONG).show();
				}
				
				mAdapter = new HighlightAdapter(
						getApplicationContext(), selectArray,searchText.getText().toString());

				searchList.setAdapter(mAdapter);
				
				}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable editable) {
			}
			});
		searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// The tap that closed the menu reaches this listener too, because the touch
				// listeners return false, so it is consumed here and the flag is reset.
				if(hideMenu){
					hideMenu =false;
				}else {
				
				SahihBukhairMalay.buttonClickSound();
				int index = position;
				
				// With no filtered rows the list shows sectionList itself, so the row position is
				// already the section index. Otherwise the chosen name, read from the list as shown
				// (the full list again after a chapter change or a return of focus), is looked up
				// again in sectionList to turn the position into the chapter-wide index.
				if(selectArray.size() ==0){
					index=position;
				}else{
					String section =(String) parent.getItemAtPosition(position);
					index=sectionList.indexOf(section);
				}
				
				// The section index is saved and the static fields on SahihBukhairMalay are set
				// before TextActivity starts.
				editor.putInt("sectionIndex",index);
				SahihBukhairMalay.fileText =sectionList.get(index);
				// getchapterName resolves the current chapter's name back to a matching entry of
				// chapterList.
				SahihBukhairMalay.chapter =getchapterName(SahihBukhairMalay.chapterList.get(chapterIndex));
				editor.commit();
				finish();
				startActivity(new Intent(SectionSearch.this, TextActivity.class));
			 }
			}
		});
	}
	
	/**
	 * Each time the window regains focus, the saved background colour and full screen setting are
	 * reapplied, so changes made on the Settings screen show on return.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		if(hasFocus){
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			/**
			 * Applies the saved background colour.
			 */
			if(mainLayout != null){
				mainLayout.setBackgroundColor(prefs.getInt(Constants.KEY_BACKGROUND_PREF, Color.WHITE));
			}
			/**Reattach the section list adapter*/
			if(searchList != null){
				// The full list adapter replaces any filtered one, so results typed earlier are no
				// longer shown, although the search text remains.
				searchList.setAdapter(adapter);
			}
			isfScreen= prefs.getBoolean(Constants.KEY_FULL_SCREEN_PREF, false);
			updateFullscreenStatus(isfScreen);
		}		
		super.onWindowFocusChanged(hasFocus);
	}
		/** 
	 * Switches the window between full screen and normal mode
	 * @param bUseFullscreen
	 */
	private void updateFullscreenStatus(boolean bUseFullscreen)
	{
		if(bUseFullscreen)
		{
			// Enter full screen mode
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);			
		}
		else
		{
			// Leave full screen mode
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}
	
		
	/**
	 * Does nothing beyond a toast when ads are already removed. Otherwise it asks for the
	 * "remove_ad" purchase only if billing is supported, and the outcome comes back through
	 * mTransactionHandler, which onCreate registered.
	 */
	private void RemoveAds(){
		if(isAdRemoved){
			
			Toast.makeText(this, "You have already removed ads", Toast.LENGTH_SHORT).show();

		} else {
			if (BillingHelper.isBillingSupported()) {
				BillingHelper.requestPurchase(SectionSearch.this, "remove_ad");	
			}	
		}
	}
	
	/**
	 * Called when a purchase completes; stores that ads are removed
	 * and restarts this activity.
	 * */
	public Handler mTransactionHandler = new Handler() {
		// The flag is saved under the same "isAdRemoved" key that onCreate reads, and the
		// activity's own intent is started again so a fresh instance loads with that value.
		public void handleMessage(android.os.Message msg) {
			
			if (BillingHelper.latestPurchase.isPurchased()) {
				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(SectionSearch.this);
				Toast.makeText(SectionSearch.this, "Purchased Successful", Toast.LENGTH_SHORT).show();
				isAdRemoved = true;

				SharedPreferences.Editor editor = pref.edit();
				editor.putBoolean("isAdRemoved", true);
				editor.commit();
				
				Intent intent = getIntent();
				startActivity(intent);
			} 
			
		}
	};

	
	/**
	 * Creates the progress dialog for id 1
	 */
	@Override
	public Dialog onCreateDialog(int id) {
		// Only id 1 yields a dialog; any other id returns null.
		Dialog dialog = null;
		switch (id) {
		case 1:
			pDialog = new ProgressDialog(this);
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(true);
			pDialog.setCancelable(true);
			dialog = pDialog;
			break;
		}     
		return dialog;
	}


	/**
	 * Message 1 builds the full list adapter and dismisses the progress dialog if onCreateDialog
	 * has created one.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				adapter = new DisplayAdapter(getApplicationContext(), sectionList);
				searchList.setAdapter(adapter);

				if (pDialog != null) {
					pDialog.dismiss();
				}
			}
		}
	};



	/**
	 * Positions 0 to 3 open settings, reopen the last chapter, share the app and view the
	 * developer's store page. Each one first sets menuHidden to false so that the showMenu toggle
	 * always closes the menu instead of opening it.
	 */
	public void setMenuDialog() {
		MenuAdapter mAdapter =new MenuAdapter(getApplicationContext());
		menu_dialog.setAdapter(mAdapter);
		menu_dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					menuHidden = false;
					SahihBukhairMalay.buttonClickSound();
					showMenu();
					startActivity(new Intent(getApplicationContext(), Settings.class));
				}
				if (position == 1) {
					menuHidden = false;
					showMenu();
					SahihBukhairMalay.buttonClickSound();
					SharedPreferences sPref = PreferenceManager
							.getDefaultSharedPreferences(getApplicationContext()); 
					finish();
					// Falls back to the first chapter when no "lastChapter" value has been saved.
					// finish() only schedules the close, so the start that follows still runs.
					SahihBukhairMalay.chapter=sPref.getString("lastChapter", SahihBukhairMalay.chapterList.get(0));
					startActivity(new Intent(SectionSearch.this, TextActivity.class));
				}
				if (position == 2) {
					menuHidden = false;
					showMenu();
					SahihBukhairMalay.buttonClickSound();
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					String msg = "https://play.google.com/store/apps/details?id="
							+ getApplicationContext().getPackageName()
							+ "&feature=search_result#?t=W251bGwsMSwxLDEsImNvbS5IYXRhZlNvZnQuaGluYWRlc2lnbnMiXQ..";

					intent.putExtra(Intent.EXTRA_TEXT, msg);
					intent.putExtra(Intent.EXTRA_SUBJECT,
							"Sahih Muslim (Indo) for Android");
					startActivity(
							Intent.createChooser(intent, "Share App"));
				}
				if (position== 3)
				{
					menuHidden=false;
					showMenu();
					SahihBukhairMalay.buttonClickSound();
					 Intent mintent = new Intent(Intent.ACTION_VIEW);  
				        mintent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio"));  
				        startActivity(mintent);  
			}
		}
		});	
	// A press on this layout closes an open menu without setting hideMenu, because taps here do
	// not reach the section list.
	LinearLayout l1 = (LinearLayout) findViewById(R.id.linearLayout1);
	l1.setOnTouchListener(new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (!menuHidden) {
					menuHidden = true;
					menu_dialog.setVisibility(View.GONE);
					menu_dialog.setAnimation(SahihBukhairMalay.hideAnimation());
				}
			}
			// Returning false lets the touch continue to the view's normal click and scroll
			// handling.
			return false;
		}
	});
	searchList.setOnTouchListener(new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (!menuHidden) {
					// Unlike the outer layout, this handler sets hideMenu so that the row click
					// produced by the same touch is discarded.
					hideMenu=true;
					menuHidden = true;
					menu_dialog.setVisibility(View.GONE);
					menu_dialog.setAnimation(SahihBukhairMalay.hideAnimation());
				} else {
					// A new tap with the menu closed is not swallowed, though a touch on the
					// search box or a scroll left the flag set.
					hideMenu=false;
				}
			}
			return false;
		}
	});
	searchText.setOnTouchListener(new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (!menuHidden) {
					hideMenu=true;
					menuHidden = true;
					menu_dialog.setVisibility(View.GONE);
					menu_dialog.setAnimation(SahihBukhairMalay.hideAnimation());
				}
			}
			return false;
		}
	});
	}
	LinearLayout layoutfav = null;
	LinearLayout layoutSearch = null;
	/**
	 * Must run after setContentView. The tab handlers read menu_dialog, which onCreate assigns
	 * later, only when a tab is tapped, so it is set by then.
	 */
	public void setandAssignListener() {
		/**Initialized the menu of the activity**/

		layoutHadith = (LinearLayout) findViewById(R.id.layoutHadith);
		layoutHadith.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// With the menu open, a first tab tap only closes it; a second tap acts on the
				// tab.
				if (!menuHidden) {
					menuHidden = true;
					menu_dialog.setVisibility(View.GONE);
					menu_dialog
							.setAnimation(SahihBukhairMalay.hideAnimation());
				} else {
					SahihBukhairMalay.buttonClickSound();
					layoutHadith
							.setBackgroundResource(R.drawable.tab_highlighter1);
					layoutfav
							.setBackgroundResource(R.drawable.bottom_tab_bg1);
					layoutSearch
							.setBackgroundResource(R.drawable.bottom_tab_bg1);
					
					// This screen is closed and replaced instead of being kept on the back stack.
					finish();
					startActivity(new Intent(getApplicationContext(),SectionsActivity.class));
					
				}
			}
		});

		layoutfav = (LinearLayout) findViewById(R.id.layoutfavroit);
		layoutfav.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!menuHidden) {
					menuHidden = true;
					menu_dialog.setVisibility(View.GONE);
					menu_dialog
							.setAnimation(SahihBukhairMalay.hideAnimation());
				} else {

					SahihBukhairMalay.buttonClickSound();
					layoutHadith
							.setBackgroundResource(R.drawable.bottom_tab_bg1);
					layoutfav
							.setBackgroundResource(R.drawable.tab_highlighter1);
					layoutSearch
							.setBackgroundResource(R.drawable.bottom_tab_bg1);
					finish();
					startActivity(new Intent(SectionSearch.this,favrouiteActivity.class));
				}
			}
		});

		menu = (LinearLayout) findViewById(R.id.more_menu);
		// Toggles the menu on press and restores the tab background on release. It returns true so
		// the whole gesture stays with this view.
		menu.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					menu.setBackgroundResource(R.drawable.tab_highlighter1);
					SahihBukhairMalay.buttonClickSound();
					showMenu();
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					menu.setBackgroundResource(R.drawable.bottom_tab_bg1);
				}
				return true;
			}
		});
		layoutSearch = (LinearLayout) findViewById(R.id.layoutSearch);
		layoutSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!menuHidden) {
					menuHidden = true;
					menu_dialog.setVisibility(View.GONE);
					menu_dialog
							.setAnimation(SahihBukhairMalay.hideAnimation());
				} else {
					SahihBukhairMalay.buttonClickSound();
					layoutHadith
							.setBackgroundResource(R.drawable.bottom_tab_bg1);
					layoutfav
							.setBackgroundResource(R.drawable.bottom_tab_bg1);
					layoutSearch
							.setBackgroundResource(R.drawable.tab_highlighter1);
				}
			}
		});

		// The search tab starts highlighted because this screen is the search view.
		layoutHadith.setBackgroundResource(R.drawable.bottom_tab_bg1);
		layoutfav.setBackgroundResource(R.drawable.bottom_tab_bg1);
		layoutSearch.setBackgroundResource(R.drawable.tab_highlighter1);
	}

	/**
	 * menuHidden is true while the menu is hidden and false while it is shown. Every handler that
	 * closes the menu sets it back to true.
	 */
	public void showMenu() {
		if (menuHidden) {
			menuHidden = false;
			menu_dialog.setVisibility(View.VISIBLE);
			menu_dialog.setAnimation(SahihBukhairMalay.showAnimation());
		} else {
			menuHidden = true;
			menu_dialog.setVisibility(View.GONE);
			menu_dialog.setAnimation(SahihBukhairMalay.hideAnimation());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result=false;
		// Back replaces this screen with SectionsActivity and reports the key as unhandled. The
		// menu key toggles the menu and then falls through to the default handling.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
			startActivity(new Intent(this,SectionsActivity.class));
		}else{
			if (keyCode == KeyEvent.KEYCODE_MENU) {
				showMenu();
			}
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Returns the last chapterList entry that contains the given name once colons are removed and
	 * its final character dropped. For example, "Iman:" becomes "Iman", then "Ima" is tested. It
	 * returns "" when nothing matches or the list is empty.
	 */
	public String getchapterName(String ChapterName){
		
		String name ="";
		for(int i=0;i<SahihBukhairMalay.chapterList.size();i++)
		{
			// Removing the colon on the first pass leaves the name unchanged for every later pass,
			// so the same prefix is tested against each entry.
			if(ChapterName.contains(":")){
				ChapterName=ChapterName.replace(":", "");
			}
			
			// The name must be non-empty after colon removal, since the end index of length minus
			// one would otherwise be negative.
			boolean contains = SahihBukhairMalay.chapterList.get(i).
								contains(ChapterName.subSequence(0, ChapterName.length()-1));
			 
			if(contains==true){
				name=SahihBukhairMalay.chapterList.get(i);
			}
		}
		return name;
	}

	/**
	 * Lists the asset folder named after the current chapter. Every caller that shows the list
	 * builds a new adapter afterwards, because older adapters still hold the previous list.
	 */
	public void getListToArray()
	{
		String[] fileList=null;
		try {
			// On IOException the stack trace is printed and fileList stays null.
			fileList =getAssets().list("Sahih Muslim/"+SahihBukhairMalay.chapterList.get(chapterIndex));
		} catch (IOException e) {
			e.printStackTrace();
		}

		sectionList = new ArrayList<String>((Arrays.
				asList(fileList)));
	}	
}
