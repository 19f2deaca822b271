package com.ralbetor.ttp.view;

import static com.ralbetor.ttp.view.CardJobs.browse;
import static com.ralbetor.ttp.view.CardJobs.itemChosen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralbetor.ttp.R;
import com.ralbetor.ttp.stub.PaymentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebTest
{
    @Test
    public void aTermsButtonLoadsTheTermsPageInTheWebView() throws Exception
    {
        PaymentServer.start();
        itemChosen("1100", "KRW", "21");
        TTPActPayCardPaygate card = Robolectric.buildActivity(TTPActPayCardPaygate.class,
                new TTPViews(RuntimeEnvironment.getApplication()).GetIntent(110)).setup().get();
        card.findViewById(R.id.ttp_btn_detail1).performClick();
        Intent terms = shadowOf(card).getNextStartedActivity();

        TTPActWeb web = Robolectric.buildActivity(TTPActWeb.class, terms).setup().get();
        WebView view = web.findViewById(R.id.ttp_wv_contents);
        assertEquals("http://m.paysvc.example/App/Terms1.htm", shadowOf(view).getLastLoadedUrl());
        assertEquals(web.getString(R.string.ttp_title_term1), ((TextView) web.findViewById(R.id.ttp_tv_title_center)).getText().toString());
        assertTrue(browse(shadowOf(view).getLastLoadedUrl(), null).contains("Terms of use"));
    }

    @Test
    public void listedPaymentPagesStayInTheWebViewAndStoreLinksLeaveIt()
    {
        Intent intent = new TTPViews(RuntimeEnvironment.getApplication()).GetIntent(17);
        intent.putExtra("WebTitle", "Pay");
        intent.putExtra("WebUrl", "https://api.paysvc.example:7443/DigitalItem/ItemPayment/Step3Payment.aspx");
        TTPActWeb web = Robolectric.buildActivity(TTPActWeb.class, intent).setup().get();
        WebView view = web.findViewById(R.id.ttp_wv_contents);

        String page = "https://api.paysvc.example:7443/Payment/PayPalOK.aspx?ORDER=1";
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, page));
        assertEquals(page, shadowOf(view).getLastLoadedUrl());
        assertNull(shadowOf(web).getNextStartedActivity());

        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "market://details?id=com.example.wallet"));
        Intent store = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.example.wallet"), store.getData());
    }
}
