/*
 * Stand-in for the StartApp ad SDK, which no served package offers with this API. It has the
 * members the screens call and shows no ad.
 */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {

	public StartAppAd(Context context) {
	}

	public void showAd() {
	}

	/**
	 * Requests nothing here, whereas StartApp's loadAd fetches an ad to show later.
	 */
	public void loadAd() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onBackPressed() {
	}
}
