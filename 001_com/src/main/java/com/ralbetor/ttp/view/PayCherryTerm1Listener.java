/*
 * Opens the first terms page for TTPActPayCherry in the screen from GetIntent(17), with the
 * ttp_title_term1 title. A priceType of "0" picks the page PayCardTerm1Listener uses, and any
 * other value picks the one PayCardUsTerm1Listener uses. A null priceType makes equals throw.
 */
package com.ralbetor.ttp.view;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class PayCherryTerm1Listener implements OnClickListener {

	private TTPActPayCherry payCherry;

	PayCherryTerm1Listener(TTPActPayCherry payCherry) {
		this.payCherry = payCherry;
	}

	public final void onClick(View view) {
		Intent intent = payCherry.cTTPView.GetIntent(17);
		intent.putExtra("WebTitle", payCherry.getString(payCherry.cTTPView.getStringId("ttp_title_term1")));//$NON-NLS-1$
		
		if(payCherry.priceType.equals("0")){ //$NON-NLS-1$
			intent.putExtra("WebUrl", "http://m.paysvc.example/App/Terms1.htm");	 //$NON-NLS-1$			
		}else{
			intent.putExtra("WebUrl", "http://m.paysvc.example/App/Terms1_1.htm");//$NON-NLS-1$			
		}

		payCherry.startActivity(intent);
	}
}
