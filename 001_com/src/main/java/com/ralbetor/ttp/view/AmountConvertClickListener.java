/*
 * Converts the amount typed into the activity's field into a result shown in the output view. The
 * amount is divided by the rate of the selected option and rounded up, then raised by the reward
 * percentage of the matching price tier. Empty input shows a toast and clears the result. Input
 * that does not parse as a number, including a tier value, shows the exceed-amount toast. A
 * missing string resource shows the exception text instead.
 */
package com.ralbetor.ttp.view;

import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbetor.ttp.core.CoreUtil;
import com.ralbetor.ttp.data.PriceTier;

import java.math.BigDecimal;
import java.math.RoundingMode;

final class AmountConvertClickListener implements View.OnClickListener {

	private TTPActPayGameOn activity;
	private final EditText amountField;
	private final TextView resultView;

	AmountConvertClickListener(TTPActPayGameOn activity, EditText input, TextView output) {
		this.activity = activity;
		this.amountField = input;
		this.resultView = output;
	}

	public final void onClick(View v) {
		int resourceId;
		try {
			resourceId = 0;
			String amount = amountField.getText().toString();
			if (CoreUtil.isNull(amount)) {
				resourceId = activity.cTTPView.getStringIdByName("ttp_msg_valid_empty_amount");
			}
			if (resourceId == 0) {
				// Example: amount 1000 with option value 3 gives 1000/3 = 333.33, which rounds up
				// at zero decimals to 334.
				long parsedAmount = BigDecimal.valueOf(Long.parseLong(amount))
						.divide(new BigDecimal(activity.optionValues[activity.selectedCount]), 0, RoundingMode.CEILING).longValue();
				// the percentage of the last tier whose threshold is reached applies
				long tier = 0;
				for (PriceTier t : activity.appData.appRewards) {
					if (Integer.parseInt(t.appInCrcyCount) <= parsedAmount) {
						tier = Integer.parseInt(t.appInCrcyRate);
					}
				}
				// Example: tier 10 and 334 give 110 × 334 / 100.0 = 367.4, which rounds up to 368.
				// Dividing by 100.0 keeps the fraction, so the ceiling still has something to
				// round.
				long result = (long) Math.ceil((100 + tier) * parsedAmount / 100.0);
				resultView.setText(String.valueOf(result));
			} else {
				Toast.makeText(activity.getApplicationContext(), resourceId, Toast.LENGTH_SHORT).show();
				resultView.setText("");
			}
		} catch (NumberFormatException ex) {
			Toast.makeText(activity.getApplicationContext(),
					activity.cTTPView.getStringIdByName("ttp_msg_exceed_amount"), Toast.LENGTH_SHORT).show();
		} catch (Resources.NotFoundException ex) {
			Toast.makeText(activity.getApplicationContext(), ex.toString(), Toast.LENGTH_LONG).show();
		}
	}
}
