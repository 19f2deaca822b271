/*
 * Opens the first terms page in the web screen given by cTTPView intent 17. It passes the string
 * resource that cTTPView.c resolves for ttp_title_term1 as WebTitle and a fixed page as WebUrl.
 */
package com.ralbetor.ttp.view;

import android.content.Intent;
import android.view.View;

final class HappyTermsClick1 implements View.OnClickListener
{
    private TTPActPayHappy happy;

    HappyTermsClick1(TTPActPayHappy happyActivity)
    {
        happy = happyActivity;
    }

    public final void onClick(View view)
    {
        Intent intent = happy.cTTPView.GetIntent(17);
        intent.putExtra("WebTitle", happy.getString(happy.cTTPView.c("ttp_title_term1")));
        intent.putExtra("WebUrl", "http://m.payservice.example/App/Terms1.htm");
        happy.startActivity(intent);
    }
}
