/*
 * Decides, once per launch, whether to show one of three promotional dialogs: rate the app, a web
 * page, or ad removal. All its state lives in small private shared-preference files. For each
 * dialog there is a last-shown time, a "status" flag, a "clicked" flag, and there is one shared
 * last-shown name. The constructor seeds the three times, and showDialgs reads the flags and times
 * against currentTime. It picks at most one dialog in its main chain, records the new state, and
 * then shows the dialog. A dialog's action button sets its clicked flag, which takes that dialog
 * out of the rotation from then on.
 */
package com.GarnoTor.sahihmuslim_indo_free;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.welsano.sahihmuslimindo.hadith.R;

public class TimerDialogManager {

	
	/**
	 * Each name below is a separate preferences file that holds a single key ("insTime", "status",
	 * "click" or the file name itself), so clearing a file before each write only drops that one
	 * value.
	 */
	private static String RTS_CLICKED_PREF="rateus";

	
	private static String RATEUSDIALOG_PREF="RateUs_pref";

	private static String RATEUSDIALOG_STATUS_PREF="Rts_status_pref";

	private static String FBDIALOG_STATUS_PREF="Fb_status_pref";

	private static String FBLIKE_CLICKED_PREF="fblike";

	private static String FBDIALOGTIME_PREF="fb_pref";

	private static String RADIALOG_STATUS_PREF="Ra_status_pref";

	private static String RALIKE_CLICKED_PREF="Ralike";

	private static String RADIALOGTIME_PREF="RA_pref";
	
	private static String LAST_PLAYED_PREF="last_Played";
	
	private Context mContext;

	/**
	 * Read once when the object is built; every due check and every time stamp written by this
	 * instance uses this same value, not the clock at call time.
	 */
	public long currentTime=System.currentTimeMillis();

	/**
	 * One day in milliseconds: 1 * 24 * 60 * 60 * 1000 = 86,400,000.
	 */
	private long DayDiff=1*24*60*60*1000; 
	
	private String theme_mode;

	private String lplayed="";
	
	/**
	 * A stored time of 0 means this is the first run. Seeding it with the current time means no
	 * dialog can be due until more than one day after the first launch.
	 */
	public TimerDialogManager(Context context, SahihBukhairMalay mActivity){
		
		mContext=context;
		
		myActivity=mActivity;
		
		if(getFbDialogTime()==0){
			
			SetFbDialogTime(currentTime);
			
		}
		if(getRateusDialogTime()==0){
			
			SetRateusDialogTime(currentTime);
			
		}
		if(getRADialogTime()==0){
			
			SetRADialogTime(currentTime);
			
		}

	}

	/**
	 * The setter and getter pairs below read and write the "insTime" long in their own file; the
	 * getters return 0 when nothing has been stored.
	 */
	private void SetFbDialogTime(long timeinmilli){
		
		SharedPreferences.Editor mpref = mContext.getSharedPreferences(FBDIALOGTIME_PREF, Context.MODE_PRIVATE).edit();
		mpref.clear();
		mpref.putLong("insTime",timeinmilli);
		mpref.commit();
	}

	private long getFbDialogTime(){
		SharedPreferences mpref = mContext.getSharedPreferences(FBDIALOGTIME_PREF, Context.MODE_PRIVATE);
		return mpref.getLong("insTime", 0);
	}
	
	private void SetRateusDialogTime(long timeinmilli){
		SharedPreferences.Editor mpref = mContext.getSharedPreferences(RATEUSDIALOG_PREF, Context.MODE_PRIVATE).edit();
		mpref.clear();
		mpref.putLong("insTime",timeinmilli);
		mpref.commit();
	}

	private long getRateusDialogTime(){
		SharedPreferences mpref = mContext.getSharedPreferences(RATEUSDIALOG_PREF, Context.MODE_PRIVATE);
		return mpref.getLong("insTime", 0);
	}
	
	private void SetRADialogTime(long timeinmilli){
		SharedPreferences.Editor mpref = mContext.getSharedPreferences(RADIALOGTIME_PREF, Context.MODE_PRIVATE).edit();
		mpref.clear();
		mpref.putLong("insTime",timeinmilli);
		mpref.commit();
	}

	private long getRADialogTime(){
		SharedPreferences mpref = mContext.getSharedPreferences(RADIALOGTIME_PREF, Context.MODE_PRIVATE);
		return mpref.getLong("insTime", 0);
	}
	
	/**
	 * Due only when strictly more than DayDiff has passed. For example, with a stored time of
	 * 1,000 and currentTime of 86,401,000 the difference is exactly 86,400,000, so this returns
	 * false; one millisecond later it returns true. If the clock has moved back, the difference is
	 * negative and this also returns false.
	 */
	private boolean isFbRun(){

		long timeDiff=GetTimeDifference(getFbDialogTime(),currentTime);

		if(timeDiff>DayDiff){

			return true;

		}else{return false;}	


	}
	
	private boolean isRateusRun(){

		long timeDiff=GetTimeDifference(getRateusDialogTime(), currentTime);

		if(timeDiff>DayDiff){

			return true;

		}
		else{
			return false;
		}

	}
	
	private boolean isRARun(){

		long timeDiff=GetTimeDifference(getRADialogTime(), currentTime);

		if(timeDiff>DayDiff){

			return true;

		}
		else{
			return false;
		}

	}
	
	private long GetTimeDifference(long firsttime,long nexttime){

		return nexttime-firsttime;

	}
	private void facebookdialog() {
		
		final Dialog fbDialog=new Dialog(mContext);
		// Not cancelable, so back or an outside tap cannot close the dialog; only its two buttons
		// do.
		fbDialog.setCancelable(false);
        fbDialog.setContentView(R.layout.fblikedialog);
        // A transparent window background lets the layout's own background set the dialog's shape.
        fbDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		TextView laterbtn=(TextView)fbDialog.findViewById(R.id.Fb_Dialog_Laterbtn);
		TextView likebtn=(TextView)fbDialog.findViewById(R.id.Fb_Dialog_Likebtn);

		
		laterbtn.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				SahihBukhairMalay.buttonClickSound();
				fbDialog.cancel();
				fbDialog.dismiss();
			}
		});	
		
		likebtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				SahihBukhairMalay.buttonClickSound();
				
               // Starts a new SahihBukhairMalay in a new task, then opens the page in a browser,
               // so the app screen sits behind the browser.
               Intent i=new Intent(mContext, SahihBukhairMalay.class);
               i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               myActivity.startActivity(i);
				
				
			    String url = "http://www.facebook.com/example.publisher";
			    Intent i1 = new Intent(Intent.ACTION_VIEW);
			    i1.setData(Uri.parse(url));
			    myActivity.startActivity(i1);
			
			    
			   // The clicked flag is set only from this button; Later leaves it false, so the
			   // dialog stays in the rotation.
			   SetFbLikeClicked(true);

				fbDialog.cancel();
				fbDialog.dismiss();
			}
		});	
				
		fbDialog.show();

	}

	private void rateUsDialog() {
		
		final Dialog RtsDialog=new Dialog(mContext);
		RtsDialog.setCancelable(false);
		RtsDialog.setContentView(R.layout.rateusdialog);
		RtsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		TextView laterbtn=(TextView)RtsDialog.findViewById(R.id.Rts_Dialog_Laterbtn);
		TextView Rtsbtn=(TextView)RtsDialog.findViewById(R.id.Rts_Dialog_Ratebtn);

		laterbtn.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				SahihBukhairMalay.buttonClickSound();
				RtsDialog.cancel();
				RtsDialog.dismiss();
			}
		});	
		
		Rtsbtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				SahihBukhairMalay.buttonClickSound();
			
	        	Intent mintent=new Intent(Intent.ACTION_VIEW);
	    		// Opens the store details page for this package through a market: URI and then
	    		// finishes the calling activity.
	    		mintent.setData(Uri.parse("market://details?id="+mContext.getPackageName()));
	    		mContext.startActivity(mintent);
	    		
	    		myActivity.finish();
	    	    SetRTSClicked(true);

				RtsDialog.cancel();
				RtsDialog.dismiss();
			}
		});	
		RtsDialog.show();

	}

	private void removeAdDialog() {
		
		final Dialog raDialog=new Dialog(mContext);
		raDialog.setCancelable(false);
		raDialog.setContentView(R.layout.removeaddialog);
		raDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		
		
	
		TextView laterbtn=(TextView)raDialog.findViewById(R.id.later);
		TextView removebtn=(TextView)raDialog.findViewById(R.id.remove);

		laterbtn.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				SahihBukhairMalay.buttonClickSound();
				raDialog.cancel();
				raDialog.dismiss();
			}
		});	
		
		removebtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				SahihBukhairMalay.buttonClickSound();
	
				// Ad removal is handed to the activity given to the constructor; the clicked flag
				// is then set whether or not that call completes the removal.
				myActivity.RemoveAds();
				
                SetRALikeClicked(true);
				
				raDialog.cancel();
				raDialog.dismiss();
			}
		});	
		
		raDialog.show();
		
	} 
	
	// Picks which promotional dialog to show on this launch
	public void showDialgs(){
		
		 // Does nothing once all three clicked flags are true. For each dialog already clicked,
		 // the statuses of the other two are reset first, so a clicked dialog cannot keep the
		 // others blocked.
		 if(!isRTSClicked() || !isFbClicked() || !isAdsRemoveClicked()){
			
			if(isRTSClicked()){
				saveFbStatus(false);
		    	saveRAStatus(false);
			}if(isFbClicked()){
				saveRAStatus(false);
		    	saveRateUsStatus(false);
			}if(isAdsRemoveClicked()){
		    	saveFbStatus(false);
		    	saveRateUsStatus(false);
			}
			
			
			// Each branch needs its dialog to be due, its status false, not clicked, and not the
			// last one shown. The status values each branch writes make the next one in the order
			// eligible, giving the cycle rate, web page, ad removal, rate. For example, after rate
			// is shown, its status and ad removal's status are true and the web page's is false,
			// so on the next due launch only the web page dialog passes.
			if(isRateusRun() && !getRTSDialogStatus() && !isRTSClicked() && !"RTS".equals(getLastPlayed())){
		    	
				// State is written and the time is reset before the dialog is shown, so a later
				// launch sees this dialog as just shown even if the user never taps a button.
				saveRateUsStatus(true);
		    	saveFbStatus(false);
		    	saveLastPlayed("RTS");
		    	saveRAStatus(true);

		    	SetRateusDialogTime(currentTime);
		    	rateUsDialog();

		    	
		    }else if(isFbRun() && !getFbDialogStatus() && !isFbClicked() && !"FB".equals(getLastPlayed())){
		    	
				saveRateUsStatus(true);
		    	saveRAStatus(false);
		    	saveFbStatus(true);
		    	saveLastPlayed("FB");

		        SetFbDialogTime(currentTime);
		    	facebookdialog();

		    }else if(isRARun() && !getRADialogStatus() && !isAdsRemoveClicked() && !"RA".equals(getLastPlayed())){
		    	
		    	saveRAStatus(true);
		    	saveFbStatus(true);
		    	saveRateUsStatus(false);
		    	saveLastPlayed("RA");

		    	SetRADialogTime(currentTime);
		    	removeAdDialog();

		    	
		    }else{
		    	// With two dialogs clicked, the one left also waits out its day.
		    	if(isAdsRemoveClicked() && isFbClicked() && isRateusRun()){
					// These three fallbacks skip the status and last-shown checks. They fire only
					// when exactly two dialogs are clicked and the third is due. With fewer than
					// two clicked, none of them match.
					saveRateUsStatus(true);
	    	    	saveFbStatus(false);
	    	    	saveLastPlayed("RTS");
	    	    	saveRAStatus(true);

	    	    	SetRateusDialogTime(currentTime);
	    	    	rateUsDialog();

		    	}
		    	if(isAdsRemoveClicked() && isRTSClicked() && isFbRun()){
					saveRateUsStatus(true);
					saveRAStatus(false);
			    	saveFbStatus(true);
			    	saveLastPlayed("FB");

			        SetFbDialogTime(currentTime);
			    	facebookdialog();
			    	

		    	}	

				if(isFbClicked() && isRTSClicked() && isRARun()){
					saveRAStatus(true);
			    	saveFbStatus(true);
			    	saveRateUsStatus(false);
			    	saveLastPlayed("RA");

			    	SetRADialogTime(currentTime);
			    	removeAdDialog();

		    	}
		    	
		    }

		}

	}
	
	private void saveRateUsStatus(boolean status){

		SharedPreferences.Editor mpref = mContext.getSharedPreferences(RATEUSDIALOG_STATUS_PREF, Context.MODE_PRIVATE).edit();
		mpref.clear();
		mpref.putBoolean("status",status);
		mpref.commit();

	}
	private void saveFbStatus(boolean status){

		SharedPreferences.Editor mpref = mContext.getSharedPreferences(FBDIALOG_STATUS_PREF, Context.MODE_PRIVATE).edit();
		mpref.clear();
		mpref.putBoolean("status",status);
		mpref.commit();

	}

	/**
	 * Stores "RTS", "FB" or "RA" under a key named after its own file; when nothing has been
	 * stored, the getter returns "", which matches none of the three names.
	 */
	private void saveLastPlayed(String text){

		SharedPreferences.Editor mpref = mContext.getSharedPreferences(LAST_PLAYED_PREF, Context.MODE_PRIVATE).edit();
		mpref.clear();
		mpref.putString(LAST_PLAYED_PREF,text);
		mpref.commit();

	}

	private String getLastPlayed(){

		SharedPreferences mpref = mContext.getSharedPreferences(LAST_PLAYED_PREF, Context.MODE_PRIVATE);
		return mpref.getString(LAST_PLAYED_PREF, "");

	}

	private void saveRAStatus(boolean status){

		SharedPreferences.Editor mpref = mContext.getSharedPreferences(RADIALOG_STATUS_PREF, Context.MODE_PRIVATE).edit();
		mpref.clear();
		mpref.putBoolean("status",status);
		mpref.commit();

	}

	/**
	 * The status getters default to false, so on a first run each dialog's status check passes.
	 */
	private boolean getRADialogStatus(){

		SharedPreferences mpref = mContext.getSharedPreferences(RADIALOG_STATUS_PREF, Context.MODE_PRIVATE);
		return mpref.getBoolean("status", false);

	}

	private boolean getRTSDialogStatus(){

		SharedPreferences mpref = mContext.getSharedPreferences(RATEUSDIALOG_STATUS_PREF, Context.MODE_PRIVATE);
		return mpref.getBoolean("status", false);

	}

	private boolean getFbDialogStatus(){

		SharedPreferences mpref = mContext.getSharedPreferences(FBDIALOG_STATUS_PREF, Context.MODE_PRIVATE);
		return mpref.getBoolean("status", false);

	}

	/**
	 * The three clicked setters are only ever called with true in this class, so once a button
	 * sets one, it stays set.
	 */
	private void SetFbLikeClicked(boolean click){

		SharedPreferences.Editor mpref = mContext.getSharedPreferences(FBLIKE_CLICKED_PREF, Context.MODE_PRIVATE).edit();
		mpref.clear();
		mpref.putBoolean("click",click);
		mpref.commit();

	}

	private boolean isFbClicked(){

		SharedPreferences mpref = mContext.getSharedPreferences(FBLIKE_CLICKED_PREF, Context.MODE_PRIVATE);
		return mpref.getBoolean("click", false);

	}
	
	private void SetRALikeClicked(boolean click){

		SharedPreferences.Editor mpref = mContext.getSharedPreferences(RALIKE_CLICKED_PREF, Context.MODE_PRIVATE).edit();
		mpref.clear();
		mpref.putBoolean("click",click);
		mpref.commit();

	}

	private boolean isAdsRemoveClicked(){

		SharedPreferences mpref = mContext.getSharedPreferences(RALIKE_CLICKED_PREF, Context.MODE_PRIVATE);
		return mpref.getBoolean("click", false);

	}
	
	private void SetRTSClicked(boolean click){

		SharedPreferences.Editor mpref = mContext.getSharedPreferences(RTS_CLICKED_PREF, Context.MODE_PRIVATE).edit();
		mpref.clear();
		mpref.putBoolean("click",click);
		mpref.commit();

	}

	private boolean isRTSClicked(){

		SharedPreferences mpref = mContext.getSharedPreferences(RTS_CLICKED_PREF, Context.MODE_PRIVATE);
		return mpref.getBoolean("click", false);

	}
	/**
	 * The activity passed to the constructor; the dialog buttons use it to start intents, finish
	 * the activity, or remove ads.
	 */
	SahihBukhairMalay myActivity;
	
}
