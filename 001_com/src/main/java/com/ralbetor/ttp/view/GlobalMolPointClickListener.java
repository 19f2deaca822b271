package com.ralbetor.ttp.view;

import android.view.View;
import android.view.View.OnClickListener;

import com.ralbetor.ttp.data.CategoryItem;
import com.ralbetor.ttp.data.CodeName;

/**
 * Records item "31" in payMethod to payPrice, saves them, and then moves to the screen from
 * GetIntent(114).
 */
final class GlobalMolPointClickListener implements OnClickListener {
	private TTPActPayGlobal payGlobal;

	GlobalMolPointClickListener(TTPActPayGlobal payGlobal) {
		this.payGlobal = payGlobal;
	}

	public final void onClick(View view) {
		// save last item 
		for (CategoryItem item : TTPActDigitalMain.itemList) {
			if (item.payMthd.equals("31")) { //$NON-NLS-1$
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
		payGlobal.startActivity(payGlobal.cTTPView.GetIntent(114));
		payGlobal.finish();
	}
}
