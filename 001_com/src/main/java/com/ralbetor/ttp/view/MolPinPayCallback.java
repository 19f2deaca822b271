package com.ralbetor.ttp.view;

import android.os.Bundle;

import com.mol.payment.PaymentListener;

// MOL PIN payment result (TTPActDigitalMain.molPinPay): handed on with its pay method code 86
final class MolPinPayCallback implements PaymentListener {
	private TTPActDigitalMain activity;

	MolPinPayCallback(TTPActDigitalMain activity) {
		this.activity = activity;
	}

	public final void onBack(int requestCode, Bundle resultData) {
		activity.handleMolResult(resultData, "86");
	}
}
