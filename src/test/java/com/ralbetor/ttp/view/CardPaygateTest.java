/*
 * Drives TTPActPayCardPaygate against the local PaymentServer, which is reset before each test and
 * seeded with an item at 1100 KRW and pay method 21. The first test fills the form, waits for the
 * web screen's Intent, and lets CardJobs.payOnWeb post the card form and follow the result to the
 * result screen's Intent. It then checks the order and the card balance. The second test checks
 * that the validation toasts stop the flow before anything reaches the server.
 */
package com.ralbetor.ttp.view;

import static com.ralbetor.ttp.view.CardJobs.itemChosen;
import static com.ralbetor.ttp.view.CardJobs.payOnWeb;
import static com.ralbetor.ttp.view.CardJobs.prefs;
import static com.ralbetor.ttp.view.CardJobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.ralbetor.ttp.R;
import com.ralbetor.ttp.stub.PaymentServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

@RunWith(RobolectricTestRunner.class)
public class CardPaygateTest
{
    @Before
    public void standIn()
    {
        PaymentServer.start();
        // The reset gives each test empty server state; the userCount check of 0 relies on it.
        PaymentServer.reset();
        itemChosen("1100", "KRW", "21");
    }

    private TTPActPayCardPaygate open()
    {
        return Robolectric.buildActivity(TTPActPayCardPaygate.class, new TTPViews(RuntimeEnvironment.getApplication()).GetIntent(110)).setup().get();
    }

    @Test
    public void cardTypeGoesToTheWebPageWhereTheCardPaysAndTheResultScreenIsOpened() throws Exception
    {
        TTPActPayCardPaygate screen = open();
        ((Spinner) screen.findViewById(R.id.ttp_sp_card_type)).setSelection(1);
        ((EditText) screen.findViewById(R.id.ttp_et_phone)).setText("01012345678");
        ((CheckBox) screen.findViewById(R.id.ttp_cb_term1)).setChecked(true);
        ((CheckBox) screen.findViewById(R.id.ttp_cb_term2)).setChecked(true);
        // The click starts work off the main thread, so waitFor keeps running the looper until the
        // web screen's Intent appears.
        screen.findViewById(R.id.ttp_btn_pay).performClick();

        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(TTPActWeb.class.getName(), web.getComponent().getClassName());
        assertEquals("Credit card", web.getStringExtra("WebTitle"));
        // The card screen finishes itself once it has started the web screen.
        assertTrue(screen.isFinishing());
        // The card type choice is saved to prefs as LatelyUsePayCard.
        assertEquals("1", prefs().getPref("LatelyUsePayCard"));

        // The card number is typed with dashes, but the server keys the balance by digits only, as
        // the balance lookup below shows.
        Intent result = payOnWeb(web, "CardNo=4111-1111-1111-1111&ExMonth=12&ExYear=2030&CardPW=12");
        assertEquals(TTPActPaymentResult.class.getName(), result.getComponent().getClassName());
        assertEquals("100", result.getStringExtra("RESULT_CODE"));
        assertEquals("game-param-1", result.getStringExtra("APP_PARAM"));
        String orderNo = result.getStringExtra("ORDER_NO");
        assertEquals("PAID", PaymentServer.order(orderNo).get("status"));
        assertEquals("21", PaymentServer.order(orderNo).get("payMthd"));
        // compareTo rather than equals is used, so a different BigDecimal scale, such as
        // 998900.00, still matches.
        assertEquals(0, new BigDecimal("998900").compareTo(PaymentServer.balance("card", "4111111111111111")));
    }

    @Test
    public void emptyPhoneOrTermsNotAgreedStopBeforeTheServer()
    {
        TTPActPayCardPaygate screen = open();
        ((EditText) screen.findViewById(R.id.ttp_et_phone)).setText("");
        screen.findViewById(R.id.ttp_btn_pay).performClick();
        // An empty phone number is refused first, with its own toast.
        assertEquals(screen.getString(R.string.ttp_msg_valid_empty_phone), ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.ttp_et_phone)).setText("01012345678");
        ((CheckBox) screen.findViewById(R.id.ttp_cb_term1)).setChecked(true);
        screen.findViewById(R.id.ttp_btn_pay).performClick();
        // With the phone filled but only one of the two terms checked, the terms toast appears
        // instead.
        assertEquals(screen.getString(R.string.ttp_msg_term_not_agree), ShadowToast.getTextOfLatestToast());
        // No user was registered and no screen was started, which proves neither attempt reached
        // the server.
        assertEquals(0, PaymentServer.userCount());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
