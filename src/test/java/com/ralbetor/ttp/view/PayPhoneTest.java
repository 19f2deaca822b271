package com.ralbetor.ttp.view;

import static com.ralbetor.ttp.view.CardJobs.waitFor;
import static com.ralbetor.ttp.view.PhoneJobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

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

/** TTPActPayPhone (GetIntent 100): the jumin form (opened with REG_JUMIN) and the phone number form. */
@RunWith(RobolectricTestRunner.class)
public class PayPhoneTest
{
    private CoreLogic logic;

    @Before
    public void setUp()
    {
        device();
        logic = itemChosen();
    }

    private TTPActPayPhone open(String... extras)
    {
        return Robolectric.buildActivity(TTPActPayPhone.class, intent(100, extras)).setup().get();
    }

    private static String text(int id)
    {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void juminFormRegistersChecksTheKidsBirthDateAndPaysTheBill() throws Exception
    {
        logic.savePref("Kids", "Y");
        TTPActPayPhone phone = open("REG_JUMIN", JUMIN);
        assertEquals(JUMIN, ((android.widget.TextView) phone.findViewById(R.id.ttp_et_jumin)).getText().toString());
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

        Intent result = next(phone);
        assertEquals(TTPActPaymentResult.class.getName(), result.getComponent().getClassName());
        Bundle b = result.getExtras();
        assertEquals("100", b.getString("RESULT_CODE"));
        assertEquals(PaymentServer.lastOrder().get("orderNo"), b.getString("ORDER_NO"));
        assertEquals("order-7", b.getString("APP_PARAM"));
        assertEquals(300000 - 1100, PaymentServer.phoneLimit(PHONE).intValue());
    }

    @Test
    public void juminFormOfAnotherPersonIsRefusedByTheServer() throws Exception
    {
        TTPActPayPhone phone = open("REG_JUMIN", OTHER_JUMIN);
        agree(phone);
        click(phone.findViewById(R.id.ttp_btn_pay));
        Intent result = next(phone);
        assertEquals(TTPActPaymentResult.class.getName(), result.getComponent().getClassName());
        assertEquals("421", result.getStringExtra("RESULT_CODE"));
        assertNull(result.getStringExtra("ORDER_NO"));
        assertEquals(300000, PaymentServer.phoneLimit(PHONE).intValue());
    }

    @Test
    public void juminFormRefusesAWrongNumberOrMissingTerms()
    {
        TTPActPayPhone phone = open("REG_JUMIN", "9001011234567");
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
    public void juminFormLinksToThePhoneAuthScreen()
    {
        TTPActPayPhone phone = open("REG_JUMIN", JUMIN);
        click(phone.findViewById(R.id.ttp_tv_lg_customer));
        Intent auth = shadowOf(phone).getNextStartedActivity();
        assertEquals(TTPActPayPhoneAuth.class.getName(), auth.getComponent().getClassName());
        assertEquals(JUMIN, auth.getStringExtra("REG_JUMIN"));
    }

    @Test
    public void phoneFormOpensThePhoneWebScreen() throws Exception
    {
        TTPActPayPhone phone = open();
        type(phone, R.id.ttp_et_phone, "");
        agree(phone);
        click(phone.findViewById(R.id.ttp_btn_pay));
        assertEquals(text(R.string.ttp_msg_valid_empty_phone), ShadowToast.getTextOfLatestToast());

        type(phone, R.id.ttp_et_phone, PHONE);
        click(phone.findViewById(R.id.ttp_btn_pay));
        Intent web = next(phone);
        assertEquals(TTPActPayPhoneWeb.class.getName(), web.getComponent().getClassName());
        assertEquals(PHONE, web.getStringExtra("PhoneNumber"));
        assertEquals(text(R.string.ttp_title_pay_phone), web.getStringExtra("WebTitle"));
    }
}
