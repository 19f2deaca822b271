package com.mol.payment;

import android.os.Bundle;

/**
 * Stand-in for the MOL payment SDK's PaymentListener (com.mol.payment.PaymentListener): gets the
 * result Bundle of a payment.
 */
public interface PaymentListener {
	void onBack(int requestCode, Bundle resultData);
}
