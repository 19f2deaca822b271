/*
 * Drives the gift and cash card pay screens end to end under Robolectric. Each test builds a
 * screen from the Intent that TTPViews.GetIntent returns for its code, then checks the outcome
 * against the orders, balances and user count that PaymentServer holds. Before every test,
 * itemChosen resets the server and stores the settings, the 1100 KRW item and the method list that
 * the screens read, so every test starts from the same balances with no registered user. The tests
 * chain the helpers in the order open, type, inquire, pay and paid, reading the toast queue and
 * the queue of started activities between steps.
 */
package com.ralbetor.ttp.view;

import static com.ralbetor.ttp.view.CardJobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ralbetor.ttp.R;
import com.ralbetor.ttp.core.CoreLogic;
import com.ralbetor.ttp.data.CategoryItem;
import com.ralbetor.ttp.stub.PaymentServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;

/** The gift and cash card jobs: the chooser (102) and the screens it opens, against the payment server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GiftCardPayTest
{
    @Before
    public void itemChosen()
    {
        PaymentServer.start();
        // The reset is what lets paid expect exactly one user and
        // emptyIdOrPasswordIsRefusedBeforeTheServer expect none, whatever earlier tests
        // registered.
        PaymentServer.reset();
        // what TTPActDigitalMain leaves before it opens the gift tab: the gift methods on, item 5001 for 1100 KRW,
        // and the server's pay methods (PAY_MTHD 3..9 of group 2)
        CoreLogic logic = new CoreLogic(RuntimeEnvironment.getApplication());
        logic.saveAppSettings("BS", "Y", "Y", "Y", "Y", "Y", "Y", "Y", "Y", "Y", "N", "N", "N", "N", "N", "N", "N", "N", "N", "N", "N",
                "game-param-1", "kr", "9000010001", "N");
        logic.savePayItemDetail("5001", "Gold pack 100", "1001", "Sample Games", "1100", "KRW", "", "");
        // A fresh list is needed each time, since the field is static and would otherwise carry
        // methods from one test into the next.
        TTPActDigitalMain.itemList = new ArrayList<CategoryItem>();
        // This adds seven entries, PAY_MTHD 3 through 9, all in group 2.
        for (int code = 3; code <= 9; code++)
        {
            CategoryItem method = new CategoryItem();
            method.payMthd = String.valueOf(code);
            method.payMthdGrp = "2";
            TTPActDigitalMain.itemList.add(method);
        }
    }

    /**
     * Fails at once if the code maps to another screen, then runs that screen through create,
     * start and resume with the same Intent.
     */
    private static <T extends Activity> T open(Class<T> screen, int code)
    {
        Intent intent = new TTPViews(RuntimeEnvironment.getApplication()).GetIntent(code);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void type(Activity screen, int id, String text)
    {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Clicks the login or inquiry button and waits until the balance is shown or a message is toasted. */
    private static void inquire(Activity screen, int button) throws InterruptedException
    {
        // The count is taken before the click so that a toast left from an earlier step cannot end
        // the wait early. The wait ends when either the cash row turns visible or a new toast
        // appears, so the same helper serves the refused inquiries too.
        int toasts = ShadowToast.shownToastCount();
        screen.findViewById(button).performClick();
        waitFor(() -> screen.findViewById(R.id.ttp_ll_cash).getVisibility() == View.VISIBLE || ShadowToast.shownToastCount() > toasts);
    }

    /** Phone number, both terms, the pay button; returns the Intent of the result screen it opens. */
    private static Intent pay(Activity screen, boolean agree) throws InterruptedException
    {
        type(screen, R.id.ttp_et_phone, "01012345678");
        ((CheckBox) screen.findViewById(R.id.ttp_cb_term1)).setChecked(true);
        ((CheckBox) screen.findViewById(R.id.ttp_cb_term2)).setChecked(agree);
        // Same guard as in inquire: only a toast shown after this click counts.
        int toasts = ShadowToast.shownToastCount();
        screen.findViewById(R.id.ttp_btn_pay).performClick();
        // Peeking leaves the Intent queued, and getNextStartedActivity then takes it. A null
        // result means the screen stopped with a toast and started nothing, as
        // termsNotAgreedStopsThePayment expects.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > toasts);
        Intent result = shadowOf(screen).getNextStartedActivity();
        if (result != null)
        {
            // Any screen started here has to be the result screen, and the pay screen finishes
            // itself when it opens it.
            assertEquals(TTPActPaymentResult.class.getName(), result.getComponent().getClassName());
            assertTrue(screen.isFinishing());
        }
        return result;
    }

    /** The result screen got the paid order, and the card's balance went down by the price. */
    private static void paid(Intent result, String kind, String id, String balanceLeft)
    {
        // RESULT_CODE 100 marks success; a refusal such as the one in balanceTooLow gets 402.
        // APP_PARAM must be the value saved in itemChosen, passed through unchanged.
        assertEquals("100", result.getStringExtra("RESULT_CODE"));
        assertEquals("game-param-1", result.getStringExtra("APP_PARAM"));
        assertEquals("PAID", PaymentServer.order(result.getStringExtra("ORDER_NO")).get("status"));
        // Uses compareTo instead of equals so the scale does not matter: "48900" matches 48900.00.
        // For example, culture01 holds 50,000 and the 1100 item leaves 48900.
        assertEquals(0, new BigDecimal(balanceLeft).compareTo(PaymentServer.balance(kind, id)));
        // the device was registered on the way (user add), as none was before
        assertEquals(1, PaymentServer.userCount());
    }

    private static String cash(Activity screen)
    {
        return ((TextView) screen.findViewById(R.id.ttp_tv_cash)).getText().toString();
    }

    @Test
    public void chooserLaysOutTheEnabledCardsAndOpensTheOneTapped()
    {
        // With the game card turned off, the chooser leaves its button out of the layout entirely,
        // so findViewById gives null rather than a hidden view.
        new CoreLogic(RuntimeEnvironment.getApplication()).savePref("AppUsePayGame", "N");
        TTPActPayGift chooser = open(TTPActPayGift.class, 102);
        assertNull(chooser.findViewById(R.id.ttp_gift_button_game));
        ViewGroup rowThree = chooser.findViewById(R.id.ttp_gift_linearlayout_three);
        // Children 0 and 2 of row three are the cash and egg money buttons; index 1 is not
        // checked.
        assertEquals(R.id.ttp_gift_button_oncash, rowThree.getChildAt(0).getId());
        assertEquals(R.id.ttp_gift_button_eggmoney, rowThree.getChildAt(2).getId());

        // Opening a card screen also finishes the chooser.
        chooser.findViewById(R.id.ttp_gift_button_book).performClick();
        assertEquals(TTPActPayBook.class.getName(), shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void cultureLogsInShowsTheBalanceAndPays() throws Exception
    {
        TTPActPayCulture screen = open(TTPActPayCulture.class, 103);
        type(screen, R.id.ttp_et_id, "culture01");
        type(screen, R.id.ttp_et_pw, "culture123");
        inquire(screen, R.id.ttp_btn_login);
        assertEquals("50,000원", cash(screen));
        // 50,000 minus the 1100 price leaves 48900.
        paid(pay(screen, true), "culture", "culture01", "48900");
    }

    @Test
    public void gameCardNumberIsCheckedAndPays() throws Exception
    {
        TTPActPayGame screen = open(TTPActPayGame.class, 104);
        // Seventeen digits are refused on the screen itself, so the toast is there right after the
        // click, with no wait and no server call.
        type(screen, R.id.ttp_et_gift_no, "40001234123412341");
        screen.findViewById(R.id.ttp_btn_inquiry_gift).performClick();
        assertEquals(screen.getString(R.string.ttp_msg_valid_gift), ShadowToast.getTextOfLatestToast());

        // Eighteen digits pass the check and go to the server: 10,000 is shown, and 8,900 is left
        // after paying 1,100.
        type(screen, R.id.ttp_et_gift_no, "400012341234123412");
        inquire(screen, R.id.ttp_btn_inquiry_gift);
        assertEquals("10,000원", cash(screen));
        paid(pay(screen, true), "game", "400012341234123412", "8900");
    }

    @Test
    public void bookLogsInAndPays() throws Exception
    {
        TTPActPayBook screen = open(TTPActPayBook.class, 105);
        type(screen, R.id.ttp_et_id, "book01");
        type(screen, R.id.ttp_et_pw, "book1234");
        inquire(screen, R.id.ttp_btn_login);
        assertEquals("30,000원", cash(screen));
        paid(pay(screen, true), "book", "book01", "28900");
    }

    @Test
    public void happyMoneyLogsInAndPays() throws Exception
    {
        TTPActPayHappy screen = open(TTPActPayHappy.class, 106);
        type(screen, R.id.ttp_et_id, "happy01");
        type(screen, R.id.ttp_et_pw, "happy1234");
        inquire(screen, R.id.ttp_btn_login);
        assertEquals("20,000원", cash(screen));
        paid(pay(screen, true), "happy", "happy01", "18900");
    }

    @Test
    public void teencashAccountInquiryAndPay() throws Exception
    {
        TTPActPayTeencash screen = open(TTPActPayTeencash.class, 107);
        type(screen, R.id.ttp_et_id, "teen01");
        type(screen, R.id.ttp_et_pw, "teen1234");
        inquire(screen, R.id.ttp_btn_inquiry_account);
        assertEquals("10,000원", cash(screen));
        paid(pay(screen, true), "teencash", "teen01", "8900");
    }

    @Test
    public void teencashCardNumberIsCheckedAndPays() throws Exception
    {
        TTPActPayTeencash screen = open(TTPActPayTeencash.class, 107);
        // Unlike the game card, this number is refused by the server. The wait in inquire is
        // therefore needed, the toast carries the server's text, and the cash row stays hidden.
        type(screen, R.id.ttp_et_gift_no, "TC2000000009");
        inquire(screen, R.id.ttp_btn_inquiry_gift);
        assertEquals("The card number is not valid.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.ttp_ll_cash).getVisibility());

        type(screen, R.id.ttp_et_gift_no, "TC2000000001");
        inquire(screen, R.id.ttp_btn_inquiry_gift);
        // 5,000 less 1,100 leaves 3,900.
        assertEquals("5,000원", cash(screen));
        paid(pay(screen, true), "teencash", "TC2000000001", "3900");
    }

    @Test
    public void oncashInquiryGivesThePayPasswordThatPays() throws Exception
    {
        TTPActPayOncash screen = open(TTPActPayOncash.class, 108);
        type(screen, R.id.ttp_et_id, "oncash01");
        type(screen, R.id.ttp_et_pw, "oncash12");
        inquire(screen, R.id.ttp_btn_inquiry_account);
        assertEquals("15,000원", cash(screen));
        // 15,000 less the 1,100 price leaves 13,900.
        paid(pay(screen, true), "oncash", "oncash01", "13900");
    }

    @Test
    public void eggmoneyAccountInquiryAndPay() throws Exception
    {
        TTPActPayEggmoney screen = open(TTPActPayEggmoney.class, 112);
        type(screen, R.id.ttp_et_id, "egg01");
        type(screen, R.id.ttp_et_pw, "egg12345");
        inquire(screen, R.id.ttp_btn_inquiry_account);
        assertEquals("10,000원", cash(screen));
        paid(pay(screen, true), "eggmoney", "egg01", "8900");
    }

    @Test
    public void emptyIdOrPasswordIsRefusedBeforeTheServer()
    {
        TTPActPayCulture screen = open(TTPActPayCulture.class, 103);
        // Nothing was typed, so the id check fires first; once the id is filled, the password
        // check fires next. The user count stays at 0, which shows that neither click reached the
        // server.
        screen.findViewById(R.id.ttp_btn_login).performClick();
        assertEquals(screen.getString(R.string.ttp_msg_valid_empty_id), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.ttp_et_id, "culture01");
        screen.findViewById(R.id.ttp_btn_login).performClick();
        assertEquals(screen.getString(R.string.ttp_msg_valid_empty_password), ShadowToast.getTextOfLatestToast());
        assertEquals(0, PaymentServer.userCount());
    }

    @Test
    public void wrongPasswordShowsTheServersReasonAndNoBalance() throws Exception
    {
        TTPActPayBook screen = open(TTPActPayBook.class, 105);
        type(screen, R.id.ttp_et_id, "book01");
        type(screen, R.id.ttp_et_pw, "book9999");
        inquire(screen, R.id.ttp_btn_login);
        assertEquals("The ID or password is wrong.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.ttp_ll_cash).getVisibility());
    }

    @Test
    public void balanceTooLowEndsOnTheResultScreenWithTheRefusal() throws Exception
    {
        // book02 holds 500, less than the 1100 price, so the server refuses. The result screen
        // still opens, with code 402, no order number and the 500 untouched.
        TTPActPayBook screen = open(TTPActPayBook.class, 105);
        type(screen, R.id.ttp_et_id, "book02");
        type(screen, R.id.ttp_et_pw, "book5678");
        inquire(screen, R.id.ttp_btn_login);
        Intent result = pay(screen, true);
        assertEquals("402", result.getStringExtra("RESULT_CODE"));
        assertNull(result.getStringExtra("ORDER_NO"));
        assertEquals(0, new BigDecimal("500").compareTo(PaymentServer.balance("book", "book02")));
    }

    @Test
    public void termsNotAgreedStopsThePayment() throws Exception
    {
        // Only the first term is ticked, so pay returns null, a toast gives the reason, and the
        // 20,000 balance is unchanged.
        TTPActPayHappy screen = open(TTPActPayHappy.class, 106);
        type(screen, R.id.ttp_et_id, "happy01");
        type(screen, R.id.ttp_et_pw, "happy1234");
        inquire(screen, R.id.ttp_btn_login);
        assertNull(pay(screen, false));
        assertEquals(screen.getString(R.string.ttp_msg_term_not_agree), ShadowToast.getTextOfLatestToast());
        assertEquals(0, new BigDecimal("20000").compareTo(PaymentServer.balance("happy", "happy01")));
    }
}
