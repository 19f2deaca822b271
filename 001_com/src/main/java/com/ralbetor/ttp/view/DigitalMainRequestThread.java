package com.ralbetor.ttp.view;

import com.android.vending.billing.IabHelper;
import com.ralbetor.ttp.core.CoreUtil;
import com.ralbetor.ttp.data.ApiResult;

/**
 * Asks the payment server where the item is sold (Step0 mediation) and routes by its pay kind
 * (PAY_KD, kept in retryCount): 1 the dual-mode choice (121), 2 Google billing (its inventory
 * query posts 121), 3 the NHN store, 4 the T store. Any other kind, the MOL store (5) included,
 * loads the pay methods (123); a failed mediation does too.
 */
final class DigitalMainRequestThread extends Thread {
	private TTPActDigitalMain activity;

	DigitalMainRequestThread(TTPActDigitalMain activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			ApiResult mediation = activity.coreLogic.getMediation(activity.paramValue);
			if (mediation != null && "100".equals(mediation.rCode) && !CoreUtil.isNull(mediation.payKind)) {
				// processOrder and the store screens read the item from here
				TTPActDigitalMain.dataStore = mediation;
				activity.cpSeq = mediation.cpSeq;
				activity.itemSeqText = mediation.itemSeq;
				activity.coreLogic.savePayItem(mediation.itemSeq, mediation.itemName, mediation.cpSeq, mediation.cpName, null, null);
				activity.coreLogic.savePref("CountryCode", activity.countryCode);
				activity.retryCount = Integer.parseInt(mediation.payKind);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (activity.backPressed)
			return;
		switch (activity.retryCount) {
		case 1:
		case 2:
			if (activity.playServicesReady) {
				activity.billingHelper = new IabHelper(activity, activity.googleBase64Key);
				activity.billingHelper.startSetup(activity.setupListener);
			} else if (activity.retryCount == 2) {
				activity.payHandler.sendEmptyMessage(122);
				return;
			}
			if (activity.retryCount == 1)
				activity.payHandler.sendEmptyMessage(121);
			break;
		case 3:
		case 4:
			activity.startStoreIap(activity.retryCount);
			break;
		default:
			activity.payHandler.sendEmptyMessage(123);
		}
	}
}
