/*
 * Drives the overseas pay flow under Robolectric. picker starts TTPActDigitalMain with a product
 * code and a country, waits for it to open TTPActPayGlobal for a result with request code 7, and
 * builds that picker; open then taps one of its buttons and builds the screen that button starts.
 * Item tests (ITEM) pay through a web page whose Intent CardJobs.payOnWeb completes. In-app
 * currency tests (APP, APP2) also exercise each screen's unit calculator dialog, read through
 * ShadowDialog. paid checks the result Intent against the order and balance that PaymentServer
 * holds afterwards.
 */
package com.ralbetor.ttp.view;

import static com.ralbetor.ttp.view.CardJobs.payOnWeb;
import static com.ralbetor.ttp.view.CardJobs.prefs;
import static com.ralbetor.ttp.view.CardJobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralbetor.ttp.R;
import com.ralbetor.ttp.stub.PaymentServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

/** Job 7: the global pay-method picker and the screens it opens, against the payment server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GlobalPayTest
{
    /**
     * These are PARAM_VALUE codes: ITEM is sold as an item, while APP and APP2 are in-app currency
     * packages that differ in their methods' currencies and rates.
     */
    static final String ITEM = "9000010001", APP = "9200010001", APP2 = "9200020001";

    @Before
    public void device()
    {
        PhoneJobs.device();
    }

    /** The game starts a payment abroad; the main screen loads the item's methods and opens the picker (GetIntent 120). */
    static TTPActPayGlobal picker(String paramValue, String country) throws Exception
    {
        // These three extras are what the game passes in. The country decides which methods the
        // picker lists, as the "us" and "id" tests below lay out different buttons.
        Intent game = new Intent(RuntimeEnvironment.getApplication(), TTPActDigitalMain.class);
        game.putExtra("PARAM_VALUE", paramValue);
        game.putExtra("PARAM_COUNTRY", country);
        game.putExtra("APP_PARAM", "game-param-1");
        TTPActDigitalMain main = Robolectric.buildActivity(TTPActDigitalMain.class, game).setup().get();
        // The main screen loads the methods off the main thread, so the test waits until a start
        // for a result is queued. If none comes, the assertion message reports the last toast, the
        // last dialog, any plain start, the finishing state and the user count, to show where the
        // flow stopped.
        waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull("main screen: toast " + ShadowToast.getTextOfLatestToast() + ", dialog " + ShadowDialog.getLatestDialog()
                + ", started " + shadowOf(main).peekNextStartedActivity() + ", finishing " + main.isFinishing()
                + ", users " + PaymentServer.userCount(), next);
        assertEquals(TTPActPayGlobal.class.getName(), next.intent.getComponent().getClassName());
        // The picker must be started for a result so that its answer returns to the main screen.
        assertEquals(7, next.requestCode);
        return Robolectric.buildActivity(TTPActPayGlobal.class, next.intent).setup().get();
    }

    /** Opens the screen that a picker button starts. */
    static <T extends Activity> T open(Class<T> screen, String paramValue, String country, int button) throws Exception
    {
        TTPActPayGlobal picker = picker(paramValue, country);
        picker.findViewById(button).performClick();
        // The picker finishes itself as it hands over to the method's screen.
        assertTrue(picker.isFinishing());
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The picker's queue of started Intents is emptied once the screen's Intent is taken, so
        // later checks on started activities see only what the opened screen starts.
        shadowOf(picker).clearNextStartedActivities();
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Phone (prefilled from the device), both terms, pay; returns the Intent the screen starts next. The pay threads
     * start the next screen and then finish this one off the main thread, so the wait covers both. */
    static Intent pay(Activity screen, boolean terms) throws Exception
    {
        // With terms false the boxes are left as they are; the in-app currency tests pay that way.
        if (terms)
        {
            ((CheckBox) screen.findViewById(R.id.ttp_cb_term1)).setChecked(true);
            ((CheckBox) screen.findViewById(R.id.ttp_cb_term2)).setChecked(true);
        }
        screen.findViewById(R.id.ttp_btn_pay).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null && screen.isFinishing());
        assertTrue(screen.isFinishing());
        return shadowOf(screen).getNextStartedActivity();
    }

    static void paid(Intent result, String payMthd, String kind, String account, String balance)
    {
        // RESULT_MSG serves as the failure message, so a refusal shows its reason and not only the
        // code.
        assertEquals(result.getStringExtra("RESULT_MSG"), "100", result.getStringExtra("RESULT_CODE"));
        assertEquals("PAID", PaymentServer.order(result.getStringExtra("ORDER_NO")).get("status"));
        // The order must carry the method code the screen was chosen for, such as "11" for
        // TTPActPayPaypal, which is the code the picker saved in PayMthd.
        assertEquals(payMthd, PaymentServer.order(result.getStringExtra("ORDER_NO")).get("payMthd"));
        assertEquals(0, new BigDecimal(balance).compareTo(PaymentServer.balance(kind, account)));
    }

    // ------------------------------------------------------------------ the picker

    @Test
    public void pickerPlacesTheServersMethodsAndSavesTheChosenItemMethod() throws Exception
    {
        // From "us", the item's row one holds the card button at index 0 and the TTPActPayPaypal
        // button at index 2. The buttons for methods not offered there are absent from the layout,
        // not merely hidden.
        TTPActPayGlobal picker = picker(ITEM, "us");
        ViewGroup rowOne = picker.findViewById(R.id.ttp_global_layout_one);
        assertEquals(R.id.ttp_global_button_creditcard, rowOne.getChildAt(0).getId());
        assertEquals(R.id.ttp_global_button_paypal, rowOne.getChildAt(2).getId());
        assertNull(picker.findViewById(R.id.ttp_global_button_korea));
        assertNull(picker.findViewById(R.id.ttp_global_button_unipin));

        picker.findViewById(R.id.ttp_global_button_paypal).performClick();
        assertEquals(TTPActPayPaypal.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        // Choosing a method stores the order's parameters in preferences for the next screen:
        // method 11, the item's price of 0.99 USD, item seq 5001 and the seller's name.
        assertEquals("11", prefs().getPref("PayMthd"));
        assertEquals("USD", prefs().getPref("PayCurrency"));
        assertEquals("0.99", prefs().getPref("PayPrice"));
        assertEquals("5001", prefs().getPref("PayItemSeq"));
        assertEquals("Sample Games", prefs().getPref("PayCPName"));
    }

    @Test
    public void pickerSavesTheChosenAppMethodWithItsUnitPrice() throws Exception
    {
        // For a package the stored values differ. PayAppPrc holds the unit price (100 here),
        // PayAppSeq and PayAppInCrcyNm name the package and its currency, and the currency is IDR
        // for country "id".
        TTPActPayGlobal picker = picker(APP, "id");
        picker.findViewById(R.id.ttp_global_button_unipin).performClick();
        assertEquals(TTPActPayUniPin.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        assertEquals("40", prefs().getPref("PayMthd"));
        assertEquals("IDR", prefs().getPref("PayCurrency"));
        assertEquals("100", prefs().getPref("PayAppPrc"));
        assertEquals("7001", prefs().getPref("PayAppSeq"));
        assertEquals("Gems", prefs().getPref("PayAppInCrcyNm"));
    }

    // ------------------------------------------------------------------ item methods

    @Test
    public void paypalRegistersGetsThePageFromTheServerAndPaysThere() throws Exception
    {
        TTPActPayPaypal screen = open(TTPActPayPaypal.class, ITEM, "us", R.id.ttp_global_button_paypal);
        // Here pay returns the web screen's Intent, whose title and page address come from the
        // server's reply. payOnWeb then logs in on that page and returns the result Intent.
        Intent web = pay(screen, true);
        assertEquals("PayPal", web.getStringExtra("WebTitle"));
        assertTrue(web.getStringExtra("WebUrl").startsWith("https://api.paysvc.example:7443/Payment/PayPalECDoPay.aspx?ORDER="));
        // The credentials go to the page as form fields; the order must be method 11, and the
        // account is left holding 99.01.
        paid(payOnWeb(web, "UserID=buyer@paypal.example&UserPW=paypal123"), "11", "paypal", "buyer@paypal.example", "99.01");
    }

    @Test
    public void payScreensCheckThePhoneAndTheTermsBeforeTheServer() throws Exception
    {
        TTPActPayPaypal screen = open(TTPActPayPaypal.class, ITEM, "us", R.id.ttp_global_button_paypal);
        // Reading the user count first shows that neither refused click registered the device with
        // the server.
        int users = PaymentServer.userCount();
        ((EditText) screen.findViewById(R.id.ttp_et_phone)).setText("");
        // An empty phone is refused before the terms are looked at. With the phone restored and
        // only the first term ticked, the terms check refuses next.
        screen.findViewById(R.id.ttp_btn_pay).performClick();
        assertEquals(screen.getString(R.string.ttp_msg_valid_empty_phone), ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.ttp_et_phone)).setText("01012345678");
        ((CheckBox) screen.findViewById(R.id.ttp_cb_term1)).setChecked(true);
        screen.findViewById(R.id.ttp_btn_pay).performClick();
        assertEquals(screen.getString(R.string.ttp_msg_term_not_agree), ShadowToast.getTextOfLatestToast());
        assertEquals(users, PaymentServer.userCount());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void molPaysOnTheStep3Page() throws Exception
    {
        // Same pay and web steps as the TTPActPayPaypal test, but the server names a Step3Payment
        // page and the order carries method 31.
        Intent web = pay(open(TTPActPayMol.class, ITEM, "us", R.id.ttp_global_button_molpoint), true);
        assertTrue(web.getStringExtra("WebUrl").startsWith("https://api.billing.example:7443/DigitalItem/ItemPayment/Step3Payment.aspx?A="));
        paid(payOnWeb(web, "UserID=mol01&UserPW=mol12345"), "31", "mol", "mol01", "49.01");
    }

    @Test
    public void cherryPaysOnTheStep3Page() throws Exception
    {
        // Method 34; only the page title is checked here, not the address.
        Intent web = pay(open(TTPActPayCherry.class, ITEM, "us", R.id.ttp_global_button_cherrycredit), true);
        assertEquals("Cherry Credits", web.getStringExtra("WebTitle"));
        paid(payOnWeb(web, "UserID=cherry01&UserPW=cherry12"), "34", "cherry", "cherry01", "49.01");
    }

    @Test
    public void myCardPaysOnTheStep3Page() throws Exception
    {
        Intent web = pay(open(TTPActPayMyCard.class, ITEM, "us", R.id.ttp_global_button_mycard), true);
        assertTrue(web.getStringExtra("WebUrl").startsWith("https://api.paygate.example:7443/DigitalItem/ItemPayment/Step3Payment.aspx?A="));
        paid(payOnWeb(web, "UserID=mycard01&UserPW=mycard12"), "37", "mycard", "mycard01", "49.01");
    }

    @Test
    public void gudangVoucherPaysOnTheStep3Page() throws Exception
    {
        // Method 38, with GV0000000001 logging in as the page's user ID.
        Intent web = pay(open(TTPActPayGudangVoucher.class, ITEM, "us", R.id.ttp_global_button_gudang), true);
        assertTrue(web.getStringExtra("WebUrl").startsWith("https://api.payservice.example:7443/DigitalItem/ItemPayment/Step3Payment.aspx?A="));
        paid(payOnWeb(web, "UserID=GV0000000001&UserPW=123456"), "38", "gudang", "GV0000000001", "19.01");
    }

    @Test
    public void homeButtonGoesBackToThePicker() throws Exception
    {
        TTPActPayMol screen = open(TTPActPayMol.class, ITEM, "us", R.id.ttp_global_button_molpoint);
        // The title's left button returns to the picker rather than to the main screen. The new
        // Intent carries the same PARAM_VALUE and FLAG_ACTIVITY_FORWARD_RESULT, so the picker's
        // answer still reaches TTPActDigitalMain, which started the picker for a result.
        screen.findViewById(R.id.ttp_btn_title_left).performClick();
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(TTPActPayGlobal.class.getName(), home.getComponent().getClassName());
        assertEquals(ITEM, home.getStringExtra("PARAM_VALUE"));
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        assertTrue(screen.isFinishing());
    }

    // ------------------------------------------------------------------ app (in-app currency) methods

    @Test
    public void molCouponCalculatesTheUnitsAndPaysOnThePageTheServerNames() throws Exception
    {
        // from Indonesia: the calculator offers every currency of the package's MOL coupon method and starts on IDR
        TTPActPayMolCoupon screen = open(TTPActPayMolCoupon.class, APP, "id", R.id.ttp_global_button_molpoint_coupon);
        // The units arrive asynchronously, so each currency change is followed by a wait on the
        // screen's unitCount before anything is calculated: 7 for IDR, and 1 after switching to
        // index 1.
        screen.findViewById(R.id.ttp_btn_calculate).performClick();
        Dialog calculator = ShadowDialog.getLatestDialog();
        Spinner currency = calculator.findViewById(R.id.ttp_sp_currency);
        assertEquals(13, currency.getCount());
        assertEquals("IDR - Indonesia", currency.getSelectedItem());
        waitFor(() -> screen.unitCount == 7);
        ((EditText) calculator.findViewById(R.id.ttp_et_price)).setText("30000");
        calculator.findViewById(R.id.ttp_btn_price_calculate).performClick();
        // 30000 IDR / 300 = 100 Gems, at the reward of 0 % from 100 on
        assertEquals("100", ((TextView) calculator.findViewById(R.id.ttp_tv_price_calculate)).getText().toString());
        currency.setSelection(1);
        waitFor(() -> screen.unitCount == 1);
        ((EditText) calculator.findViewById(R.id.ttp_et_price)).setText("100");
        calculator.findViewById(R.id.ttp_btn_price_calculate).performClick();
        // 100 MYR / 0.1 = 1000 Gems, and from 1000 on the reward is 10 %
        assertEquals("1100", ((TextView) calculator.findViewById(R.id.ttp_tv_price_calculate)).getText().toString());

        // Pay starts the web page straight away, with APP_BILLING set to Y for an in-app currency
        // order. The page is sent Amount 10, 90 stays on the card, and the result reports 100
        // units.
        Intent web = pay(screen, false);
        assertEquals("Y", web.getStringExtra("APP_BILLING"));
        assertTrue(web.getStringExtra("WebUrl").startsWith("https://api.billing.example:7443/Payment/MolPointsReturn.aspx?ORDER="));
        Intent result = payOnWeb(web, "UserID=MOL0000000001&UserPW=111111&Amount=10");
        paid(result, "32", "molcoupon", "MOL0000000001", "90");
        assertEquals("100", result.getStringExtra("APP_IN_CRCY_PRC"));
    }

    @Test
    public void calculatorNeedsACurrencyAndAnAmount() throws Exception
    {
        // Country "zz" preselects no currency, so the first calculation is refused for the missing
        // currency. After index 1 is chosen and its units arrive, an empty amount is refused next.
        TTPActPayMolCoupon screen = open(TTPActPayMolCoupon.class, APP, "zz", R.id.ttp_global_button_molpoint_coupon);
        screen.findViewById(R.id.ttp_btn_calculate).performClick();
        Dialog calculator = ShadowDialog.getLatestDialog();
        ((EditText) calculator.findViewById(R.id.ttp_et_price)).setText("100");
        calculator.findViewById(R.id.ttp_btn_price_calculate).performClick();
        assertEquals(screen.getString(R.string.ttp_msg_valid_currency_no_select), ShadowToast.getTextOfLatestToast());
        ((Spinner) calculator.findViewById(R.id.ttp_sp_currency)).setSelection(1);
        waitFor(() -> screen.unitCount == 1);
        ((EditText) calculator.findViewById(R.id.ttp_et_price)).setText("");
        calculator.findViewById(R.id.ttp_btn_price_calculate).performClick();
        assertEquals(screen.getString(R.string.ttp_msg_valid_empty_amount), ShadowToast.getTextOfLatestToast());
    }

    /** Opens the screen's calculator; returns the entries of its currency spinner, each drawn as the spinner draws it. */
    static String calculator(Activity screen)
    {
        // getView draws each entry the way the spinner shows it. Each entry is followed by "; ",
        // so a spinner with no entries gives an empty string.
        screen.findViewById(R.id.ttp_btn_calculate).performClick();
        Spinner currency = ShadowDialog.getLatestDialog().findViewById(R.id.ttp_sp_currency);
        StringBuilder entries = new StringBuilder();
        for (int i = 0; i < currency.getCount(); i++)
            entries.append(((TextView) currency.getAdapter().getView(i, null, currency)).getText()).append("; ");
        return entries.toString();
    }

    /** What the amount buys, as the open calculator works it out. */
    static String buys(String amount)
    {
        // This works on the dialog opened last, so calculator must be called first.
        Dialog calculator = ShadowDialog.getLatestDialog();
        ((EditText) calculator.findViewById(R.id.ttp_et_price)).setText(amount);
        calculator.findViewById(R.id.ttp_btn_price_calculate).performClick();
        return ((TextView) calculator.findViewById(R.id.ttp_tv_price_calculate)).getText().toString();
    }

    @Test
    public void calculatorsListOnlyTheCurrenciesOfTheirScreenAndRoundUpExactly() throws Exception
    {
        // package 9200020001: every method also takes a currency that its screen does not list, one unit costs 0.7,
        // and every amount earns 10 %: 7 buys 10 units, and 10 % more makes 11
        TTPActPayMolCoupon coupon = open(TTPActPayMolCoupon.class, APP2, "tw", R.id.ttp_global_button_molpoint_coupon);
        // Only the coupon screen's list starts with a "Select Currency" prompt; the other three
        // screens list their single currency alone. All four must give the same 11 for 7, so the
        // rounding matches across screens.
        assertEquals("Select Currency; TWD - Taiwan; ", calculator(coupon));
        waitFor(() -> coupon.unitCount == 1);
        assertEquals("11", buys("7"));
        assertEquals("TWD - Taiwan; ", calculator(open(TTPActPayMyCardInGame.class, APP2, "tw", R.id.ttp_global_button_mycard_ingame)));
        assertEquals("11", buys("7"));
        assertEquals("IDR - Indonesia; ", calculator(open(TTPActPayGameOn.class, APP2, "id", R.id.ttp_global_button_gameon)));
        assertEquals("11", buys("7"));
        assertEquals("IDR - Indonesia; ", calculator(open(TTPActPayUniPin.class, APP2, "id", R.id.ttp_global_button_unipin)));
        assertEquals("11", buys("7"));
    }

    @Test
    public void myCardInGamePaysWithTheCardAndOpensTheResult() throws Exception
    {
        // This screen takes the card's id and PIN and pays directly, so pay returns the result
        // screen itself rather than a web page. The card's 150 goes to 0, and 150 units are
        // reported.
        TTPActPayMyCardInGame screen = open(TTPActPayMyCardInGame.class, APP, "tw", R.id.ttp_global_button_mycard_ingame);
        ((EditText) screen.findViewById(R.id.ttp_et_id)).setText("MCIG00000001");
        ((EditText) screen.findViewById(R.id.ttp_et_pw)).setText("mcig1234");
        Intent result = pay(screen, false);
        assertEquals(TTPActPaymentResult.class.getName(), result.getComponent().getClassName());
        paid(result, "36", "mycardingame", "MCIG00000001", "0");
        assertEquals("150", result.getStringExtra("APP_IN_CRCY_PRC"));
        assertEquals("Y", result.getStringExtra("APP_BILLING"));
    }

    @Test
    public void myCardInGameNeedsIdAndPinAndAWrongPinIsRefused() throws Exception
    {
        TTPActPayMyCardInGame screen = open(TTPActPayMyCardInGame.class, APP, "tw", R.id.ttp_global_button_mycard_ingame);
        // An empty id is refused first, then an empty PIN. A wrong PIN still reaches the server,
        // and the result screen opens with 401, no order number and the 150 untouched.
        screen.findViewById(R.id.ttp_btn_pay).performClick();
        assertEquals(screen.getString(R.string.ttp_msg_valid_empty_id), ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.ttp_et_id)).setText("MCIG00000001");
        screen.findViewById(R.id.ttp_btn_pay).performClick();
        assertEquals(screen.getString(R.string.ttp_msg_valid_empty_pin), ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.ttp_et_pw)).setText("wrong");
        Intent result = pay(screen, false);
        assertEquals("401", result.getStringExtra("RESULT_CODE"));
        assertNull(result.getStringExtra("ORDER_NO"));
        assertEquals(0, new BigDecimal("150").compareTo(PaymentServer.balance("mycardingame", "MCIG00000001")));
    }

    @Test
    public void gameOnPaysWithThePrepaidCard() throws Exception
    {
        String card = "GO00000000000000000000001";
        // assumeNotNull skips the test, rather than failing it, when the server holds no balance
        // for that 25-character card.
        assumeNotNull("a 25-character GameOn card in data.xml (owners/global-server.patch)", PaymentServer.balance("gameon", card));
        TTPActPayGameOn screen = open(TTPActPayGameOn.class, APP, "id", R.id.ttp_global_button_gameon);
        ((EditText) screen.findViewById(R.id.ttp_et_ppcard)).setText(card);
        // The card is paid directly with no web step: it ends at 0, and the result reports 200
        // units.
        Intent result = pay(screen, false);
        assertEquals(TTPActPaymentResult.class.getName(), result.getComponent().getClassName());
        paid(result, "39", "gameon", card, "0");
        assertEquals("200", result.getStringExtra("APP_IN_CRCY_PRC"));
    }

    @Test
    public void gameOnNeedsA25CharacterCard() throws Exception
    {
        TTPActPayGameOn screen = open(TTPActPayGameOn.class, APP, "id", R.id.ttp_global_button_gameon);
        // An empty card is refused first, then a 12-character one for its length; neither click
        // starts a screen.
        screen.findViewById(R.id.ttp_btn_pay).performClick();
        assertEquals(screen.getString(R.string.ttp_msg_valid_empty_ppcard), ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.ttp_et_ppcard)).setText("GO0000000001");
        screen.findViewById(R.id.ttp_btn_pay).performClick();
        assertEquals(screen.getString(R.string.ttp_msg_valid_length_ppcard), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void uniPinPaysOnTheStep3Page() throws Exception
    {
        // The web Intent carries the in-app flag and a Step3Payment page under AppPayment rather
        // than ItemPayment. The order is method 40, 50000 stays on the account, and the result
        // reports 525 units.
        Intent web = pay(open(TTPActPayUniPin.class, APP, "id", R.id.ttp_global_button_unipin), false);
        assertEquals("UniPin", web.getStringExtra("WebTitle"));
        assertEquals("Y", web.getStringExtra("APP_BILLING"));
        assertTrue(web.getStringExtra("WebUrl").startsWith("https://api.payment.example:7443/DigitalItem/AppPayment/Step3Payment.aspx?A="));
        Intent result = payOnWeb(web, "UserID=UP0000000001&UserPW=unipin12&Amount=50000");
        paid(result, "40", "unipin", "UP0000000001", "50000");
        assertEquals("525", result.getStringExtra("APP_IN_CRCY_PRC"));
    }
}
