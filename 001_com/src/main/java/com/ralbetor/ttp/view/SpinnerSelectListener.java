/*
 * Reacts to spinner selections on the payment-result screen. Every selection copies the chosen
 * adapter item into activity.email, which PaymentReceiptThread later sends. Choosing the
 * configured index also hides one layout and shows another.
 */
package com.ralbetor.ttp.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

// 스피너함수를 셋팅할 리스너
final class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {

    private TTPActPaymentResult activity;
    private final int selectedIndex;
    private final LinearLayout hideLayout;
    private final LinearLayout showLayout;
    private final ArrayAdapter adapter;

    SpinnerSelectListener(TTPActPaymentResult activity, int selectedIndex, LinearLayout hideLayout, LinearLayout showLayout, ArrayAdapter adapter) {
        this.activity = activity;
        this.selectedIndex = selectedIndex;
        this.hideLayout = hideLayout;
        this.showLayout = showLayout;
        this.adapter = adapter;
    }

    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        // Other positions leave both layouts as they are, so once swapped they stay swapped.
        if (position == selectedIndex) {
            hideLayout.setVisibility(View.GONE);
            showLayout.setVisibility(View.VISIBLE);
        }
        // Each item is cast to String, so the adapter must hold strings.
        activity.email = (String) adapter.getItem(position);
    }

    public final void onNothingSelected(AdapterView<?> parent) {

    }
}
