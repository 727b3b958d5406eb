/*
 * Exercises the reading screens against the assets these tests see: three chapters, each with two
 * or three sections and texts. Every test starts from the splash, so chapter and section arguments
 * are zero-based list positions. Screens that load text off the main thread are awaited with
 * waitForText or waitUntil. Key presses go straight to onKeyDown with the shared BACK and MENU
 * events.
 */
package com.GarnoTor.sahihmuslim_indo_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.welsano.sahihmuslimindo.hadith.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/** Launch, chapters, sections, text, favourites, the slide-in menu, the tabs and the exit dialog. */
public class ReadingTest extends AppTest {

	/**
	 * Key-down events that SearchTest and PromotionsTest reuse as well.
	 */
	static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
	static final KeyEvent MENU = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU);

	@Test
	public void launchTapOpensChapterList() {
		SahihBukhairMalay chapters = launch();
		assertEquals(Arrays.asList("1.Faith", "2.Purity", "3.Prayer"), rows(chapters));
		// The tap cancels the timer, so no second chapter list follows.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertNull(nextStarted());
	}

	@Test
	public void launchTimerOpensChapterListAfterTenSeconds() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Nine seconds open nothing; the tenth second starts the chapter list and finishes the
		// splash.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		assertNull(nextStarted());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(splash.isFinishing());
		assertEquals(3, rows(open(SahihBukhairMalay.class)).size());
	}

	@Test
	public void leavingTheSplashStopsItsTimerAndComingBackStartsIt() {
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		// Pausing and stopping cancels the timer, and resuming starts it again, so the chapter
		// list opens ten seconds after the return.
		splash.pause().stop();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertNull(nextStarted());
		splash.restart().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		open(SahihBukhairMalay.class);
	}

	@Test
	public void chapterOpensItsSections() {
		SectionsActivity sections = openChapter(1);
		assertEquals("2.Purity", text(sections, R.id.textTitle));
		assertEquals(Arrays.asList("1.Water", "2.Cleanliness"), rows(sections));
	}

	@Test
	public void nextAndPrevChapterWrapAround() {
		// Prev from the first chapter goes to the last, and next from the last goes back to the
		// first.
		SectionsActivity sections = openChapter(0);
		click(sections, R.id.imagePrev);
		assertEquals("3.Prayer", text(sections, R.id.textTitle));
		assertEquals(Arrays.asList("1.Times", "2.Congregation"), rows(sections));
		click(sections, R.id.imageNext);
		assertEquals("1.Faith", text(sections, R.id.textTitle));
	}

	@Test
	public void starOnSectionRowAddsAndRemovesFavourite() {
		SectionsActivity sections = openChapter(0);
		// Row 1 of the first chapter is 2.Truthfulness; favourites are listed as "chapter:
		// \nsection".
		ImageView star = star(sections, 1);
		star.performClick();
		assertEquals(R.drawable.fav_icon_on, shadowOf(star.getDrawable()).getCreatedFromResId());
		click(sections, R.id.layoutfavroit);
		favrouiteActivity favourites = open(favrouiteActivity.class);
		assertEquals(Arrays.asList("1.Faith: \n2.Truthfulness"), rows(favourites));

		// Back on the favourites returns to the sections, where the star is on; a second tap takes it off.
		favourites.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		// Back from favourites starts a new sections screen, and its star is read from the saved
		// favourites.
		sections = open(SectionsActivity.class);
		star = star(sections, 1);
		assertEquals(R.drawable.fav_icon_on, shadowOf(star.getDrawable()).getCreatedFromResId());
		star.performClick();
		assertEquals(R.drawable.fav_icon_of, shadowOf(star.getDrawable()).getCreatedFromResId());
		click(sections, R.id.layoutfavroit);
		assertEquals(Collections.emptyList(), rows(open(favrouiteActivity.class)));
	}

	/**
	 * getChildAt counts visible row views, so this matches the list position only while the list
	 * is scrolled to the top.
	 */
	static ImageView star(SectionsActivity sections, int row) {
		ListView list = sections.findViewById(R.id.listView1);
		return list.getChildAt(row).findViewById(R.id.image);
	}

	@Test
	public void sectionOpensItsTextAndSavesItsChapter() {
		TextActivity text = openSection(1, 1);
		assertEquals("2.Cleanliness", text(text, R.id.textTitle));
		assertTrue(text(text, R.id.textBook).startsWith("Sample text for the section on cleanliness"));
		// Opening a text saves its chapter name under lastChapter.
		assertEquals("2.Purity", prefs().getString("lastChapter", ""));
	}

	@Test
	public void nextAndPrevSectionWrapAround() {
		TextActivity text = openSection(0, 0);
		click(text, R.id.imagePrev);
		// Texts load asynchronously, so the title is polled instead of read right after the click;
		// the section list wraps the same way the chapter list does.
		waitUntil(() -> text(text, R.id.textTitle).equals("3.Neighbours"));
		assertTrue(text(text, R.id.textBook).startsWith("Sample text for the section on neighbours"));
		click(text, R.id.imageNext);
		waitUntil(() -> text(text, R.id.textTitle).equals("1.Intention"));
		assertTrue(text(text, R.id.textBook).startsWith("Sample text for the section on intention"));
	}

	@Test
	public void bookmarkAddsAndRemovesFavourite() {
		TextActivity text = openSection(2, 1);
		click(text, R.id.bookmark);
		// Favourites are kept as one string of ",chapter:section" entries with zero-based indexes,
		// so chapter 2, section 1 adds ",2:1".
		assertEquals(",2:1", prefs().getString("favroite", ""));
		click(text, R.id.bookmark);
		// After the second tap the entry is gone; only its absence is checked, not the exact
		// remaining string.
		assertFalse(prefs().getString("favroite", "").contains("2:1"));
	}

	@Test
	public void shareSendsTheHadithWithItsReference() {
		TextActivity text = openSection(0, 1);
		click(text, R.id.share);
		// The shared text starts with the book reference, then the chapter and section names
		// without their numbers, then the hadith text.
		assertTrue(chosen().getStringExtra(Intent.EXTRA_TEXT).startsWith(
				"Reference:  Sahih Muslim(Indonesian),Faith,Truthfulness:-\n\nSample text for the section on truthfulness"));
	}

	@Test
	public void favouriteOpensItsText() {
		TextActivity text = openSection(1, 1);
		click(text, R.id.bookmark);
		click(text, R.id.layoutfavroit);
		favrouiteActivity favourites = open(favrouiteActivity.class);
		// A bookmark made from the text screen appears in the same form as a star set on the
		// sections list.
		assertEquals(Arrays.asList("2.Purity: \n2.Cleanliness"), rows(favourites));
		clickRow(favourites, R.id.listView1, 0);
		assertEquals("2.Cleanliness", text(waitForText(open(TextActivity.class)), R.id.textTitle));
	}

	@Test
	public void menuKeyAndMoreTabToggleTheMenu() {
		SahihBukhairMalay chapters = launch();
		View menu = chapters.findViewById(R.id.listView2);
		assertEquals(View.GONE, menu.getVisibility());
		chapters.onKeyDown(KeyEvent.KEYCODE_MENU, MENU);
		assertEquals(View.VISIBLE, menu.getVisibility());
		// The more tab reacts to a touch-down, not a click.
		touch(chapters.findViewById(R.id.more_menu), MotionEvent.ACTION_DOWN);
		assertEquals(View.GONE, menu.getVisibility());
	}

	@Test
	public void menuRowsOpenSettingsLastReadShareAndMoreApps() {
		// Reading a text first gives Last read something to reopen.
		openSection(2, 1);
		SahihBukhairMalay chapters = launch();
		clickRow(chapters, R.id.listView2, 0);
		open(Settings.class);
		clickRow(chapters, R.id.listView2, 2);
		assertEquals("https://play.google.com/store/apps/details?id=com.welsano.sahihmuslimindo.hadith"
				+ "&feature=search_result#?t=W251bGwsMSwxLDEsImNvbS5IYXRhZlNvZnQuaGluYWRlc2lnbnMiXQ..",
				chosen().getStringExtra(Intent.EXTRA_TEXT));
		clickRow(chapters, R.id.listView2, 3);
		assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
		// Last read reopens the section read at the start and sets the static chapter to that
		// section's chapter name.
		clickRow(chapters, R.id.listView2, 1);
		assertEquals("2.Congregation", text(waitForText(open(TextActivity.class)), R.id.textTitle));
		assertEquals("3.Prayer", SahihBukhairMalay.chapter);
	}

	@Test
	public void touchOnTheListWhileTheMenuIsOpenOnlyClosesIt() {
		SahihBukhairMalay chapters = launch();
		chapters.showMenu();
		// While the menu is open, a touch on the chapter list only hides the menu; the first row
		// click after that starts nothing, and only the next click opens the chapter.
		touch(chapters.findViewById(R.id.listView1), MotionEvent.ACTION_DOWN);
		assertEquals(View.GONE, chapters.findViewById(R.id.listView2).getVisibility());
		clickRow(chapters, R.id.listView1, 0);
		assertNull(nextStarted());
		clickRow(chapters, R.id.listView1, 0);
		open(SectionsActivity.class);
	}

	@Test
	public void tabsMoveBetweenScreens() {
		// Each screen's search tab opens a different search: the search menu from chapters,
		// section search from sections, and word search from a text.
		SahihBukhairMalay chapters = launch();
		chapters.showMenu();
		click(chapters, R.id.layoutSearch);
		assertNull("a tab tap while the menu is open only closes it", nextStarted());
		click(chapters, R.id.layoutSearch);
		open(SearchActivity.class);
		click(chapters, R.id.layoutfavroit);
		favrouiteActivity favourites = open(favrouiteActivity.class);
		// The hadith tab on favourites is driven by a touch-down.
		touch(favourites.findViewById(R.id.layoutHadith), MotionEvent.ACTION_DOWN);
		SectionsActivity sections = openChapter(0);
		click(sections, R.id.layoutSearch);
		open(SectionSearch.class);
		TextActivity text = openSection(0, 0);
		click(text, R.id.layoutSearch);
		open(WordSearch.class);
	}

	@Test
	public void backOnChapterListAsksToExitOkLeavesCancelStays() {
		SahihBukhairMalay chapters = launch();
		// Back on the chapter list opens an exit dialog instead of finishing.
		chapters.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		Dialog exit = ShadowDialog.getLatestDialog();
		exit.findViewById(R.id.Cancel).performClick();
		assertFalse(exit.isShowing());
		assertFalse(chapters.isFinishing());
		chapters.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		assertTrue(chapters.isFinishing());
	}
}
