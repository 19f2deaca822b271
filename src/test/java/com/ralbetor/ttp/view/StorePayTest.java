/*
 * Runs each store screen on its own, without TTPActDigitalMain, from an Intent built as the main
 * screen builds it. The setUp leaves what main leaves before opening a store screen: a registered
 * user, a saved item and the country and phone prefs. Each test then primes the store's test hooks
 * and tells PaymentServer of a matching purchase, or leaves one out. resultOf waits for the screen
 * to finish and returns its Intent only on RESULT_OK, so null means no result at all, while unpaid
 * or failed store answers still come back on RESULT_OK with code "99".
 */
package com.ralbetor.ttp.view;

import static com.ralbetor.ttp.view.CardJobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.nhn.android.appstore.iap.payment.NIAPActivity;
import com.ralbetor.ttp.R;
import com.ralbetor.ttp.core.CoreLogic;
import com.ralbetor.ttp.stub.PaymentServer;
import com.skplanet.dodo.IapPlugin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The app store screens (T store 115, NHN store 116 and its V2, MOL store 131) against the store stand-ins and the payment server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StorePayTest
{
    @Before
    public void registeredAndItemChosen()
    {
        PaymentServer.start();
        PaymentServer.reset();
        // NIAPActivity's products and next payment are cleared for each test; the NHN tests add
        // back what they need.
        NIAPActivity.testReset();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("01012345678");
        // what TTPActDigitalMain leaves before it opens a store screen: the registered device and item 5001
        CoreLogic logic = new CoreLogic(app);
        logic.SetCp(app.getString(R.string.ttp_cp));
        // registerUser goes to PaymentServer and must answer "100", or every test in the class
        // fails at setup.
        assertEquals("100", logic.registerUser().code);
        // Item 5001 at 1100 KRW, the amount the stores' paid answers below also carry.
        logic.savePayItem("5001", "Gold pack 100", "1001", "Sample Games", "1100", "KRW");
        logic.savePref("CountryCode", "kr");
        // Expr1 holds the same number as the line number set above.
        logic.savePref("Expr1", "01012345678");
    }

    /** Opens the screen with the Intent that GetIntent(code) builds and the extras the main screen puts. */
    private static <T extends Activity> T open(Class<T> screen, int code, String... extras)
    {
        Intent intent = new TTPViews(RuntimeEnvironment.getApplication()).GetIntent(code);
        // Pins the code-to-screen mapping of GetIntent, so a change there fails here and not as a
        // wrong screen later.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Key/value pairs, so the varargs count must be even.
        for (int i = 0; i < extras.length; i += 2)
            intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Intent resultOf(Activity screen) throws InterruptedException
    {
        waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        ShadowActivity shadow = shadowOf(screen);
        // null stands for a finish without RESULT_OK; the tests where PaymentServer does not know
        // the payment expect exactly that.
        return shadow.getResultCode() == Activity.RESULT_OK ? shadow.getResultIntent() : null;
    }

    /**
     * The product id is padded with spaces, yet the paid test still matches the store answer and
     * the server purchase, both holding "0910000001", so the padding is covered by that test.
     */
    private static final String[] TSTORE = { "IAP_TSTORE_AID", "oa00000001", "IAP_TSTORE_PID", " 0910000001 ", "APP_PARAM", "game-param-1" };

    /**
     * Code "0000" is the paid answer; tstoreErrorResultHandsBack99 swaps only that code.
     */
    private static final String TSTORE_PAID = "{\"identifier\":\"req-1\",\"method\":\"purchase\",\"result\":{\"code\":\"0000\",\"message\":\"OK\","
            + "\"txid\":\"TX20240001\",\"receipt\":\"SIGNED-RECEIPT\",\"product\":[{\"id\":\"0910000001\",\"name\":\"Gold pack 100\",\"price\":1100}]}}";

    @Test
    public void tstoreUnpaidHandsBack99() throws Exception
    {
        // No store answer is primed: the screen hands back "99" with the game's APP_PARAM and adds
        // no order.
        Intent result = resultOf(open(TTPActPayIAPTstore.class, 115, TSTORE));
        assertEquals("99", result.getStringExtra("RESULT_CODE"));
        assertEquals("game-param-1", result.getStringExtra("APP_PARAM"));
        assertEquals(0, PaymentServer.orderCount());
    }

    @Test
    public void tstorePaidIsVerifiedAndTheOrderAdded() throws Exception
    {
        IapPlugin.testSetNextResponse(TSTORE_PAID);
        PaymentServer.addStorePurchase("tstore", "0910000001", "TX20240001");
        Intent result = resultOf(open(TTPActPayIAPTstore.class, 115, TSTORE));
        assertEquals("100", result.getStringExtra("RESULT_CODE"));
        assertEquals("PAID", PaymentServer.order(result.getStringExtra("ORDER_NO")).get("status"));
        assertEquals("game-param-1", result.getStringExtra("APP_PARAM"));
        // IAP_RESULT carries the store's answer, with its txid.
        assertTrue(result.getStringExtra("IAP_RESULT").contains("TX20240001"));
    }

    @Test
    public void tstoreErrorResultHandsBack99() throws Exception
    {
        // Besides the error code, PaymentServer has no purchase, and the test expects no order to
        // be added.
        IapPlugin.testSetNextResponse(TSTORE_PAID.replace("\"0000\"", "\"9100\""));
        Intent result = resultOf(open(TTPActPayIAPTstore.class, 115, TSTORE));
        assertEquals("99", result.getStringExtra("RESULT_CODE"));
        assertEquals(0, PaymentServer.orderCount());
    }

    @Test
    public void tstoreWithoutIdsHandsBack99() throws Exception
    {
        // Only the product id is given, without IAP_TSTORE_AID and APP_PARAM; the screen still
        // finishes on RESULT_OK with "99".
        Intent result = resultOf(open(TTPActPayIAPTstore.class, 115, "IAP_TSTORE_PID", "0910000001"));
        assertEquals("99", result.getStringExtra("RESULT_CODE"));
    }

    /**
     * Key/value pairs put on both NHN screens; the price goes separately as an int.
     */
    private static final String[] NHN = { "IAP_NHN_AID", "NHNAPP01", "IAP_NHN_PID", "NHN_GOLD_100", "IAP_NHN_KEY", "NHNKEY01", "APP_PARAM", "game-param-1" };

    private static <T extends Activity> T openNhn(Class<T> screen, int price)
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Only TTPActPayIAPNhn has its Intent from GetIntent(116); TTPActPayIAPNhnV2 gets a plain
        // explicit Intent, so no code mapping is checked for it.
        if (screen == TTPActPayIAPNhn.class)
            intent = new TTPViews(RuntimeEnvironment.getApplication()).GetIntent(116);
        for (int i = 0; i < NHN.length; i += 2)
            intent.putExtra(NHN[i], NHN[i + 1]);
        intent.putExtra("IAP_NHN_PRICE", price);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void nhnUnpaidHandsBack99() throws Exception
    {
        Intent result = resultOf(openNhn(TTPActPayIAPNhn.class, 1100));
        assertEquals("99", result.getStringExtra("RESULT_CODE"));
        assertEquals("game-param-1", result.getStringExtra("APP_PARAM"));
    }

    @Test
    public void nhnPaidIsCheckedAndTheOrderAdded() throws Exception
    {
        NIAPActivity.testAddProduct("NHN_GOLD_100", "Gold pack 100", 1100);
        NIAPActivity.testSetNextPayment("PSEQ-0001");
        PaymentServer.addStorePurchase("nhn", "NHN_GOLD_100", "PSEQ-0001");
        TTPActPayIAPNhn screen = openNhn(TTPActPayIAPNhn.class, 1100);
        // sellPrice is the int IAP_NHN_PRICE from the Intent, 1100, equal to the price the product
        // was added with.
        assertEquals(1100, screen.sellPrice);
        Intent result = resultOf(screen);
        assertEquals("100", result.getStringExtra("RESULT_CODE"));
        assertEquals("PAID", PaymentServer.order(result.getStringExtra("ORDER_NO")).get("status"));
        assertTrue(result.getStringExtra("IAP_RESULT").contains("PSEQ-0001"));
    }

    @Test
    public void nhnPaymentTheServerDoesNotKnowGivesNoResult() throws Exception
    {
        NIAPActivity.testAddProduct("NHN_GOLD_100", "Gold pack 100", 1100);
        NIAPActivity.testSetNextPayment("PSEQ-0002");
        // The store payment goes through, but PSEQ-0002 was never given to PaymentServer, so the
        // check fails: no RESULT_OK and no order.
        assertNull(resultOf(openNhn(TTPActPayIAPNhn.class, 1100)));
        assertEquals(0, PaymentServer.orderCount());
    }

    @Test
    public void nhnV2PaidIsCheckedAndTheOrderAdded() throws Exception
    {
        NIAPActivity.testAddProduct("NHN_GOLD_100", "Gold pack 100", 1100);
        NIAPActivity.testSetNextPayment("PSEQ-0003");
        PaymentServer.addStorePurchase("nhn", "NHN_GOLD_100", "PSEQ-0003");
        Intent result = resultOf(openNhn(TTPActPayIAPNhnV2.class, 1100));
        assertEquals("100", result.getStringExtra("RESULT_CODE"));
        assertEquals("PAID", PaymentServer.order(result.getStringExtra("ORDER_NO")).get("status"));
    }

    /**
     * Builds what main puts on TTPActPayIAPMolstore: the payment output bundle with result,
     * amount, currency and reference id, the same reference id as its own extra, and pay method
     * "87".
     */
    private static Intent molstoreIntent(String referenceId)
    {
        Intent intent = new TTPViews(RuntimeEnvironment.getApplication()).GetIntent(131);
        Bundle output = new Bundle();
        output.putString("result", "A10000");
        output.putLong("amount", 1100);
        output.putString("currencyCode", "KRW");
        output.putString("referenceId", referenceId);
        intent.putExtra("IAP_MOLSTORE_REFERENCEID", referenceId);
        intent.putExtra("IAP_MOLSTORE_PAYMETHOD", "87");
        intent.putExtra("IAP_MOLSTORE_OUTPUT", output);
        intent.putExtra("APP_PARAM", "game-param-1");
        return intent;
    }

    @Test
    public void molstorePaidOrderIsAddedAndPaidOut() throws Exception
    {
        // Registered under the reference id alone, with no product id, as StoreMainTest does.
        PaymentServer.addStorePurchase("molstore", null, "ref-0001");
        Intent intent = molstoreIntent("ref-0001");
        assertEquals(TTPActPayIAPMolstore.class.getName(), intent.getComponent().getClassName());
        Intent result = resultOf(Robolectric.buildActivity(TTPActPayIAPMolstore.class, intent).setup().get());
        assertEquals("100", result.getStringExtra("RESULT_CODE"));
        assertEquals("PAID", PaymentServer.order(result.getStringExtra("ORDER_NO")).get("status"));
        // One item per payment, and the output bundle comes back unchanged as IAP_RESULT.
        assertEquals("1", result.getStringExtra("ITEM_QTY"));
        assertEquals("A10000", result.getBundleExtra("IAP_RESULT").getString("result"));
    }

    @Test
    public void molstorePaymentTheServerDoesNotKnowGivesNoResult() throws Exception
    {
        // ref-0002 was never given to PaymentServer: no result and no order.
        assertNull(resultOf(Robolectric.buildActivity(TTPActPayIAPMolstore.class, molstoreIntent("ref-0002")).setup().get()));
        assertEquals(0, PaymentServer.orderCount());
    }
}
