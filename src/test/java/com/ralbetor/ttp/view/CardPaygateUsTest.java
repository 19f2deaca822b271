/*
 * Drives TTPActPayCardPaygateUs against the local PaymentServer, reset and seeded in open with an
 * item at 0.99 USD and pay method 22. pay fills the form, presses pay, and returns the started web
 * screen's Intent, or null if only a toast appeared. The tests cover a paid order, a short card
 * number refused on the screen, and a card refused by the server whose reason shows on the result
 * screen.
 */
package com.ralbetor.ttp.view;

import static com.ralbetor.ttp.view.CardJobs.itemChosen;
import static com.ralbetor.ttp.view.CardJobs.payOnWeb;
import static com.ralbetor.ttp.view.CardJobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.view.View;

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
public class CardPaygateUsTest
{
    /**
     * A new screen is built for every test in open, so no form state carries over.
     */
    private TTPActPayCardPaygateUs screen;

    @Before
    public void open()
    {
        PaymentServer.start();
        PaymentServer.reset();
        itemChosen("0.99", "USD", "22");
        screen = Robolectric.buildActivity(TTPActPayCardPaygateUs.class, new TTPViews(RuntimeEnvironment.getApplication()).GetIntent(113))
                .setup().get();
    }

    /** Fills the card form as the user does; month and year are spinner positions. */
    private Intent pay(String number, String cvc, int month, int year)
    {
        ((EditText) screen.findViewById(R.id.ttp_et_card_number1)).setText(number);
        ((EditText) screen.findViewById(R.id.ttp_et_name)).setText("JOHN SMITH");
        ((EditText) screen.findViewById(R.id.ttp_et_card_cvc)).setText(cvc);
        ((EditText) screen.findViewById(R.id.ttp_et_phone)).setText("01012345678");
        ((Spinner) screen.findViewById(R.id.ttp_sp_card_expiry_month)).setSelection(month);
        ((Spinner) screen.findViewById(R.id.ttp_sp_card_expiry_year)).setSelection(year);
        // Running the looper delivers the posted spinner selection callbacks before the click
        // reads the month and year.
        shadowOf(Looper.getMainLooper()).idle();
        ((CheckBox) screen.findViewById(R.id.ttp_cb_term1)).setChecked(true);
        ((CheckBox) screen.findViewById(R.id.ttp_cb_term2)).setChecked(true);
        screen.findViewById(R.id.ttp_btn_pay).performClick();
        try
        {
            // The wait ends on either outcome, the web screen starting or a validation toast, so a
            // refused form does not wait out the full timeout.
            waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        }
        catch (InterruptedException e)
        {
            // pay declares no checked exceptions, so an interrupt becomes a test failure.
            throw new AssertionError(e);
        }
        return shadowOf(screen).getNextStartedActivity();
    }

    private static int yearPosition(int year)
    {
        // Position 0 of the year spinner is taken as the current year, so 2031 maps to 2031 minus
        // the current year.
        return year - java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
    }

    @Test
    public void cardDataGoToTheServerPageAndThePaymentEndsInTheResultScreen() throws Exception
    {
        // Month position 5 and a year well ahead keep the expiry valid, so only the card data
        // decides the outcome.
        Intent web = pay("4242424242424242", "456", 5, yearPosition(2031));
        assertEquals(TTPActWeb.class.getName(), web.getComponent().getClassName());

        Intent result = payOnWeb(web, null);
        assertEquals(TTPActPaymentResult.class.getName(), result.getComponent().getClassName());
        assertEquals("100", result.getStringExtra("RESULT_CODE"));
        assertEquals("PAID", PaymentServer.order(result.getStringExtra("ORDER_NO")).get("status"));
        // The refused case below leaves the balance at 500, so 499.01 is exactly 500 − 0.99, the
        // item price.
        assertEquals(0, new BigDecimal("499.01").compareTo(PaymentServer.balance("card", "4242424242424242")));
    }

    @Test
    public void shortCardNumberIsRefusedOnTheScreen()
    {
        // "4242-4242-424" has only 11 digits. The screen refuses it with a toast and starts
        // nothing, so pay returns null, and the year position does not matter.
        assertNull(pay("4242-4242-424", "456", 5, 5));
        assertEquals(screen.getString(R.string.ttp_msg_valid_wrong_card_number), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedPaymentShowsTheFailureOnTheResultScreen() throws Exception
    {
        // CVC 999 is refused by the server with code 401, and the balance stays at 500.
        Intent result = payOnWeb(pay("4242424242424242", "999", 5, yearPosition(2031)), null);
        assertEquals("401", result.getStringExtra("RESULT_CODE"));
        assertEquals(0, new BigDecimal("500").compareTo(PaymentServer.balance("card", "4242424242424242")));

        TTPActPaymentResult shown = Robolectric.buildActivity(TTPActPaymentResult.class, result).setup().get();
        // The result screen shows the generic failure message, puts the server's reason in a
        // separate field, and makes the reason row visible.
        assertEquals(shown.getString(R.string.ttp_msg_pay_failure), ((TextView) shown.findViewById(R.id.ttp_tv_msg)).getText().toString());
        assertEquals("The security code is wrong.", ((TextView) shown.findViewById(R.id.ttp_tv_reason)).getText().toString());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.ttp_ll_reason).getVisibility());
        shown.findViewById(R.id.ttp_btn_close).performClick();
        // Closing after a failure sets no result Intent.
        assertNull(shadowOf(shown).getResultIntent());
    }
}
