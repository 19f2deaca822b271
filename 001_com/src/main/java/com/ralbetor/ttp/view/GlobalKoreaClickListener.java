/*
 * Reopens the screen from GetIntent(126) with the country forced to "KR". It passes on the current
 * paramValue and appParam, then finishes this screen.
 */
package com.ralbetor.ttp.view;

import android.content.Intent;
import android.view.View;

final class GlobalKoreaClickListener implements View.OnClickListener
{
    private TTPActPayGlobal payGlobal;

    GlobalKoreaClickListener(TTPActPayGlobal global)
    {
        this.payGlobal = global;
    }

    public final void onClick(View view)
    {
        Intent intent = payGlobal.cTTPView.GetIntent(126);
        intent.putExtra("PARAM_VALUE", payGlobal.paramValue);
        intent.putExtra("PARAM_COUNTRY", "KR");
        intent.putExtra("APP_PARAM", payGlobal.appParam);
        payGlobal.startActivity(intent);
        payGlobal.finish();
    }
}
