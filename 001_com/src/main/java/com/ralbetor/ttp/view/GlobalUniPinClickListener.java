/*
 * Click handler for pay method "40". It copies the code and group into TTPActPayGlobal, then takes
 * the currency and app price from the appPayMethods entry whose payMethod matches. It saves them
 * with savePayAppDetail, opens the screen from GetIntent(129) and finishes this one.
 */
package com.ralbetor.ttp.view;

import android.view.View;
import android.view.View.OnClickListener;

import com.ralbetor.ttp.data.CategoryItem;
import com.ralbetor.ttp.data.GlobalItemInfo;

final class GlobalUniPinClickListener implements OnClickListener {

	private TTPActPayGlobal activity;

	GlobalUniPinClickListener(TTPActPayGlobal activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View viewClicked) {
		int itemCount = TTPActDigitalMain.itemList.size();
		CategoryItem item;

		GlobalItemInfo method;

		for (int i = 0; i < itemCount; ++i) {
			item = TTPActDigitalMain.itemList.get(i);
			// The outer loop does not break, so of several "40" entries the last one decides.
			if (item.payMthd.equals("40")) {
				activity.payMethod = item.payMthd;
				activity.payMethodGroup = item.payMthdGrp;

				for (int j = 0, size = activity.digitalData.appPayMethods
						.size(); j < size; ++j) {
					method = activity.digitalData.appPayMethods.get(j);
					// Matched by the category code; the last match wins, and with none payCurrency
					// and payAppPrice keep earlier values.
					if (method.payMethod.equals(activity.payMethod)) {
						activity.payCurrency = method.payCurrency;
						activity.payAppPrice = method.price;
					}
				}

			}
		}

		// Runs even when no item "40" exists.
		activity.savePayAppDetail();
		// Back from the new screen skips this one, because finish follows.
		activity.startActivity(activity.cTTPView.GetIntent(129));
		activity.finish();
	}

}
