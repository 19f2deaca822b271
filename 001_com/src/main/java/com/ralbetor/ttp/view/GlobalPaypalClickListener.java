/*
 * On click, copies the pay method, group, first currency and that currency's price from the store
 * item whose method is "11" into the global pay screen. It saves them with savePayItemDetail, then
 * opens screen 111 and finishes.
 */
package com.ralbetor.ttp.view;

import android.view.View;
import android.view.View.OnClickListener;

import com.ralbetor.ttp.data.CategoryItem;

final class GlobalPaypalClickListener implements OnClickListener {

	private TTPActPayGlobal activity;

	GlobalPaypalClickListener(TTPActPayGlobal activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View viewClicked) {
		int itemCount = TTPActDigitalMain.itemList.size();
		CategoryItem item;

		for (int i = 0; i < itemCount; ++i) {
			item = TTPActDigitalMain.itemList.get(i);
			// If several entries carry "11", the values of the last one remain.
			if (item.payMthd.equals("11")) {
				activity.payMethod = item.payMthd;
				activity.payMethodGroup = item.payMthdGrp;
				// Only the entry's first currency is used. Its price is looked up in the loop
				// below.
				activity.payCurrency = item.payCrcyList.get(0).crcy;

				// Look up the display name of the first option's code
				for (int j = 0, size = activity.digitalData.itemCrcyPrices
						.size(); j < size; ++j) {
					// The last matching name wins; with no match, payPrice keeps its earlier
					// value.
					if (activity.digitalData.itemCrcyPrices.get(j).payCurrency
							.equals(activity.payCurrency)) {
						activity.payPrice = activity.digitalData.itemCrcyPrices
								.get(j).price;
					}
				}
			}
		}

		// This runs after the scan, so it sees the fields as chosen. If no entry has "11", the
		// fields keep their earlier values.
		activity.savePayItemDetail();
		activity.startActivity(activity.cTTPView.GetIntent(111));
		activity.finish();
	}

}
