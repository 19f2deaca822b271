package com.ralbetor.ttp.view;

import android.text.Editable;
import android.text.TextWatcher;

/** Watches the coupon field while it is typed; the code itself is checked when OK is pressed. */
final class CouponInputWatcher implements TextWatcher {

	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public final void afterTextChanged(Editable s) {
	}
}
