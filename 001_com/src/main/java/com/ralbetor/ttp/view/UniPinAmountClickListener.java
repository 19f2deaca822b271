/*
 * Click listener that turns an amount typed on a TTPActPayUniPin into a unit count, adds the fee
 * of the matching reward tier, and writes the total to resultView. The divisor comes from
 * currencyValues at the index UniPinSpinnerSelectionListener stores, and the tiers come from
 * pinData.appRewards.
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
import java.util.ArrayList;

final class UniPinAmountClickListener implements View.OnClickListener {
    private TTPActPayUniPin activity;
    private final EditText amountInput;
    private final TextView resultView;

    UniPinAmountClickListener(TTPActPayUniPin paramTTPActPayUniPin, EditText paramEditText, TextView paramTextView) {
        activity = paramTTPActPayUniPin;
        amountInput = paramEditText;
        resultView = paramTextView;
    }

    public final void onClick(View paramView) {
        try {
            int i = 0;
            String str = amountInput.getText().toString();
            // i doubles as a flag: zero means an amount was entered, and otherwise it holds the
            // resource id of the message toasted below.
            if (CoreUtil.isNull(str)) {
                i = activity.cTTPView.getResourceId("ttp_msg_valid_empty_amount");
            }
            if (i == 0) {
                // The division rounds up to a whole number, so 2500 over a currency value of 1000
                // gives 3, not 2.
                long l1 = BigDecimal.valueOf(Long.parseLong(str)).divide(new BigDecimal(activity.currencyValues[activity.selectedIndex]), 0, RoundingMode.CEILING).longValue();
                long l2 = 0L;
                // the fee percentage of the last tier whose minimum the amount reaches applies
                for (PriceTier localPriceTier : (ArrayList<PriceTier>) activity.pinData.appRewards) {
                    if (Integer.parseInt(localPriceTier.appInCrcyCount) <= l1)
                        l2 = Integer.parseInt(localPriceTier.appInCrcyRate);
                }
                // Example: 3 units with tiers (1, 5) and (3, 10) take rate 10, and (110 * 3) /
                // 100.0 = 3.3, which rounds up to 4.
                resultView.setText(String.valueOf((long) Math.ceil((l2 + 100L) * l1 / 100.0)));
                return;
            }
            Toast.makeText(activity.getApplicationContext(), i, Toast.LENGTH_SHORT).show();
            resultView.setText("");
            return;
        } catch (NumberFormatException localNumberFormatException) {
            Toast.makeText(activity.getApplicationContext(), activity.cTTPView.getResourceId("ttp_msg_exceed_amount"), Toast.LENGTH_SHORT).show();
            return;
        } catch (Resources.NotFoundException localNotFoundException) {
            Toast.makeText(activity.getApplicationContext(), localNotFoundException.toString(), Toast.LENGTH_LONG).show();
            return;
        }
    }
}
