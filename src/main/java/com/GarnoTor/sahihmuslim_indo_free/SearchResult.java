/*
 * Runs the chapter search screen. onCreate wires the bottom tabs, the drop-down menu and billing.
 * Unless SearchActivity.searchType mentions Section or Word, it also attaches a text watcher that
 * rebuilds selectArray from SahihBukhairMalay.chapterList. Tapping a row saves that chapter's
 * index under chapterIndex, sets SahihBukhairMalay.chapter and replaces this screen with
 * SectionsActivity. The menuHidden and hideMenu flags are shared by every touch and click handler,
 * so a tap that only closes the menu does not also act on the view beneath it. Whenever the window
 * regains focus, the background colour, full-screen mode and the full-list adapter are reapplied
 * from preferences.
 */
package com.GarnoTor.sahihmuslim_indo_free;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.GarnoTor.SahihMuslim.utils.Constants;
import com.welsano.sahihmuslimindo.hadith.R;

import java.util.ArrayList;

/**
 * Chapter search screen. It filters the static chapter list as the user types and opens the chosen
 * chapter's sections. menuHidden is true while the drop-down menu is hidden and false while it is
 * shown.
 */
public class SearchResult extends Activity {
	public LinearLayout mainLayout;
	
	EditText searchText;
	ListView searchList;
	DisplayAdapter mAdapter;
	ListView menu_dialog;
	LinearLayout menu;
	LinearLayout layoutHadith;
	/**
	 * Mirrors the full-screen preference; it is refreshed each time onWindowFocusChanged gets
	 * focus.
	 */
	boolean isfScreen=false;

	LinearLayout layoutfav=null;
	/**
	 * Set when a touch on the search box or the list closes the menu. The list's item click then
	 * clears it and skips navigation, so the tap that closed the menu opens nothing.
	 */
	public boolean hideMenu=false;

	LinearLayout layoutSearch=null;

	public boolean menuHidden=true;
	public boolean isAdRemoved=false;
	
	/**
	 * Holds the chapters matching the current search text. It is emptied and refilled on every
	 * text change, and stays empty until the user types.
	 */
	ArrayList<String> selectArray=new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_result);
		SahihBukhairMalay.activityText="chapter";

		// Must follow setContentView because it looks up the tab views in this layout. Its
		// handlers use menu_dialog only when clicked, after menu_dialog is assigned below.
		setandAssignListener();
		SharedPreferences pref=PreferenceManager.getDefaultSharedPreferences(this);
		// The ad-removal flag persists in default preferences across launches; mTransactionHandler
		// sets it after a completed purchase.
		isAdRemoved=pref.getBoolean("isAdRemoved", false);
		startService(new Intent(SearchResult.this, BillingService.class));
    	
		BillingHelper.setCompletedHandler(mTransactionHandler);

		mainLayout = (LinearLayout)findViewById(R.id.mainLayout);

		searchText = (EditText) findViewById(R.id.searchEt);
	    // The search type text doubles as the box's hint.
	    searchText.setHint(SearchActivity.searchType+"");
		searchList = (ListView) findViewById(R.id.listView1);
		menu_dialog = (ListView) findViewById(R.id.listView2);

		 // Must follow the findViewById calls above, since it sets listeners on menu_dialog,
		 // searchText and searchList.
		 setMenuDialog();
		 // For section or word searches this block is skipped. The list then gets no text watcher,
		 // no item listener and no adapter here, and mAdapter stays null.
		 if(!SearchActivity.searchType.contains("Section") && !SearchActivity.searchType.contains("Word")){
		final SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		final Editor editor = sPref.edit();
		 searchText.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					
					// Matching is a case-insensitive substring test against the box's whole
					// current text. For example, typing "AB" keeps every chapter whose lowercased
					// name contains "ab". An empty box matches every chapter, so clearing the text
					// shows the full list again.
					selectArray.clear();
					for(int i =0;i<SahihBukhairMalay.chapterList.size();i++){
				
						if(SahihBukhairMalay.chapterList.get(i).toLowerCase().contains(searchText.getText().toString().toLowerCase()))
						{
							selectArray.add(SahihBukhairMalay.chapterList.get(i));
						}
						
					}
					// A new HighlightAdapter is built on every keystroke and is given the query
					// text along with the matches.
					HighlightAdapter ad = new HighlightAdapter(SearchResult.this, selectArray, searchText.getText().toString());
					searchList.setAdapter(ad);
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					
					
				}
			});
	
		searchList.setOnItemClickListener( new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// A click arriving while hideMenu is set only clears the flag, because the touch
				// that led to it closed the menu.
				if(hideMenu==true){
					hideMenu=false;
				}else{
					SahihBukhairMalay.buttonClickSound();
					// With no filter built, the position indexes chapterList directly. The saved
					// index is the first occurrence of that name.
					if(selectArray.size()==0){
						String name = SahihBukhairMalay.chapterList.get(position);
						editor.putInt("chapterIndex",SahihBukhairMalay.chapterList.indexOf(name));
						editor.commit();
						SahihBukhairMalay.chapter=SahihBukhairMalay.chapterList.get(position);
					}else{
						// The name is read from the list as shown, which is the full list again
						// once focus has returned, so the position is never read against a stale
						// filter. The saved index is looked up by name so a filtered position maps
						// back into chapterList. indexOf gives the first match for duplicate names.
						String name = (String) parent.getItemAtPosition(position);
						editor.putInt("chapterIndex",SahihBukhairMalay.chapterList.indexOf(name));
						editor.commit();
						SahihBukhairMalay.chapter = name;
					}

					// Finishing before starting the next screen keeps this search screen off the
					// back stack.
					finish();
					startActivity(new Intent(SearchResult.this,SectionsActivity.class));
				}
				}
		   });
		// mAdapter always holds the full chapter list, and onWindowFocusChanged puts it back
		// whenever focus returns.
		mAdapter = new DisplayAdapter(this,SahihBukhairMalay.chapterList);

		searchList.setAdapter(mAdapter);

		}
		
	}

	/**
	 * Shows a toast when ads are already removed. Otherwise it requests the remove_ad product only
	 * if BillingHelper reports billing support, and does nothing more when support is absent.
	 */
	private void RemoveAds(){

		if(isAdRemoved){
    		Toast.makeText(this,"You have already removed ads",Toast.LENGTH_SHORT).show();
    	}
		else if (BillingHelper.isBillingSupported()) {
			BillingHelper.requestPurchase(this,"remove_ad");
    	}
	}
	
	/**
	 * Exactly one of the two window flags is active at a time. Full screen adds FLAG_FULLSCREEN
	 * and clears the forcing flag; the reverse applies otherwise, so turning the preference off
	 * brings the status bar back.
	 */
	private void updateFullscreenStatus(boolean bUseFullscreen) {
		if(bUseFullscreen)
		{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}
		else {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}
	/**
	 * Attaches the action for each menu row, plus touch listeners that close an open menu when the
	 * page, the search box or the list is touched.
	 */
	public void setMenuDialog(){
		   MenuAdapter  menuAdapter = new MenuAdapter(getApplicationContext()); 
			menu_dialog.setAdapter(menuAdapter);
			
			menu_dialog.setOnItemClickListener(new OnItemClickListener() {

				// Each branch is tied to a row position of MenuAdapter, so reordering its rows
				// changes which action runs. Setting menuHidden to false before showMenu makes
				// that toggle hide the menu, so it closes before the next screen starts.
				public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
					if(position==0){
						menuHidden=false;
						SahihBukhairMalay.buttonClickSound();
						showMenu();

						Intent iSettings = new Intent(getApplicationContext(),Settings.class);
						startActivity(iSettings);
					}
					if(position==1){
						menuHidden=false;
						SahihBukhairMalay.buttonClickSound();
						showMenu();

						SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
						// Falls back to the first chapter when no lastChapter is saved. get(0) is
						// evaluated either way, so chapterList must be non-empty here.
						SahihBukhairMalay.chapter = pref.getString("lastChapter", SahihBukhairMalay.chapterList.get(0));
						startActivity(new Intent(SearchResult.this,TextActivity.class));
					}
					if(position==2){
						menuHidden=false;
						SahihBukhairMalay.buttonClickSound();
						showMenu();

						// Shares, as plain text through the system chooser, a store link built
						// from this app's package name.
						Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
						sharingIntent.setType("text/plain");
						String shareBody = "https://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName()+"&feature=search_result#?t=W251bGwsMSwxLDEsImNvbS5IYXRhZlNvZnQuaGluYWRlc2lnbnMiXQ..";
						sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
						sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Sahih Muslim (Indo) for Android");
						startActivity(Intent.createChooser(sharingIntent,"Share App"));
					}
					if(position==3){
						menuHidden=false;
						SahihBukhairMalay.buttonClickSound();
						showMenu();

						// Opens the store's developer page in whichever app handles the view
						// intent.
						Intent mintent = new Intent(Intent.ACTION_VIEW);
						mintent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Apps+Studio"));
						startActivity(mintent);


					}
				}
			});

			   /** Close more menu on outside */
		   LinearLayout  l1 = (LinearLayout)findViewById(R.id.linearLayout1);
		   // Closes an open menu on ACTION_DOWN and returns false so the touch still reaches the
		   // views underneath.
		   l1.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					if(menuHidden==false){
						menuHidden=true;
						menu_dialog.setVisibility(View.GONE);
						menu_dialog.setAnimation(SahihBukhairMalay.hideAnimation());
					}
				}
				return false;
			}
		});
		   
		   
		   searchText.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Unlike the outer layout, touches here also set hideMenu; the next touch on the
				// list clears it again.
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					if(menuHidden==false){
						hideMenu=true;
						menuHidden=true;
						menu_dialog.setVisibility(View.GONE);
						menu_dialog.setAnimation(SahihBukhairMalay.hideAnimation());
						}
				}
				
				return false;
			}
		});
		   
		   // On ACTION_DOWN with the menu open, this closes it and sets hideMenu; the item click
		   // that follows the same tap reads that flag and skips navigation.
		   searchList.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction()==MotionEvent.ACTION_DOWN){
						if(menuHidden==false){
							
							hideMenu=true;
							menuHidden=true;
							menu_dialog.setVisibility(View.GONE);
							menu_dialog.setAnimation(SahihBukhairMalay.hideAnimation());
							}else{
								// A new tap with the menu closed is not swallowed, though a touch on
								// the search box or a scroll left the flag set.
								hideMenu=false;
							}
					}
					
					return false;
				}
			});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back always goes to the main SahihBukhairMalay screen rather than the previous one.
		// Returning here skips super.onKeyDown, so the default back handling never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			startActivity(new Intent(getApplicationContext(),SahihBukhairMalay.class));
			return false;}
		// The menu key toggles the drop-down, and the event still passes on to super.
		if(keyCode==KeyEvent.KEYCODE_MENU){
			showMenu();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	 /**
	  * Wires the three bottom tabs and the More button. A tab click with the menu open only closes
	  * it; the tab acts only when the menu is already hidden.
	  */
	 public void setandAssignListener(){
		 layoutHadith =(LinearLayout)findViewById(R.id.layoutHadith);
		 layoutHadith.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(menuHidden==false){
						menuHidden=true;
						menu_dialog.setVisibility(View.GONE);
						menu_dialog.setAnimation(SahihBukhairMalay.hideAnimation());
						}else{
					SahihBukhairMalay.buttonClickSound();
					layoutHadith.setBackgroundResource(R.drawable.tab_highlighter1);
					layoutfav.setBackgroundResource(R.drawable.bottom_tab_bg1);
					layoutSearch.setBackgroundResource(R.drawable.bottom_tab_bg1);
	                finish();
					startActivity(new Intent(getApplicationContext(),SahihBukhairMalay.class));
					}
				}
			});  

		   // More Menu
		   menu = (LinearLayout)findViewById(R.id.more_menu);
		   // Returns true to consume every touch. The button highlights and toggles the menu once
		   // per ACTION_DOWN, and reverts its background on ACTION_UP.
		   menu.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					
					if(event.getAction()==MotionEvent.ACTION_DOWN){
						menu.setBackgroundResource(R.drawable.tab_highlighter1);
						SahihBukhairMalay.buttonClickSound();
						showMenu();
					}
					if(event.getAction()==MotionEvent.ACTION_UP){
						menu.setBackgroundResource(R.drawable.bottom_tab_bg1);
					}
					return true;
				}
			});
		   
		

		    layoutfav =(LinearLayout)findViewById(R.id.layoutfavroit);
		    layoutfav.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(menuHidden==false){
						menuHidden=true;
						menu_dialog.setVisibility(View.GONE);
						menu_dialog.setAnimation(SahihBukhairMalay.hideAnimation());
						}else{
							SahihBukhairMalay.buttonClickSound();
							layoutHadith.setBackgroundResource(R.drawable.bottom_tab_bg1);
							layoutfav.setBackgroundResource(R.drawable.tab_highlighter1);
							layoutSearch.setBackgroundResource(R.drawable.bottom_tab_bg1);
			                finish();
							 startActivity(new Intent(getApplicationContext(),favrouiteActivity.class));
						}
				}
			});  
		 
		    layoutSearch =(LinearLayout)findViewById(R.id.layoutSearch);
		    layoutSearch.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(menuHidden==false){
						menuHidden=true;
						menu_dialog.setVisibility(View.GONE);
						menu_dialog.setAnimation(SahihBukhairMalay.hideAnimation());
						}else{
							// The search tab is the current screen, so it only re-highlights
							// itself and starts nothing.
							SahihBukhairMalay.buttonClickSound();
							layoutHadith.setBackgroundResource(R.drawable.bottom_tab_bg1);
							layoutfav.setBackgroundResource(R.drawable.bottom_tab_bg1);
							layoutSearch.setBackgroundResource(R.drawable.tab_highlighter1);
			              
						}
				}
			});  

		    // Marks the search tab as current when the screen opens.
		    layoutHadith.setBackgroundResource(R.drawable.bottom_tab_bg1);
     		layoutfav.setBackgroundResource(R.drawable.bottom_tab_bg1); 
			layoutSearch.setBackgroundResource(R.drawable.tab_highlighter1);
	  }
		/**
		 * Flips menuHidden and shows or hides the list with the matching animation. A caller that
		 * wants the menu closed sets menuHidden to false first, so the toggle hides it.
		 */
		public void showMenu(){
			if(menuHidden==true){
				menuHidden=false;
				menu_dialog.setVisibility(View.VISIBLE);
				menu_dialog.setAnimation(SahihBukhairMalay.showAnimation());
				}else{
					menuHidden=true;
					menu_dialog.setVisibility(View.GONE);
					menu_dialog.setAnimation(SahihBukhairMalay.hideAnimation());
				}
		}
		
	/**
	 * Runs on every regain of focus, for example after returning from Settings, so changes to
	 * background colour and full screen apply without recreating the activity. Resetting the
	 * adapter drops any filter, while the typed search text stays in the box.
	 */
	public void onWindowFocusChanged(boolean hasFocus){
		if(hasFocus==true)
		{
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			if(mainLayout!=null){
		  mainLayout.setBackgroundColor(prefs.getInt(Constants.KEY_BACKGROUND_PREF, Color.WHITE));
			}
			if(searchList!=null)
			searchList.setAdapter(mAdapter);
			isfScreen = prefs.getBoolean(Constants.KEY_FULL_SCREEN_PREF, false);

			updateFullscreenStatus(isfScreen);
		}
		super.onWindowFocusChanged(hasFocus);
	}
	
	/**
	 * Handles completion messages from BillingHelper. Only a purchased result shows the toast,
	 * saves isAdRemoved and relaunches this screen.
	 */
	public Handler mTransactionHandler = new Handler() {
		public void handleMessage(Message msg) {
			if(BillingHelper.latestPurchase.isPurchased()){
				SharedPreferences pref=PreferenceManager.getDefaultSharedPreferences(SearchResult.this);
				Toast.makeText(SearchResult.this,"Purchased Successful",Toast.LENGTH_SHORT).show();
	    		isAdRemoved=true;
	            Editor e = pref.edit();
			    e.putBoolean("isAdRemoved",true);
			    e.commit();
				// Starting getIntent again opens a fresh copy of this screen on top; this instance
				// is not finished.
				Intent intent = getIntent();
				startActivity(intent);
			}
		};
};
}
