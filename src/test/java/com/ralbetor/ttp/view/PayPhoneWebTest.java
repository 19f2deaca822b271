/*
 * Covers the two phone payments that finish in a WebView. Each test fills the phone form and
 * follows the screen it opens. It fetches the billing pages the WebView loaded with
 * PhoneJobs.phonePages and pulls the JavaScript bridge call's arguments out of the last page with
 * call. It then invokes the WebView's registered bridge object by hand, as the page script would.
 * The outcome is read from the result screen's Intent and from PaymentServer's phone limit and
 * last order.
 */
package com.ralbetor.ttp.view;

import static com.ralbetor.ttp.view.PhoneJobs.*;
import static com.ralbetor.ttp.view.CardJobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralbetor.ttp.R;
import com.ralbetor.ttp.stub.PaymentServer;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The phone web payments: TTPActPayPhoneWeb (from the phone number form of TTPActPayPhone) and TTPActPayPayletterPhone (GetIntent 130, paying on TTPActWeb). */
@RunWith(RobolectricTestRunner.class)
public class PayPhoneWebTest
{
    @Before
    public void setUp()
    {
        device();
    }

    /** The arguments of the bridge call in the result page's script. */
    private static JSONArray call(String page, String bridge) throws Exception
    {
        // The bridge name goes into the pattern as it is, so its dot matches any character.
        // Without DOTALL, the greedy group runs only to the last ');' on the same line. For
        // Result('a','b'); the group is 'a','b'.
        Matcher m = Pattern.compile(bridge + "\\((.*)\\);").matcher(page);
        assertTrue(page, m.find());
        // Wrapping the group in brackets lets JSONArray parse the comma-separated literals, so
        // a.getString(0) is the first argument.
        return new JSONArray("[" + m.group(1) + "]");
    }

    @Test
    public void aGameWithoutRegJuminGetsThePhoneFormPaysOnTheBillingPageAndGetsTheResult() throws Exception
    {
        TTPActDigitalMain main = started("APP_PARAM", "web-order-3");
        // Without REG_JUMIN, the phone screen should hide the resident number field and the auth
        // link, as the next assertion checks.
        assertFalse(payTab().hasExtra("REG_JUMIN"));

        TTPActPayPhone phone = Robolectric.buildActivity(TTPActPayPhone.class, phoneTab()).setup().get();
        assertFalse(phone.findViewById(R.id.ttp_et_jumin).isShown() || phone.findViewById(R.id.ttp_tv_lg_customer).isShown());
        // An empty number must be refused with a toast before the same screen accepts PHONE on the
        // second click.
        type(phone, R.id.ttp_et_phone, "");
        agree(phone);
        click(phone.findViewById(R.id.ttp_btn_pay));
        assertEquals(phone.getString(R.string.ttp_msg_valid_empty_phone), ShadowToast.getTextOfLatestToast());
        type(phone, R.id.ttp_et_phone, PHONE);
        click(phone.findViewById(R.id.ttp_btn_pay));
        TTPActPayPhoneWeb web = Robolectric.buildActivity(TTPActPayPhoneWeb.class, next(phone)).setup().get();
        WebView view = web.findViewById(R.id.ttp_wv_contents);
        String url = shadowOf(view).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://billing.shop.example/pay/android/item/danalphone.do?"));
        WebTest.notLoadedWithABadCertificate(view);

        // Robolectric's WebView runs no page script, so the pages are fetched outside it and the
        // TeleditApp.Result call is replayed on the bridge object.
        JSONArray a = call(phonePages(url, PHONE, JUMIN), "TeleditApp.Result");
        ((PayResultBridge) shadowOf(view).getJavascriptInterface("TeleditApp"))
                .Result(a.getString(0), a.getString(1), a.getString(2), a.getString(3), a.getString(4));
        // The bridge call makes the web screen start the result screen, which shows the success
        // message for this payment.
        TTPActPaymentResult result = Robolectric.buildActivity(TTPActPaymentResult.class, next(web)).setup().get();
        assertEquals(result.getString(R.string.ttp_msg_pay_success), ((TextView) result.findViewById(R.id.ttp_tv_msg)).getText().toString());
        assertEquals(300000 - 1100, PaymentServer.phoneLimit(PHONE).intValue());
        result.findViewById(R.id.ttp_btn_close).performClick();
        waitFor(result::isFinishing);

        // the result screen forwards its result to the main screen, which hands it to the game
        shadowOf(main).receiveResult(payTab(), shadowOf(result).getResultCode(), shadowOf(result).getResultIntent());
        // The game's own APP_PARAM, web-order-3, must come back unchanged through the result
        // screen and the main screen.
        Intent back = shadowOf(main).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());
        assertEquals("100", back.getStringExtra("RESULT_CODE"));
        assertEquals(PaymentServer.lastOrder().get("orderNo"), back.getStringExtra("ORDER_NO"));
        assertEquals("web-order-3", back.getStringExtra("APP_PARAM"));
    }

    @Test
    public void payletterPhonePaysOnTheWebScreen() throws Exception
    {
        // This screen is built straight from GetIntent(130), so itemChosen first leaves the state
        // a started payment would.
        itemChosen();
        TTPActPayPayletterPhone phone = Robolectric.buildActivity(TTPActPayPayletterPhone.class, intent(130)).setup().get();
        type(phone, R.id.ttp_et_phone, "");
        agree(phone);
        click(phone.findViewById(R.id.ttp_btn_pay));
        assertEquals(phone.getString(R.string.ttp_msg_valid_empty_phone), ShadowToast.getTextOfLatestToast());

        type(phone, R.id.ttp_et_phone, PHONE);
        click(phone.findViewById(R.id.ttp_btn_pay));
        Intent webIntent = next(phone);
        assertEquals(TTPActWeb.class.getName(), webIntent.getComponent().getClassName());

        TTPActWeb web = Robolectric.buildActivity(TTPActWeb.class, webIntent).setup().get();
        WebView view = web.findViewById(R.id.ttp_wv_contents);
        // Here the last page calls TTPEvent.TTPCardPayWebCallback with a single argument, which is
        // handed to the WebAppInterface registered under TTPEvent.
        JSONArray a = call(phonePages(shadowOf(view).getLastLoadedUrl(), PHONE, JUMIN), "TTPEvent.TTPCardPayWebCallback");
        ((WebAppInterface) shadowOf(view).getJavascriptInterface("TTPEvent")).TTPCardPayWebCallback(a.getString(0));
        Intent result = next(web);
        assertEquals(TTPActPaymentResult.class.getName(), result.getComponent().getClassName());
        assertEquals("100", result.getStringExtra("RESULT_CODE"));
        assertEquals(PaymentServer.lastOrder().get("orderNo"), result.getStringExtra("ORDER_NO"));
    }
}
