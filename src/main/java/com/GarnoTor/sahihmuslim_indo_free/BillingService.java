/*
 * Creates the store billing service when started and passes it to BillingHelper; onBind returns
 * null, so the service can be started but not bound.
 */
package com.GarnoTor.sahihmuslim_indo_free;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android.vending.billing.MarketBillingService;

/**
 * Started by every screen: connects the store's billing service to BillingHelper.
 */
public class BillingService extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
		BillingHelper.instantiateHelper(new MarketBillingService());
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
