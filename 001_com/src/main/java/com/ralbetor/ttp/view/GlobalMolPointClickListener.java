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
		for (CategoryItem champion : TTPActDigitalMain.itemList) {
			if (champion.payMthd.equals("31")) { //$NON-NLS-1$
				payGlobal.payMethod = champion.payMthd; // Code
				payGlobal.payMethodGroup = champion.payMthdGrp; // CodeName
				payGlobal.payCurrency = champion.payCrcyList.get(0).crcy; // Option
				
				// The loop never breaks, so the last match wins. With no match, payPrice keeps
				// its old value.
				for(CodeName codeChampion : payGlobal.digitalData.itemCrcyPrices) {
					if(codeChampion.payCurrency.equals(payGlobal.payCurrency)) {
						payGlobal.payPrice = codeChampion.price;
					}
				}
			}
		}

		payGlobal.savePayItemDetail();
		payGlobal.startActivity(payGlobal.cTTPView.GetIntent(114));
		payGlobal.finish();
	}
}
