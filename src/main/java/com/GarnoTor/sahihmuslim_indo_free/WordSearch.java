/*
 * Searches the text files of one chapter for a typed phrase, lists the matching sections with the
 * phrase highlighted, and opens a chosen match in TextActivity. The search button shows progress
 * dialog 1 and starts a background thread. The thread scans the chapter's asset folder and posts
 * its results to handler, which swaps the shown lists and adapter on the main thread. Navigation
 * state is shared through static fields of SahihBukhairMalay and default preferences
 * ("chapterIndex", "sectionIndex", "isAdRemoved"). A bottom tab bar, a toggled overflow menu and
 * an ad-removal purchase flow share the menuHidden flag.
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.GarnoTor.SahihMuslim.utils.Constants;
import com.welsano.sahihmuslimindo.hadith.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WordSearch extends Activity {

	/**
	 * Reloaded from the full-screen preference every time the window gains focus.
	 */
	boolean isfScreen = false;
	LinearLayout layoutHadith, menu;
	ListView menu_dialog;	
	public LinearLayout mainLayout;
	public boolean hideMenu = false;
	
	/**
	 * Read from preferences in onCreate. It picks the chapter folder that the search scans and
	 * becomes the first half of every searchData entry.
	 */
	int chapterIndex =0;
	EditText searchText;
	ListView searchList;
	ImageView searchBtn;
	/**
	 * Section file names shown as rows. The handler replaces this list together with searchData.
	 */
	ArrayList<String> selectArray = new ArrayList<String>();
	ArrayList<String> searchData = new ArrayList<String>();
	List<String> wordsList = new ArrayList<String>();
	/**
	 * Built by onCreateDialog(1) and dismissed by the handler once results arrive.
	 */
	ProgressDialog pDialog;
	HighlightAdapter myAdapter;
	String searchQuery = "";
	/**
	 * menuHidden is true while the overflow menu is hidden. When the menu is open, a tab tap or a
	 * touch on the list or search box only closes it and does nothing else.
	 */
	public boolean isAdRemoved=false, menuHidden = true;
	/**
	 * Null until setandAssignListener looks them up; the tab listeners use all three tabs, and all
	 * are assigned before any tap can arrive.
	 */
	LinearLayout layoutfav = null;
	LinearLayout layoutSearch = null;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			if (mainLayout != null)
				mainLayout.setBackgroundColor(prefs.getInt(
						Constants.KEY_BACKGROUND_PREF, Color.WHITE));
			if (searchList != null) {
				searchList.setAdapter(myAdapter);
			}
			isfScreen = prefs.getBoolean(Constants.KEY_FULL_SCREEN_PREF, false);
			updateFullscreenStatus(isfScreen);
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.word_search);		
		setandAssignListener();		
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		isAdRemoved = settings.getBoolean("isAdRemoved", false);		
		// Registering the handler lets a finished purchase reach mTransactionHandler.
		startService(new Intent(this, BillingService.class));
		BillingHelper.setCompletedHandler(mTransactionHandler);
		searchText = (EditText) findViewById(R.id.searchEt);
		searchList = (ListView) findViewById(R.id.listView1);
		menu_dialog = (ListView) findViewById(R.id.listView2);
		searchBtn = (ImageView) findViewById(R.id.searchIcon);
		mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
		// With "text", the Hadith tab in setandAssignListener goes to TextActivity.
		SahihBukhairMalay.activityText = "text";
		setMenuDialog();
		final SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		final SharedPreferences.Editor editor = sPref.edit();
		chapterIndex = sPref.getInt("chapterIndex", 0);

		searchBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// showDialog(1) builds the progress dialog through onCreateDialog; the handler
				// removes it.
				showDialog(1);
				// Each search fills lists of its own, which the handler puts in place of the shown
				// ones on the main thread, so results from an earlier search do not remain and the
				// list on screen is never changed under it.
				final String query = searchText.getText().toString();
				final ArrayList<String> sections = new ArrayList<String>();
				final ArrayList<String> data = new ArrayList<String>();

				// Scan every section of the current chapter on a background thread
				Thread thread = new Thread(new Runnable() {

					public void run() {
						String inputFile = null, textData = null;
						try {
							// Index j into this array becomes the section index stored with each
							// match.
							String[] sectionArray = getAssets().list(
									"Sahih Muslim/"
											+ SahihBukhairMalay.chapterList
													.get(chapterIndex));
							List<String> sectionList = Arrays.asList(sectionArray);
							for (int j = 0; j < sectionList.size(); j++) {
								inputFile = "Sahih Muslim/"
										+ SahihBukhairMalay.chapterList
												.get(chapterIndex) + "/"
										+ sectionList.get(j);
								InputStream is = getAssets().open(inputFile);

								// The whole asset is read into one buffer and decoded with the
								// platform default charset.
								int size = is.available();
								byte[] buffer = new byte[size];
								is.read(buffer);
								is.close();

								textData = new String(buffer);
								// Line breaks are removed without adding a space. For example,
								// "foo\nbar" becomes "foobar", so the query "foobar" matches it
								// but "foo bar" does not.
								textData = textData.replace("\r", "");
								textData = textData.replace("\n", "");

								// Case-insensitive substring test. An empty query matches every
								// section, since any string contains "".
								if (textData.toLowerCase().contains(
										query.toLowerCase())) {
									String[] words = textData.split(" ");
									wordsList = Arrays.asList(words);
									wordsList = toLowerCase(wordsList);
									// sections and data grow in step, so row N of the
									// result list maps to entry N of searchData.
									sections.add(sectionList.get(j));
									// For example, chapterIndex 2 and the fifth file (j = 4) are
									// stored as "2:4".
									data.add("" + chapterIndex + ":" + j);

								}
							}
							// Sent once, after all files are scanned. If an exception is thrown,
							// it is only logged, no message is sent, and the dialog stays until
							// the user cancels it.
							Message msg = new Message();
							msg.what = 1;
							msg.getData().putString("query", query);
							msg.getData().putStringArrayList("sections", sections);
							msg.getData().putStringArrayList("data", data);
							// handler was created on the main thread with the activity, so
							// handleMessage runs there.
							handler.sendMessage(msg);
						} catch (Exception e) {
							Log.e("Error", e.getMessage().toString());
							e.printStackTrace();
						}
					}
				});
				thread.start();
			}
		});

		searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Entries are stored as "chapterIndex:sectionIndex"
				String[] info = searchData.get(position).split(":");
				// The chapter goes into the shared static field and the section index into
				// preferences before TextActivity starts.
				SahihBukhairMalay.chapter = SahihBukhairMalay.chapterList.get(Integer.parseInt(info[0]));
				editor.putInt("sectionIndex", Integer.parseInt(info[1]));
				// commit writes synchronously, so the value is stored before the next activity is
				// launched.
				editor.commit();
				finish();
				startActivity(new Intent(WordSearch.this, TextActivity.class));

			}
		});

	}

	// update full screen from here
	private void updateFullscreenStatus(boolean bUseFullscreen) {
		if (bUseFullscreen) {

			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow()
					.clearFlags(
							WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		} else {

			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

	}

	/**
	 * If ads are already removed, only a toast is shown. If billing is unsupported, it returns
	 * silently. Otherwise it requests "remove_ad", and the result arrives in mTransactionHandler.
	 */
	private void RemoveAds() {

		if (isAdRemoved) {
			Toast.makeText(WordSearch.this, "You have already removed ads",
					Toast.LENGTH_SHORT).show();
		} else {
			if (!BillingHelper.isBillingSupported())
				return;
			// Otherwise, run the purchase flow:
			BillingHelper.requestPurchase(this, "remove_ad");
		}
	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// The search's own results and query replace the shown ones together.
				searchQuery = msg.getData().getString("query");
				selectArray = msg.getData().getStringArrayList("sections");
				searchData = msg.getData().getStringArrayList("data");
				myAdapter = new HighlightAdapter(WordSearch.this, selectArray,
						searchQuery);

				searchList.setAdapter(myAdapter);
				// removeDialog discards the cached dialog, so the next showDialog(1) builds a new
				// one through onCreateDialog.
				removeDialog(1);
				if (pDialog != null) {
					pDialog.dismiss();
				}
			}
		}
	};

	public Handler mTransactionHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Runs for any completion message, but only acts when the latest purchase is marked
			// purchased. It saves the flag and relaunches this activity with its own intent.
			if (BillingHelper.latestPurchase.isPurchased()) {
				SharedPreferences pref = PreferenceManager
						.getDefaultSharedPreferences(WordSearch.this);
				Toast.makeText(WordSearch.this, "Purchased Successful",
						Toast.LENGTH_SHORT).show();
				isAdRemoved = true;
				SharedPreferences.Editor editor = pref.edit();
				editor.putBoolean("isAdRemoved", true);
				editor.commit();
				Intent intent = getIntent();
				startActivity(intent);

			}
		};
	};

	/**
	 * All three tabs follow one rule: while the overflow menu is open, a tap only closes it.
	 * Otherwise the Hadith tab goes to SearchResult, TextActivity or SectionSearch depending on
	 * SahihBukhairMalay.activityText. The favourites tab goes to favrouiteActivity.
	 */
	public void setandAssignListener(){

		layoutHadith = (LinearLayout) findViewById(R.id.layoutHadith);
		layoutHadith.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!menuHidden){
					menuHidden=true;
					menu_dialog.setVisibility(View.GONE);
					menu_dialog.setAnimation(SahihBukhairMalay.hideAnimation());
				}else{
					layoutHadith.setBackgroundResource(R.drawable.tab_highlighter1);
					layoutfav.setBackgroundResource(R.drawable.bottom_tab_bg1);
					layoutSearch.setBackgroundResource(R.drawable.bottom_tab_bg1);
					finish();
					SahihBukhairMalay.buttonClickSound();
					if(SahihBukhairMalay.activityText.equals("chapter")){
						startActivity(new Intent(getApplicationContext(), SearchResult.class));
					}else if(SahihBukhairMalay.activityText.equals("text"))
						startActivity(new Intent(getApplicationContext(), TextActivity.class));
					else{
						startActivity(new Intent(getApplicationContext(), SectionSearch.class));
					}
				}

			}
		});

		menu = (LinearLayout) findViewById(R.id.more_menu);
		menu.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					menu.setBackgroundResource(R.drawable.tab_highlighter1);
					SahihBukhairMalay.buttonClickSound();
					showMenu();
				}if(event.getAction() == MotionEvent.ACTION_UP){
					menu.setBackgroundResource(R.drawable.bottom_tab_bg1);
				}
				// Returning true on ACTION_DOWN keeps the gesture, so the matching ACTION_UP
				// arrives and restores the background.
				return true;
			}
		});
		layoutfav = (LinearLayout) findViewById(R.id.layoutfavroit);
		layoutfav.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!menuHidden){
					menuHidden=true;
					menu_dialog.setVisibility(View.GONE);
					menu_dialog.setAnimation(SahihBukhairMalay.hideAnimation());
				}else{
					SahihBukhairMalay.buttonClickSound();
					layoutHadith.setBackgroundResource(R.drawable.bottom_tab_bg1);
					layoutfav.setBackgroundResource(R.drawable.tab_highlighter1);
					layoutSearch.setBackgroundResource(R.drawable.bottom_tab_bg1);
					finish();
					startActivity(new Intent(getApplicationContext(), favrouiteActivity.class));
				}

			}
		});
		layoutSearch = (LinearLayout) findViewById(R.id.layoutSearch);
		layoutSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!menuHidden){
					menuHidden=true;
					menu_dialog.setVisibility(View.GONE);
					menu_dialog.setAnimation(SahihBukhairMalay.hideAnimation());
				}else{
					// Search is the current screen, so this tab only updates the highlights and
					// does not navigate.
					layoutHadith.setBackgroundResource(R.drawable.bottom_tab_bg1);
					layoutfav.setBackgroundResource(R.drawable.bottom_tab_bg1);
					layoutSearch.setBackgroundResource(R.drawable.tab_highlighter1);
				}
			}
		});
		// Starts with the Search tab highlighted as the current screen.
		layoutHadith.setBackgroundResource(R.drawable.bottom_tab_bg1);
		layoutfav.setBackgroundResource(R.drawable.bottom_tab_bg1);
		layoutSearch.setBackgroundResource(R.drawable.tab_highlighter1);

	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back does not return to the previous activity: it closes this screen and opens
		// TextActivity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			startActivity(new Intent(getApplicationContext(), TextActivity.class));
			return false;

		}

		if (keyCode == KeyEvent.KEYCODE_MENU) {

			// The menu key only toggles the overflow list and then falls through to the default
			// handling.
			showMenu();
		}

		return super.onKeyDown(keyCode, event);
	}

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

	public void setMenuDialog() {
		MenuAdapter menuAdapter = new MenuAdapter(getApplicationContext());
		menu_dialog.setAdapter(menuAdapter);

		menu_dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				if (position == 0) {
					// Forcing menuHidden to false makes the next showMenu call take its hide
					// branch, whatever the flag held before.
					menuHidden = false;
					SahihBukhairMalay.buttonClickSound();
					showMenu();
					startActivity(new Intent(getApplicationContext(),
							Settings.class));

				}
				if (position == 1) {
					menuHidden = false;
					showMenu();
					SahihBukhairMalay.buttonClickSound();
					SharedPreferences sPref = PreferenceManager
							.getDefaultSharedPreferences(getApplicationContext());

					finish();
					// Reopens the chapter saved as "lastChapter", or the first chapter when none
					// is saved.
					SahihBukhairMalay.chapter = sPref.getString("lastChapter",
							SahihBukhairMalay.chapterList.get(0));
					Intent intent = new Intent(WordSearch.this,
							TextActivity.class);
					startActivity(intent);
				}
				if (position == 2) {
					menuHidden = false;
					showMenu();
					SahihBukhairMalay.buttonClickSound();
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");

					String sAux = "https://play.google.com/store/apps/details?id="
							+ getApplicationContext().getPackageName() + "&feature=search_result#?t=W251bGwsMSwxLDEsImNvbS5IYXRhZlNvZnQuaGluYWRlc2lnbnMiXQ..";
					intent.putExtra(Intent.EXTRA_TEXT, sAux);
					intent.putExtra(Intent.EXTRA_SUBJECT,
							"Sahih Muslim (Indo) for Android");
					startActivity(Intent.createChooser(intent, "Share App"));
				}
				if (position == 3) {
					menuHidden = false;
					showMenu();
					SahihBukhairMalay.buttonClickSound();
					Intent mintent = new Intent(Intent.ACTION_VIEW);
					mintent.setData(Uri
							.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
					startActivity(mintent);
				}

			}
		});
		
		searchList.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
								// Touches here close an open menu on ACTION_DOWN but return false,
								// so scrolling and row taps still go to the list.
								if(event.getAction() == MotionEvent.ACTION_DOWN){
					if(!menuHidden){
						hideMenu = true;
						menuHidden = true;
						menu_dialog.setVisibility(View.GONE);
						menu_dialog.setAnimation(SahihBukhairMalay.hideAnimation());
					}
				}

				return false;
			}
		});

		searchText.setOnTouchListener(new View.OnTouchListener() {			
			public boolean onTouch(View v, MotionEvent event) {
				// Returns false so the box still gets focus and the keyboard after the menu
				// closes.
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					if(!menuHidden){
						hideMenu = true;
						menuHidden = true;
						menu_dialog.setVisibility(View.GONE);
						menu_dialog.setAnimation(SahihBukhairMalay.hideAnimation());
					}
				}
				return false;
			}
		});

	}
	
	@Override
	public Dialog onCreateDialog(int id) {

		
		// Only id 1 is handled. Because the dialog is cancelable, back dismisses it but does not
		// stop the search thread, and the handler still delivers its results.
		if (id == 1) {
			pDialog = new ProgressDialog(this);
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(true);
			pDialog.setCancelable(true);
			return pDialog;
		}
		return null;

	}

	/**
	 * Lowercases the list in place with set and returns the same list. This works on a fixed-size
	 * list from Arrays.asList because set is supported there, while add is not.
	 */
	public List<String> toLowerCase(List<String> list) {
		for (int i = 0; i < list.size(); i++) {
			list.set(i, list.get(i).toLowerCase());
		}
		return list;
	}
}
