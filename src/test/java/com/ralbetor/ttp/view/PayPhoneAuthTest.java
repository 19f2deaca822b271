/*
 * Drives TTPActPayPhoneAuth against PaymentServer. setUp prepares the device and the state a
 * started payment leaves, then builds the screen. requestAuth agrees to the terms, asks for the
 * SMS code and waits until the code entry area shows. The tests then either type the code the
 * server last sent to PHONE and expect the result screen and a lower phone limit, or skip a step
 * or type another code and expect a refusal toast, no next screen and an unchanged limit.
 */
package com.ralbetor.ttp.view;

import static com.ralbetor.ttp.view.CardJobs.waitFor;
import static com.ralbetor.ttp.view.PhoneJobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

/** TTPActPayPhoneAuth (GetIntent 101): SMS authentication, its check, the user add and the phone bill payment. */
@RunWith(RobolectricTestRunner.class)
public class PayPhoneAuthTest
{
    private TTPActPayPhoneAuth auth;

    @Before
    public void setUp()
    {
        // itemChosen runs the main screen's start against the server, so the server reset inside
        // device() must happen before it.
        device();
        itemChosen();
        // REG_JUMIN gets only the first seven characters of JUMIN: the six front digits and the
        // first back digit.
        auth = Robolectric.buildActivity(TTPActPayPhoneAuth.class, intent(101, "REG_JUMIN", JUMIN.substring(0, 7))).setup().get();
    }

    private static String text(int id)
    {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private void requestAuth() throws Exception
    {
        agree(auth);
        click(auth.findViewById(R.id.ttp_btn_request_auth));
        // The request finishes asynchronously, so the test polls until the code area turns visible
        // before it reads the toast.
        waitFor(() -> auth.findViewById(R.id.ttp_ll_authno_area).getVisibility() == View.VISIBLE);
        assertEquals(text(R.string.ttp_msg_pay_request_auth_sucess), ShadowToast.getTextOfLatestToast());
    }

    /** PhoneAuthSms refuses the resident number this screen sends (front 6 + back 1 + "000000"), see phone.status. */

    @Test
    public void smsCodePaysThePhoneBill() throws Exception
    {
        requestAuth();
        type(auth, R.id.ttp_et_authno, PaymentServer.lastSmsCode(PHONE));
        click(auth.findViewById(R.id.ttp_btn_pay));

        Intent result = next(auth);
        assertEquals(TTPActPaymentResult.class.getName(), result.getComponent().getClassName());
        assertEquals("100", result.getStringExtra("RESULT_CODE"));
        assertEquals(PaymentServer.lastOrder().get("orderNo"), result.getStringExtra("ORDER_NO"));
        // The limit starts at 300000, as wrongCodeIsRefused shows when nothing is paid, and drops
        // by 1100 after the payment.
        assertEquals(300000 - 1100, PaymentServer.phoneLimit(PHONE).intValue());
    }

    @Test
    public void missingTermsAndEmptyCodeAreRefused()
    {
        click(auth.findViewById(R.id.ttp_btn_request_auth));
        assertEquals(text(R.string.ttp_msg_term_not_agree), ShadowToast.getTextOfLatestToast());

        agree(auth);
        click(auth.findViewById(R.id.ttp_btn_pay));
        assertEquals(text(R.string.ttp_msg_valid_request_auth), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(auth).getNextStartedActivity());
    }

    @Test
    public void wrongCodeIsRefused() throws Exception
    {
        requestAuth();
        String code = PaymentServer.lastSmsCode(PHONE);
        // This picks a code that never matches the one sent: if the sent code is 000000, 111111 is
        // typed instead.
        type(auth, R.id.ttp_et_authno, code.equals("000000") ? "111111" : "000000");
        click(auth.findViewById(R.id.ttp_btn_pay));
        // The refusal comes back after a server round trip, so the test waits for the toast before
        // reading it.
        waitFor(() -> "The authentication number is wrong.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("The authentication number is wrong.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(auth).getNextStartedActivity());
        assertEquals(300000, PaymentServer.phoneLimit(PHONE).intValue());
    }
}
