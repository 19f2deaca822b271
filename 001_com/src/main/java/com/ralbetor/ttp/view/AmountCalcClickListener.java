/*
 * Works out the charge for a typed amount when the calculator button is clicked. The input is
 * divided by the rate of the currency chosen in the spinner, the fee percent of the reached price
 * tier is added, and the total goes into the result view. Any failure is shown as a toast instead.
 */
package com.ralbetor.ttp.view;

import android.content.res.Resources;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbetor.ttp.core.CoreUtil;
import com.ralbetor.ttp.data.PriceTier;

import java.math.BigDecimal;
import java.math.RoundingMode;

final class AmountCalcClickListener implements OnClickListener {
	private final EditText amountInput;
	private final TextView resultView;
	private TTPActPayMyCardInGame activity;

	AmountCalcClickListener(TTPActPayMyCardInGame activity, final EditText amount, final TextView result) {
		this.activity = activity;
		this.amountInput = amount;
		this.resultView = result;
	}

	@Override
	public final void onClick(View viewClicked) {
		final String mAmount;
		// Zero means no error; any other value is a string resource id, and Android never gives a
		// resource the id 0.
		int mErrorCode = 0;
		long mConvertAmount = 0;
		long mPluggedAmount = 0;

		try {
			if (CoreUtil.isNull(mAmount = amountInput.getText().toString())) {
				mErrorCode = activity.cTTPView.getStringId("ttp_msg_valid_empty_amount");
			}

			// Only a present amount is converted. The division rounds up to a whole unit, so 1000
			// at rate 30 gives 33.33, stored as 34.
			if (mErrorCode == 0) {
				// Convert the entered amount with the selected currency rate
				mConvertAmount = BigDecimal.valueOf(Long.parseLong(mAmount))
						.divide(new BigDecimal(activity.currencyCodes[activity.unitCount]), 0, RoundingMode.CEILING).longValue();

				// Take the fee percent of the last tier whose minimum is reached
				for (int index = 0, size = activity.payData.appRewards.size(); index < size; ++index) {
					final PriceTier mCurrent = activity.payData.appRewards.get(index);
					// A tier applies when its minimum is at or below the converted amount. If no
					// tier is reached, the fee stays 0.
					if (Integer.parseInt(mCurrent.appInCrcyCount) <= mConvertAmount) {
						mPluggedAmount = Integer.parseInt(mCurrent.appInCrcyRate);
					}
				}

				// Adds the fee and rounds up: converted 15 with fee 7 gives 107 * 15 / 100.0 =
				// 16.05, shown as 17.
				mPluggedAmount = (long) Math.ceil((mPluggedAmount + 100) * mConvertAmount / 100.0);

				resultView.setText(String.valueOf(mPluggedAmount));
			} else {
				Toast.makeText(activity.getApplicationContext(), mErrorCode, Toast.LENGTH_SHORT).show();
				resultView.setText("");
			}
		} catch (NumberFormatException exception) {
			// Reached when the amount or a tier field does not parse, for example when the amount
			// is too long. The result view keeps its earlier text.
			Toast.makeText(activity.getApplicationContext(), activity.cTTPView.getStringId("ttp_msg_exceed_amount"), Toast.LENGTH_SHORT).show();
		} catch (Resources.NotFoundException exception) {
			// Android throws this when a resource id does not resolve, for example one passed to
			// Toast.makeText.
			Toast.makeText(activity.getApplicationContext(), exception.toString(), Toast.LENGTH_LONG).show();
		}
	}
}
