/*
 * Starts the local PaymentServer once and drives the project's CoreLogic and raw XmlHttp requests
 * against it over HTTPS. One test registers, then checks that a second CoreLogic reuses the stored
 * keys for further calls. The other sends a book payment with a wrong and then a right password,
 * and checks the balance and the order status.
 */
package com.ralbetor.ttp.stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ralbetor.ttp.api.XmlHttp;
import com.ralbetor.ttp.core.CoreLogic;
import com.ralbetor.ttp.core.CryptoUtil;
import com.ralbetor.ttp.core.PaymentApi;

import java.math.BigDecimal;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The project's own CoreLogic, XmlHttp and PaymentApi against the payment server stand-in, over HTTPS by host name. */
@RunWith(RobolectricTestRunner.class)
public class PaymentServerTest
{
    @BeforeClass
    public static void startServer()
    {
        // The server starts once for the class and is not reset, so users registered by one test
        // remain for the other.
        PaymentServer.start();
    }

    private static CoreLogic coreLogic()
    {
        CoreLogic logic = new CoreLogic(RuntimeEnvironment.getApplication());
        // The cp string resource is set before any request is built.
        logic.SetCp(RuntimeEnvironment.getApplication().getString(com.ralbetor.ttp.R.string.ttp_cp));
        return logic;
    }

    @Test
    public void registrationStoresKeysThatTheNextStartReuses()
    {
        CoreLogic first = coreLogic();
        PaymentApi registered = first.registerUser();
        assertEquals("100", registered.code);
        assertTrue(first.hasAppKey());
        // returnValue1 identifies the user at the server, and the comm key kept in prefs matches
        // the one the server recorded for it.
        assertEquals(PaymentServer.user(registered.returnValue1).get("commKey"), first.getCommKey());

        // the next start reads the stored keys: no new registration, and the server knows it by A and reads its P
        CoreLogic next = coreLogic();
        assertTrue(next.hasAppKey());
        assertEquals(first.getAppKey(), next.getAppKey());
        // registerNewUser succeeds with keys read back from prefs, which proves the second
        // CoreLogic needed no new registration.
        assertEquals("100", next.registerNewUser("Kim Minsu", "9001011234567", "kim@mail.example", "").code);
        // The birthday is the first six digits of the id number given at registration:
        // "9001011234567" gives "900101", and the server stored the same value.
        assertEquals("900101", next.getBirthday().returnValue1);
        assertEquals("900101", PaymentServer.user(registered.returnValue1).get("jumin"));
    }

    @Test
    public void bookPaymentWithAWrongPasswordIsRefusedAndTheBalanceStays()
    {
        CoreLogic logic = coreLogic();
        assertEquals("100", logic.registerUser().code);
        BigDecimal before = PaymentServer.balance("book", "book01");
        // APP_PARAM's own value "lv=3&gold=1" contains '=' and '&', but the whole query is
        // encrypted into P, so it still comes back whole as returnValueParam.
        String p = CryptoUtil.encrypt(logic.getCommKey(),
                "CP_SEQ=1001&ITEM_SEQ=5001&PAY_PRC=1100&PAY_CRCY=KRW&CTRY_CD=kr&APP_PARAM=lv=3&gold=1&PAY_MTHD=5&PAY_MTHD_GRP=2");
        // Only PP changes between the two attempts; it carries the encrypted login for each.
        String url = "https://api.payment.example:7443/DigitalItem/ItemPayment/Step3Payment.aspx?A=" + logic.getAppKey() + "&P=" + p + "&PP=";

        PaymentApi refused = PaymentApi.parseResult(XmlHttp.fetchXml(url + CryptoUtil.encrypt(logic.getCommKey(), "UserID=book01&UserPW=wrong")));
        assertNotEquals("100", refused.code);
        assertEquals("The ID or password is wrong.", refused.exceptionMessage);
        // A refused payment leaves the book balance exactly as it was.
        assertEquals(before, PaymentServer.balance("book", "book01"));

        PaymentApi paid = PaymentApi.parseResult(XmlHttp.fetchXml(url + CryptoUtil.encrypt(logic.getCommKey(), "UserID=book01&UserPW=book1234")));
        assertEquals("100", paid.code);
        assertEquals("lv=3&gold=1", paid.returnValueParam);
        // A successful payment debits exactly PAY_PRC, 1100, and records the order as PAID.
        assertEquals(before.subtract(new BigDecimal("1100")), PaymentServer.balance("book", "book01"));
        assertNotNull(paid.returnValue1);
        assertEquals("PAID", PaymentServer.order(paid.returnValue1).get("status"));
    }
}
