/*
 * Starts an order for the in-app store flow. Setup copies the reference id, pay method, app
 * parameter and output bundle from the launching intent's extras. It reads merchant and item
 * details from preferences through its own CoreLogic, then hands the activity to MolstoreOrderTask
 * on a new background thread.
 */
package com.ralbetor.ttp.view;

import android.os.Bundle;
import android.widget.Toast;

import com.ralbetor.ttp.core.CoreLogic;

/**
 *	몰스토어 콜 Activity
 */
public class TTPActPayIAPMolstore extends TTPActBase {

	@Override
	protected void StartTTPActivity() {
		super.StartTTPActivity();

		this.coreLogic2 = new CoreLogic(this);

		Bundle bundle = this.getIntent().getExtras();

		if (bundle != null) {
			this.appParam = bundle.getString("APP_PARAM");
			bundle.getString("IAP_MOLSTORE_AID");
			bundle.getString("IAP_MOLSTORE_KEY");
			this.referenceId = bundle.getString("IAP_MOLSTORE_REFERENCEID");
			bundle.getString("IAP_MOLSTORE_AMOUNT");
			bundle.getString("IAP_MOLSTORE_CURRENCYCODE");
			bundle.getString("IAP_MOLSTORE_DESCRIPTION");
			bundle.getString("IAP_MOLSTORE_CUSTOMERID");
			this.payMethod = bundle.getString("IAP_MOLSTORE_PAYMETHOD");
			
			this.outputBundle = bundle.getBundle("IAP_MOLSTORE_OUTPUT");
		}
		
		this.cpSeq = this.coreLogic2.getPref("PayCPSeq");
		this.itemSeq = this.coreLogic2.getPref("PayItemSeq");
		this.countryCode = this.coreLogic2.getPref("CountryCode");
		this.expr1Value = this.coreLogic2.getPref("Expr1");

		// The try covers only creating and starting the thread; exceptions thrown inside the
		// task's run are not caught here.
		try {
			Thread thread = new Thread(new MolstoreOrderTask(this));
			thread.start();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}
	
	/**
	 * This keeps its empty default when the intent carries no extras.
	 */
	String appParam = "";

	String referenceId;
	
	String payMethod;
	
	Bundle outputBundle;
	
	com.ralbetor.ttp.core.PaymentApi dataHelperA;
	com.ralbetor.ttp.core.PaymentApi dataHelperB;
	
	CoreLogic coreLogic2;
	
	String cpSeq;
	String itemSeq;
	String countryCode;
	
	String expr1Value;
	String extraValue;
}
