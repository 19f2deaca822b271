package com.ralbetor.ttp.util;

import com.android.vending.billing.IabHelper.OnIabSetupFinishedListener;
import com.android.vending.billing.IabResult;

import java.util.Arrays;

// IabHelper SetupFinishedListener
final class SetupListener implements OnIabSetupFinishedListener {
	
	PayRaizUtil activity;
	
	 SetupListener(PayRaizUtil activity) {
		this.activity = activity;
	}

	/**
	 * Runs after startSetup. It stops if onDestroy has already nulled billingHelper, and it needs
	 * activity.skus to be non-null for Arrays.asList.
	 */
	@Override
	public final void onIabSetupFinished(IabResult result) {
		if (!result.b()) {
			return;
		}

		// have we been disposed of in the meantime? If so, quit.
		if (activity.billingHelper == null) {
			return;
		}

		// IAB is fully set up. Now, let's get an inventory of stuff we
		// own.
		activity.billingHelper.a(Arrays.asList(activity.skus), new InventoryListener(this));
	}
}
