/*
 * Stand-in for the app store's billing service, which cannot run here. It reports billing as
 * supported and answers every purchase unpaid; only a test's own call to setAnswersPaid makes it
 * answer paid. It charges nothing and talks to no store.
 */
package com.android.vending.billing;

public class MarketBillingService {

	/** Receives the store's answer to a purchase request. */
	public interface PurchaseListener {
		void onPurchaseStateChanged(String itemId, boolean purchased);
	}

	private static boolean answersPaid = false;

	/** For tests only. */
	public static void setAnswersPaid(boolean paid) {
		answersPaid = paid;
	}

	public boolean checkBillingSupported() {
		return true;
	}

	public void requestPurchase(String packageName, String itemId, PurchaseListener listener) {
		listener.onPurchaseStateChanged(itemId, answersPaid);
	}
}
