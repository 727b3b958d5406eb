package com.GarnoTor.sahihmuslim_indo_free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.welsano.sahihmuslimindo.hadith.R;

/**
 * Shows the splash image for _splashTime ms, or until it is tapped, then starts SahihBukhairMalay
 * and finishes itself.
 */
public class SplashActivity extends Activity {
	private ImageView mUiBackground = null;
	protected boolean _active = true;
	protected int _splashTime = 10000; // time to display the splash screen in
										// ms
	Handler myHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.splash);
		mUiBackground = (ImageView) findViewById(R.id.imageBg);
		mUiBackground.setScaleType(ImageView.ScaleType.FIT_CENTER);

		mUiBackground.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The pending timer is cancelled first, so a tap does not lead to a second start
				// from the runnable.
				myHandler.removeCallbacks(mMyRunnable);
				finish();
				Intent i = new Intent(getApplicationContext(), SahihBukhairMalay.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);

			}

		});
		myHandler = new Handler();

		// 10000 ms is 10 seconds.
		myHandler.postDelayed(mMyRunnable, _splashTime);

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the splash screen, by back or otherwise, stops the timer, so the chapter list
		// does not open after the user has gone; coming back starts it again.
		myHandler.removeCallbacks(mMyRunnable);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		myHandler.postDelayed(mMyRunnable, _splashTime);
	}

	private Runnable mMyRunnable = new Runnable() {
		public void run() {
			finish();
			Intent i = new Intent(getApplicationContext(), SahihBukhairMalay.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);

		}

	};
}
