/*
 * Keeps billing state in statics shared by every screen: the service, set once BillingService is
 * created; one completion handler; and the last answer. requestPurchase hands the store a listener
 * that records the answer in latestPurchase and then sends an empty message 0, so the handler
 * reads the answer after it is stored.
 */
package com.GarnoTor.sahihmuslim_indo_free;

import android.content.Context;
import android.os.Handler;

import com.android.vending.billing.MarketBillingService;

/**
 * Purchases through the store that BillingService connects. The store's answer is kept in
 * latestPurchase and reported to the handler of the screen that registered last.
 */
public class BillingHelper {
	private static MarketBillingService mService;
	private static Handler mCompletedHandler;
	public static Purchase latestPurchase;

	public static class Purchase {
		public final String itemId;
		private final boolean purchased;

		Purchase(String itemId, boolean purchased) {
			this.itemId = itemId;
			this.purchased = purchased;
		}

		public boolean isPurchased() {
			return purchased;
		}
	}

	/**
	 * Until this runs, mService stays null, so isBillingSupported answers false and
	 * requestPurchase must not be called.
	 */
	static void instantiateHelper(MarketBillingService service) {
		mService = service;
	}

	public static boolean isBillingSupported() {
		return mService != null && mService.checkBillingSupported();
	}

	public static void requestPurchase(Context context, String itemId) {
		mService.requestPurchase(context.getPackageName(), itemId,
				new MarketBillingService.PurchaseListener() {
					public void onPurchaseStateChanged(String item, boolean purchased) {
						latestPurchase = new Purchase(item, purchased);
						if (mCompletedHandler != null) {
							mCompletedHandler.sendEmptyMessage(0);
						}
					}
				});
	}

	public static void setCompletedHandler(Handler handler) {
		mCompletedHandler = handler;
	}
}
