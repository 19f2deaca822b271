package com.ralbetor.ttp.view;

import android.view.View;
import android.view.View.OnClickListener;

import com.ralbetor.ttp.data.CategoryItem;
import com.ralbetor.ttp.data.CodeName;

/**
 * Records item "34" in payMethod to payPrice, saves them, and then moves to the screen from
 * GetIntent(119).
 */
final class GlobalCherryCreditClickListener implements OnClickListener {
	private TTPActPayGlobal payGlobal;

	GlobalCherryCreditClickListener(TTPActPayGlobal payGlobal) {
		this.payGlobal = payGlobal;
	}

	public final void onClick(View v) {
		// save last item 
		for (CategoryItem item : TTPActDigitalMain.itemList) {
			if (item.payMthd.equals("34")) { //$NON-NLS-1$
				payGlobal.payMethod = item.payMthd; // Code
				payGlobal.payMethodGroup = item.payMthdGrp; // CodeName
				payGlobal.payCurrency = item.payCrcyList.get(0).crcy; // Option

				// The loop never breaks, so the last match wins. With no match, payPrice keeps
				// its old value.
				for(CodeName crcyPrice : payGlobal.digitalData.itemCrcyPrices) {					
					if(crcyPrice.payCurrency.equals(payGlobal.payCurrency)) {
						payGlobal.payPrice = crcyPrice.price;
					}
				}
			}
		}

		payGlobal.savePayItemDetail();
		payGlobal.startActivity(payGlobal.cTTPView.GetIntent(119));
		payGlobal.finish();
	}
}
