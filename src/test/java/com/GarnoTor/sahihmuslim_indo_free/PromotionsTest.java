/*
 * Checks the promotional dialogs that launches show a day apart, and the remove-ads purchase flow.
 * Time moves forward by idling the paused main looper, and ShadowDialog is reset after each wait
 * so getLatestDialog only sees what the next launch shows. Purchases go through
 * MarketBillingService, with runStartedServices giving BillingHelper its service.
 */
package com.GarnoTor.sahihmuslim_indo_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.android.vending.billing.MarketBillingService;
import com.welsano.sahihmuslimindo.hadith.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

/** The rate-us, like-page and remove-ads dialogs at launch, and the remove-ads purchase. */
public class PromotionsTest extends AppTest {

	static void waitHours(int hours) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(hours));
		ShadowDialog.reset();
	}

	/** The chapter list launched a day and an hour after the launch before. */
	static SahihBukhairMalay launchNextDay() {
		// 25 hours, more than a full day past the last launch.
		waitHours(25);
		return launch();
	}

	/** The dialog that the last launch showed, if it shows one of the given button. */
	static Dialog promotion(int buttonId) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		assertNotNull(dialog.findViewById(buttonId));
		return dialog;
	}

	static void later(Dialog dialog, int laterId) {
		dialog.findViewById(laterId).performClick();
		assertFalse(dialog.isShowing());
	}

	/**
	 * Reads the private startAppAd field by reflection; null means the chapter list set up no ad.
	 */
	static Object ad(SahihBukhairMalay chapters) throws Exception {
		Field ad = SahihBukhairMalay.class.getDeclaredField("startAppAd");
		ad.setAccessible(true);
		return ad.get(chapters);
	}

	/** Launches through the rate-us day to the like-page dialog. */
	static SahihBukhairMalay launchToTheLikeDialog() {
		// Day one shows nothing, day two the rate dialog (dismissed with later), and day three the
		// like dialog.
		launch();
		launchNextDay();
		later(promotion(R.id.Rts_Dialog_Ratebtn), R.id.Rts_Dialog_Laterbtn);
		return launchNextDay();
	}

	@Test
	public void noDialogOnTheFirstDay() {
		launch();
		// 23 hours stays under a day, so the second launch shows no dialog.
		waitHours(23);
		launch();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void dialogsComeADayApartInTurnAndLaterClosesThem() {
		// The order checked is rate, like, remove-ads, then rate again as the cycle restarts.
		launchToTheLikeDialog();
		later(promotion(R.id.Fb_Dialog_Likebtn), R.id.Fb_Dialog_Laterbtn);
		launchNextDay();
		later(promotion(R.id.remove), R.id.later);
		launchNextDay();
		promotion(R.id.Rts_Dialog_Ratebtn);
	}

	@Test
	public void rateOpensTheStorePageAndFinishesTheScreen() {
		launch();
		SahihBukhairMalay chapters = launchNextDay();
		promotion(R.id.Rts_Dialog_Ratebtn).findViewById(R.id.Rts_Dialog_Ratebtn).performClick();
		assertEquals("market://details?id=com.welsano.sahihmuslimindo.hadith", nextStarted().getDataString());
		assertTrue(chapters.isFinishing());
	}

	@Test
	public void likeOpensThePage() {
		launchToTheLikeDialog();
		promotion(R.id.Fb_Dialog_Likebtn).findViewById(R.id.Fb_Dialog_Likebtn).performClick();
		// Robolectric hands the started activities back last first.
		Intent page = nextStarted();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://www.facebook.com/example.publisher", page.getDataString());
		assertEquals(SahihBukhairMalay.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void removeAsksForThePurchaseTheStoreAnswersUnpaidAndAdsStay() throws Exception {
		launchToTheLikeDialog();
		later(promotion(R.id.Fb_Dialog_Likebtn), R.id.Fb_Dialog_Laterbtn);
		launchNextDay();
		// The service must exist before the remove tap, and idle delivers the handler's message 0
		// that reports the answer.
		runStartedServices();
		promotion(R.id.remove).findViewById(R.id.remove).performClick();
		idle();
		assertEquals("remove_ad", BillingHelper.latestPurchase.itemId);
		assertFalse(BillingHelper.latestPurchase.isPurchased());
		assertFalse(prefs().getBoolean("isAdRemoved", false));
		// A fresh launch still sets up its ad, because nothing was saved.
		assertNotNull(ad(launch()));
	}

	@Test
	public void paidPurchaseIsSavedByTheLastRegisteredScreenAndStopsAds() throws Exception {
		MarketBillingService.setAnswersPaid(true);
		SahihBukhairMalay chapters = launchToTheLikeDialog();
		later(promotion(R.id.Fb_Dialog_Likebtn), R.id.Fb_Dialog_Laterbtn);
		// The sections screen opens after the chapter list; going back a day later opens a new
		// chapter list, which shows the remove dialog. The answer reaches whichever screen
		// registered its handler last, and that screen saves isAdRemoved.
		clickRow(chapters, R.id.listView1, 0);
		SectionsActivity sections = open(SectionsActivity.class);
		waitHours(25);
		sections.onKeyDown(KeyEvent.KEYCODE_BACK, ReadingTest.BACK);
		open(SahihBukhairMalay.class);
		runStartedServices();
		promotion(R.id.remove).findViewById(R.id.remove).performClick();
		idle();
		assertTrue(prefs().getBoolean("isAdRemoved", false));
		// With the flag saved, the next launch sets up no ad.
		assertNull(ad(launch()));
	}
}
