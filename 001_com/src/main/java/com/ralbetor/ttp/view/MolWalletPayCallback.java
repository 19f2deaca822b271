package com.ralbetor.ttp.view;

import android.os.Bundle;

import com.mol.payment.PaymentListener;

// MOL wallet payment result (TTPActDigitalMain.molWalletPay): handed on with its pay method code 87
final class MolWalletPayCallback implements PaymentListener {
	private TTPActDigitalMain activity;

	MolWalletPayCallback(TTPActDigitalMain activity) {
		this.activity = activity;
	}

	public final void onBack(int requestCode, Bundle resultData) {
		activity.handleMolResult(resultData, "87");
	}
}
