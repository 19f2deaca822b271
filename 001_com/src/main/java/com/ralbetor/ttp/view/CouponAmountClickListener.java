/*
 * Computes the figure to show for a typed amount and the chosen currency from the coupon screen's
 * shared state: unitCount set by the currency spinner, currencyCodes, and the reward tiers in
 * payData.appRewards. Invalid input shows a toast instead of a result.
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

final class CouponAmountClickListener implements View.OnClickListener {
    private final EditText amountInput;
    private final TextView resultView;
    private TTPActPayMolCoupon coupon;

    CouponAmountClickListener(TTPActPayMolCoupon p, EditText editText, TextView textView) {
        coupon = p;
        amountInput = editText;
        resultView = textView;
    }

    public final void onClick(View v) {
        try {
            String amountText = amountInput.getText().toString();

            // 0 means no check failed. The checks run in order, so a missing currency is reported
            // before an empty amount, and a unitCount of 0 counts as no currency chosen.
            int message = 0;
            if (coupon.unitCount == 0) {
                message = coupon.cTTPView.getStringId("ttp_msg_valid_currency_no_select");
            } else if (CoreUtil.isNull(amountText)) {
                message = coupon.cTTPView.getStringId("ttp_msg_valid_empty_amount");
            }

            if (message == 0) {
                // The typed amount is divided by currencyCodes[unitCount] and rounded up to a
                // whole number. For example, 1050 over 100 is 10.5, which becomes 11.
                long amount = BigDecimal.valueOf(Long.parseLong(amountText)).divide(new BigDecimal(coupon.currencyCodes[coupon.unitCount]), 0, RoundingMode.CEILING).longValue();

                // Rate of the last tier whose threshold the amount reaches
                long addValue = 0L;

                for (PriceTier priceTier : coupon.payData.appRewards) {
                    if (Integer.parseInt(priceTier.appInCrcyCount) <= amount) {
                        addValue = Integer.parseInt(priceTier.appInCrcyRate);
                    }
                }

                // Example: amount 11 at rate 10 gives 110 * 11 / 100 = 12.1, rounded up to 12.
                amount = (long) Math.ceil((addValue + 100L) * amount / 100.0);
                resultView.setText(String.valueOf(amount));
            } else {
                Toast.makeText(coupon.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                resultView.setText("");
            }
        } catch (NumberFormatException e) {
            // Long.parseLong throws for non-digits or values past the long range, and
            // Integer.parseInt can throw on a tier field. Both show the same exceed_amount message
            // and leave the old result in place.
            Toast.makeText(coupon.getApplicationContext(), coupon.cTTPView.getStringId("ttp_msg_exceed_amount"), Toast.LENGTH_SHORT).show();
        } catch (Resources.NotFoundException e) {
            Toast.makeText(coupon.getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
        }
    }
}
