/*
 * Lists the section files of one chapter folder under the "Sahih Muslim" assets, lets the user
 * step through chapters with next/previous images, and opens a chosen section in TextActivity. The
 * chapter position is kept in default shared preferences as "chapterIndex". loadSections rebuilds
 * the list for that chapter and publishes the chapter and section path through static fields that
 * the next screen reads. Bottom tabs, a pop-up menu list and the list itself share the menuHidden
 * flag, so a tap made while the menu is open only closes it. A billing service is started here,
 * and a handler records a completed ad-removal purchase in preferences.
 */
package com.GarnoTor.sahihmuslim_indo_free;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.GarnoTor.SahihMuslim.utils.Constants;
import com.welsano.sahihmuslimindo.hadith.R;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * The activity is its own click listener so that onClick can handle the next and previous chapter
 * images.
 */
public class SectionsActivity extends Activity implements View.OnClickListener {
	/**
	 * Section names of the current chapter, as file names with ".txt" removed; a list position is
	 * also the item position passed to the click listener.
	 */
	List<String> listSections;
	private ListView lvSections;
	/**
	 * Position in arrChapters, restored from the "chapterIndex" preference and wrapped around by
	 * NextChapter and PrevChapter.
	 */
	private int chapterIndex;
	private ImageView imgNext;
	private ImageView imgPrev;
	private TextView textTitle;
	private int totalChapter;
	/**
	 * Static asset path of the chosen section, built as "Sahih Muslim/<chapter>/<name>.txt" just
	 * before TextActivity starts.
	 */
	public static String section;
	SectionAdapter mListAdapter;	
	public LinearLayout mainLayout;
	LinearLayout layoutHadith;

	LinearLayout menu;

	ListView menu_dialog;
	int mode = 0;
	boolean isfScreen=false;
	/**
	 * Set when a touch on the list only closed the menu; the item click listener clears it and
	 * skips opening a section.
	 */
	public boolean hideMenu=false;
	/**
	 * True while menu_dialog is hidden; each tap handler checks it first, so a tap with the menu
	 * open only closes the menu.
	 */
	public boolean menuHidden=true;
	private String[] arrChapters = null;
	
	/**
	 * Mirrors the "isAdRemoved" preference; read in onCreate and set by mTransactionHandler.
	 */
	public boolean isAdRemoved=false;
	
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // The order of steps matters: both listener methods need lvSections and menu_dialog to
	        // have been looked up, and loadSections runs last because it needs textTitle,
	        // lvSections, arrChapters and chapterIndex.
	        setContentView(R.layout.sections);
	        lvSections = (ListView) findViewById(R.id.listView1);
	        menu_dialog=(ListView)findViewById(R.id.listView2);
	        textTitle = (TextView) findViewById(R.id.textTitle);
	        
	    	setandAssignListener();
	    	setMenuDialog();
	    	
	    	
	    	SharedPreferences pref=PreferenceManager.getDefaultSharedPreferences(SectionsActivity.this);
	    	isAdRemoved=pref.getBoolean("isAdRemoved",false);
	         
			
			
			// Starting the billing service and registering the handler lets a finished purchase
			// reach mTransactionHandler.
			startService(new Intent(this, BillingService.class));
	    	BillingHelper.setCompletedHandler(mTransactionHandler);
		
	        imgNext = (ImageView) findViewById(R.id.imageNext);
	        imgPrev = (ImageView) findViewById(R.id.imagePrev);
	        mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
	        
	        imgNext.setOnClickListener(this);
	        imgPrev.setOnClickListener(this);
	        chapterIndex = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("chapterIndex", 0);
	        
	        try {
				// Each entry of the asset folder is a chapter name; the order of this array gives
				// chapterIndex its meaning.
				arrChapters = getAssets().list("Sahih Muslim");				
			} catch (IOException e) {				
				e.printStackTrace();
			}
	        // totalChapter bounds the wrap-around done in NextChapter and PrevChapter.
	        totalChapter = arrChapters.length;
	        loadSections();  
	    }
	 	/**
	 	 * Shows a toast if ads are already removed; otherwise it requests the "remove_ad"
	 	 * purchase, but only when billing is supported. The result arrives later through
	 	 * mTransactionHandler.
	 	 */
	 	private void RemoveAds(){
			
			if (isAdRemoved) {
				Toast.makeText(SectionsActivity.this, "You have already removed ads", Toast.LENGTH_SHORT).show();
			} else {
				if(BillingHelper.isBillingSupported()) {
					BillingHelper.requestPurchase(SectionsActivity.this, "remove_ad");
				}		
			}
		}
	 	
	 	public void showMenu(){
			
		       // menuHidden is true while the menu is hidden, so this branch opens it and the else
		       // branch closes it.
		       if (menuHidden) {
		           
		         menuHidden=false;
		         menu_dialog.setVisibility(View.VISIBLE);
		         menu_dialog.setAnimation(SahihBukhairMalay.showAnimation());
		   
		        
		       } else
		       {
		    	   menuHidden=true;
		    	   menu_dialog.setVisibility(View.GONE);
		           menu_dialog.setAnimation(SahihBukhairMalay.hideAnimation());
		           
		                   }   

		  	   
		   }
		LinearLayout layoutfav=null;
		LinearLayout layoutSearch=null;
		/**
		 * Wires the three bottom tabs and the more-menu tab. layoutfav and layoutSearch are
		 * assigned further down in this method, but click handlers only run after it returns, so
		 * every handler sees all three tabs.
		 */
		public void setandAssignListener(){
			
			layoutHadith=(LinearLayout)findViewById(R.id.layoutHadith);
			
			layoutHadith.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {        	                    	
	               
	            	
	            	if (!menuHidden) {
	    		           
				         menuHidden=true;
				         menu_dialog.setVisibility(View.GONE);
				         menu_dialog.setAnimation(SahihBukhairMalay.hideAnimation());
				   
	            	}	else
	            
	            			{
	            	SahihBukhairMalay.buttonClickSound();
	            	 // Highlighting this tab and resetting the other two leaves exactly one tab
	            	 // highlighted.
	            	 layoutHadith.setBackgroundResource(R.drawable.tab_highlighter1);
	    		     layoutfav.setBackgroundResource(R.drawable.bottom_tab_bg1);
	    		     layoutSearch.setBackgroundResource(R.drawable.bottom_tab_bg1);
	            	
	            			}
	            	
	            }
	        });
			
			
			menu=(LinearLayout)findViewById(R.id.more_menu);
			// On ACTION_DOWN it highlights the tab and toggles the menu; on ACTION_UP it restores
			// the background. Returning true consumes the gesture, so the up event also reaches
			// this listener.
			menu.setOnTouchListener(new View.OnTouchListener() {
				
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						
						menu.setBackgroundResource(R.drawable.tab_highlighter1);
						SahihBukhairMalay.buttonClickSound();
						showMenu();
					}
					if (event.getAction() == MotionEvent.ACTION_UP) {
						
						menu.setBackgroundResource(R.drawable.bottom_tab_bg1);
						
					}
					return true;
				}
			});
			
			layoutfav=(LinearLayout)findViewById(R.id.layoutfavroit);
	    	
	    	 //and attach its onClick  listener.
	    	layoutfav.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {        	                    	
	               	if (!menuHidden) {
			           
	 		         menuHidden=true;
	 		         menu_dialog.setVisibility(View.GONE);
	 		         menu_dialog.setAnimation(SahihBukhairMalay.hideAnimation());
	 		   
	             	}	else
	             
	             			{
	               	SahihBukhairMalay.buttonClickSound();
	             
	               	layoutHadith.setBackgroundResource(R.drawable.bottom_tab_bg1);
	            	layoutfav.setBackgroundResource(R.drawable.tab_highlighter1);
	            	layoutSearch.setBackgroundResource(R.drawable.bottom_tab_bg1);
	            	
	            	SahihBukhairMalay.activityText="section";
	            	// Finishing before starting the next screen drops this activity from the back
	            	// stack, so the new screen replaces it.
	            	finish();
	             	startActivity(new Intent(getApplicationContext(),favrouiteActivity.class));
	             			}
	            }
	        });
	    	
	    	layoutSearch=(LinearLayout)findViewById(R.id.layoutSearch);
	    	
			 //and attach its onClick  listener.
			layoutSearch.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {          	                    	
	               	if (!menuHidden) {
			           
	 		         menuHidden=true;
	 		         menu_dialog.setVisibility(View.GONE);
	 		         menu_dialog.setAnimation(SahihBukhairMalay.hideAnimation());
	 		   
	             	}	else
	             			{
	               	SahihBukhairMalay.buttonClickSound();
	            
	               	layoutHadith.setBackgroundResource(R.drawable.bottom_tab_bg1);
	            	layoutfav.setBackgroundResource(R.drawable.bottom_tab_bg1);
	            	layoutSearch.setBackgroundResource(R.drawable.tab_highlighter1);
	             	finish();
	 	            startActivity(new Intent(getApplicationContext(),SectionSearch.class));
	             			}
	            	
	            }
	        });

	    	// Initial state: the Hadith tab is highlighted and the others are plain.
	    	layoutHadith.setBackgroundResource(R.drawable.tab_highlighter1);
		     layoutfav.setBackgroundResource(R.drawable.bottom_tab_bg1);
		     layoutSearch.setBackgroundResource(R.drawable.bottom_tab_bg1);
			
			
		}
		
		/**
		 * Binds the pop-up menu. Positions 0 to 3 open settings, resume the last chapter, share
		 * the app and open the store page; each first sets menuHidden to false so that showMenu
		 * hides the menu.
		 */
		public void setMenuDialog(){
			

			MenuAdapter menuAdapter =new MenuAdapter(getApplicationContext());
			menu_dialog.setAdapter(menuAdapter);
			
			
				  menu_dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		                
		              if(position==0){
		                // Forcing menuHidden to false first makes the showMenu() call below always
		                // take its hide branch, whatever state the menu was in.
		                menuHidden=false;	                                    	                
		                SahihBukhairMalay.buttonClickSound();
		                showMenu();
		                startActivity(new Intent(getApplicationContext(),Settings.class));
		            
		              }
		 	         if(position==1){
		 	        	 menuHidden=false; 
		                  showMenu();
		                  SahihBukhairMalay.buttonClickSound();
		     	    	  SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		     	    	  finish();
		     	    	  // The resumed chapter comes from the "lastChapter" preference, falling
		     	    	  // back to the first entry of SahihBukhairMalay.chapterList. It is stored
		     	    	  // in the static chapter before TextActivity starts.
		     	    	  SahihBukhairMalay.chapter = sPref.getString("lastChapter", SahihBukhairMalay.chapterList.get(0));
		     	    	  startActivity(new Intent(SectionsActivity.this, TextActivity.class));
		     					
		 	         }if(position==2){
		 	        	menuHidden=false; 
		                  showMenu();
		                  SahihBukhairMalay.buttonClickSound();
		                	// Shares a plain-text store link built from this package's name; the
		                	// chooser lets the user pick the receiving app.
		                	Intent mintent = new Intent(android.content.Intent.ACTION_SEND);
		                	mintent.setType("text/plain");
		                	String mShareBody = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName() + "&feature=search_result#?t=W251bGwsMSwxLDEsImNvbS5IYXRhZlNvZnQuaGluYWRlc2lnbnMiXQ..";
		                	mintent.putExtra(android.content.Intent.EXTRA_TEXT,mShareBody);
		                	mintent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Sahih Muslim (Indo) for Android");
		                	startActivity(Intent.createChooser(mintent, "Share App"));
		               
		 	        }
		 	         if(position==3){
		 	        	 
		 	        	menuHidden=false; 
		                  showMenu();
		                  SahihBukhairMalay.buttonClickSound();
		                  Intent mintent = new Intent(Intent.ACTION_VIEW);
		                  mintent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
		                  startActivity(mintent);
		                    
		                }	                        

		        				} 
		          });
				  
				  LinearLayout l1 =(LinearLayout)findViewById(R.id.linearLayout1); 
				  // Closes the menu on ACTION_DOWN but returns false, so the touch still reaches
				  // the views in this layout.
				  l1.setOnTouchListener(new View.OnTouchListener() {
						
						public boolean onTouch(View v, MotionEvent event) {
										 
							  if (event.getAction() == MotionEvent.ACTION_DOWN) {
							
								  if(!menuHidden){
									  menuHidden=true;
									  menu_dialog.setVisibility(View.GONE);
									  menu_dialog.setAnimation(SahihBukhairMalay.hideAnimation());
			  					  }
						  }
							  
									return false;	
	  				}
	  				});
				  
				    // The touch listener runs before the list's item click, which is why it can
				    // set hideMenu for that click to read.
				    lvSections.setOnTouchListener(new View.OnTouchListener() {
					
					public boolean onTouch(View v, MotionEvent event) {
							  if (event.getAction() == MotionEvent.ACTION_DOWN) {
								  if(!menuHidden){
									  
									  // swallow the item click that follows this touch
									  hideMenu=true;
									  menuHidden=true;
									  menu_dialog.setVisibility(View.GONE);
									  menu_dialog.setAnimation(SahihBukhairMalay.hideAnimation());
							  
				  					  }else{
									  // A new tap with the menu closed is not swallowed, though a
									  // touch that no click followed left the flag set.
									  hideMenu=false;
								  }
							  
							  }
							  // Returning false lets the ListView handle the touch itself, so
							  // scrolling and item clicks keep working.
							  return false;	
							
					}
				});
		
		}	
	 	/**
	 	 * The Menu key toggles the pop-up menu. Back finishes and opens SahihBukhairMalay,
	 	 * returning false without calling super, so the default back handling does not run.
	 	 */
	 	@Override
		public boolean onKeyDown(int keyCode, KeyEvent event)
		{           
	 		
		   if(keyCode == KeyEvent.KEYCODE_MENU) {
			   showMenu();
		    }
		   if (keyCode == KeyEvent.KEYCODE_BACK)
	        {
	            finish();
	            startActivity(new Intent(getApplicationContext(),SahihBukhairMalay.class));

	            return false;
	        }
		    return super.onKeyDown(keyCode, event);
		}
	    
	    /**
	     * On every focus gain it reapplies the background color and full-screen preferences, so a
	     * change made in Settings shows on return. Setting the adapter again rebuilds the list
	     * rows.
	     */
	    @Override
	    public void onWindowFocusChanged(boolean hasFocus) {
	    	if (hasFocus) {
    			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    			if (mainLayout != null) 
    				mainLayout.setBackgroundColor(prefs.getInt(Constants.KEY_BACKGROUND_PREF, Color.WHITE));
    			if (lvSections != null) lvSections.setAdapter(mListAdapter);
    			isfScreen = prefs.getBoolean(Constants.KEY_FULL_SCREEN_PREF, false);
    			updateFullscreenStatus(isfScreen);
			}
	    	super.onWindowFocusChanged(hasFocus);
	    }
	    
	    /**
	     * Each branch adds one flag and clears the opposite one, so the window never holds both.
	     */
	    private void updateFullscreenStatus(boolean bUseFullscreen) {		
			if (bUseFullscreen) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			}
			else {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		}
	
	/**
	 * Sets the static chapter to arrChapters[chapterIndex], lists that folder and strips ".txt"
	 * from each name; for example "Bab 1.txt" becomes "Bab 1". replace removes every ".txt" in a
	 * name, not only the ending.
	 */
	private void loadSections(){
		String[] files = null;
		try {
			SahihBukhairMalay.chapter = arrChapters[chapterIndex];
			files = getAssets().list("Sahih Muslim/"+SahihBukhairMalay.chapter);
		} catch (IOException e) {
			e.printStackTrace();
		}
		textTitle.setText(SahihBukhairMalay.chapter);
		// Arrays.asList returns a fixed-size list backed by the array; set is allowed on it, so
		// the names are rewritten in place.
		listSections = Arrays.asList(files);
		
		for (int i = 0; i < listSections.size(); i++) {
			listSections.set(i, listSections.get(i).replace(".txt", ""));
		}
		
		SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		final SharedPreferences.Editor editor = sPref.edit();		
		
		// The adapter receives the chapter index as a string.
		mListAdapter = new SectionAdapter(this, listSections, "" + chapterIndex);

		lvSections.setAdapter(mListAdapter);
		lvSections.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int pos,long id) {
				
				// A click that follows a menu-closing touch is consumed here and opens nothing.
				if(hideMenu){
					hideMenu=false;
				}else{
						SahihBukhairMalay.buttonClickSound();
					// commit writes "sectionIndex" synchronously, so it is saved before this
					// activity finishes.
					editor.putInt("sectionIndex", pos);
					editor.commit();
					SahihBukhairMalay.fileText = listSections.get(pos);
					section = "Sahih Muslim/"+SahihBukhairMalay.chapter+"/"+listSections.get(pos)+".txt";

					finish();
					startActivity(new Intent(SectionsActivity.this, TextActivity.class));
				}
			}
		});
	}
	
	/**
	 * Moves forward with wrap-around: with 5 chapters, index 3 becomes 4 and index 4 becomes 0. It
	 * then saves the index and reloads the list.
	 */
	private void NextChapter(){
		if((chapterIndex + 1) < totalChapter ) chapterIndex++;
		else chapterIndex = 0;
		SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		final SharedPreferences.Editor editor = sPref.edit();	
		editor.putInt("chapterIndex", chapterIndex);
		editor.commit();
		loadSections();
	}
	
	
	
	/**
	 * Moves back with wrap-around: with 5 chapters, index 0 becomes 4 (totalChapter - 1). It then
	 * saves the index and reloads the list.
	 */
	private void PrevChapter(){
		if(chapterIndex >= 1)
			chapterIndex--;
		else chapterIndex = (totalChapter - 1);
		SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		final SharedPreferences.Editor editor = sPref.edit();	
		editor.putInt("chapterIndex", chapterIndex);
		editor.commit();
		loadSections();
	}
	/**
	 * Receives the purchase-completed message from BillingHelper. If the latest purchase is marked
	 * as purchased, it shows a toast, sets and saves the "isAdRemoved" flag, and restarts this
	 * screen; otherwise it does nothing.
	 */
	public Handler mTransactionHandler = new Handler() {
	        
	        @Override
	        public void handleMessage(Message msg) {
	        	if (BillingHelper.latestPurchase.isPurchased()) {
	        		
	        		SharedPreferences pref=PreferenceManager.getDefaultSharedPreferences(SectionsActivity.this);
		            Toast.makeText(SectionsActivity.this,"Purchased Successful",Toast.LENGTH_SHORT).show();
					isAdRemoved = true;

					SharedPreferences.Editor editor = pref.edit();
					editor.putBoolean("isAdRemoved", true);
					editor.commit();
					// Starting the activity's own intent opens a new instance; the current one is
					// not finished here.
					Intent intent=getIntent();
					startActivity(intent);
	        		
	        	
	        	}
	        }
	};
	/**
	 * The clicked view is compared with the two arrow images; clicks from any other view are
	 * ignored.
	 */
	@Override
	public void onClick(View v) {
		if (v.equals(imgNext)) {
			SahihBukhairMalay.buttonClickSound();
			NextChapter();
		} else if (v.equals(imgPrev)) {
			SahihBukhairMalay.buttonClickSound();
			PrevChapter();
		}
	}
}
