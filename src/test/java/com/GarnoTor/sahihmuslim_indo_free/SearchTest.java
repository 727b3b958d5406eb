/*
 * Tests the search menu and the three searches against the same assets as ReadingTest. Typing into
 * searchEt is enough to filter chapter and section search, so filtering follows text changes. Word
 * search runs only on the search icon and fills its list from another thread, which searchWord
 * awaits. Section rows show their asset file names with the .txt ending.
 */
package com.GarnoTor.sahihmuslim_indo_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welsano.sahihmuslimindo.hadith.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/** The search menu, and chapter, section and word search. */
public class SearchTest extends AppTest {

	static SearchActivity openSearchMenu() {
		click(launch(), R.id.layoutSearch);
		return open(SearchActivity.class);
	}

	static SectionSearch openSectionSearch(int chapter) {
		click(openChapter(chapter), R.id.layoutSearch);
		return open(SectionSearch.class);
	}

	static void type(android.app.Activity activity, String query) {
		((EditText) activity.findViewById(R.id.searchEt)).setText(query);
	}

	@Test
	public void searchMenuButtonsSetTheKindAndOpenItsSearch() {
		SearchActivity menu = openSearchMenu();
		click(menu, R.id.button2);
		// Each button first stores its kind in the static searchType; chapter search then uses
		// that value as the field's hint.
		assertEquals("Search Section Name", SearchActivity.searchType);
		open(SectionSearch.class);
		click(menu, R.id.button3);
		assertEquals("Search Word", SearchActivity.searchType);
		open(WordSearch.class);
		click(menu, R.id.button1);
		assertEquals("Search Chapter Name", SearchActivity.searchType);
		SearchResult chapters = open(SearchResult.class);
		assertEquals("Search Chapter Name", ((EditText) chapters.findViewById(R.id.searchEt)).getHint().toString());
		assertEquals(3, rows(chapters).size());
	}

	@Test
	public void chapterSearchFiltersHighlightsAndOpensTheChapter() {
		click(openSearchMenu(), R.id.button1);
		SearchResult search = open(SearchResult.class);
		type(search, "PUR");
		// Matching ignores case: "PUR" keeps only "2.Purity" and marks positions 2 to 5.
		assertEquals(Arrays.asList("2.Purity"), rows(search));
		assertFirstRowMarked(search, 2, 5);
		clickRow(search, R.id.listView1, 0);
		assertEquals("2.Purity", text(open(SectionsActivity.class), R.id.textTitle));
	}

	/** The first row of the list marks one match, from start to end. */
	static void assertFirstRowMarked(Activity activity, int start, int end) {
		ListView list = activity.findViewById(R.id.listView1);
		// A fresh row view from the adapter, so the check does not depend on which rows the list
		// has laid out.
		Spanned row = (Spanned) ((TextView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.textName)).getText();
		BackgroundColorSpan[] marks = row.getSpans(0, row.length(), BackgroundColorSpan.class);
		assertEquals(1, marks.length);
		assertEquals(start, row.getSpanStart(marks[0]));
		assertEquals(end, row.getSpanEnd(marks[0]));
	}

	@Test
	public void chapterSearchRowOfTheFullListShownAgainAfterSettingsOpensThatChapter() {
		click(openSearchMenu(), R.id.button1);
		SearchResult search = open(SearchResult.class);
		type(search, "PUR");
		SettingsTest.openSettings(search);
		// Settings takes focus from the search; regaining focus reloads the full list, and a row
		// position then maps to that full list, so row 0 is Faith, not the filtered Purity.
		search.onWindowFocusChanged(true);
		assertEquals(3, rows(search).size());
		clickRow(search, R.id.listView1, 0);
		assertEquals("1.Faith", text(open(SectionsActivity.class), R.id.textTitle));
	}

	@Test
	public void chapterSearchLastReadOpensTheLastChapter() {
		openSection(1, 1);
		// Opening chapter 2 without reading a text must leave Last read on the section read
		// before.
		openChapter(2).onKeyDown(KeyEvent.KEYCODE_BACK, ReadingTest.BACK);
		click(open(SahihBukhairMalay.class), R.id.layoutSearch);
		click(open(SearchActivity.class), R.id.button1);
		// Row 1 of this screen's menu list is Last read.
		clickRow(open(SearchResult.class), R.id.listView2, 1);
		assertEquals("2.Cleanliness", text(waitForText(open(TextActivity.class)), R.id.textTitle));
	}

	@Test
	public void sectionSearchListsFiltersAndOpensTheSection() {
		SectionSearch search = openSectionSearch(0);
		assertEquals("1.Faith", text(search, R.id.textTitle));
		assertEquals(Arrays.asList("1.Intention.txt", "2.Truthfulness.txt", "3.Neighbours.txt"), rows(search));
		type(search, "NEIGH");
		// Filtering keeps the file-name form: "NEIGH" leaves only "3.Neighbours.txt".
		assertEquals(Arrays.asList("3.Neighbours.txt"), rows(search));
		clickRow(search, R.id.listView1, 0);
		assertEquals("3.Neighbours", text(waitForText(open(TextActivity.class)), R.id.textTitle));
	}

	@Test
	public void sectionSearchRowAfterFilterAndChapterChangeOpensThatSection() {
		SectionSearch search = openSectionSearch(0);
		type(search, "NEIGH");
		click(search, R.id.imageNext);
		// Moving to the next chapter shows its full list, not a filtered one, and row positions
		// follow the list shown.
		assertEquals(Arrays.asList("1.Water.txt", "2.Cleanliness.txt"), rows(search));
		clickRow(search, R.id.listView1, 1);
		assertEquals("2.Cleanliness", text(waitForText(open(TextActivity.class)), R.id.textTitle));
	}

	@Test
	public void sectionSearchMovesToNextAndPrevChapter() {
		SectionSearch search = openSectionSearch(0);
		// Prev and next wrap over the chapters, as on the sections screen.
		click(search, R.id.imagePrev);
		assertEquals("3.Prayer", text(search, R.id.textTitle));
		assertEquals(Arrays.asList("1.Times.txt", "2.Congregation.txt"), rows(search));
		click(search, R.id.imageNext);
		assertEquals("1.Faith", text(search, R.id.textTitle));
		click(search, R.id.imagePrev);
		clickRow(search, R.id.listView1, 1);
		TextActivity text = waitForText(open(TextActivity.class));
		assertEquals("2.Congregation", text(text, R.id.textTitle));
		// Opening a section from another chapter also makes that chapter the current one.
		assertEquals("3.Prayer", SahihBukhairMalay.chapter);
	}

	@Test
	public void sectionSearchWithNoMatchSaysSo() {
		SectionSearch search = openSectionSearch(1);
		type(search, "zebra");
		assertEquals(Collections.emptyList(), rows(search));
		// No match empties the list and shows a toast.
		assertEquals("No Section Found Please Enter Correct Word", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Word search starts from a text, so the chapter searched is that text's chapter.
	 */
	static WordSearch searchWord(int chapter, String word) {
		click(openSection(chapter, 0), R.id.layoutSearch);
		WordSearch search = open(WordSearch.class);
		type(search, word);
		click(search, R.id.searchIcon);
		ListView list = search.findViewById(R.id.listView1);
		// The results arrive from another thread; an adapter being set marks them as ready.
		waitUntil(() -> list.getAdapter() != null);
		return search;
	}

	@Test
	public void wordSearchListsTheChapterSectionsHoldingTheWordAndOpensOne() {
		WordSearch search = searchWord(0, "KINDNESS");
		// "KINDNESS" matches two of the first chapter's three texts, which are listed by file name
		// in order.
		assertEquals(Arrays.asList("1.Intention.txt", "3.Neighbours.txt"), rows(search));
		clickRow(search, R.id.listView1, 1);
		assertEquals("3.Neighbours", text(waitForText(open(TextActivity.class)), R.id.textTitle));
	}

	@Test
	public void wordSearchMarksTheWordAndKeepsShownResultsUntilTheNextOnesArrive() {
		WordSearch search = searchWord(0, "NEIGHBOUR");
		assertEquals(Arrays.asList("3.Neighbours.txt"), rows(search));
		// "neighbour" is nine letters, so it marks 2 to 11 of "3.Neighbours.txt".
		assertFirstRowMarked(search, 2, 11);
		// A second search, its progress dialog cancelled: the rows shown still open their text.
		type(search, "zebra");
		click(search, R.id.searchIcon);
		ShadowDialog.getLatestDialog().cancel();
		clickRow(search, R.id.listView1, 0);
		assertEquals("3.Neighbours", text(waitForText(open(TextActivity.class)), R.id.textTitle));
	}

	@Test
	public void wordSearchOnlyLooksInTheCurrentChapter() {
		WordSearch search = searchWord(0, "water");
		// Searching the first chapter for a word that names a section of the second chapter finds
		// nothing.
		assertTrue(rows(search).isEmpty());
	}
}
