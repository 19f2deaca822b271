/*
 * Checks TTPActPaymentResult when it is built from the Intent a pay screen builds. show fills
 * GetIntent(11) with a result code, an order number and a game parameter. close types an e-mail
 * address, ticks the receipt box and presses Close. On success with a valid address, the screen
 * stores the receipt address at PaymentServer, sets RESULT_OK with the code and order number, and
 * finishes. A bad address keeps the screen open, and after a failure the gift link opens a gift
 * card screen.
 */
package com.ralbetor.ttp.view;

import static com.ralbetor.ttp.view.CardJobs.paidOrder;
import static com.ralbetor.ttp.view.CardJobs.prefs;
import static com.ralbetor.ttp.view.CardJobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ralbetor.ttp.R;
import com.ralbetor.ttp.core.Constants;
import com.ralbetor.ttp.stub.PaymentServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaymentResultTest
{
    @Before
    public void standIn()
    {
        // Calling start and then reset gives each test an empty server, and the kr country code is
        // saved before show builds any screen.
        PaymentServer.start();
        PaymentServer.reset();
        prefs().savePref("CountryCode", "kr");
    }

    /** The Intent a pay screen builds for the result screen (as WebHandler does). */
    private static TTPActPaymentResult show(String code, String orderNo)
    {
        Intent intent = new TTPViews(RuntimeEnvironment.getApplication()).GetIntent(11);
        intent.putExtra("PayGubun", "Pay");
        intent.putExtra("PayType", "21");
        intent.putExtra("RESULT_CODE", code);
        intent.putExtra("RESULT_MSG", "result message");
        intent.putExtra("Reason", "reason");
        intent.putExtra("ORDER_NO", orderNo);
        intent.putExtra("APP_PARAM", "game-param-1");
        return Robolectric.buildActivity(TTPActPaymentResult.class, intent).setup().get();
    }

    private static void close(TTPActPaymentResult screen, String email)
    {
        ((EditText) screen.findViewById(R.id.ttp_et_new_email)).setText(email);
        ((CheckBox) screen.findViewById(R.id.ttp_cb_term_receipt)).setChecked(true);
        screen.findViewById(R.id.ttp_btn_close).performClick();
    }

    @Test
    public void successIsShownTheReceiptMailedAndTheResultHandedBack() throws Exception
    {
        // paidOrder supplies an order number that PaymentServer holds, so the receipt address can
        // be stored on that order.
        String orderNo = paidOrder();
        TTPActPaymentResult screen = show("100", orderNo);
        assertEquals(screen.getString(R.string.ttp_msg_pay_success), ((TextView) screen.findViewById(R.id.ttp_tv_msg)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ttp_ll_receipt).getVisibility());

        close(screen, "buyer@example.com");
        // Closing completes asynchronously, so the test waits for the screen to finish before it
        // checks the server and the result.
        waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertEquals("buyer@example.com", PaymentServer.order(orderNo).get("receiptEmail"));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("100", shadowOf(screen).getResultIntent().getStringExtra("RESULT_CODE"));
        assertEquals(orderNo, shadowOf(screen).getResultIntent().getStringExtra("ORDER_NO"));
        assertEquals(orderNo, prefs().getPref("PayOrderNo"));
    }

    @Test
    public void anInvalidAddressIsRefusedAndTheScreenStays() throws Exception
    {
        // This order number need not exist at the server, because the address is refused before
        // the screen would finish.
        TTPActPaymentResult screen = show("100", "20990101000001");
        close(screen, "buyer@");
        assertEquals(screen.getString(R.string.ttp_msg_valid_wrong_email), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getResultIntent());
    }

    @Test
    public void afterAFailureTheGiftListOpensTheChosenGiftCardScreen()
    {
        // Code 401 is not 100, so the screen shows its failure state with the gift link; the empty
        // order number plays no part here.
        TTPActPaymentResult screen = show("401", "");
        screen.findViewById(R.id.ttp_btn_pay_gift_link).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 2 of the dialog's list must equal Constants.PAY_GIFT_ITEMS[2], so the list follows
        // that array's order. Picking it starts TTPActPayBook and finishes the result screen.
        assertEquals(Constants.PAY_GIFT_ITEMS[2], dialog.getListView().getAdapter().getItem(2));
        shadowOf(dialog).clickOnItem(2);
        assertEquals(TTPActPayBook.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
