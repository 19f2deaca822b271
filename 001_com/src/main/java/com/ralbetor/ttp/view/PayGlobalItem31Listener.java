package com.ralbetor.ttp.view;

import android.view.View;
import android.view.View.OnClickListener;

import com.ralbetor.ttp.data.CategoryItem;
import com.ralbetor.ttp.data.CodeName;

/**
 * Records item "31" in extraParamA to D, requests payment, and then moves to the screen from
 * GetIntent(114).
 */
final class PayGlobalItem31Listener implements OnClickListener {
	private TTPActPayGlobal payGlobal;

	PayGlobalItem31Listener(TTPActPayGlobal payGlobal) {
		this.payGlobal = payGlobal;
	}

	public final void onClick(View view) {
		// save last item 
		for (CategoryItem champion : TTPActDigitalMain.itemList) {
			if (champion.code.equals("31")) { //$NON-NLS-1$
				payGlobal.extraParamA = champion.code; // Code
				payGlobal.extraParamB = champion.codeName; // CodeName
				payGlobal.extraParamC = champion.options.get(0).code; // Option
				
				// The loop never breaks, so the last match wins. With no match, extraParamD keeps
				// its old value.
				for(CodeName codeChampion : payGlobal.digitalData.codeNameList) {
					if(codeChampion.code.equals(payGlobal.extraParamC)) {
						payGlobal.extraParamD = codeChampion.name;
					}
				}
			}
		}

		payGlobal.requestPaymentA();
		payGlobal.startActivity(payGlobal.cTTPView.GetIntent(114));
		payGlobal.finish();
	}
}
