/*
 * Shows the user's saved favourites as a list, and a tap on a row opens that section in
 * TextActivity. Favourites come from a comma-separated preference string of "chapter:section"
 * index pairs. loadData turns each pair into a display line through getfile, which looks the names
 * up in SahihBukhairMalay.chapterList and the asset folders. The row click handler expects list
 * and textList to share positions with the adapter's rows. A pop-up menu list and a bottom tab bar
 * share the menuHidden and hideMenu flags, so a touch made while the menu is open only closes it.
 */
package com.GarnoTor.sahihmuslim_indo_free;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.GarnoTor.SahihMuslim.utils.Constants;
import com.welsano.sahihmuslimindo.hadith.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class favrouiteActivity extends Activity {

	/**
	 * Displays textList through FavouriteAdapter.
	 */
	ListView favList;
	/**
	 * Raw "chapter:section" entries with empty ones removed; it stays null when loadData finds no
	 * favourites.
	 */
	List<String> list;
	/**
	 * Pop-up menu list; its visibility is kept in step with menuHidden.
	 */
	ListView menu_dialog;
	/**
	 * menuHidden is true while the menu list is closed. hideMenu marks that the current tap only
	 * closed the menu, so the item click that follows it is skipped.
	 */
	public boolean menuHidden = true;
	public boolean hideMenu = false;
	/**
	 * Holds the fullscreen preference as last read when the window regained focus.
	 */
	public boolean  isfScreen=false;
	FavouriteAdapter adapter;
	public LinearLayout mainLayout;
	LinearLayout layoutHadith, menu,layoutfav,layoutSearch;
	/**
	 * Read from preferences in onCreate and set to true by mTransactionHandler after a purchase.
	 */
	public boolean isAdRemoved = false;
	/**
	 * Display lines of the form "chapterName: \nsectionName", which getfile appends in the same
	 * order as list.
	 */
	List<String> textList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favouite);
        // Runs before loadGui; its listeners read menu_dialog only when a touch arrives, and by
        // then loadGui has assigned it.
        setandAssignListener();
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		isAdRemoved = settings.getBoolean("isAdRemoved", false);

		loadGui();
		loadData();

		// BillingHelper
		startService(new Intent(this, BillingService.class));
		BillingHelper.setCompletedHandler(mTransactionHandler);
		
		setMenuDialog();

	}

	public void loadGui() {
		favList = (ListView) findViewById(R.id.listView1);
		menu_dialog = (ListView) findViewById(R.id.listView2);
		mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
		LinearLayout l1 = (LinearLayout) findViewById(R.id.linearLayout1);

		// Returning false leaves the touch to the normal handling, so only the hideMenu flag
		// changes what a later click does.
		l1.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (menuHidden == false) {
						hideMenu = true;
						menuHidden = true;
						menu_dialog.setVisibility(View.GONE);
						menu_dialog.setAnimation(SahihBukhairMalay.hideAnimation());
					}
				}
				return false;
			}
		});

		favList.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (menuHidden == false) {
						hideMenu = true;
						menuHidden = true;
						menu_dialog.setVisibility(View.GONE);
						menu_dialog.setAnimation(SahihBukhairMalay.hideAnimation());
					} else {
						// A new tap with the menu closed is not swallowed, though a touch on the
						// layout outside the list left the flag set.
						hideMenu = false;
					}
				}
				return false;
			}
		});

		// When the preceding touch closed the menu, the click only clears the flag and does
		// nothing else.
		favList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(hideMenu)
			{
				hideMenu =false;
			}else{
				// Example: the entry "3:12" gives chapter index 3 and section index 12. The
				// matching textList line "Name: \nTitle" splits into {"Name: ", "Title"}, so
				// value[1] is the section title.
				String[] info = list.get(position).split(":");
				String[] value = textList.get(position).split("\n");
				if(value.length>0)
				SahihBukhairMalay.fileText = value[1];
				SahihBukhairMalay.buttonClickSound();
				SahihBukhairMalay.chapter = SahihBukhairMalay.chapterList.get(Integer.parseInt(info[0]));
				SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor editor = sPref.edit();
				// commit writes synchronously, so both indices are stored before this screen
				// finishes and TextActivity starts.
				editor.putInt("sectionIndex", Integer.parseInt(info[1]));
				editor.putInt("chapterIndex", Integer.parseInt(info[0]));
				editor.commit();
				// Finishing first keeps this screen off the back stack; startActivity still works
				// from a finishing activity.
				finish();
				startActivity(new Intent(favrouiteActivity.this, TextActivity.class));
			}
			}
		});
	}

	// Switches the window between fullscreen and non-fullscreen mode.
	private void updateFullscreenStatus(boolean useFullscreen) {

		// The two flags are opposites, so each branch sets one and clears the other so that both
		// are never left set.
		if (useFullscreen) {
			getWindow()
					.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}				
		else {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(  WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		
	
	}

	/**
	 * When ads are already removed it shows a toast. Otherwise it requests the "remove_ad"
	 * purchase, but only if billing is supported; if billing is not supported, it does nothing.
	 */
	private void RemoveAds() {
		if (isAdRemoved)
			Toast.makeText(this, "You have already removed ads", Toast.LENGTH_SHORT).show();
		else if (BillingHelper.isBillingSupported())
			BillingHelper.requestPurchase(this, "remove_ad");

	}

	public void loadData() {
		SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(favrouiteActivity.this);
		// Example: "3:12,,5:0" splits into {"3:12", "", "5:0"}. String.split drops trailing empty
		// strings, so a trailing comma adds no entry.
		String favString = sPref.getString("favroite", "");
		String[] array = favString.split(",");
		// An empty string splits into one empty entry, so it is tested for itself.
		if (array.length > 0 && !favString.equals("")) {
			list = new LinkedList<String>(Arrays.asList(array));
			// After an empty entry is removed, i is stepped back so the element shifted into that
			// slot is also checked. Example: removing "" at index 1 moves "5:0" there, and i--
			// followed by i++ visits index 1 again.
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).equals(""))
				{
					list.remove(i);
					i--;
				}else
					getfile(list.get(i));
			}

			// The adapter is created only when favourites exist; otherwise it stays null, and
			// onWindowFocusChanged then sets a null adapter.
			adapter = new FavouriteAdapter(favrouiteActivity.this, textList);
		    favList.setAdapter(adapter);
		} else
			Toast.makeText(getApplicationContext(), "No Favourites Found", Toast.LENGTH_LONG).show();

	}
	/**
	 * Toggles the menu. Opening it also clears hideMenu, so a flag left from earlier cannot
	 * swallow the next row click.
	 */
	public void showMenu() {
		if (menuHidden) {
			menuHidden = false;
			hideMenu = false;
			menu_dialog.setVisibility(View.VISIBLE);
			menu_dialog.setAnimation(SahihBukhairMalay.showAnimation());
		}

		else {
			menuHidden = true;
			menu_dialog.setVisibility(View.GONE);
			menu_dialog.setAnimation(SahihBukhairMalay.hideAnimation());
		}

	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs whenever focus returns, for example after Settings closes. It reapplies the
		// background colour and the fullscreen mode from preferences, and setting the adapter
		// again rebuilds the rows.
		if (hasFocus) {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			if (favList != null)
				favList.setAdapter(adapter);
			if (mainLayout != null)
				mainLayout.setBackgroundColor(prefs.getInt(
						Constants.KEY_BACKGROUND_PREF, Color.WHITE));
			isfScreen = prefs.getBoolean(
					Constants.KEY_FULL_SCREEN_PREF, false);
			updateFullscreenStatus(isfScreen);
		}
		super.onWindowFocusChanged(hasFocus);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;

		// The value of SahihBukhairMalay.activityText picks the screen to return to: "chapter"
		// goes to SahihBukhairMalay, "text" to TextActivity, and any other value to
		// SectionsActivity. super is not called for this key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			if (SahihBukhairMalay.activityText.equals("chapter"))
				startActivity(new Intent(getApplicationContext(), SahihBukhairMalay.class));
			else if (SahihBukhairMalay.activityText.equals("text"))
				startActivity(new Intent(getApplicationContext(), TextActivity.class));
			else
				startActivity(new Intent(getApplicationContext(), SectionsActivity.class));
			result = false;
		} else {
			// The menu key toggles the pop-up and is then passed to super as usual.
			if (keyCode == KeyEvent.KEYCODE_MENU) {
				showMenu();
			}
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}
	 /**
	  * Example: "3:12" looks up the chapter name at index 3, lists the files under "Sahih
	  * Muslim/<name>", takes the file at index 12, and drops its last four characters. The section
	  * index therefore means a position in the asset listing. On IOException only the stack trace
	  * is printed and no line is added.
	  */
	 public void getfile(String file)
	    {
		 
	        AssetManager assetManager = getAssets();
	        String[] files = null;
	        String[] info = file.split(":");
	        String chapterName =SahihBukhairMalay.chapterList.get(Integer.parseInt(info[0]));

	        try {
	            files = assetManager.list("Sahih Muslim/" + chapterName);
	    		  String sectionName  =files[Integer.parseInt(info[1])];
	    		  textList.add(chapterName+": \n"+sectionName.substring(0, sectionName.length()-4));

	        } catch (IOException e) {
	            e.printStackTrace();
	        }
        }
	 /**
	  * Menu positions: 0 opens Settings, 1 reopens the last read chapter, 2 shares the app, and 3
	  * opens the developer's store page.
	  */
	 public void setMenuDialog() {
			MenuAdapter menuAdapter = new MenuAdapter(getApplicationContext());
			menu_dialog.setAdapter(menuAdapter);

			menu_dialog.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (position == 0) {
						// Setting menuHidden to false first makes showMenu take its closing
						// branch, so choosing any entry also hides the menu.
						menuHidden = false;
						SahihBukhairMalay.buttonClickSound();
						showMenu();
						startActivity(new Intent(getApplicationContext(),Settings.class));

					}
					if (position == 1) {
						menuHidden = false;
						SahihBukhairMalay.buttonClickSound();
						showMenu();
						SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
						// Falls back to the first chapter when no "lastChapter" has been saved.
						SahihBukhairMalay.chapter = sPref.getString("lastChapter", SahihBukhairMalay.chapterList.get(0));
						startActivity(new Intent(favrouiteActivity.this, TextActivity.class));
					}
					if (position == 2) {
						menuHidden = false;
						SahihBukhairMalay.buttonClickSound();
						showMenu();
						Intent intent = new Intent(Intent.ACTION_SEND);
						intent.setType("text/plain");
						// The link is built from the installed package name, so it points to
						// whichever package is running.
						String msg = "https://play.google.com/store/apps/details?id="
								+ getApplicationContext().getPackageName()
								+ "&feature=search_result#?t=W251bGwsMSwxLDEsImNvbS5IYXRhZlNvZnQuaGluYWRlc2lnbnMiXQ..";
						intent.putExtra(Intent.EXTRA_TEXT, msg);
						intent.putExtra(Intent.EXTRA_SUBJECT, "Sahih Muslim (Indo) for Android");
						startActivity(Intent.createChooser(intent, "Share App"));
					}
					if (position == 3) {
						menuHidden = false;
						SahihBukhairMalay.buttonClickSound();
						showMenu();
						Intent mintent = new Intent(Intent.ACTION_VIEW);
						// Handled by whatever app accepts ACTION_VIEW for this URI.
						mintent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer+Studio"));
						startActivity(mintent);
					}

				}

			});
		}
		/**
		 * Wires the bottom tab bar and highlights the favourites tab, since this is the favourites
		 * screen. A touch on the hadith tab only closes an open menu; with the menu closed, it
		 * returns to the same screen the back key chooses. Returning true consumes every touch
		 * event on that tab.
		 */
		public void setandAssignListener() {
		   layoutHadith=(LinearLayout)findViewById(R.id.layoutHadith);
		   layoutHadith.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
				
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
					if (SahihBukhairMalay.activityText.equals("chapter"))
						startActivity(new Intent(getApplicationContext(), SahihBukhairMalay.class));
					else if (SahihBukhairMalay.activityText.equals("text"))
						startActivity(new Intent(getApplicationContext(), TextActivity.class));
					else
						startActivity(new Intent(getApplicationContext(), SectionsActivity.class));
				}
				}
				return true;
			}
		});
		 // The tab is highlighted on ACTION_DOWN and restored on ACTION_UP, and each press toggles
		 // the menu.
		 menu=(LinearLayout)findViewById(R.id.more_menu);
		 menu.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					menu.setBackgroundResource(R.drawable.tab_highlighter1);
					SahihBukhairMalay.buttonClickSound();
					showMenu();
				}
				if(event.getAction()==MotionEvent.ACTION_UP)
					menu.setBackgroundResource(R.drawable.bottom_tab_bg1);
				return true;
			}
		});
		  // This is the current screen, so a click only closes an open menu or reapplies the
		  // highlight.
		  layoutfav=(LinearLayout)findViewById(R.id.layoutfavroit);
		  layoutfav.setOnClickListener(new View.OnClickListener() {
			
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
				}
			}
		});
		  // The search screen depends on activityText: "chapter" opens SearchResult, "text" opens
		  // WordSearch, and any other value opens SectionSearch.
		  layoutSearch=(LinearLayout)findViewById(R.id.layoutSearch);
		   layoutSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(menuHidden==false){
					menuHidden=true;
					menu_dialog.setVisibility(View.GONE);
					menu_dialog.setAnimation(SahihBukhairMalay.hideAnimation());
				}else{
					SahihBukhairMalay.buttonClickSound();
					layoutHadith.setBackgroundResource(R.drawable.bottom_tab_bg1);
					layoutfav.setBackgroundResource(R.drawable.bottom_tab_bg1);
					layoutSearch.setBackgroundResource(R.drawable.tab_highlighter1);
					finish();	
					if (SahihBukhairMalay.activityText.equals("chapter"))
						startActivity(new Intent(getApplicationContext(), SearchResult.class));
					else if (SahihBukhairMalay.activityText.equals("text"))
						startActivity(new Intent(getApplicationContext(), WordSearch.class));
					else
						startActivity(new Intent(getApplicationContext(), SectionSearch.class));
				}
			}
		});
		   layoutHadith.setBackgroundResource(R.drawable.bottom_tab_bg1);
			layoutfav.setBackgroundResource(R.drawable.tab_highlighter1);
			layoutSearch.setBackgroundResource(R.drawable.bottom_tab_bg1);
	}

	
	/**
	 * Acts only when BillingHelper.latestPurchase reports a purchase; other messages are ignored.
	 * On a purchase it stores isAdRemoved in preferences and starts this activity again with the
	 * intent it was launched with.
	 */
	public Handler mTransactionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (BillingHelper.latestPurchase.isPurchased()) {

				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(favrouiteActivity.this);

				Toast.makeText(favrouiteActivity.this, "Purchased Successful", Toast.LENGTH_SHORT).show();
				isAdRemoved = true;

				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("isAdRemoved", true);
				editor.commit();

				Intent intent = getIntent();
				startActivity(intent);

			}
		}
	};

	

}
