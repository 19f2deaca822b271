package com.ralbetor.ttp.view;

import android.os.Bundle;

import com.mol.payment.PaymentListener;

// MOL carrier billing result (TTPActDigitalMain.molCarrierBilling): handed on with its pay method code 88
final class MolCarrierBillingCallback implements PaymentListener {
	private TTPActDigitalMain activity;

	MolCarrierBillingCallback(TTPActDigitalMain activity) {
		this.activity = activity;
	}

	public final void onBack(int requestCode, Bundle resultData) {
		activity.handleMolResult(resultData, "88");
	}
}
