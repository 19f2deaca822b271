/*
 * Stores the spinner choice in the activity's selectedCount, which the amount converter uses to
 * index optionValues. The index is looked up again from the adapter item at the chosen position.
 */
package com.ralbetor.ttp.view;

import android.view.View;
import android.widget.AdapterView;

final class CurrencySelectionListener implements AdapterView.OnItemSelectedListener {

	private TTPActPayGameOn activity;

	CurrencySelectionListener(TTPActPayGameOn activity) {
		this.activity = activity;
	}

	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedCount = activity.currencyAdapter.getPosition(activity.currencyAdapter.getItem(position));
	}

	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
