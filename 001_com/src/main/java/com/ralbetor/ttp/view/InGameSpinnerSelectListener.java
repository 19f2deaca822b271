/*
 * Stores the chosen currency's adapter position in unitCount. AmountCalcClickListener uses
 * unitCount to index currencyCodes, so the adapter's order must match that array.
 */
package com.ralbetor.ttp.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

final class InGameSpinnerSelectListener implements OnItemSelectedListener {
	
	private TTPActPayMyCardInGame activity;
	
	InGameSpinnerSelectListener(TTPActPayMyCardInGame activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView adapterView, View viewClicked,
			int position, long id) {
		activity.unitCount = activity.currencyAdapter.getPosition((String) activity.currencyAdapter.getItem(position));
	}

	/**
	 * When nothing is selected, unitCount keeps its last value.
	 */
	@Override
	public final void onNothingSelected(AdapterView adapterView) {}

}
