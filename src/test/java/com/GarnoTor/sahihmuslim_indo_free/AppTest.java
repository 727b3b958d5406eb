/*
 * Base of the app tests under Robolectric. Its helpers reach each screen only by clicking through
 * from the splash, pop the intents the app started and open them, and poll the main looper for
 * screens that load off the main thread. Opening a screen consumes its intent, so a test must pop
 * intents in the order Robolectric returns them.
 */
package com.GarnoTor.sahihmuslim_indo_free;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.MarketBillingService;
import com.welsano.sahihmuslimindo.hadith.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives the app as a user does: from the screen that the app itself opens, through the intents
 * that it starts. Android's part (starting the next activity or service) is done here.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void resetStatics() {
		// These statics would otherwise keep values set by an earlier test; the store is set to
		// answer unpaid unless a test says otherwise.
		Settings.bSettingsFocus = false;
		BillingHelper.instantiateHelper(null);
		BillingHelper.setCompletedHandler(null);
		BillingHelper.latestPurchase = null;
		MarketBillingService.setAnswersPaid(false);
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(app());
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Intent nextStarted() {
		return shadowOf(app()).getNextStartedActivity();
	}

	/** Starts the activity that the app started last, which must be of the given class. */
	static <T extends Activity> T open(Class<T> cls) {
		Intent intent = nextStarted();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// setup runs the activity through create, start and resume, so it is shown as a user would
		// see it.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The intent that the app offered to the chooser it started last. */
	static Intent chosen() {
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	/** Android's part of startService: creates the billing service the screens started. */
	static void runStartedServices() {
		Intent intent;
		// Drains every queued start request, creating a BillingService for each one so
		// BillingHelper has its service before a purchase is tried.
		while ((intent = shadowOf(app()).getNextStartedService()) != null) {
			Robolectric.buildService(BillingService.class, intent).create();
		}
	}

	static SahihBukhairMalay launch() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Tapping the splash opens the chapter list at once instead of waiting for its timer.
		splash.findViewById(R.id.imageBg).performClick();
		return open(SahihBukhairMalay.class);
	}

	static SectionsActivity openChapter(int chapter) {
		clickRow(launch(), R.id.listView1, chapter);
		return open(SectionsActivity.class);
	}

	static TextActivity openSection(int chapter, int section) {
		clickRow(openChapter(chapter), R.id.listView1, section);
		return waitForText(open(TextActivity.class));
	}

	/** The text and word search screens read the assets on threads of their own. */
	static void waitUntil(BooleanSupplier done) {
		// Polls up to 500 times at 10 ms, about five seconds in all, running main-looper tasks
		// each time so results posted by a worker thread are applied. On timeout it returns
		// quietly and leaves the failure to the caller's assertions.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			idle();
		}
	}

	static TextActivity waitForText(TextActivity text) {
		waitUntil(() -> text(text, R.id.textBook).length() > 0);
		return text;
	}

	static void clickRow(Activity activity, int listId, int position) {
		ListView list = activity.findViewById(listId);
		shadowOf(list).performItemClick(position);
	}

	static void click(Activity activity, int viewId) {
		activity.findViewById(viewId).performClick();
	}

	static void touch(View view, int action) {
		// A single event at the view's origin, with zero down and event times.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	static List<String> rows(Activity activity) {
		ListView list = activity.findViewById(R.id.listView1);
		List<String> rows = new ArrayList<String>();
		// Empty when the list has no adapter yet; each item is turned into its string form.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			rows.add(String.valueOf(list.getAdapter().getItem(i)));
		}
		return rows;
	}

	static String text(Activity activity, int viewId) {
		return ((TextView) activity.findViewById(viewId)).getText().toString();
	}
}
