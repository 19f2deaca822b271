/*
 * Returns the screen to its login state. It clears the inquiry flag, the balance and both inputs,
 * shows the login layout, and hides the balance and re-inquiry views. It then refills the ID field
 * with the value saved under IDHappy.
 */
package com.ralbetor.ttp.view;

import android.view.View;

final class HappyResetClick implements View.OnClickListener
{
    private TTPActPayHappy happy;

    HappyResetClick(TTPActPayHappy happyActivity)
    {
        happy = happyActivity;
    }

    public final void onClick(View view)
    {
        happy.inquiryDone = false;
        happy.cashBalance = "";
        happy.idInput.setText("");
        happy.passwordInput.setText("");
        happy.loginLayout.setVisibility(View.VISIBLE);
        happy.cashLayout.setVisibility(View.GONE);
        happy.reinquiryButton.setVisibility(View.GONE);
        happy.idInput.setText(happy.coreLogic.getValue("IDHappy"));
    }
}
