package com.ralbetor.ttp.view;

import android.os.Looper;

import com.ralbetor.ttp.api.XmlHttp;
import com.ralbetor.ttp.core.CoreUtil;
import com.ralbetor.ttp.core.PaymentApi;
import com.ralbetor.ttp.data.CategoryItem;

import org.w3c.dom.Document;

/**
 * @description Method to load the payment methods supported for the item. Provides two ways, mobile package and app item.
 *
 */
final class PayMethodThread extends Thread {
	private TTPActDigitalMain activity;

	public PayMethodThread(TTPActDigitalMain activity) {
		this.activity = activity;
	}

	public final void run() {

		Looper.prepare();

		// paramValue needs at least two characters, because the prefix checks below call
		// substring(0, 2) outside any try.
		if (activity.backPressed) {
			return;
		}

		// Payment - mobile package server method used ("90" at the beginning)
		if (activity.paramValue.substring(0, 2).equals("90")) {
			activity.coreLogic.getAppKey();

			// Load the payment methods - access token, item code and country code are set as parameter values.
			String accessToken       = activity.coreLogic.getAccessToken();
			String getStep1_ItemCode = activity.paramValue;
			String getStep1_PayPCode = activity.countryCode;
			Document doc = XmlHttp.fetchXml(new StringBuilder("https://api.paygate.example:7443/DigitalItem/ItemPayment/Step1GetPayMthd.aspx?A=")
					.append(accessToken).append("&I=").append(getStep1_ItemCode).append("&C=").append(getStep1_PayPCode).toString());
			// A null document leaves dataStore null and leads to message 90 below.
			activity.dataStore = (doc == null ? null : PaymentApi.parseItemPayment(doc));

			// Payment - app-related server method used ("92" at the beginning)
		} else if (activity.paramValue.substring(0, 2).equals("92")) {
			activity.coreLogic.getAppKey();

			// Load the payment methods - access token, item code and country code are set as parameter values.
			String accessToken      = activity.coreLogic.getAccessToken();
			String getStep1_ItemCode = activity.paramValue;
			String getStep1_AttrCode = activity.countryCode;
			Document doc = XmlHttp.fetchXml(new StringBuilder("https://api.paygate.example:7443/DigitalItem/AppPayment/Step1GetPayMthd.aspx?A=")
					.append(accessToken).append("&I=").append(getStep1_ItemCode).append("&C=").append(getStep1_AttrCode).toString());
			activity.dataStore = (doc == null ? null : PaymentApi.parseItemPayment(doc));
		}

		if (activity.backPressed) {
			return;
		}

		// Response result
		if (activity.dataStore != null && activity.dataStore.rCode != null && activity.dataStore.rCode.equals("100")) {

			// Each entry must be a CategoryItem whose categoryCode parses as an int; codes without
			// a case are ignored. Flags are only ever set to "Y" here, so earlier values persist
			// for codes the server omits.
			for (Object item : activity.dataStore.payMethods) {

				switch (Integer.parseInt(((CategoryItem) item).payMthd)) {
				case 39: activity.usePayGameon     = "Y"; break;
				case 34: activity.usePayCherry     = "Y"; break;
				case 7 : activity.payOtherFlag     = "Y"; break;
				case 3 : activity.payPhoneFlag     = "Y"; break;
				case 8 : activity.payTextTemp      = "Y"; break;
				case 9 : activity.payExtraTemp     = "Y"; break;
				case 6 : activity.payGiftFlag      = "Y"; break;
				// Code 4 turns on payCardFlag as well as payMethodTemp.
				case 4 : activity.payMethodTemp    = "Y"; activity.payCardFlag = "Y"; break;
				case 5 : activity.payCardFlag      = "Y"; break;
				case 1 : activity.usePayPhone      = "Y"; break;
				case 15: activity.savedItemFlag    = "Y"; break;
				case 21: activity.usePayCard       = "Y"; break;
				case 11: activity.usePayPaypal     = "Y"; break;
				case 22: activity.usePayCardGlobal = "Y"; break;
				case 31: activity.usePayMol        = "Y"; break;
				case 32: activity.usePayMolCoupon  = "Y"; break;
				case 36: activity.usePayMycardIngame  = "Y"; break;
				case 37: activity.usePayMycard     = "Y"; break;
				case 38: activity.usePayGudang     = "Y"; break;
				case 40: activity.usePayUnipin     = "Y"; break;
				}

			}

			// Include/setting the mobile package of the payment support method
			if (!CoreUtil.isNull(activity.payPhoneFlag)    ||
				!CoreUtil.isNull(activity.payMethodTemp)   || 
				!CoreUtil.isNull(activity.payCardFlag)     ||
				!CoreUtil.isNull(activity.payGiftFlag)     ||
				!CoreUtil.isNull(activity.payOtherFlag)    ||
				!CoreUtil.isNull(activity.payTextTemp)     ||
				!CoreUtil.isNull(activity.payExtraTemp)) {
				// Any one of the seven flags being non-null by CoreUtil.isNull turns on
				// usePayGift.
				activity.usePayGift = "Y";
			}

			// Payment methods turned off in the saved settings override the values received from the server.
			if (!CoreUtil.isNull(activity.savedUsePayPhone) && "N".equalsIgnoreCase(activity.savedUsePayPhone)) {
				activity.usePayPhone = "N";
				activity.savedItemFlag = "N";
			}
			if (!CoreUtil.isNull(activity.savedUsePayGift) && "N".equalsIgnoreCase(activity.savedUsePayGift)) {
				activity.usePayGift  = "N";
			}
			if (!CoreUtil.isNull(activity.savedUsePayCard) && "N".equalsIgnoreCase(activity.savedUsePayCard)) {
				activity.usePayCard  = "N";
			}

			// Request payment methods
			activity.itemList = activity.dataStore.payMethods;

			// Save payment list
			activity.coreLogic.saveAppSettings("BS", activity.usePayPhone, activity.usePayGift, activity.payPhoneFlag, activity.payMethodTemp, activity.payCardFlag,
					activity.payGiftFlag, activity.payOtherFlag, activity.payTextTemp, activity.payExtraTemp, activity.usePayPaypal, activity.usePayCard,
					activity.usePayCardGlobal, activity.usePayMol, activity.usePayMolCoupon, activity.usePayCherry,
					activity.usePayMycard, activity.usePayMycardIngame, activity.usePayGudang, activity.usePayGameon, activity.usePayUnipin,
					activity.appParam, activity.countryCode, activity.paramValue, activity.savedItemFlag);

			// savePayMethods above takes its flags by position, so the argument order must match
			// its parameter list.
			activity.payHandler.sendEmptyMessage(124);
		} else {
			activity.errorMessage = activity.cTTPView.getString("ttp_msg_error_no_item");
			activity.payHandler.sendEmptyMessage(90);
		}

		// nothing more comes for this thread: the loop runs what is queued, then ends
		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}
