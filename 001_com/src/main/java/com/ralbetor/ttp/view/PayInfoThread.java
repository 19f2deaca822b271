package com.ralbetor.ttp.view;

import android.os.Looper;

import com.ralbetor.ttp.api.XmlHttp;
import com.ralbetor.ttp.core.PaymentApi;

import org.w3c.dom.Document;

/**
 * @description Method to load the payment information of the designated item.
 *
 */
final class PayInfoThread extends Thread {
	private TTPActDigitalMain activity;

	public PayInfoThread(TTPActDigitalMain activity) {
		this.activity = activity;
	}

	public final void run() {

		Looper.prepare();

		// backPressed is rechecked between steps so a back press stops work before the next
		// request. A return inside the try still sends message 2 from finally.
		if (activity.backPressed) {
			return;
		}
		
		activity.progressMessage = activity.cTTPView.getString("ttp_msg_loading_pay_info");
		activity.payHandler.sendEmptyMessage(1);

		// A paramValue shorter than two characters throws in substring and lands in the catch. A
		// prefix other than "90" or "92" leaves dataStore as it was.
		try {

			if (activity.backPressed) {
				return;
			}

			// In the case of mobile package ("90" start)
			if (activity.paramValue.substring(0, 2).equals("90")) {
				activity.coreLogic.getAppKey();

				// Load the item - access token and item code are set as parameter values.
				String accessToken = activity.coreLogic.getAccessToken();
				String getStep2_PayItem_ItemCode = activity.paramValue;
				Document doc = XmlHttp.fetchXml(new StringBuilder("https://api.paygate.example:7443/DigitalItem/ItemPayment/Step2GetItem.aspx?A=")
						.append(accessToken).append("&I=").append(getStep2_PayItem_ItemCode).toString());
				// A null document sets dataStore to null, which later takes the error path with
				// message 90.
				activity.dataStore = (doc == null ? null : PaymentApi.parseItemPayment(doc));

				// In the case of app-related package ("92" at the beginning)
			} else if (activity.paramValue.substring(0, 2).equals("92")) {
				activity.coreLogic.getAppKey();

				// Load the app item - access token and item code are set as parameter values.
				String accessToken = activity.coreLogic.getAccessToken();
				String getStep2_PayApp_ItemCode = activity.paramValue;
				Document doc = XmlHttp.fetchXml(new StringBuilder("https://api.paygate.example:7443/DigitalItem/AppPayment/Step2GetApp.aspx?A=")
						.append(accessToken).append("&I=").append(getStep2_PayApp_ItemCode).toString());
				activity.dataStore = (doc == null ? null : PaymentApi.parseItemPayment(doc));
			}

			if (activity.backPressed) {
				return;
			}

			// Reset phone number authentication if needed
			if (activity.coreLogic.isAuthExpired()) {
				activity.coreLogic.resetPhoneAuth();
			}

			if (activity.backPressed) {
				return;
			}

			// Settings in accordance with 'Country Code' 
			if (activity.countryCode.equals("kr")) {
				// A null dataStore throws here and is caught; the result check below still runs.
				activity.coreLogic.setItemName(activity.dataStore.cpInfo);
			} else {
				activity.coreLogic.setItemName(activity.dataStore.cpInfoGlobal);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			activity.payHandler.sendEmptyMessage(2);
		}

		// Response result
		if (activity.dataStore != null && activity.dataStore.rCode != null && activity.dataStore.rCode.equals("100")) {
			activity.payHandler.sendEmptyMessage(125);
		} else {
			activity.errorMessage = activity.cTTPView.getString("ttp_msg_error_no_item");
			activity.payHandler.sendEmptyMessage(90);
		}

		// nothing more comes for this thread: the loop runs what is queued, then ends
		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}
