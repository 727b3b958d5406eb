/*
 * Drives the settings screen under Robolectric and checks both the stored preferences and what the
 * chapter list and text screens show. Helpers open Settings from the first row of a screen's
 * listView2, click a preference by finding its key in the list adapter, and pick a colour by
 * tapping the picker view at computed points. Stored values are read back through prefs(). Before
 * checking a screen that was already open, a test calls onWindowFocusChanged(true) on it; a screen
 * opened later is checked directly.
 */
package com.GarnoTor.sahihmuslim_indo_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.CheckBoxPreference;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.GarnoTor.SahihMuslim.utils.Constants;
import com.welsano.sahihmuslimindo.hadith.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Font size, colours, full screen, help and share, and the screens applying them. */
public class SettingsTest extends AppTest {

	/**
	 * Clicks row 0 of the given screen's listView2, then takes the Settings screen that this click
	 * started.
	 */
	static Settings openSettings(Activity screen) {
		clickRow(screen, R.id.listView2, 0);
		return open(Settings.class);
	}

	/**
	 * Scans every adapter item for a preference with this key and clicks that row, so a key not on
	 * the screen fails the test with the key as its message instead of clicking nothing.
	 */
	static void clickPreference(Settings settings, String key) {
		ListView list = settings.getListView();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (key.equals(((android.preference.Preference) adapter.getItem(i)).getKey())) {
				shadowOf(list).performItemClick(i);
				return;
			}
		}
		throw new AssertionError(key);
	}

	static AlertDialog latestAlert() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Picks a colour by touch: a hue on the bar, then a point of the square, then Ok. */
	static void pickColour(Settings settings, String key, float hue, float saturation, float dark) {
		clickPreference(settings, key);
		AlertDialog dialog = latestAlert();
		// Lets the shown dialog settle before the picker's size is read for the touch points.
		idle();
		View picker = dialog.findViewById(R.id.color_picker_view);
		// Takes the hue bar as 30 dp, so at density 2 it is 60 px wide and the hue tap lands 30 px
		// from the right edge.
		float bar = 30 * picker.getResources().getDisplayMetrics().density;
		// With a 400 px tall picker and 60 px bars, hue 0.5 taps at y = 0.5 × (400 − 120) = 140.
		touchAt(picker, picker.getWidth() - bar / 2, hue * (picker.getHeight() - 2 * bar));
		// Saturation and darkness are fractions of the square's width and height, each reduced by
		// two bar widths, so 0, 0 is the square's top-left corner.
		touchAt(picker, saturation * (picker.getWidth() - 2 * bar), dark * (picker.getHeight() - 2 * bar));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the Ok click finish its work before the caller reads the preferences.
		idle();
	}

	static void touchAt(View view, float x, float y) {
		// A down and an up at the same point make a single tap on the view.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	static int background(Activity screen) {
		// Expects the mainLayout background to be a plain ColorDrawable; any other drawable throws
		// ClassCastException.
		return ((ColorDrawable) screen.findViewById(R.id.mainLayout).getBackground()).getColor();
	}

	@Test
	public void settingsOpensFromTheMenuAndShowsTheVersion() {
		Settings settings = openSettings(launch());
		assertEquals("1.0", settings.findPreference("help").getSummary());
	}

	@Test
	public void newFontSizeIsStoredAndShownWhenTheTextScreenRegainsFocus() {
		TextActivity text = openSection(0, 0);
		clickPreference(openSettings(text), Constants.KEY_FONT_SIZE_PREF);
		AlertDialog sizes = latestAlert();
		// Item 8 of the size list is expected to store the string "30".
		shadowOf(sizes).clickOnItem(8);
		// Android then dismisses the list from its window's queue, which Robolectric leaves unrun.
		sizes.dismiss();
		idle();
		assertEquals("30", prefs().getString(Constants.KEY_FONT_SIZE_PREF, ""));
		// Regaining focus makes the text screen apply the stored size, which is given in sp; at a
		// scaled density of 1, 30 sp is 30 px.
		text.onWindowFocusChanged(true);
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30, text.getResources().getDisplayMetrics());
		assertEquals(px, ((TextView) text.findViewById(R.id.textBook)).getTextSize(), 0.01);
	}

	@Test
	public void pickedColoursAreStoredAndShownOnTheScreens() {
		SahihBukhairMalay chapters = launch();
		Settings settings = openSettings(chapters);
		pickColour(settings, Constants.KEY_BACKGROUND_PREF, 0.5f, 0.2f, 0.1f);
		pickColour(settings, Constants.KEY_TEXT_COLOR_PREF, 0.1f, 0.9f, 0.8f);
		int back = prefs().getInt(Constants.KEY_BACKGROUND_PREF, 0);
		int fore = prefs().getInt(Constants.KEY_TEXT_COLOR_PREF, 0);
		// Checks only that both colours are set, different and opaque, not their exact values.
		assertTrue(back != 0 && fore != 0 && back != fore && Color.alpha(back) == 0xff);
		// Hue 0.5 at low saturation and low darkness should give a pale cyan, so blue exceeds red.
		assertTrue("cyan-ish, pale", Color.blue(back) > Color.red(back));

		chapters.onWindowFocusChanged(true);
		assertEquals(back, background(chapters));
		ListView list = chapters.findViewById(R.id.listView1);
		// Builds row 0 directly through the adapter so its text colour can be read without a
		// layout pass.
		TextView row = list.getAdapter().getView(0, null, list).findViewById(R.id.textName);
		assertEquals(fore, row.getCurrentTextColor());
		TextActivity text = openSection(0, 0);
		assertEquals(back, background(text));
		assertEquals(fore, ((TextView) text.findViewById(R.id.textBook)).getCurrentTextColor());
	}

	@Test
	public void textColourEqualToTheBackgroundIsRefusedAndTheReverse() {
		Settings settings = openSettings(launch());
		// Both colours use the same point, so they come out equal; the text colour is refused,
		// nothing is stored and a toast explains why.
		pickColour(settings, Constants.KEY_BACKGROUND_PREF, 0.5f, 0.5f, 0.5f);
		pickColour(settings, Constants.KEY_TEXT_COLOR_PREF, 0.5f, 0.5f, 0.5f);
		assertFalse(prefs().contains(Constants.KEY_TEXT_COLOR_PREF));
		assertEquals("Please Change the Color Text Color and Background Color are same", ShadowToast.getTextOfLatestToast());

		// A different hue makes the text colour acceptable, so after this both keys hold values.
		pickColour(settings, Constants.KEY_TEXT_COLOR_PREF, 0.1f, 0.5f, 0.5f);
		int fore = prefs().getInt(Constants.KEY_TEXT_COLOR_PREF, 0);
		int back = prefs().getInt(Constants.KEY_BACKGROUND_PREF, 0);
		// Clears the earlier toast so the next assertion proves that the reverse case raised its
		// own.
		ShadowToast.reset();
		// This point matches the text colour just stored, so the background change is refused and
		// both stored values stay as they were.
		pickColour(settings, Constants.KEY_BACKGROUND_PREF, 0.1f, 0.5f, 0.5f);
		assertEquals(back, prefs().getInt(Constants.KEY_BACKGROUND_PREF, 0));
		assertEquals(fore, prefs().getInt(Constants.KEY_TEXT_COLOR_PREF, 0));
		assertEquals("Please Change the Color Text Color and Background Color are same", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void fullScreenSetsTheWindowFlagOnTheScreens() {
		SahihBukhairMalay chapters = launch();
		Settings settings = openSettings(chapters);
		CheckBoxPreference fullScreen = (CheckBoxPreference) settings.findPreference(Constants.KEY_FULL_SCREEN_PREF);
		assertTrue("on where nothing was stored", fullScreen.isChecked());
		clickPreference(settings, Constants.KEY_FULL_SCREEN_PREF);
		// Reading with a default of true makes this pass only if false was actually stored.
		assertFalse(prefs().getBoolean(Constants.KEY_FULL_SCREEN_PREF, true));
		chapters.onWindowFocusChanged(true);
		assertEquals(0, chapters.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

		clickPreference(settings, Constants.KEY_FULL_SCREEN_PREF);
		// The second click turns it back on; the default of false here likewise requires a stored
		// true.
		assertTrue(prefs().getBoolean(Constants.KEY_FULL_SCREEN_PREF, false));
		chapters.onWindowFocusChanged(true);
		assertTrue((chapters.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		TextActivity text = openSection(0, 0);
		assertTrue((text.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
	}

	@Test
	public void helpOpensItsDialogAndDismissClosesIt() {
		Settings settings = openSettings(launch());
		clickPreference(settings, "help");
		AlertDialog help = latestAlert();
		assertTrue(help.isShowing());
		assertEquals("Help", shadowOf(help).getTitle().toString());
		help.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(help.isShowing());
	}

	@Test
	public void shareOffersTheStoreLink() {
		clickPreference(openSettings(launch()), "share");
		// The shared text must begin with the store address for this package.
		assertTrue(chosen().getStringExtra(Intent.EXTRA_TEXT)
				.startsWith("https://play.google.com/store/apps/details?id=com.welsano.sahihmuslimindo.hadith"));
	}
}
