/*
 * Click handler for pay method "32". It copies the code and group, takes the app price from the
 * matching appPayMethods entry, saves with savePayAppDetail and opens GetIntent(125).
 */
package com.ralbetor.ttp.view;

import android.view.View;

import com.ralbetor.ttp.data.CategoryItem;
import com.ralbetor.ttp.data.GlobalItemInfo;

import java.util.ArrayList;

final class GlobalMolCouponClickListener implements View.OnClickListener {
	private TTPActPayGlobal payGlobal;

	GlobalMolCouponClickListener(TTPActPayGlobal global) {
		payGlobal = global;
	}

	public final void onClick(View view) {
		// 카테고리별 결제 수단
		ArrayList<CategoryItem> items = TTPActDigitalMain.itemList;
		for (CategoryItem item : items) {
			if (!item.payMthd.equals("32"))
				continue;
			payGlobal.payMethod = item.payMthd;
			payGlobal.payMethodGroup = item.payMthdGrp;
			// Only payAppPrice is set here, with the last match winning. payCurrency is never
			// touched, so it keeps whatever an earlier click stored.
			for (GlobalItemInfo itemInfo : payGlobal.digitalData.appPayMethods)
				if (itemInfo.payMethod.equals(payGlobal.payMethod))
					payGlobal.payAppPrice = itemInfo.price;
		}
		// Runs even when no item "32" exists.
		payGlobal.savePayAppDetail();
		payGlobal.startActivity(payGlobal.cTTPView.GetIntent(125));
		payGlobal.finish();
	}
}
