/*
 * Records the spinner choice as coupon.unitCount. CouponAmountClickListener uses that index into
 * currencyCodes and treats 0 as no currency chosen. When nothing is selected, unitCount keeps its
 * old value.
 */
package com.ralbetor.ttp.view;

import android.view.View;
import android.widget.AdapterView;

final class CouponCurrencySelectedListener implements AdapterView.OnItemSelectedListener {
    private TTPActPayMolCoupon coupon;

    CouponCurrencySelectedListener(TTPActPayMolCoupon p) {
        coupon = p;
    }

    public final void onItemSelected(AdapterView<?> adapterView, View arg1, int arg2, long arg3) {
        coupon.unitCount = coupon.currencyAdapter.getPosition((String) coupon.currencyAdapter.getItem(arg2));
    }

    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
