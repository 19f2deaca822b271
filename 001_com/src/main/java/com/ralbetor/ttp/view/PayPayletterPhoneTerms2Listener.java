/*
 * Opens the second purchase terms in the web view screen when the bound view is clicked. The title
 * comes from the ttp_title_term2 string resource and the page address is fixed. The activity is
 * not finished, so back returns to the payment form.
 */
package com.ralbetor.ttp.view;

import android.content.Intent;
import android.view.View;

/**
 * 구매 약관2 이벤트 리스너.
 */
final class PayPayletterPhoneTerms2Listener implements View.OnClickListener
{
    /**
     * 페이레터전화결제 Activity.
     */
    private TTPActPayPayletterPhone  activity;

    /**
     * 생성자.
     * 
     * @param _activity
     *            페이레터전화결제 Activity를 설정한다.
     * @see PayPayletterPhoneTerms2Listener#activity
     */
    PayPayletterPhoneTerms2Listener(final TTPActPayPayletterPhone _activity)
    {
        this.activity = _activity;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.view.View.OnClickListener#onClick(android.view.View)
     */
    public void onClick(final View v)
    {
        Intent add_intent = activity.cTTPView.GetIntent(17);
        add_intent.putExtra("WebTitle", activity.getString(activity.cTTPView
                .getStringResId("ttp_title_term2")));
        add_intent.putExtra("WebUrl", "http://m.paysvc.example/App/Terms2.htm");
        activity.startActivity(add_intent);
    }
}
