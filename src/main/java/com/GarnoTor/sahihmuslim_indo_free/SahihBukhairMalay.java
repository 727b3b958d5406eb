/*
 * Lists the chapter folders found under the "Sahih Muslim" asset directory and sends taps to the
 * other screens. onCreate wires the bottom tab bar and the sound pool through
 * setandAssignListener, builds the slide-up menu through setMenuDialog, then fills the chapter
 * list, creates the ad object and applies the saved colour and fullscreen settings. The chosen
 * chapter and related state stay in static fields after this activity finishes itself and starts
 * the next screen. The flags menuHidden and hideMenu link the touch listeners to the click
 * listeners, so a tap that closes the menu does not also open a chapter.
 */
package com.GarnoTor.sahihmuslim_indo_free;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.GarnoTor.SahihMuslim.utils.Constants;
import com.welsano.sahihmuslimindo.hadith.R;
import com.startapp.android.publish.StartAppAd;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Chapter list screen with the bottom tab bar and a slide-in menu. menuHidden is true while the
 * menu is hidden and false while it is open; each handler that touches the menu checks or flips
 * this flag.
 */
public class SahihBukhairMalay extends Activity {

	/**
	 * Holds the same asset names as listChapters, but in a static field so it stays readable after
	 * this activity is gone.
	 */
	public static List<String> chapterList;
	public static String chapter;
	public static String activityText = "";
	public static String fileText = "";
	public static SoundPool spool;
	public static int soundId;
	public static Context con;
	/**
	 * Backs the adapter and the item-click lookup, so row position N is the Nth name returned by
	 * the asset listing.
	 */
	List<String> listChapters;
	LinearLayout menu;

	ListAdapter mListAdapter;
	int mode = 0;
	public boolean menuHidden = true;
	ListView menu_dialog;
	Bundle tempBundle;

	/**
	 * Set by the chapter list's touch listener when a press closes the menu. The item click from
	 * that same tap reads it, clears it and does nothing else.
	 */
	public boolean hideMenu = false;
	LinearLayout layoutHadith;
	LinearLayout layoutfav = null;
	LinearLayout layoutSearch = null;
	TimerDialogManager tdm;
	SharedPreferences colorPref;
	private ListView lvChapters;
	public LinearLayout mainLayout;
	/**
	 * Mirrors the saved fullscreen preference and is refreshed each time showSetting or
	 * onWindowFocusChanged reapplies the settings.
	 */
	boolean isfScreen = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		con = this;
		// Must run after setContentView because it looks up the tab views. It also creates spool,
		// which buttonClickSound needs, after con has been set on the line above.
		setandAssignListener();
		activityText = "chapter";
		lvChapters = (ListView) findViewById(R.id.listView1);
		menu_dialog = (ListView) findViewById(R.id.listView2);

		mainLayout=(LinearLayout) findViewById(R.id.mainLayout);
		// Runs after lvChapters is found, because setMenuDialog also attaches the chapter list's
		// touch listener.
		setMenuDialog();

		String[] files = null;
		try {
			// Each entry name in this asset folder becomes one chapter row, in the order the
			// listing returns them.
			files = getAssets().list("Sahih Muslim");
		} catch (IOException e) {
			e.printStackTrace();
		}
		chapterList = Arrays.asList(files);
		listChapters = Arrays.asList(files);
		mListAdapter = new ListAdapter(this);
		// Read before showAds so that a stored purchase leaves startAppAd null. onResume, onPause,
		// onBackPressed and onKeyDown check it for null before using it.
		isAdRemoved = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isAdRemoved", false);
        showAds();
		final SharedPreferences sPref = PreferenceManager
				.getDefaultSharedPreferences(SahihBukhairMalay.this
						.getApplicationContext());
		final SharedPreferences.Editor editor = sPref.edit();

		lvChapters.setAdapter(mListAdapter);

		lvChapters.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View v, int pos,
					long id) {
				if (hideMenu) {
					hideMenu = false;
				}

				else {
					buttonClickSound();
					// The tapped index is written with commit, which writes synchronously, before
					// this activity finishes.
					editor.putInt("chapterIndex", pos);
					editor.commit();
					chapter = listChapters.get(pos);

					// Finishing before starting the next screen removes the chapter list from the
					// back stack.
					finish();
					startActivity(new Intent(SahihBukhairMalay.this,
							SectionsActivity.class));

				}

			}
		});

		// in app billing service
		startService(new Intent(this, BillingService.class));


		// show setting
		showSetting();
		tdm = new TimerDialogManager(this, SahihBukhairMalay.this);
		tdm.showDialgs();



	}
	/**
	 * Sets one window flag and clears the opposite one, so the window never carries both the
	 * fullscreen and force-not-fullscreen flags.
	 */
	private void updateFullscreenStatus(boolean bUseFullscreen)
	{
		if(bUseFullscreen)
		{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}
		else
		{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
			
	}
	/**
	 * Menu rows by position: 0 opens Settings, 1 reopens the last chapter in TextActivity, 2
	 * shares a store link, 3 opens a store page. It also installs the two touch listeners that
	 * close the menu when the user presses outside it.
	 */
	public void setMenuDialog() {
		final MenuAdapter adapter = new MenuAdapter(getApplicationContext());
		menu_dialog.setAdapter(adapter);

		menu_dialog
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapter, View v,
							int position, long id) {
						// menuHidden is forced to false so that showMenu takes its hide branch.
						// showMenu sees false, sets the flag to true and hides the list before
						// Settings opens.
						if (position == 0) {

							menuHidden = false;
							buttonClickSound();
							showMenu();
							startActivity(new Intent(getApplicationContext(),
									Settings.class));
						}

						if (position == 1) {
							menuHidden = true;
							buttonClickSound();
							SahihBukhairMalay.this.finish();
							final SharedPreferences sPref = PreferenceManager
									.getDefaultSharedPreferences(getApplicationContext());
							// Falls back to the first asset chapter name when no "lastChapter" has
							// been saved.
							chapter = sPref.getString("lastChapter",
									listChapters.get(0));


							startActivity(new Intent(SahihBukhairMalay.this,
									TextActivity.class));

						}
						if (position == 2) {

							menuHidden = true;
							buttonClickSound();

							Intent intent = new Intent(
									android.content.Intent.ACTION_SEND);
							intent.setType("text/plain");

							// The shared text is a store link built from this app's package name.
							String msg = "https://play.google.com/store/apps/details?id="
									+ getApplicationContext().getPackageName()
									+ "&feature=search_result#?t=W251bGwsMSwxLDEsImNvbS5IYXRhZlNvZnQuaGluYWRlc2lnbnMiXQ..";

							intent.putExtra(android.content.Intent.EXTRA_TEXT,
									msg);
							intent.putExtra(android.content.Intent.EXTRA_SUBJECT,
									"Sahih Muslim (Indo) for Android");
							startActivity(Intent.createChooser(intent,
									"Share App"));
						}
						if (position == 3) {
							menuHidden = true;
							buttonClickSound();
							Intent mintent = new Intent(Intent.ACTION_VIEW);
							mintent.setData(Uri
									.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
							startActivity(mintent);
						}


					}
				});

		LinearLayout l1 = (LinearLayout) findViewById(R.id.linearLayout1);
		// Closes an open menu on the first press but returns false, so the touch still reaches the
		// views underneath.
		l1.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent e) {
				if (e.getAction() == MotionEvent.ACTION_DOWN) {
					if (!menuHidden) {
						menuHidden = true;

						menu_dialog.setVisibility(View.GONE);
						menu_dialog.setAnimation(hideAnimation());
					}

				}

				return false;
			}
		});

		lvChapters.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent e) {
				if (e.getAction() == MotionEvent.ACTION_DOWN) {
					if (!menuHidden) {
						// Marks this tap so the onItemClick it produces closes the menu without
						// opening the chapter.
						hideMenu = true;
						menuHidden = true;

						menu_dialog.setVisibility(View.GONE);
						menu_dialog.setAnimation(hideAnimation());
					} else {
						// A new tap with the menu closed is not swallowed, though a touch that no
						// click followed (a scroll) left the flag set.
						hideMenu = false;
					}

				}

				return false;
			}
		});
	}

	/**
	 * Back shows the exit dialog and, when ads exist, shows an ad and loads the next one. Back is
	 * never passed to super. Menu toggles the slide menu, and every key other than Back then goes
	 * to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitDialog();
			if (startAppAd != null) {
				 startAppAd.showAd();
				 startAppAd.loadAd();
			}
		} else {
			if (keyCode == KeyEvent.KEYCODE_MENU) {
				showMenu();
			}
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	private void exitDialog() {
		final Dialog exitDialog = new Dialog(SahihBukhairMalay.this);
		// With cancelable off, the dialog can only be closed through its two buttons, not with
		// Back or an outside touch.
		exitDialog.setCancelable(false);

		exitDialog.setContentView(R.layout.exitdialog);
		exitDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));

		TextView okbtn = (TextView) exitDialog.findViewById(R.id.ok);
		TextView cancelbtn = (TextView) exitDialog.findViewById(R.id.Cancel);

		okbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// OK finishes the activity and closes the dialog. Cancel only closes the dialog.
				buttonClickSound();
				finish();
				exitDialog.cancel();
				exitDialog.dismiss();

			}
		});
		cancelbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				buttonClickSound();
				exitDialog.cancel();
				exitDialog.dismiss();
			}
		});
		exitDialog.show();

	}

    /**
     * Reached from ShowRateDialog once the user has chosen "Don't Show Again". OK shows an ad,
     * loads the next one and finishes the activity.
     */
    public void showQuitDialog(){
    	AlertDialog.Builder builder = new AlertDialog.Builder(SahihBukhairMalay.this);
		builder.setTitle("Exit Dialog");
		builder.setMessage("Are you sure to Quit " );
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int id) {
			 startAppAd.showAd();
			 startAppAd.loadAd();
		                    finish();
		dialog.cancel();
		 }
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener(){
		public void onClick(DialogInterface dialog, int id) {dialog.cancel();
		}
		});AlertDialog alertDialog = builder.create();
	                alertDialog.show();
    }
	/**
	 * Branches on the "rate_app" preference. When it is true, it shows an ad and then the quit
	 * dialog. Otherwise it offers three choices: rate, never ask again, or exit.
	 */
	private void ShowRateDialog() {


		final SharedPreferences sPref = PreferenceManager
				.getDefaultSharedPreferences(SahihBukhairMalay.this);

		if (sPref.getBoolean("rate_app", false)) {
			 startAppAd.showAd();
			 startAppAd.loadAd();
            showQuitDialog();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Rate Sahih Muslim");
			builder.setMessage("Please support us by rating Sahih Muslim");

			builder.setPositiveButton("Rate App", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// If starting the store intent throws, a second store intent is tried. A
						// toast appears only when that one also throws.
						try {
							Intent mintent = new Intent(Intent.ACTION_VIEW);
							mintent.setData(Uri.parse("market://details?id="
									+ getApplicationContext().getPackageName()));
							startActivity(mintent);
							finish();

						} catch (Exception e) {
							try {
								Uri uriUrl = Uri.parse("market://details?id="
										+ getApplicationContext().getPackageName());
								Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
								finish();

								startActivity(launchBrowser);
							} catch (Exception e1) {

								Toast.makeText(SahihBukhairMalay.this,
										"No Application Found to open link",
										Toast.LENGTH_SHORT).show();
							}
						}


						dialog.cancel();
					}
				});
			builder.setNeutralButton("Don't Show Again", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					SharedPreferences.Editor editor = sPref.edit();
					finish();

					 startAppAd.showAd();
					 startAppAd.loadAd();
					// Storing true sends every later call of this method straight to the quit
					// dialog.
					editor.putBoolean("rate_app", true);
					editor.commit();
					dialog.dismiss();

				}
			});
			builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
						 startAppAd.showAd();
						 startAppAd.loadAd();
						finish();
					}
				});
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		}
	}

    public void setSelection() {

	}
    private StartAppAd startAppAd;


	public void setandAssignListener() {
		activityText = "chapter";
		layoutHadith = (LinearLayout) findViewById(R.id.layoutHadith);


		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// The pool of the screen this one replaces is released first.
		if (spool != null) {
			spool.release();
		}
		// Up to 10 sounds can play at once on the music stream, with quality 0.
		spool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);

		layoutHadith.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Each tab follows the same rule: a tap while the menu is open only closes the
				// menu, and only a tap with the menu hidden acts on the tab.
				if (!menuHidden) {
					menuHidden = true;

					menu_dialog.setVisibility(View.GONE);
					menu_dialog.setAnimation(hideAnimation());
				} else {
					buttonClickSound();
					layoutHadith
							.setBackgroundResource(R.drawable.tab_highlighter1);
					layoutfav
							.setBackgroundResource(R.drawable.bottom_tab_bg1);
					layoutSearch
							.setBackgroundResource(R.drawable.bottom_tab_bg1);

				}

			}
		});

		// The hadith tab's listener reads layoutfav and layoutSearch only when clicked, and by
		// then this method has assigned both.
		layoutfav = (LinearLayout) findViewById(R.id.layoutfavroit);

		layoutfav.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!menuHidden) {
					menuHidden = true;

					menu_dialog.setVisibility(View.GONE);
					menu_dialog.setAnimation(hideAnimation());
				} else {
					buttonClickSound();
					layoutHadith.setBackgroundResource(R.drawable.bottom_tab_bg1);
					layoutfav.setBackgroundResource(R.drawable.tab_highlighter1);
					layoutSearch.setBackgroundResource(R.drawable.bottom_tab_bg1);
					finish();
					activityText = "chapter";
					startActivity(new Intent(getApplicationContext(),
							favrouiteActivity.class));
				}

			}
		});

		layoutSearch =(LinearLayout)findViewById(R.id.layoutSearch);
		layoutSearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!menuHidden) {
					menuHidden = true;

					menu_dialog.setVisibility(View.GONE);
					menu_dialog.setAnimation(hideAnimation());
				} else {
					buttonClickSound();
					layoutHadith
							.setBackgroundResource(R.drawable.bottom_tab_bg1);
					layoutfav
							.setBackgroundResource(R.drawable.bottom_tab_bg1);
					layoutSearch
					.setBackgroundResource(R.drawable.tab_highlighter1);
					finish();
					startActivity(new Intent(
							getApplicationContext(), SearchActivity.class));
					// Assigned after startActivity but still before the search screen is created,
					// because startActivity returns before the new activity runs.
					SearchActivity.searchType = "Search Chapter Name";
				}

			}
		});

		menu = (LinearLayout) findViewById(R.id.more_menu);
		// Returning true consumes the press, so this view also receives ACTION_UP and can restore
		// its background.
		menu.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					buttonClickSound();
					menu.setBackgroundResource(R.drawable.tab_highlighter1);
					showMenu();
				}

				if (event.getAction() == MotionEvent.ACTION_UP) {

					menu.setBackgroundResource(R.drawable.bottom_tab_bg1);
				}
				return true;
			}

		});

		// The hadith tab starts highlighted because this screen is the chapter list.
		layoutHadith.setBackgroundResource(R.drawable.tab_highlighter1);
		layoutfav.setBackgroundResource(R.drawable.bottom_tab_bg1);
		layoutSearch.setBackgroundResource(R.drawable.bottom_tab_bg1);

	}

	/**
	 * Serves listChapters as rows. Every row id is 0, and the constructor does not use its
	 * context.
	 */
	public class ListAdapter extends BaseAdapter {

		public ListAdapter(Context context) {
		}

		@Override
		public int getCount() {

			return listChapters.size();
		}

		@Override
		public Object getItem(int position) {
			return listChapters.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;

			if (convertView == null) {
				holder = new Holder();
				// The shared colorPref is assigned whenever a fresh row view is inflated. The
				// first row is always inflated this way, so recycled rows find colorPref already
				// set.
				colorPref = PreferenceManager
						.getDefaultSharedPreferences(SahihBukhairMalay.this
								.getApplicationContext());
				convertView = getLayoutInflater().inflate(
						R.layout.list_content, parent, false);

				holder.txtName = (TextView) convertView
						.findViewById(R.id.textName);

				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			try {
				holder.txtName.setText(listChapters.get(position));
				// Alternating rows take separate branches, so row 0 gives (0+1)%2 = 1 and row 1
				// gives 0. Both branches read the text colour preference and fall back to black.
				if ((position + 1) % 2 != 0) {
					holder.txtName.setTextColor(colorPref.getInt(
							Constants.KEY_TEXT_COLOR_PREF, Color.BLACK));
					
				} else {
					holder.txtName.setTextColor(colorPref.getInt(
							Constants.KEY_TEXT_COLOR_PREF, Color.BLACK));

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

		class Holder {
			TextView txtName;

		}
	}

	/**
	 * Static so other code can call it. It plays soundId on spool at the music stream's current
	 * volume, with priority 1, no loop and normal rate.
	 */
	public static void buttonClickSound() {
		AudioManager audioManager = (AudioManager) con
				.getSystemService(Context.AUDIO_SERVICE);

		float actualVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Play sound
		spool.play(soundId, actualVolume, actualVolume, 1, 0, 1f);

	}

	/**
	 * Toggles the menu: when hidden it becomes visible and slides up, and when visible it becomes
	 * GONE and slides down.
	 */
	public void showMenu() {
		if (menuHidden == true) {
			menuHidden = false;

			menu_dialog.setVisibility(View.VISIBLE);
			menu_dialog.setAnimation(showAnimation());

		} else {
			menuHidden = true;

			menu_dialog.setVisibility(View.GONE);
			menu_dialog.setAnimation(hideAnimation());
		}

	}

	/**
	 * Slides from its place to 350 px lower over 500 ms, speeding up as it goes. showAnimation
	 * runs the same path in reverse.
	 */
	public static Animation hideAnimation() {
		Animation anim = new TranslateAnimation(0, 0, 0, 350);
		anim.setDuration(500);
		anim.setInterpolator(new AccelerateInterpolator());
		return anim;
	}

	public static Animation showAnimation() {
		Animation anim = new TranslateAnimation(0, 0, 350, 0);
		anim.setDuration(500);
		anim.setInterpolator(new AccelerateInterpolator());
		return anim;
	}

	/**
	 * The null checks allow this to run before the views are found. Setting the adapter again
	 * redraws every row with the current text colour.
	 */
	public void showSetting() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		if(mainLayout!=null)
			mainLayout.setBackgroundColor(prefs.getInt(Constants.KEY_BACKGROUND_PREF,
				Color.WHITE));
		if(lvChapters!=null)
			lvChapters.setAdapter(mListAdapter);
		isfScreen = prefs.getBoolean(Constants.KEY_FULL_SCREEN_PREF, false);
		updateFullscreenStatus(isfScreen);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// On gaining focus, for example after returning from Settings, it reapplies the same
		// settings as showSetting.
		if(hasFocus)

		{
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			if(mainLayout!=null)
				mainLayout.setBackgroundColor(prefs.getInt(Constants.KEY_BACKGROUND_PREF,
					Color.WHITE));
			if(lvChapters!=null)
				lvChapters.setAdapter(mListAdapter);
			isfScreen = prefs.getBoolean(Constants.KEY_FULL_SCREEN_PREF, false);
			updateFullscreenStatus(isfScreen);		
		}
	else
	{
		
		// On losing focus, the flag is forced to false so that showMenu hides the menu and leaves
		// menuHidden true.
		menuHidden=false;
		showMenu();
	}
		super.onWindowFocusChanged(hasFocus);
	}

	public void onAdError(String arg0) {

	}

	public void onSDKIntegrationError(String arg0) {

	}

	public void onSmartWallAdClosed() {

	}

	public void onSmartWallAdShowing() {

	}

	public boolean isAdRemoved = false;
	/**
	 * startAppAd stays null when ads were removed, and the null-checking callers then skip ad
	 * work.
	 */
	private void showAds() {
		if (!isAdRemoved) {

			startAppAd = new StartAppAd(this);
		}

	}
	/**
	 * Asks billing for the "remove_ad" product only when billing is supported. Otherwise it does
	 * nothing.
	 */
	public void RemoveAds() {
		if (isAdRemoved) {
			Toast.makeText(this, "You have already removed ads",
					Toast.LENGTH_SHORT).show();
		} else {
			if (BillingHelper.isBillingSupported()) {
				BillingHelper.requestPurchase(this, "remove_ad");
			}

		}
	}
	@Override 
    public void onResume() { 
        super.onResume();
        if (startAppAd != null) {
            startAppAd.onResume();
        }
    } 
    /**
     * Does not call super, so Back handled here does not finish the activity. The ad object gets
     * the event when it exists.
     */
    @Override
    public void onBackPressed() {
        if (startAppAd != null) {
            startAppAd.onBackPressed();
        }
    }

    @Override 
    public void onPause() { 
        super.onPause();
        if (startAppAd != null) {
            startAppAd.onPause();
        }
    }
}
