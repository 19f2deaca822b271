/*
 * Reformats the card-number field of TTPActPayCardPaygateUs as the user types. Whenever the text
 * is non-empty and does not match cardNumberPattern, it is rewritten as its digits only, with a
 * '-' after each full group of four.
 */
package com.ralbetor.ttp.view;

import android.text.Editable;
import android.text.TextWatcher;

final class CardNumberFormatWatcher implements TextWatcher {
	private TTPActPayCardPaygateUs payCardPaygateUs;
	
	CardNumberFormatWatcher(TTPActPayCardPaygateUs payCardPaygateUs) {
		this.payCardPaygateUs = payCardPaygateUs;
	}
	
	public final void afterTextChanged(Editable s) {
		// Text that already matches cardNumberPattern is left as it is. Otherwise non-digits are
		// dropped: "1234 5678a9" becomes "123456789", which k regroups as "1234-5678-9". Eight
		// digits give "1234-5678-" with a trailing dash.
		if (s.length() > 0 && !TTPActPayCardPaygateUs.cardNumberPattern.matcher(s).matches()) {

			String input = s.toString();
			String digits = input.replaceAll("[^0-9]", "");

			// regroup the digits in blocks of four separated by '-'
			String result = "";
			int divider = 4;
			for (int i = 0, k = 0; i < digits.length(); i++) {
				result = result + digits.charAt(i);

				if (++k == divider) {
					result = result + "-";
					k = 0;
				}
			}

			// The watcher detaches itself first because setText would otherwise call
			// afterTextChanged again on its own output. The cursor then moves to the end and the
			// watcher is re-attached.
			payCardPaygateUs.cardNumberEdit.removeTextChangedListener(this);
			payCardPaygateUs.cardNumberEdit.setText(result);
			payCardPaygateUs.cardNumberEdit.setSelection(result.length());
			payCardPaygateUs.cardNumberEdit.addTextChangedListener(this);
		}
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	public final void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
