/*
 * Builds the app's settings screen from an XML preference resource: font size, text and background
 * colours, full screen, plus help and share entries. Each change handler writes the new value into
 * the default shared preferences at once and raises the static bSettingsFocus flag. The two colour
 * entries share one click handler, which opens a colour picker. That handler refuses to store a
 * text colour equal to the stored background, or a background equal to the stored text colour.
 * When the screen is created, the widgets are filled from the stored values, with defaults of
 * "22", black, white and full screen on.
 */
package com.GarnoTor.sahihmuslim_indo_free;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.Toast;

import com.GarnoTor.SahihMuslim.utils.Constants;
import com.GarnoTor.SahihMuslim.view.ColorPickerDialog;
import com.GarnoTor.SahihMuslim.view.CustomPreference;
import com.welsano.sahihmuslimindo.hadith.R;

public class Settings extends PreferenceActivity implements OnPreferenceClickListener {
	/**
	 * Fixed message shown as the body of the dialog that showHelpDialog builds; it is plain text
	 * with "\n" line breaks and is not localised.
	 */
	private String help="How to play this app:\n"+
			"It's easy to use app and every age of person can use it easily, but still if you " +
			"can't understand how to use then read the instructions clearly."+"\n\n"+
			"1. After installation Run the application."+"\n"+

			"2. Welcome screen will display at start, you can tab on it to pass it away."+"\n"+

			"3. After the welcome screen there will be Sahih Bukhair(Indonesian) book's chapter list," +
			" you can select any one of these chapter that you want to read."+"\n"+

			"4. After Chapter Selection it will take you on the Section Menu List."+"\n"+

			"5. There you can also choice your desired section that you want to read."+"\n"+

			"6. And Finally the Hadiths will be displayed after chose the section from the list."+"\n"+

			"7. If you want to Increase or Decrease the font size of text then Click on Menu button" +
			" on mobile and then go into setting, there you can select the font size according to your desire, by default font is 22."+"\n"+

			"8. You can also Change the color that of displayed Hadiths from setting."+"\n"+

			"9. If you have any other confusion or want to ask any one else question then write us on this email address: support@apps.example.";
	/**
	 * Public static flag that every change handler on this screen sets to true; nothing in this
	 * class ever sets it back to false.
	 */
	public static boolean bSettingsFocus=false;


	/**
	 * Widget references are filled in onCreate after the XML is loaded; the listeners below and
	 * onPreferenceClick use them to show new values.
	 */
	CheckBoxPreference fullScreentPref;
	ListPreference fontSizePref;
	CustomPreference textColorPref;
	CustomPreference backgroundColorPref;

	/**
	 * Held in a field so the Dismiss listener, which is created before the dialog exists, can
	 * reach the dialog that create() returns.
	 */
	AlertDialog alertDialog;
	@Override	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every findPreference call below looks up keys from this resource, so it must run first;
		// a key missing from the XML would give null and fail on the next call.
		this.addPreferencesFromResource(R.xml.settings_prefrences);

		Preference aboutPref = findPreference("help");
		try
		{
			// The "help" entry's summary shows the installed version name; a NameNotFoundException
			// for the app's own package is only logged.
			aboutPref.setSummary(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);

		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}

		Preference helpPref = findPreference("help");
		// The same "help" entry opens the help dialog; returning true marks the click as handled.
		helpPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				return showHelpDialog();
			}
		});
		
		Preference sharePref = findPreference("share");
		sharePref.setOnPreferenceClickListener(new OnPreferenceClickListener()
		{
			public boolean onPreferenceClick(Preference preference) 
			{
				// Sends a plain-text share with the store link for this package as the body and a
				// fixed subject, through a chooser titled "Share App".
				Intent share = new Intent(Intent.ACTION_SEND);
			    share.setType("text/plain");
			    
			    String msg = "https://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName()+"&feature=search_result" +
			    		"#?t=W251bGwsMSwxLDEsImNvbS5IYXRhZlNvZnQuaGluYWRlc2lnbnMiXQ..";
			    share.putExtra(Intent.EXTRA_TEXT,msg);
			    share.putExtra(Intent.EXTRA_SUBJECT,"Sahih Muslim(Indo)");
			    startActivity(Intent.createChooser(share,"Share App"));
				return false;
			}
		});		
		fontSizePref = (ListPreference)findPreference(Constants.KEY_FONT_SIZE_PREF);
		// The listener writes the chosen size itself and then returns true, so the ListPreference
		// also accepts the value and its own stored copy matches.
		fontSizePref.setOnPreferenceChangeListener(new OnPreferenceChangeListener()
		{
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) 
			{	
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    			SharedPreferences.Editor editor = prefs.edit();
    			bSettingsFocus=true;
    			editor.putString(Constants.KEY_FONT_SIZE_PREF, (String)newValue);
    			editor.commit();
				return true;
			}			
		});		
		textColorPref = (CustomPreference)findPreference(Constants.KEY_TEXT_COLOR_PREF);
		// Both colour entries use this activity as their listener; onPreferenceClick tells them
		// apart by preference key.
		textColorPref.setOnPreferenceClickListener(this);
		
		backgroundColorPref = (CustomPreference)findPreference(Constants.KEY_BACKGROUND_PREF);
		backgroundColorPref.setOnPreferenceClickListener(this);
		
		fullScreentPref = (CheckBoxPreference)findPreference(Constants.KEY_FULL_SCREEN_PREF);
		fullScreentPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener()
		{
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) 
			{
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    			SharedPreferences.Editor editor = prefs.edit();
    			
    			bSettingsFocus=true;
    			// The box is set to the new value by hand before the preference is saved;
    			// returning true then lets the CheckBoxPreference take the same value.
    			fullScreentPref.setChecked((Boolean)newValue);
    			
    			editor.putBoolean(Constants.KEY_FULL_SCREEN_PREF, (Boolean)newValue);
    			editor.commit();
				return true;
			}									
		});
		/*
		Initialize the values from preference file
		*/
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// The widgets are filled from stored values, with the same defaults the colour checks use:
		// font "22", text black, background white, full screen on.
		fontSizePref.setValue(prefs.getString(Constants.KEY_FONT_SIZE_PREF, "22"));
		textColorPref.setColor(prefs.getInt(Constants.KEY_TEXT_COLOR_PREF, Color.BLACK));
		backgroundColorPref.setColor(prefs.getInt(Constants.KEY_BACKGROUND_PREF, Color.WHITE));
		fullScreentPref.setChecked(prefs.getBoolean(Constants.KEY_FULL_SCREEN_PREF, true));
	}	
	
	@Override
	public boolean onKeyDown(int keyCode , KeyEvent event )
	{
		boolean bSuper = true;
		// Back ends this screen directly and returns false; every other key goes to the default
		// PreferenceActivity handling.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
			bSuper = false;
		}
		else
		{
			bSuper = super.onKeyDown(keyCode, event);
		}
		
		return bSuper;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		
		SharedPreferences prefs = 
    		PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editor = prefs.edit();
		String key = preference.getKey();
		boolean bRetVal = false;

		if(key.equals(Constants.KEY_TEXT_COLOR_PREF))
		{
			final ColorPickerDialog d = new ColorPickerDialog(this, 
					prefs.getInt(key, Color.BLACK));
			// With the alpha slider shown, the picked int carries its own alpha, so the stored
			// value is a full ARGB colour.
			d.setAlphaSliderVisible(true);
			d.setButton("Ok", new OnClickListener() {

				public void onClick(DialogInterface dialog, int which)
				{
					bSettingsFocus=true;
					// The comparison is on the full ARGB int, and the alpha slider is shown. So
					// 0xFF000000 and 0x80000000 count as different colours. With no saved
					// background the stored value reads as the white the screens show.
					int value1=prefs.getInt(Constants.KEY_BACKGROUND_PREF, Color.WHITE);
					int value2=d.getColor();
					if(value2==value1)
					{
						Toast.makeText(getApplicationContext(), "Please Change the Color Text Color and Background Color are same", Toast.LENGTH_LONG).show();
					}
					else
					{
						// Only a colour that passed the check updates the swatch and the stored
						// value; a refused colour leaves both as they were.
						textColorPref.setColor(d.getColor());
						editor.putInt(key, d.getColor());
						editor.commit();
					}
				}
			});
			// Cancel has an empty handler, so the dialog closes and the old colour stays stored.
			d.setButton2("Cancel", new OnClickListener() {

				public void onClick(DialogInterface dialog, int which)
				{
				}
			});
			d.show();
			// Reports the click as handled so the preference does no default action.
			bRetVal = true;
		}
		else if(key.equals(Constants.KEY_BACKGROUND_PREF))
		{
			final ColorPickerDialog d = new ColorPickerDialog(this, 
					prefs.getInt(key, Color.WHITE));
			d.setAlphaSliderVisible(true);
			d.setButton("Ok", new OnClickListener() {

				public void onClick(DialogInterface dialog, int which)
				{
					bSettingsFocus=true;
					// Mirror of the text-colour check: a background equal to the stored text
					// colour, black when none is saved, is refused.
					int value1=prefs.getInt(Constants.KEY_TEXT_COLOR_PREF, Color.BLACK);
					int value2=d.getColor();
					if(value1==value2)
					{
						Toast.makeText(getApplicationContext(), "Please Change the Color Text Color and Background Color are same", Toast.LENGTH_LONG).show();
					}
					else	
					{
						backgroundColorPref.setColor(d.getColor());
						editor.putInt(key, d.getColor());
						editor.commit();
					}
				}
			});
			d.setButton2("Cancel", new OnClickListener() {

				public void onClick(DialogInterface dialog, int which)
				{
				}
			});
			d.show();
			bRetVal = true;
		}
		return bRetVal;
	}
	/**
	 * Builds a new dialog on each call and replaces alertDialog with it; returns true so the help
	 * click counts as handled.
	 */
	private boolean showHelpDialog(){

		AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
		mBuilder.setTitle("Help");
		mBuilder.setMessage(help);
		mBuilder.setPositiveButton("Dismiss", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
			}
		});
		alertDialog = mBuilder.create();
		alertDialog.show();
		return true;
	   }
}
