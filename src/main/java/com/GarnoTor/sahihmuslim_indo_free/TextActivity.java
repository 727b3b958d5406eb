/*
 * Shows one text section of a chapter from the assets folder "Sahih Muslim/<chapter>", with next
 * and previous buttons that wrap around, a favourite toggle, sharing and a slide-in menu list.
 * onCreate reads display settings and the stored chapter and section indexes from default shared
 * preferences, wires the views, lists the chapter's section files into arrSections and calls
 * loadText. loadText reads the chosen asset on a background thread and posts the text to handler,
 * which shows it on the UI thread under the section's file name. Favourites are one
 * comma-separated string of "chapter:section" keys under the preference "favroite", and checkFav
 * and the bookmark icon mirror whether the current key is in it. A purchase reported to
 * mTransactionHandler stores "isAdRemoved", so showAds skips the startup ad on later starts.
 */
package com.GarnoTor.sahihmuslim_indo_free;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.GarnoTor.SahihMuslim.utils.Constants;
import com.welsano.sahihmuslimindo.hadith.R;
import com.startapp.android.publish.StartAppAd;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class TextActivity extends Activity implements OnClickListener
{
    ViewFlipper vFlipper;

    float oldTouchValue = 0;
    /**
     * Font size in sp, as TextView.setTextSize(float) reads it; InitTextSettings replaces it with
     * the stored preference, and TextPages uses it to measure pages.
     */
    int size = 22;
    /**
     * Chapter part of the favourite key "chapterIndex:sectionIndex", read from preference
     * "chapterIndex" in getValueFromPrefs.
     */
    int chapterIndex = 0;
    private final int HEIGHT_PAGENO = 20;
    private TextView txtBook;
    private TextView textTitle;
    public static int mScreenIndex = 0;

    private int textColor = Color.BLACK;
    private int backColor = Color.WHITE;
    private boolean bFullScreen = false;
    /**
     * Static, so every instance of this activity shares the same page list; TextPages clears it
     * before filling it again.
     */
    public static List<String> listPages = new ArrayList<String>();
    /**
     * Gets the current section index when loadfavourite finds the current key among the
     * favourites.
     */
    public List<Integer> indexs = new ArrayList<Integer>();
    /**
     * Set by the text view's touch listener when a touch closes the open menu.
     */
    public boolean hideMenu = false;
    /**
     * menuHidden is true while the menu list is hidden and false while it is shown.
     * Every handler below keeps it in step with menu_dialog's visibility.
     */
    public boolean menuHidden = true;
    /**
     * Read from preference "isAdRemoved" in onCreate and set by mTransactionHandler after a
     * purchase; showAds and the back key check it before showing an ad.
     */
    public boolean isAdRemoved = false;
    ListView menu_dialog;
    ImageView share, bookmark;
    LinearLayout menu;
    LinearLayout layoutfav = null;
    LinearLayout layoutSearch = null;
    LinearLayout layoutHadith;
    ProgressDialog pDialog;
    private String saveString = "";
    /**
     * True while the current "chapter:section" key is stored as a favourite; it picks which branch
     * the bookmark click takes.
     */
    private boolean checkFav = false;
    private StartAppAd startAppAd;
    private LinearLayout mainLayout;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text);
        // Applies the full-screen window flags and loads size and colours from preferences; the
        // same values are applied to the views further down, once they have been looked up.
        InitTextSettings();

        // The tab listeners use menu_dialog only when tapped, so it can be looked up after this
        // call.
        setandAssignListener();
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(TextActivity.this);
        // Must be read before showAds, which skips the ad when this is true.
        isAdRemoved = pref.getBoolean("isAdRemoved", isAdRemoved);
        showAds();
        // Loads chapterIndex and sectionIndex, which loadfavourite and checkorSetBookmark below
        // use to build the current key.
        getValueFromPrefs();
        SahihBukhairMalay.activityText = "text";

        txtBook = (TextView) findViewById(R.id.textBook);

        textTitle = (TextView) findViewById(R.id.textTitle);
        menu_dialog = (ListView) findViewById(R.id.listView2);
        imgNext = (ImageView) findViewById(R.id.imageNext);
        imgPrev = (ImageView) findViewById(R.id.imagePrev);
        bookmark = (ImageView) findViewById(R.id.bookmark);
        share = (ImageView) findViewById(R.id.share);
        mainLayout = (LinearLayout) findViewById(R.id.mainLayout);

        // If fileText gives an empty title, the first asset name in the chapter folder is used;
        // any failure, such as an empty folder making title[0] throw, leaves the title empty.
        // showData later replaces the title with the section name.
        textTitle.setText("" + SahihBukhairMalay.fileText);
        if (textTitle.getText().toString().equals(""))
        {
            String[] title = null;
            try
            {
                title = getAssets().list(
                        "Sahih Muslim/" + SahihBukhairMalay.chapter);
                textTitle.setText("" + title[0]);
            }
            catch (Exception e)
            {

            }
        }
        imgNext.setOnClickListener(this);
        imgPrev.setOnClickListener(this);

        loadfavourite();
        // to set click listener on favroite icon

        setListener();

        InitTextSettings();
        txtBook.setTextSize(size);
        txtBook.setTextColor(textColor);
        mainLayout.setBackgroundColor(backColor);

        // Sets the bookmark icon and checkFav for the key of the stored section before any text is
        // shown.
        checkorSetBookmark();
        SharedPreferences sPref = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        // Re-reads the same stored index as getValueFromPrefs, so the bookmark check above and the
        // text load below use the same section.
        sectionIndex = sPref.getInt("sectionIndex", 0);
        setMenuDialog();
        // BillingHelper is given mTransactionHandler, whose handleMessage checks
        // BillingHelper.latestPurchase.
        startService(new Intent(this, BillingService.class));
        BillingHelper.setCompletedHandler(mTransactionHandler);

        // to save last chapter name
        Editor editor = sPref.edit();
        // Menu item 1 reads this key to reopen the chapter.
        editor.putString("lastChapter", SahihBukhairMalay.chapter);
        editor.commit();

        try
        {
            // File names of the chapter's sections; sectionIndex indexes this array. If listing
            // fails it stays null, and the read in loadText then fails and sends message 2.
            arrSections = getAssets().list(
                    "Sahih Muslim/" + SahihBukhairMalay.chapter);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        // Must come after arrSections is filled, because the background read opens
        // arrSections[sectionIndex].
        loadText();
    }

    /**
     * Shows an ad and loads the next one, only when ads have not been removed.
     */
    private void showAds()
    {
        if (isAdRemoved == false)
        {
            startAppAd = new StartAppAd(this);
            startAppAd.showAd();
            startAppAd.loadAd();
        }
    }

    public void getValueFromPrefs()
    {
        SharedPreferences sPref = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        sectionIndex = sPref.getInt("sectionIndex", 0);
        chapterIndex = sPref.getInt("chapterIndex", 0);

    }

    /**
     * Wires the bookmark toggle and the share button; both read chapterIndex, sectionIndex and
     * arrSections at click time, so they act on the section now shown.
     */
    public void setListener()
    {
        bookmark.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (checkFav == false)
                {
                    // Appends ",chapter:section" to the stored string: starting empty, bookmarking
                    // 3:5 stores ",3:5", and then 4:0 gives ",3:5,4:0". Splitting on commas yields
                    // a leading empty item, which every lookup tolerates.
                    saveString = getFavouriteText("favroite");
                    saveString = saveString + "," + chapterIndex + ":"
                            + sectionIndex;
                    saveText("favroite", saveString);
                    Toast.makeText(
                            getApplicationContext(),
                            "Current list Successfully add to favriout List ",
                            Toast.LENGTH_LONG).show();
                    bookmark.setImageResource(R.drawable.fav_icon_n1);
                    checkFav = true;
                }
                else
                {
                    Toast.makeText(
                            getApplicationContext(),
                            "Current list Successfully remove from favriout List ",
                            Toast.LENGTH_LONG).show();
                    // Removes the current key from the stored list and flips the icon and checkFav
                    // back.
                    removebookmark(chapterIndex + ":" + sectionIndex);
                    bookmark.setImageResource(R.drawable.fav_icon_of);
                    checkFav = false;
                }

            }
        });

        share.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // The reference keeps the text after the first dot of the chapter and of the
                // section name without ".txt": a section file "12. Bab.txt" gives " Bab". With no
                // dot, indexOf gives -1 and the whole name is kept.
                int index1 = SahihBukhairMalay.chapter.indexOf(".");
                int index2 = arrSections[sectionIndex].replace(".txt", "")
                        .indexOf(".");
                String msg = "Reference:  Sahih Muslim(Indonesian),"
                        + SahihBukhairMalay.chapter.substring(index1 + 1) + ","
                        + arrSections[sectionIndex].replace(".txt", "")
                                .substring(index2 + 1) + ":-\n\n" + textData;
                intent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                        "Sahih Muslim(Indonesian)");
                startActivity(Intent.createChooser(intent, "Share Hadith"));

            }
        });
    }

    /**
     * Rebuilds the favourites string without the first entry equal to favouriteKey, putting a
     * comma before each remaining item. Example: ",3:5" splits to ["", "3:5"]; removing "3:5"
     * leaves [""], so "," is stored. A key not in the list leaves the entries unchanged.
     */
    public void removebookmark(String favouriteKey)
    {
        String storeString = "";
        String favroutText = getFavouriteText("favroite");
        String[] info = favroutText.split(",");

        if (info.length > 0)
        {
            List<String> list = new LinkedList<String>(Arrays.asList(info));
            if (list.contains(favouriteKey))
            {
                int index = list.indexOf(favouriteKey);
                list.remove(index);
            }
            for (int i = 0; i < list.size(); i++)
            {
                storeString = storeString + "," + list.get(i);

            }
            saveText("favroite", storeString);
        }
    }

    /**
     * Sets the icon and checkFav from the stored favourites. The else branch runs when the stored
     * string is only commas, such as ",": split drops trailing empty strings and returns no items.
     */
    public void checkorSetBookmark()
    {
        String favroutText = getFavouriteText("favroite");
        String[] info = favroutText.split(",");
        if (info.length > 0)
        {
            List<String> list = Arrays.asList(info);
            if (list.contains(chapterIndex + ":" + sectionIndex))
            {
                bookmark.setImageResource(R.drawable.fav_icon_n1);
                checkFav = true;
            }
            else
            {
                bookmark.setImageResource(R.drawable.fav_icon_of);
                checkFav = false;
            }
        }
        else
        {
            bookmark.setImageResource(R.drawable.fav_icon_of);
            checkFav = false;
        }

    }

    /**
     * Same test as checkorSetBookmark, reading the preference directly; NextSection and
     * PrevSection call it so the icon follows the new section before its text arrives.
     */
    public void checkBookmark()
    {
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        String cp = pref.getString("favroite", "");
        String[] info = cp.split(",");
        if (info.length > 0)
        {
            List<String> list = Arrays.asList(info);
            if (list.contains(chapterIndex + ":" + sectionIndex))
            {
                bookmark.setImageResource(R.drawable.fav_icon_n1);
                checkFav = true;
            }
            else
            {
                bookmark.setImageResource(R.drawable.fav_icon_of);
                checkFav = false;
            }
        }
        else
        {
            bookmark.setImageResource(R.drawable.fav_icon_of);
            checkFav = false;
        }

    }

    /**
     * Id 1 is the indeterminate progress dialog that loadText opens and handler removes; other ids
     * get no dialog.
     */
    @Override
    public Dialog onCreateDialog(int id)
    {
        switch (id)
        {
            case 1:
                pDialog = new ProgressDialog(this);
                pDialog.setMessage("Please wait...");
                pDialog.setIndeterminate(true);
                pDialog.setCancelable(true);
                return pDialog;
            default:
                return null;
        }
    }

    /**
     * Returns the stored favourites string, or an empty string when nothing is stored, so callers
     * can split it without a null check.
     */
    public String getFavouriteText(String key)
    {
        SharedPreferences sPref = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        String cp = sPref.getString("favroite", "");
        return cp;
    }

    /**
     * commit writes the preference synchronously, so a read straight after it sees the new value.
     */
    public void saveText(String key, String text)
    {
        SharedPreferences sPref = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        Editor editor = sPref.edit();
        editor.putString(key, text);
        editor.commit();
    }

    /**
     * Parses each non-empty "chapter:section" item and records the section index when it matches
     * the current key. An item without a colon would make info[1] throw.
     */
    public void loadfavourite()
    {
        String cp = getFavouriteText("favroite");
        if (cp != "")
        {
            String[] array = cp.split(",");
            for (int i = 0; i < array.length; i++)
            {
                if (!array[i].equals(""))
                {
                    String[] info = array[i].split(":");
                    if ((chapterIndex + "").equals(info[0])
                            && ((sectionIndex + "").equals(info[1])))
                    {
                        indexs.add(Integer.parseInt(info[1]));
                    }
                }
            }
        }
    }

    /**
     * Wires the bottom tabs and the menu button. A tab tap while the menu is open only closes the
     * menu; otherwise it highlights its tab, and the favourites and search tabs finish this screen
     * and open theirs.
     */
    public void setandAssignListener()
    {
        layoutHadith = (LinearLayout) findViewById(R.id.layoutHadith);
        layoutHadith.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (!menuHidden)
                {
                    menuHidden = true;
                    menu_dialog.setVisibility(View.GONE);
                    menu_dialog.setAnimation(SahihBukhairMalay.hideAnimation());
                }
                else
                {
                    SahihBukhairMalay.buttonClickSound();
                    layoutHadith
                            .setBackgroundResource(R.drawable.tab_highlighter1);
                    layoutfav.setBackgroundResource(R.drawable.bottom_tab_bg1);
                    layoutSearch
                            .setBackgroundResource(R.drawable.bottom_tab_bg1);
                }

            }
        });
        menu = (LinearLayout) findViewById(R.id.more_menu);
        // Toggles the menu on ACTION_DOWN; returning true consumes the touch, so ACTION_UP arrives
        // here to reset the background.
        menu.setOnTouchListener(new OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {

                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    menu.setBackgroundResource(R.drawable.tab_highlighter1);
                    SahihBukhairMalay.buttonClickSound();
                    showMenu();
                }
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    menu.setBackgroundResource(R.drawable.bottom_tab_bg1);
                }
                return true;
            }
        });

        layoutfav = (LinearLayout) findViewById(R.id.layoutfavroit);
        layoutfav.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                if (!menuHidden)
                {
                    menuHidden = true;
                    menu_dialog.setVisibility(View.GONE);
                    menu_dialog.setAnimation(SahihBukhairMalay.hideAnimation());
                }
                else
                {
                    SahihBukhairMalay.buttonClickSound();
                    layoutHadith
                            .setBackgroundResource(R.drawable.bottom_tab_bg1);
                    layoutfav.setBackgroundResource(R.drawable.tab_highlighter1);
                    layoutSearch
                            .setBackgroundResource(R.drawable.bottom_tab_bg1);
                    SahihBukhairMalay.activityText = "text";
                    // activityText is set first so the next screen can see that it was opened from
                    // the text view.
                    TextActivity.this.finish();
                    startActivity(new Intent(getApplicationContext(),
                            favrouiteActivity.class));
                }

            }
        });

        layoutSearch = (LinearLayout) findViewById(R.id.layoutSearch);
        layoutSearch.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (!menuHidden)
                {
                    menuHidden = true;
                    menu_dialog.setVisibility(View.GONE);
                    menu_dialog.setAnimation(SahihBukhairMalay.hideAnimation());
                }
                else
                {
                    SahihBukhairMalay.buttonClickSound();
                    layoutHadith
                            .setBackgroundResource(R.drawable.bottom_tab_bg1);
                    layoutfav.setBackgroundResource(R.drawable.bottom_tab_bg1);
                    layoutSearch
                            .setBackgroundResource(R.drawable.tab_highlighter1);
                    SahihBukhairMalay.activityText = "text";
                    TextActivity.this.finish();
                    startActivity(new Intent(getApplicationContext(),
                            WordSearch.class));
                }

            }
        });

        // Starts with the hadith tab highlighted, since this screen is the hadith view.
        layoutHadith.setBackgroundResource(R.drawable.tab_highlighter1);
        layoutfav.setBackgroundResource(R.drawable.bottom_tab_bg1);
        layoutSearch.setBackgroundResource(R.drawable.bottom_tab_bg1);
    }

    /**
     * Applies the current settings each time because InitTextSettings can change them between
     * sections.
     */
    private void showData(String text)
    {
        txtBook.setTextSize(size);
        txtBook.setTextColor(textColor);
        txtBook.setText(text);
        textTitle.setText("" + arrSections[sectionIndex].replace(".txt", ""));
        mainLayout.setBackgroundColor(backColor);
    }

    /**
     * The font size is stored as a string and parsed, so a stored value that isn't an integer
     * makes parseInt throw; colours are stored as ints.
     */
    private void InitTextSettings()
    {
        SharedPreferences sPrefrence = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        size = Integer.parseInt(sPrefrence.getString(
                Constants.KEY_FONT_SIZE_PREF, "22"));
        bFullScreen = sPrefrence.getBoolean(Constants.KEY_FULL_SCREEN_PREF,
                false);
        // Full screen is applied at once through window flags, while the other settings are only
        // stored in fields.
        updateFullscreenStatus(bFullScreen);
        textColor = sPrefrence.getInt(Constants.KEY_TEXT_COLOR_PREF,
                Color.BLACK);
        backColor = sPrefrence
                .getInt(Constants.KEY_BACKGROUND_PREF, Color.WHITE);

    }

    /**
     * The menu key toggles the menu list and then still passes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keycode, KeyEvent e)
    {
        switch (keycode)
        {
            case KeyEvent.KEYCODE_MENU:
                showMenu();
                break;
            case KeyEvent.KEYCODE_BACK:
                finish();
                if (isAdRemoved == false)
                {
                    startAppAd.showAd();
                    startAppAd.loadAd();
                }
                Intent sectionsIntent = new Intent(TextActivity
                        .this.getApplicationContext(), SectionsActivity.class);

                startActivity(sectionsIntent);
                // Back finishes this screen, shows an ad unless ads were removed, and opens
                // SectionsActivity; returning false without calling super skips the default back
                // handling.
                return false;

        }
        return super.onKeyDown(keycode, e);
    }

    /**
     * Fills menu_dialog and wires it, and closes the menu on touches outside it.
     */
    public void setMenuDialog()
    {
        MenuAdapter menuAdapter = new MenuAdapter(getApplicationContext());
        menu_dialog.setAdapter(menuAdapter);
        OnItemClickListener mMessageClickedHandler = new OnItemClickListener()
        {
            public void onItemClick(AdapterView parent, View v, int position,
                    long id)
            {
                if (position == 0)
                {
                    // Each item sets menuHidden to false so that the following showMenu call
                    // toggles the list closed before the action runs.
                    menuHidden = false;
                    showMenu();
                    SahihBukhairMalay.buttonClickSound();
                    startActivity(new Intent(getApplicationContext(),
                            Settings.class));

                }
                if (position == 1)
                {
                    menuHidden = false;
                    showMenu();
                    SahihBukhairMalay.buttonClickSound();
                    SharedPreferences sPref = PreferenceManager
                            .getDefaultSharedPreferences(getApplicationContext());
                    TextActivity.this.finish();
                    // Reopens the chapter saved as "lastChapter", or the first entry of
                    // chapterList when none is stored, by finishing this instance and starting a
                    // new one.
                    SahihBukhairMalay.chapter = sPref.getString("lastChapter",
                            SahihBukhairMalay.chapterList.get(0));
                    startActivity(new Intent(TextActivity.this,
                            TextActivity.class));

                }
                if (position == 2)
                {
                    menuHidden = false;
                    showMenu();
                    SahihBukhairMalay.buttonClickSound();
                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    // Shares a store link built from this app's package name as plain text through
                    // a chooser.
                    String msg = "https://play.google.com/store/apps/details?id="
                            + getApplicationContext().getPackageName()
                            + "&feature=search_result#?t=W251bGwsMSwxLDEsImNvbS5IYXRhZlNvZnQuaGluYWRlc2lnbnMiXQ..";
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
                    intent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                            "Sahih Muslim (Indo) for Android");
                    startActivity(Intent.createChooser(intent, "Share App"));

                }
                if (position == 3)
                {
                    menuHidden = false;
                    showMenu();
                    SahihBukhairMalay.buttonClickSound();
                    // Opens the store page in whatever app handles the view intent.
                    Intent mintent = new Intent(Intent.ACTION_VIEW);
                    mintent.setData(Uri
                            .parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
                    startActivity(mintent);

                }
            }
        };
        menu_dialog.setOnItemClickListener(mMessageClickedHandler);

        LinearLayout l1 = (LinearLayout) findViewById(R.id.linearLayout1);
        // Returns false so the layout still handles the touch after the menu is closed.
        l1.setOnTouchListener(new OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {

                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    if (!menuHidden)
                    {
                        menuHidden = true;
                        menu_dialog.setVisibility(View.GONE);
                        menu_dialog
                                .setAnimation(SahihBukhairMalay.hideAnimation());
                    }
                }

                return false;
            }
        });

        txtBook.setOnTouchListener(new OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    if (!menuHidden)
                    {
                        // Closes an open menu on a touch of the text; returning false lets the
                        // text view handle the touch too.
                        hideMenu = true;
                        menuHidden = true;
                        menu_dialog.setVisibility(View.GONE);
                        menu_dialog
                                .setAnimation(SahihBukhairMalay.hideAnimation());
                    }
                }

                return false;
            }
        });
    }

    /**
     * Toggles the menu list between shown and hidden, keeping menuHidden in step.
     */
    public void showMenu()
    {
        if (menuHidden)
        {
            menuHidden = false;
            menu_dialog.setVisibility(View.VISIBLE);
            menu_dialog.setAnimation(SahihBukhairMalay.showAnimation());
        }
        else
        {
            menuHidden = true;
            menu_dialog.setVisibility(View.GONE);
            menu_dialog.setAnimation(SahihBukhairMalay.hideAnimation());
        }
    }

    /**
     * Adds one of the two flags and clears the other, so the window never carries both.
     */
    private void updateFullscreenStatus(boolean bUseFullscreen)
    {
        if (bUseFullscreen)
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
     * Settings raises the static bSettingsFocus flag; when this window regains focus with it set,
     * settings are reread and applied, and the flag is cleared so this runs only once per raise.
     */
    public void onWindowFocusChanged(boolean hasFocus)
    {
        if (hasFocus && Settings.bSettingsFocus)
        {
            Settings.bSettingsFocus = false;
            InitTextSettings();
            txtBook.setTextSize(size);
            txtBook.setTextColor(textColor);
            mainLayout.setBackgroundColor(backColor);
        }

        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Opens the custom menu list instead of an options menu; returning true still lets the
        // system show its menu.
        showMenu();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Splits text into screen-sized pages stored in listPages. Each page holds screenHeight /
     * lineHeight lines, and each line is as much text as breakText fits into screenWidth, cut back
     * to a line end or word boundary.
     */
    private void TextPages(String text)
    {
        listPages.clear();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        int noOfPages = 0;
        String s = text;
        s = s.replace("\r", "");
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(size);
        textPaint.setTextAlign(Align.LEFT);
        while (s != null && s.length() != 0)
        {
            noOfPages++;
            TextView textView = new TextView(this);
            textView.setMaxHeight(screenHeight);
            textView.setMaxWidth(screenWidth);
            textView.setTextSize(size);
            int numLines = 0;
            Paint paint = textView.getPaint();

            int numChars = 0;
            String line = null;
            int index = -1;
            numLines = 0;

            int lineHeight = textView.getLineHeight();
            // A 1920 pixel tall screen with 60 pixel lines gives 32 lines per page; the integer
            // division drops any partial line.
            int maxLines = screenHeight / lineHeight;

            textView.setLines(maxLines);
            Rect bounds = new Rect();
            while (numLines < maxLines && numChars < s.length())
            {
                // Number of leading characters of the remaining text that fit in screenWidth when
                // measured with the text view's paint.
                int cnt = paint
                        .breakText(s.substring(numChars), true, screenWidth,
                                null);
                line = s.substring(numChars, numChars + cnt);
                paint.getTextBounds(line, 0, line.length(), bounds);
                // A newline inside the span ends the line just after it, so line breaks in the
                // text start a new line.
                index = line.indexOf("\n");
                if (index != -1)
                {
                    cnt = index + 1;
                }
                else
                {
                    // Otherwise the line is cut just after its last space: with cnt 30 and the
                    // last space at 24, cnt becomes 25. Without a space the full breakText count
                    // is kept.
                    index = line.lastIndexOf(" ");
                    if (index != -1)
                    {
                        if (index < cnt)
                        {
                            cnt = cnt - (cnt - (index + 1));
                        }
                    }
                }
                numLines++;
                numChars += cnt;
            }

            // Takes the measured characters as a page and continues with the rest until the text
            // is used up.
            String toBeDisplayed = s.substring(0, numChars);
            s = s.substring(numChars);
            listPages.add(toBeDisplayed);

        }

    }

    /**
     * Shows a toast when ads are already removed; otherwise requests the "remove_ad" purchase,
     * only when billing is supported.
     */
    private void RemoveAds()
    {
        if (isAdRemoved == true)
        {
            Toast.makeText(this, "You have already removed ads",
                    Toast.LENGTH_SHORT).show();
        }
        else if (BillingHelper.isBillingSupported())
        {
            BillingHelper.requestPurchase(this, "remove_ad");
        }
    }

    /**
     * Handles purchase completions: on a completed purchase it stores "isAdRemoved" and restarts
     * this screen with its own intent.
     */
    public Handler mTransactionHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (BillingHelper.latestPurchase.isPurchased() == true)
            {
                SharedPreferences pref = PreferenceManager
                        .getDefaultSharedPreferences(TextActivity.this);
                Toast.makeText(TextActivity.this, "Purchased Successful",
                        Toast.LENGTH_SHORT).show();
                isAdRemoved = true;
                Editor editor = pref.edit();
                editor.putBoolean("isAdRemoved", true);
                editor.commit();
                // isAdRemoved is already true here, so showAds shows no ad.
                showAds();

                Intent intent = getIntent();
                startActivity(intent);
            }
        }
    };

    /**
     * Filled in onCreate from the chapter's asset folder; every section lookup indexes it with
     * sectionIndex.
     */
    private String[] arrSections;
    private ImageView imgNext;
    private ImageView imgPrev;
    /**
     * Index of the section shown, read from preference "sectionIndex" in onCreate and changed in
     * memory by NextSection and PrevSection.
     */
    private int sectionIndex = 0;

    /**
     * Text of the section shown; the share button appends it to the reference.
     */
    private String textData;

    /**
     * Created on the main thread with the activity, so its messages are handled on the UI thread
     * where the views may be changed.
     */
    public Handler handler = new Handler()
    {

        @Override
        public void handleMessage(Message m)
        {
            super.handleMessage(m);
            switch (m.what)
            {
                case 1:
                    // removeDialog drops the managed dialog so the next showDialog(1) builds a
                    // fresh one through onCreateDialog.
                    removeDialog(1);
                    if (pDialog != null)
                        pDialog.dismiss();

                    // A read that a later one has overtaken is not shown, so the text shown and
                    // shared is always that of the section whose title is shown.
                    if (m.arg1 == sectionIndex)
                    {
                        textData = (String) m.obj;
                        showData(textData);
                    }

                    break;
                case 2:
                    // A failed read only closes the progress dialog.
                    removeDialog(1);
                    break;
            }
        }
    };

    /**
     * Shows an ad and the progress dialog, then reads the current section's asset on a new thread
     * and reports to handler: what 1 with the text on success, what 2 on any exception.
     */
    private void loadText()
    {
        startAppAd = new StartAppAd(this);
        startAppAd.showAd();
        startAppAd.loadAd();
        // Dialog id 1 is the progress dialog from onCreateDialog. It is dismissed when handler
        // receives message 1 after a read, or message 2 after a failed one.
        showDialog(1);
        // Copied before the thread starts so the read opens the section chosen now, and the
        // handler can compare it with sectionIndex when the text arrives.
        final int index = sectionIndex;
        new Thread(new Runnable()
        {
            public void run()
            {
                Message msg;
                try
                {
                    InputStream is = getAssets().open("Sahih Muslim/" + SahihBukhairMalay.chapter + "/" + arrSections[index]);
                    // This local size shadows the font-size field inside run; it only sizes the
                    // buffer.
                    int size = is.available();

                    // Read the entire asset into a local byte buffer.
                    // The buffer is sized once from available() and filled with one read call. It
                    // is decoded with the platform default charset.
                    byte[] buffer = new byte[size];
                    is.read(buffer);
                    is.close();
                    String mytextData = new String(buffer);
                    mytextData = mytextData.replace("\r", "");
                    msg = new Message();
                    msg.what = 1;
                    // The posted text ends with two extra newlines, and the handler keeps it as
                    // textData, so shared text carries them too. arg1 tells which section it is.
                    msg.arg1 = index;
                    msg.obj = mytextData + "\n\n";
                    // handler was created with the activity on the main thread, so showData runs
                    // on the UI thread. what = 1 is the case that shows the text.
                    handler.sendMessage(msg);

                }
                catch (Exception e)
                {
                    // If posting the failure message throws as well, the error is only logged.
                    try
                    {
                        e.printStackTrace();
                        handler.sendEmptyMessage(2);

                    }
                    catch (Exception ex)
                    {
                        Log.e("Error", ex.getMessage().toString());
                        ex.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Moves to the next section, wrapping to the first: with 5 sections, index 4 goes to 0.
     */
    private void NextSection()
    {
        if (sectionIndex + 1 < arrSections.length)
        {
            sectionIndex++;
        }
        else
        {
            sectionIndex = 0;
        }
        // The bookmark icon is updated before the text loads, so it follows the new section at
        // once.
        checkBookmark();
        loadText();
    }

    /**
     * Moves to the previous section, wrapping to the last: with 5 sections, index 0 goes to 4.
     */
    private void PrevSection()
    {
        if (sectionIndex >= 1)
        {
            sectionIndex--;
        }
        else
        {
            sectionIndex = arrSections.length - 1;
        }
        checkBookmark();
        loadText();
    }

    /**
     * Shared click handler for the next and previous arrows, told apart by the view clicked.
     */
    @Override
    public void onClick(View v)
    {
        if (v.equals(imgNext))
        {
            SahihBukhairMalay.buttonClickSound();
            NextSection();
        }
        else if (v.equals(imgPrev))
        {
            SahihBukhairMalay.buttonClickSound();
            PrevSection();
        }
    }
}
