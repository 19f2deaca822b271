package com.ralbetor.ttp.view;

import static com.ralbetor.ttp.view.CardJobs.waitFor;
import static com.ralbetor.ttp.view.PhoneJobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.ralbetor.ttp.R;
import com.ralbetor.ttp.core.CoreLogic;
import com.ralbetor.ttp.stub.PaymentServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * TTPActPayPhone as the pay tab's Phone tab opens it (GetIntent 100 with the pay tab's extras), after the game's start
 * of TTPActDigitalMain: the jumin form (the game passed REG_JUMIN); the phone number form is in PayPhoneWebTest.
 */
@RunWith(RobolectricTestRunner.class)
public class PayPhoneTest
{
    @Before
    public void setUp()
    {
        device();
    }

    /** The phone screen of the pay tab that the main screen opened. */
    private static TTPActPayPhone open(TTPActDigitalMain main)
    {
        return Robolectric.buildActivity(TTPActPayPhone.class, phoneTab()).setup().get();
    }

    private static String text(int id)
    {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void juminFormRegistersChecksTheKidsBirthDateAndPaysTheBill() throws Exception
    {
        // the game's own parameter may hold query characters; it comes back whole
        TTPActDigitalMain main = started("REG_JUMIN", JUMIN, "APP_PARAM", "order#7&user=3");
        // the server counts this user as a kid (CheckInBS of the start saved N)
        new CoreLogic(RuntimeEnvironment.getApplication()).savePref("Kids", "Y");
        TTPActPayPhone phone = open(main);
        assertEquals(JUMIN, ((android.widget.TextView) phone.findViewById(R.id.ttp_et_jumin)).getText().toString());
        assertFalse(phone.findViewById(R.id.ttp_et_phone).isShown());
        agree(phone);
        click(phone.findViewById(R.id.ttp_btn_pay));

        // a kids user confirms the birth date the server has (User/GetBirthday) before paying
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ttp_et_jumin) != null);
        Dialog birth = ShadowDialog.getLatestDialog();
        type(birth.findViewById(R.id.ttp_et_jumin), "900102");
        click(birth.findViewById(R.id.ttp_btn_positive));
        assertEquals(text(R.string.ttp_msg_valid_wrong_birth), ShadowToast.getTextOfLatestToast());
        type(birth.findViewById(R.id.ttp_et_jumin), "900101");
        click(birth.findViewById(R.id.ttp_btn_positive));

        Intent next = next(phone);
        assertEquals(TTPActPaymentResult.class.getName(), next.getComponent().getClassName());
        Bundle b = next.getExtras();
        assertEquals(b.getString("RESULT_MSG"), "100", b.getString("RESULT_CODE"));
        assertEquals(PaymentServer.lastOrder().get("orderNo"), b.getString("ORDER_NO"));
        assertEquals("order#7&user=3", b.getString("APP_PARAM"));
        assertEquals(300000 - 1100, PaymentServer.phoneLimit(PHONE).intValue());
        // the start (JSON gateway) and the phone screen (User/Register) registered one user: the device
        assertEquals(1, PaymentServer.userCount());

        // the result screen forwards its result to the main screen, which hands it to the game
        TTPActPaymentResult result = Robolectric.buildActivity(TTPActPaymentResult.class, next).setup().get();
        result.findViewById(R.id.ttp_btn_close).performClick();
        waitFor(result::isFinishing);
        shadowOf(main).receiveResult(payTab(), shadowOf(result).getResultCode(), shadowOf(result).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());
        Intent back = shadowOf(main).getResultIntent();
        assertEquals("100", back.getStringExtra("RESULT_CODE"));
        assertEquals(b.getString("ORDER_NO"), back.getStringExtra("ORDER_NO"));
        assertEquals("order#7&user=3", back.getStringExtra("APP_PARAM"));
    }

    @Test
    public void juminFormOfAnotherPersonIsRefusedByTheServer() throws Exception
    {
        TTPActPayPhone phone = open(started("REG_JUMIN", OTHER_JUMIN));
        agree(phone);
        click(phone.findViewById(R.id.ttp_btn_pay));
        Intent result = next(phone);
        assertEquals(TTPActPaymentResult.class.getName(), result.getComponent().getClassName());
        assertEquals("421", result.getStringExtra("RESULT_CODE"));
        assertNull(result.getStringExtra("ORDER_NO"));
        assertEquals(300000, PaymentServer.phoneLimit(PHONE).intValue());
    }

    @Test
    public void juminFormRefusesAWrongNumberOrMissingTerms() throws Exception
    {
        TTPActPayPhone phone = open(started("REG_JUMIN", "9001011234567"));
        agree(phone);
        click(phone.findViewById(R.id.ttp_btn_pay));
        assertEquals(text(R.string.ttp_msg_valid_wrong_jumin), ShadowToast.getTextOfLatestToast());

        type(phone.findViewById(R.id.ttp_et_jumin), JUMIN);
        click(phone.findViewById(R.id.ttp_cb_term2));
        click(phone.findViewById(R.id.ttp_btn_pay));
        assertEquals(text(R.string.ttp_msg_term_not_agree), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(phone).getNextStartedActivity());
    }

    @Test
    public void juminFormLinksToThePhoneAuthScreen() throws Exception
    {
        TTPActPayPhone phone = open(started("REG_JUMIN", JUMIN));
        click(phone.findViewById(R.id.ttp_tv_lg_customer));
        Intent auth = shadowOf(phone).getNextStartedActivity();
        assertEquals(TTPActPayPhoneAuth.class.getName(), auth.getComponent().getClassName());
        assertEquals(JUMIN, auth.getStringExtra("REG_JUMIN"));
    }
}
