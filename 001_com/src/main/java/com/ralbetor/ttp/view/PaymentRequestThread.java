/*
 * Background worker that sends the step 3 payment request. It passes the item in dataStore, keys
 * from coreLogic, and the amount, price, method and country fields of the activity. It stores the
 * reply in orderResult and then posts message 51.
 */
package com.ralbetor.ttp.view;

import com.ralbetor.ttp.core.PaymentApi;

/**
 * @description This is the method to process the payment request. 
 *
 */
final class PaymentRequestThread extends Thread {
	private TTPActDigitalMain activity;

	public PaymentRequestThread(TTPActDigitalMain activity) {
		this.activity = activity;
	}

	public final void run() {

		if (activity.backPressed) {
			return;
		}

		// Request payment process - payment methods
		activity.progressMessage = activity.cTTPView.getString("ttp_msg_loading_pay");
		activity.payHandler.sendEmptyMessage(1);

		if (activity.backPressed) {
			return;
		}

		// Every exit from this try sends message 2 through the finally, including the backPressed
		// returns and any exception. Message 51 follows only when the try is left without
		// returning.
		try {

			if (activity.backPressed) {
				return;
			}

			// Progress step 3 payment
			activity.orderResult = PaymentApi.step3Payment(
				activity.coreLogic.getCommKey(),
				activity.coreLogic.getAccessToken(), 
				activity.dataStore.cpSeq, 
				activity.dataStore.itemSeq, 
				activity.amountText, 
				activity.priceCode, 
				activity.countryCode, 
				activity.appParam, 
				activity.payMethodCode, 
				activity.itemType, 
				activity.coreLogic.getSetting("ServerInfo"), 
				activity.authTemp
			);

			if (activity.backPressed) {
				return;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			activity.payHandler.sendEmptyMessage(2);
		}

		activity.payHandler.sendEmptyMessage(51);
	}
}
