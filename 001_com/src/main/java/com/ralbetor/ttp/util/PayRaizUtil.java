/*
 * Activity that handles pay type 1. It takes a key and a SKU list from its launching intent and
 * checks Google Play services. When the check succeeds, it starts billing setup with a
 * SetupListener, whose chain ends by finishing this activity with a result. Any other pay type, or
 * a failed Play services check, finishes the activity at once.
 */
package com.ralbetor.ttp.util;

import android.app.Activity;
import android.os.Bundle;

import com.android.vending.billing.IabHelper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class PayRaizUtil extends Activity {
	IabHelper billingHelper;
	int payType;
	private String base64Key;
	private boolean billingReady = false;
	String[] skus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {

			// Get param value from intent
			Bundle bundle = getIntent().getExtras();

			if (bundle != null) {
				payType = bundle.getInt("PARAM_PAYRAIZ_UTIL_TYPE", 0);
			}

			switch(payType) {
			case 1:
				if (bundle != null) {
					base64Key    = bundle.getString("GOOGLE_BASE64KEY");
					skus         = bundle.getStringArray("GOOGLE_PSKU");
				}

				// Check google play service
				int playServicesStatus = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
				if (playServicesStatus == ConnectionResult.SUCCESS) {
					// Can continue processing
					billingReady = true;
					// In-app billing helper initialize
					billingHelper = new IabHelper(this, base64Key);
					billingHelper.startSetup(new SetupListener(this));
				} else {
					finish();
				}
				break;

			default:
				finish();
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// billingReady is set only after the Play services check succeeds, so this teardown runs
		// only when a helper was created. Setting the helper to null is what both listeners check
		// before they go on.
		if (billingReady) {
			if (billingHelper != null) {
				billingHelper.a();
			}
			billingHelper = null;
		}
	}
	
}
