/*
 * Robolectric tests of the web screen. The card pay screen's first detail button starts a web
 * activity that loads the terms page. On a payment page the WebViewClient keeps a payment URL
 * inside the same WebView, hands market: and intent: links to other activities, and cancels
 * loading after a certificate error. payPage builds the web screen that the later tests share, and
 * notLoadedWithABadCertificate is a static helper for the certificate check.
 */
package com.ralbetor.ttp.view;

import static com.ralbetor.ttp.view.CardJobs.browse;
import static com.ralbetor.ttp.view.CardJobs.itemChosen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ralbetor.ttp.R;
import com.ralbetor.ttp.stub.PaymentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WebTest
{
    @Test
    public void aTermsButtonLoadsTheTermsPageInTheWebView() throws Exception
    {
        // The stub server is started before anything loads, since browse at the end fetches the
        // page at the loaded URL.
        PaymentServer.start();
        itemChosen("1100", "KRW", "21");
        TTPActPayCardPaygate card = Robolectric.buildActivity(TTPActPayCardPaygate.class,
                new TTPViews(RuntimeEnvironment.getApplication()).GetIntent(110)).setup().get();
        card.findViewById(R.id.ttp_btn_detail1).performClick();
        // Robolectric only records the intent the click starts, so the test builds the web
        // activity from it by hand.
        Intent terms = shadowOf(card).getNextStartedActivity();

        TTPActWeb web = Robolectric.buildActivity(TTPActWeb.class, terms).setup().get();
        WebView view = web.findViewById(R.id.ttp_wv_contents);
        assertEquals("http://m.paysvc.example/App/Terms1.htm", shadowOf(view).getLastLoadedUrl());
        assertEquals(web.getString(R.string.ttp_title_term1), ((TextView) web.findViewById(R.id.ttp_tv_title_center)).getText().toString());
        // browse fetches the page text, tying the loaded URL to real terms content rather than
        // just a matching string.
        assertTrue(browse(shadowOf(view).getLastLoadedUrl(), null).contains("Terms of use"));
    }

    /** The web screen on a payment page, as a pay screen opens it (GetIntent 17). */
    private static TTPActWeb payPage()
    {
        // GetIntent(17) targets the web screen; the WebTitle and WebUrl extras set its title and
        // first page.
        Intent intent = new TTPViews(RuntimeEnvironment.getApplication()).GetIntent(17);
        intent.putExtra("WebTitle", "Pay");
        intent.putExtra("WebUrl", "https://api.paysvc.example:7443/DigitalItem/ItemPayment/Step3Payment.aspx");
        return Robolectric.buildActivity(TTPActWeb.class, intent).setup().get();
    }

    @Test
    public void listedPaymentPagesStayInTheWebViewAndStoreLinksLeaveIt()
    {
        TTPActWeb web = payPage();
        WebView view = web.findViewById(R.id.ttp_wv_contents);

        String page = "https://api.paysvc.example:7443/Payment/PayPalOK.aspx?ORDER=1";
        // True means the client handled the URL itself; for this page it loads it into the same
        // view, so the last loaded URL changes and no activity starts.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, page));
        assertEquals(page, shadowOf(view).getLastLoadedUrl());
        assertNull(shadowOf(web).getNextStartedActivity());

        // A market: link is not loaded but started as an ACTION_VIEW intent carrying the same URI.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "market://details?id=com.example.wallet"));
        Intent store = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.example.wallet"), store.getData());
    }

    @Test
    public void pagesStartOnlyBrowserIntentsAndAPageWithABadCertificateIsNotLoaded()
    {
        TTPActWeb web = payPage();
        WebView view = web.findViewById(R.id.ttp_wv_contents);
        WebViewClient client = shadowOf(view).getWebViewClient();

        // a card app's link that names one of its activities opens the app as a browser link would
        PackageInfo wallet = new PackageInfo();
        wallet.packageName = "com.example.wallet";
        // Installing the package in the shadow PackageManager lets the intent link's package
        // resolve.
        shadowOf(web.getPackageManager()).installPackage(wallet);
        assertTrue(client.shouldOverrideUrlLoading(view,
                "intent://pay#Intent;scheme=wallet;package=com.example.wallet;component=com.example.wallet/.PayActivity;end"));
        // The started intent keeps the package but has no component and gains CATEGORY_BROWSABLE,
        // so only activities that accept browser links can take it.
        Intent started = shadowOf(web).getNextStartedActivity();
        assertEquals("com.example.wallet", started.getPackage());
        assertNull(started.getComponent());
        assertTrue(started.hasCategory(Intent.CATEGORY_BROWSABLE));

        notLoadedWithABadCertificate(view);
    }

    /** An expired certificate: the user is told, and OK does not load the page. */
    static void notLoadedWithABadCertificate(WebView view)
    {
        // Index 0 records a proceed call and index 1 a cancel call, set from inside the anonymous
        // handler.
        boolean[] answer = new boolean[2];
        SslErrorHandler handler = new SslErrorHandler()
        {
            @Override
            public void proceed() { answer[0] = true; }

            @Override
            public void cancel() { answer[1] = true; }
        };
        shadowOf(view).getWebViewClient().onReceivedSslError(view, handler, new SslError(SslError.SSL_EXPIRED,
                new SslCertificate("api.paysvc.example", "Payment CA", "01.01.2020", "01.01.2021"), "https://api.paysvc.example:7443/"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the button's queued handler before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // Pressing OK must only cancel; the page is never loaded.
        assertFalse(answer[0]);
        assertTrue(answer[1]);
    }
}
