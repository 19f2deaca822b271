/*
 * Drives TTPActDigitalMain down each store route from a game Intent whose PARAM_VALUE item picks
 * the route, with PaymentServer and the store libraries' test hooks primed by each test before it
 * starts main. The setUp resets the server and the billing hooks and gives the device permissions,
 * an Android id and a line number. start then puts every store's extras on one Intent, so the item
 * code alone decides where main goes. Robolectric only records the screens main opens: nextScreen
 * pops the recorded Intent, the test builds that screen itself and feeds its result back with
 * receiveResult. Outcomes are read from main's result code and extras and from the order state
 * PaymentServer records.
 */
package com.ralbetor.ttp.view;

import static com.ralbetor.ttp.view.CardJobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.android.vending.billing.IabHelper;
import com.mol.payment.MOLPayment;
import com.ralbetor.ttp.R;
import com.ralbetor.ttp.stub.PaymentServer;
import com.skplanet.dodo.IapPlugin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/**
 * The store routes of TTPActDigitalMain from the game's Intent: the item's pay kind (Step0 mediation) picks dual mode,
 * Google billing (purchase, consume, server check), the NHN or T store screen, or the MOL store (wallet / carrier payment,
 * then TTPActPayIAPMolstore), against the store stand-ins and the payment server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreMainTest
{
    /**
     * The purchase the billing hooks hand back has no developerPayload; each replace("}", ...)
     * below adds one before its closing brace, the only brace in the string. Its orderId and
     * purchaseToken are what the paid tests expect back as ORDER_NO and inside
     * GOOGLE_RECEIPT_DATA.
     */
    private static final String PURCHASE = "{\"orderId\":\"GPA.3301-0001\",\"packageName\":\"com.ralbetor.ttp\",\"productId\":\"gold_100\","
            + "\"purchaseTime\":1700000000000,\"purchaseState\":0,\"purchaseToken\":\"token-0001\"}";

    @Before
    public void setUp() throws Exception
    {
        // Started, then reset before every test; the assertions on lastOrder() and
        // orderCount-style checks rely on the orders read being made by this test's starts.
        PaymentServer.start();
        PaymentServer.reset();
        // The billing hooks are cleared as well, then given SKU details for gold_100, the
        // GOOGLE_PSKU that start passes, so the inventory query has that product to return.
        IabHelper.testReset();
        IabHelper.testAddSkuDetails("{\"productId\":\"gold_100\",\"type\":\"inapp\",\"price\":\"\u20a91,100\",\"title\":\"Gold pack 100\"}");
        Application app = RuntimeEnvironment.getApplication();
        // Granted before any start, so the device data main reads on start is not behind a denied
        // permission.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.GET_ACCOUNTS);
        // A fixed Android id and line number give the device one identity across tests; molWallet
        // types the same number on the coupon screen.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("01012345678");
    }

    /**
     * Marks the Play services package as installed. Tests that leave this out expect the error
     * AlertDialog and a null billingHelper, so this one call picks which branch a Google test
     * reaches.
     */
    private static void playServices()
    {
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
    }

    /** The game starts the payment of the given item. */
    private static TTPActDigitalMain start(String item)
    {
        // Every store's extras go on the same Intent, so tests differ only in the item code; the
        // NHN test checks that its product id and price arrive on the screen main opens.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TTPActDigitalMain.class);
        // Flat key/value pairs read two at a time; an odd count would throw
        // ArrayIndexOutOfBoundsException on the last key.
        String[] extras = { "PARAM_VALUE", item, "PARAM_COUNTRY", "kr", "APP_PARAM", "order-7", "USE_PAY_PHONE", "Y",
                "GOOGLE_PSKU", "gold_100", "GOOGLE_BASE64KEY", "MIIBIjANBgkq", "IAP_MOLSTORE_AID", "MOLAPP01", "IAP_MOLSTORE_KEY", "MOLKEY01",
                "IAP_MOLSTORE_CURRENCYCODE", "KRW", "IAP_MOLSTORE_DESCRIPTION", "Gold pack 100", "IAP_MOLSTORE_CUSTOMERID", "player-7",
                "IAP_TSTORE_AID", "oa00000001", "IAP_TSTORE_PID", "0910000001", "IAP_NHN_AID", "NHNAPP01", "IAP_NHN_PID", "NHN_GOLD_100",
                "IAP_NHN_KEY", "NHNKEY01" };
        for (int i = 0; i < extras.length; i += 2)
            intent.putExtra(extras[i], extras[i + 1]);
        // The two amounts are ints, so they cannot go through the String pairs above; the NHN test
        // reads IAP_NHN_PRICE back with getIntExtra and default 0.
        intent.putExtra("IAP_MOLSTORE_AMOUNT", 1100);
        intent.putExtra("IAP_NHN_PRICE", 1100);
        // setup() runs create, start and resume before returning, so the activity has begun its
        // start; whatever it does later is waited for by the callers.
        return Robolectric.buildActivity(TTPActDigitalMain.class, intent).setup().get();
    }

    /** The next screen that main opens, once it does. */
    private static ShadowActivity.IntentForResult nextScreen(TTPActDigitalMain main) throws InterruptedException
    {
        // Peeking lets the wait leave the Intent in place; getNextStartedActivityForResult then
        // removes it, so a second call returns the screen opened after this one.
        waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull(next);
        return next;
    }

    /** The Google-only item (pay kind 2): billing setup, the inventory, then straight to the order and the purchase. */
    private static TTPActDigitalMain googlePurchase() throws InterruptedException
    {
        // Only reaches a finish when playServices() was called first; without it the error dialog
        // shows instead, as googleOnlyWithoutPlayServicesShowsTheErrorDialog expects.
        TTPActDigitalMain main = start("9000020002");
        waitFor(main::isFinishing);
        // Checked again after the wait so a finish that never came fails here, before the result
        // is read.
        assertTrue(main.isFinishing());
        // googleTempKey holds 1100, the item amount, the same figure the paid test expects as
        // GOOGLE_PRICE.
        assertEquals("1100", main.googleTempKey);
        return main;
    }

    @Test
    public void googleUnpaidFinishesWithoutResultAndTheOrderStaysOpen() throws Exception
    {
        // No next purchase is primed, so the purchase brings nothing back: main finishes with
        // RESULT_CANCELED and the order made by the start stays PENDING.
        playServices();
        TTPActDigitalMain main = googlePurchase();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(main).getResultCode());
        assertEquals("PENDING", PaymentServer.lastOrder().get("status"));
    }

    @Test
    public void googlePaidIsConsumedCheckedAndHandedBack() throws Exception
    {
        playServices();
        // Both hooks must be primed before the start: testSetNextPurchase is what the purchase
        // returns, addStorePurchase is what PaymentServer's check finds for the same product and
        // token.
        IabHelper.testSetNextPurchase(PURCHASE);
        PaymentServer.addStorePurchase("google", "gold_100", "token-0001");
        TTPActDigitalMain main = googlePurchase();
        ShadowActivity shadow = shadowOf(main);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        // "100" is the code every paid route hands back; APP_PARAM returns as start passed it,
        // "order-7".
        assertEquals("100", result.getStringExtra("RESULT_CODE"));
        assertEquals("GPA.3301-0001", result.getStringExtra("ORDER_NO"));
        assertEquals("order-7", result.getStringExtra("APP_PARAM"));
        assertEquals("gold_100", result.getStringExtra("GOOGLE_SKU"));
        assertEquals("1100", result.getStringExtra("GOOGLE_PRICE"));
        assertTrue(result.getStringExtra("GOOGLE_RECEIPT_DATA").contains("token-0001"));
        assertEquals("PAID", PaymentServer.lastOrder().get("status"));
    }

    @Test
    public void googlePurchaseTheStoreAlreadyHoldsIsCheckedAndHandedBack() throws Exception
    {
        playServices();
        // The first run ends unpaid and leaves a PENDING order; its payload is read next from
        // PaymentServer.
        googlePurchase();
        // the store took the payment of that start's order after all, and holds the purchase unconsumed
        String payload = PaymentServer.lastOrder().get("payload");
        // The owned purchase carries that order's payload, and no next purchase is primed, so the
        // paid result of the second start can only come from this purchase already in the
        // inventory.
        IabHelper.testAddOwnedPurchase(PURCHASE.replace("}", ",\"developerPayload\":\"" + payload + "\"}"));
        PaymentServer.addStorePurchase("google", "gold_100", "token-0001");
        TTPActDigitalMain main = googlePurchase();
        assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());
        assertEquals("100", shadowOf(main).getResultIntent().getStringExtra("RESULT_CODE"));
        assertEquals("GPA.3301-0001", shadowOf(main).getResultIntent().getStringExtra("ORDER_NO"));
        assertEquals("PAID", PaymentServer.lastOrder().get("status"));
    }

    @Test
    public void googlePayloadMismatchFinishesWithoutResult() throws Exception
    {
        playServices();
        // Same purchase and same server record as the paid test except for the developerPayload,
        // which matches no order; that alone gives RESULT_CANCELED and leaves the order PENDING.
        IabHelper.testSetNextPurchase(PURCHASE.replace("}", ",\"developerPayload\":\"not-the-order\"}"));
        PaymentServer.addStorePurchase("google", "gold_100", "token-0001");
        TTPActDigitalMain main = googlePurchase();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(main).getResultCode());
        assertEquals("PENDING", PaymentServer.lastOrder().get("status"));
    }

    @Test
    public void googleOnlyWithoutPlayServicesShowsTheErrorDialog() throws Exception
    {
        // No playServices() here: the billing helper is never made and an AlertDialog shows
        // instead of a finish.
        TTPActDigitalMain main = start("9000020002");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(main.billingHelper);
    }

    private static Dialog dualMode(TTPActDigitalMain main) throws InterruptedException
    {
        // The dual-mode dialog is told apart from the error AlertDialog by holding the
        // ttp_tv_bill_google view.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ttp_tv_bill_google) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void dualModeWithoutPlayServicesShowsTheErrorDialog() throws Exception
    {
        TTPActDigitalMain main = start("9000020001");
        Dialog dualMode = dualMode(main);
        // In dual mode the missing package shows only on the Google choice: the helper is already
        // null while the choice dialog is up, and the click puts the error dialog on top without
        // closing the choice dialog.
        assertNull(main.billingHelper);
        dualMode.findViewById(R.id.ttp_tv_bill_google).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(dualMode.isShowing());
    }

    @Test
    public void dualModeOtherBillingLoadsThePayMethods() throws Exception
    {
        playServices();
        TTPActDigitalMain main = start("9000020001");
        Dialog dualMode = dualMode(main);
        // With the package installed the helper exists as soon as the choice dialog is up, before
        // any choice.
        assertNotNull(main.billingHelper);
        // The other billing choice opens TTPActPayTab with ParamPayMethod "1", the same value job1
        // in TTPActDigitalMainTest expects.
        dualMode.findViewById(R.id.ttp_tv_bill_ttp).performClick();
        ShadowActivity.IntentForResult next = nextScreen(main);
        assertEquals(TTPActPayTab.class.getName(), next.intent.getComponent().getClassName());
        assertEquals("1", next.intent.getStringExtra("ParamPayMethod"));
    }

    @Test
    public void tstoreItemOpensTheStoreScreenAndItsResultGoesToTheGame() throws Exception
    {
        // The response IapPlugin returns: code "0000" with txid TX20240009 for product 0910000001;
        // PaymentServer is told the same product and txid so its check can match them.
        IapPlugin.testSetNextResponse("{\"identifier\":\"req-1\",\"method\":\"purchase\",\"result\":{\"code\":\"0000\",\"message\":\"OK\","
                + "\"txid\":\"TX20240009\",\"receipt\":\"SIGNED\",\"product\":[{\"id\":\"0910000001\",\"price\":1100}]}}");
        PaymentServer.addStorePurchase("tstore", "0910000001", "TX20240009");
        TTPActDigitalMain main = start("9000020004");
        ShadowActivity.IntentForResult tstore = nextScreen(main);
        assertEquals(TTPActPayIAPTstore.class.getName(), tstore.intent.getComponent().getClassName());
        // TTPActPayIAPTstore and TTPActPayIAPNhn are both opened with request code 9; the MOL
        // routes below use 11 for the coupon screen and 10 for TTPActPayIAPMolstore.
        assertEquals(9, tstore.requestCode);
        // Robolectric records but does not run started screens, so the test builds the store
        // screen from the recorded Intent and later hands its result to main with receiveResult.
        TTPActPayIAPTstore screen = Robolectric.buildActivity(TTPActPayIAPTstore.class, tstore.intent).setup().get();
        waitFor(screen::isFinishing);
        shadowOf(main).receiveResult(tstore.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        Intent result = shadowOf(main).getResultIntent();
        assertEquals("100", result.getStringExtra("RESULT_CODE"));
        // The order is found by the ORDER_NO main hands back; its itemCode is the PARAM_VALUE
        // item, 9000020004.
        Map<String, String> order = PaymentServer.order(result.getStringExtra("ORDER_NO"));
        assertEquals("PAID", order.get("status"));
        assertEquals("9000020004", order.get("itemCode"));
        assertEquals("order-7", result.getStringExtra("APP_PARAM"));
    }

    @Test
    public void nhnItemOpensTheNhnStoreScreen() throws Exception
    {
        // Only the hand-off is checked: the NHN screen is not run, and its product id and int
        // price are the ones start put.
        ShadowActivity.IntentForResult nhn = nextScreen(start("9000020003"));
        assertEquals(TTPActPayIAPNhn.class.getName(), nhn.intent.getComponent().getClassName());
        assertEquals(9, nhn.requestCode);
        assertEquals("NHN_GOLD_100", nhn.intent.getStringExtra("IAP_NHN_PID"));
        assertEquals(1100, nhn.intent.getIntExtra("IAP_NHN_PRICE", 0));
    }

    /** The MOL store route (pay kind 5): the MOL coupon screen (125) takes the phone number, then the store choice dialog. */
    private static TTPActDigitalMain molWallet() throws InterruptedException
    {
        // The coupon screen comes first, with request code 11, and takes the phone number.
        TTPActDigitalMain main = start("9000020005");
        ShadowActivity.IntentForResult coupon = nextScreen(main);
        assertEquals(TTPActPayMolCoupon.class.getName(), coupon.intent.getComponent().getClassName());
        assertEquals(11, coupon.requestCode);
        TTPActPayMolCoupon phone = Robolectric.buildActivity(TTPActPayMolCoupon.class, coupon.intent).setup().get();
        ((EditText) phone.findViewById(R.id.ttp_et_phone)).setText("01012345678");
        phone.findViewById(R.id.ttp_btn_pay).performClick();
        // Pay must finish the coupon screen at once, so its result code and Intent can be passed
        // to main straight away.
        assertTrue(phone.isFinishing());
        shadowOf(main).receiveResult(coupon.intent, shadowOf(phone).getResultCode(), shadowOf(phone).getResultIntent());
        // The store choice dialog is found by its wallet-pay view; clicking that view starts the
        // MOL payment.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ttp_ly_bill_molstore_walletpay) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.ttp_ly_bill_molstore_walletpay).performClick();
        // Either ending is accepted: main finishes when the payment is not paid and opens
        // TTPActPayIAPMolstore when it is; each caller checks the one it expects.
        waitFor(() -> main.isFinishing() || shadowOf(main).peekNextStartedActivityForResult() != null);
        return main;
    }

    @Test
    public void molUnpaidHandsBack99() throws Exception
    {
        // No MOLPayment result is primed, so the payment returns RESULT_NOT_PAID; main passes that
        // bundle on as IAP_RESULT with code "99".
        TTPActDigitalMain main = molWallet();
        assertTrue(main.isFinishing());
        Intent result = shadowOf(main).getResultIntent();
        assertEquals("99", result.getStringExtra("RESULT_CODE"));
        assertEquals("order-7", result.getStringExtra("APP_PARAM"));
        assertEquals(MOLPayment.RESULT_NOT_PAID, result.getBundleExtra("IAP_RESULT").getString("result"));
    }

    @Test
    public void molPaidOrderIsAddedAndHandedBack() throws Exception
    {
        Bundle paid = new Bundle();
        // Priming the result "A10000" moves molWallet to its second ending: main opens
        // TTPActPayIAPMolstore, with request code 10, instead of finishing.
        paid.putString("result", "A10000");
        MOLPayment.testSetNextResult(paid);
        TTPActDigitalMain main = molWallet();
        ShadowActivity.IntentForResult molstore = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(TTPActPayIAPMolstore.class.getName(), molstore.intent.getComponent().getClassName());
        assertEquals(10, molstore.requestCode);
        assertEquals("87", molstore.intent.getStringExtra("IAP_MOLSTORE_PAYMETHOD"));
        // The reference id is only known once main has put it on the Intent, so the server is told
        // of the payment here, under that id and with no product id.
        PaymentServer.addStorePurchase("molstore", null, molstore.intent.getStringExtra("IAP_MOLSTORE_REFERENCEID"));
        // the MOL store screen adds the order and asks for the payout, then main hands its result to the game
        TTPActPayIAPMolstore screen = Robolectric.buildActivity(TTPActPayIAPMolstore.class, molstore.intent).setup().get();
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        shadowOf(main).receiveResult(molstore.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        assertTrue(main.isFinishing());
        Intent result = shadowOf(main).getResultIntent();
        assertEquals("100", result.getStringExtra("RESULT_CODE"));
        assertEquals("PAID", PaymentServer.order(result.getStringExtra("ORDER_NO")).get("status"));
        assertEquals("order-7", result.getStringExtra("APP_PARAM"));
        // Only present here; StorePayTest expects ITEM_QTY "1" from the same screen.
        assertNotNull(result.getStringExtra("ITEM_QTY"));
    }
}
