/*
 * Starts TTPActDigitalMain with game Intents against PaymentServer and follows each start to where
 * it ends: the pay screen, the phone pay dialog with SMS authentication, the coupon and reuse gift
 * PIN dialogs, the phone-number question, or an immediate finish. Some dialogs live on their own
 * threads, so tests never click them directly: dialogWith polls for a showing dialog that holds a
 * given view, and onDialog posts the action to that dialog's window handler and waits for it. The
 * local waitFor idles the main looper on each poll so main-thread posts are delivered. ended uses
 * the thread set taken in setUp to wait only for worker threads this test started, after
 * controller.destroy() where a test tears the screen down first.
 */
package com.ralbetor.ttp.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ralbetor.ttp.R;
import com.ralbetor.ttp.core.CoreLogic;
import com.ralbetor.ttp.stub.PaymentServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.function.BooleanSupplier;

/** TTPActDigitalMain from the game's Intent, against the payment server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TTPActDigitalMainTest {

	private Application app;
	/**
	 * Kept so a test can destroy the screen before waiting for its worker threads to end.
	 */
	private ActivityController<TTPActDigitalMain> controller;
	/**
	 * Threads alive when the test begins; ended ignores them, so threads left from earlier tests
	 * cannot hold a wait up.
	 */
	private Set<Thread> earlier;

	/**
	 * One server for the whole class; setUp resets it before each test.
	 */
	@BeforeClass
	public static void server() {
		PaymentServer.start();
	}

	@Before
	public void setUp() {
		PaymentServer.reset();
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.INTERNET,
				Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.GET_ACCOUNTS);
		// the device: its id and its phone number
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("01012345678");
		// Taken last, so any thread the setUp calls above started counts as earlier.
		earlier = new HashSet<>(Thread.getAllStackTraces().keySet());
	}

	/** Waits until this test's worker threads of these kinds have ended. */
	private void ended(Class<?>... kinds) throws InterruptedException {
		// A thread counts only if it is not in earlier and is an instance of one of the given
		// classes; the wait ends once no such thread is left, or fails at the deadline.
		waitFor("the worker threads to end", () -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> !earlier.contains(t) && Arrays.stream(kinds).anyMatch(k -> k.isInstance(t))));
	}

	private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		// The deadline is 20000 ms after the call; each pass idles the main looper by 20 ms before
		// checking, so work posted to the main thread runs, then sleeps 20 ms so other threads can
		// move on.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean())
				return;
			Thread.sleep(20);
		}
		// On timeout the test fails naming what it waited for; callers get no value back to check.
		fail("timed out waiting for " + what);
	}

	private TTPActDigitalMain start(String... extras) {
		Intent intent = new Intent(app, TTPActDigitalMain.class);
		// Key/value pairs, so the count must be even; every extra put here is a String.
		for (int i = 0; i < extras.length; i += 2)
			intent.putExtra(extras[i], extras[i + 1]);
		controller = Robolectric.buildActivity(TTPActDigitalMain.class, intent).setup();
		return controller.get();
	}

	/** Waits for a new dialog with the view id, shown by the screen (some are built on worker threads). */
	private static Dialog dialogWith(int viewId, Dialog before) throws InterruptedException {
		// The one-element array lets the lambda hand the dialog out. The last match in the shown
		// list wins, and before is skipped even while it still shows and holds the view.
		Dialog[] found = { null };
		waitFor("a dialog", () -> {
			for (Dialog d : ShadowDialog.getShownDialogs())
				if (d != before && d.isShowing() && d.findViewById(viewId) != null)
					found[0] = d;
			return found[0] != null;
		});
		return found[0];
	}

	/** Runs on the thread of the dialog, as a user's touch would. */
	private static void onDialog(Dialog dialog, Runnable action) throws InterruptedException {
		// Set on the dialog's thread once the action has run; the second wait below polls it.
		boolean[] done = { false };
		// a post before the dialog thread's first frame could be lost, so wait for the window's handler; peek only:
		// getDecorView() here could build the decor while the dialog thread's show() builds it
		Window window = dialog.getWindow();
		waitFor("the dialog's window", () -> window.peekDecorView() != null && window.peekDecorView().getHandler() != null);
		window.peekDecorView().getHandler().post(() -> { action.run(); done[0] = true; });
		waitFor("the dialog thread", () -> done[0]);
	}

	/**
	 * Throws NullPointerException if the dialog has no view with that id and ClassCastException if
	 * the view is not a TextView.
	 */
	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void job1_registersLoadsTheItemOpensThePayScreenAndHandsTheResultToTheGame() throws Exception {
		// Phone, gift and card payment all on, for item 9000010001 in kr.
		TTPActDigitalMain main = start("PARAM_VALUE", "9000010001", "PARAM_COUNTRY", "kr", "APP_PARAM", "order-7",
				"USE_PAY_PHONE", "Y", "USE_PAY_GIFT", "Y", "USE_PAY_CARD", "Y");
		ShadowActivity screen = shadowOf(main);
		waitFor("the pay screen", () -> screen.peekNextStartedActivityForResult() != null);

		// One user means the start registered the device; the item name and the amount text come
		// from the item the start loaded.
		assertEquals(1, PaymentServer.userCount());
		assertEquals("Gold pack 100", TTPActDigitalMain.dataStore.itemName);
		assertEquals("1100", main.amountText);
		ShadowActivity.IntentForResult next = screen.getNextStartedActivityForResult();
		assertEquals(TTPActPayTab.class.getName(), next.intent.getComponent().getClassName());
		// Request code 7; ItemPay is read with a true default, so the false it returns must have
		// been put by main.
		assertEquals(7, next.requestCode);
		assertEquals("1", next.intent.getStringExtra("ParamPayMethod"));
		assertFalse(next.intent.getBooleanExtra("ItemPay", true));

		// the pay screen reports back what it saved of its payment
		main.coreLogic.savePaymentResult("100", "ORD-1", "order-7", "");
		screen.receiveResult(next.intent, Activity.RESULT_OK, null);
		assertTrue(main.isFinishing());
		assertEquals(Activity.RESULT_OK, screen.getResultCode());
		Intent result = screen.getResultIntent();
		assertEquals("100", result.getStringExtra("RESULT_CODE"));
		assertEquals("ORD-1", result.getStringExtra("ORDER_NO"));
		assertEquals("order-7", result.getStringExtra("APP_PARAM"));
		// the start switched to Korean for kr; the locale the game had is back
		assertEquals(Locale.US, Locale.getDefault());
		// The start's threads of these three kinds must end once the result is handed back.
		ended(StartupThread.class, ConfigLoadThread.class, PayInfoThread.class);
	}

	@Test
	public void aUserWithASavedResidentNumberGetsThePhonePayDialog() throws Exception {
		// A saved Jumin2 is what brings the phone pay dialog; its value is not read by this test.
		new CoreLogic(app).savePref("Jumin2", "saved");
		TTPActDigitalMain main = start("PARAM_VALUE", "9000010001", "PARAM_COUNTRY", "kr", "USE_PAY_PHONE", "Y",
				"USE_PAY_GIFT", "Y", "USE_PAY_CARD", "N");
		Dialog dialog = dialogWith(R.id.ttp_et_authno, null);
		assertEquals("Phone payment", text(dialog, R.id.ttp_tv_title));
		// The price line holds the item amount, 1100, so the item was loaded before the dialog
		// opened.
		assertEquals("1100 원", text(dialog, R.id.ttp_tv_price));
		// the card link is hidden: the game turned card payment off
		assertEquals(View.GONE, dialog.findViewById(R.id.ttp_ll_pay_card).getVisibility());

		// choosing the gift card link closes the dialog and opens the pay screen without the phone
		dialog.findViewById(R.id.ttp_tv_pay_gift).performClick();
		assertFalse(dialog.isShowing());
		// usePayPhone turns "N" before the pay screen opens, so that screen is started with phone
		// payment off.
		assertEquals("N", main.usePayPhone);
		assertEquals(TTPActPayTab.class.getName(),
				shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void job3_afterAPhonePaymentTheNextStartsPhonePayDialogAuthenticatesBySmsAndPays() throws Exception {
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("SKTelecom");
		// the first start: the user pays on the pay tab's Phone tab with the resident number; the phone screen
		// registers the user (User/Register, the device the start registered), its birth date (RegisterUser) and
		// keeps the rest of the number (Jumin2) encrypted with the user's comm key
		TTPActDigitalMain first = start("PARAM_VALUE", "9000010001", "PARAM_COUNTRY", "kr", "USE_PAY_PHONE", "Y", "REG_JUMIN", "");
		waitFor("the pay screen", () -> shadowOf(first).peekNextStartedActivityForResult() != null);
		Intent payTab = shadowOf(first).getNextStartedActivityForResult().intent;
		// Cleared so later waits see only screens started after this point.
		shadowOf(first).clearNextStartedActivities();
		// The phone screen gets GetIntent(100) with all the pay tab's extras, as if the tab had
		// opened it.
		TTPActPayPhone phone = Robolectric.buildActivity(TTPActPayPhone.class, new TTPViews(app).GetIntent(100).putExtras(payTab))
				.setup().get();
		((EditText) phone.findViewById(R.id.ttp_et_jumin)).setText("9001011234568");
		((CheckBox) phone.findViewById(R.id.ttp_cb_term1)).setChecked(true);
		((CheckBox) phone.findViewById(R.id.ttp_cb_term2)).setChecked(true);
		phone.findViewById(R.id.ttp_btn_pay).performClick();
		// The phone screen's result screen is the next screen it starts; the wait ends as soon as
		// one is recorded.
		waitFor("the first result", () -> shadowOf(phone).peekNextStartedActivity() != null);
		Intent firstResult = shadowOf(phone).getNextStartedActivity();
		// Robolectric logs the started screens for the whole app, and for the wait on the result screen below too
		shadowOf(phone).clearNextStartedActivities();
		// RESULT_MSG is the failure message, so a failing assertion shows the message that came
		// with the code.
		assertEquals(firstResult.getStringExtra("RESULT_MSG"), "100", firstResult.getStringExtra("RESULT_CODE"));
		assertEquals(1, PaymentServer.userCount());

		// the next start: the saved resident number brings the phone pay dialog
		TTPActDigitalMain main = start("PARAM_VALUE", "9000010001", "PARAM_COUNTRY", "kr", "USE_PAY_PHONE", "Y", "REG_JUMIN", "");
		// Same item and flags as the first start; the Jumin2 the phone screen saved now brings the
		// dialog.
		Dialog dialog = dialogWith(R.id.ttp_et_authno, null);
		onDialog(dialog, () -> dialog.findViewById(R.id.ttp_btn_request).performClick());
		// The SMS code is read from PaymentServer by phone number; the wait also needs authNoInput
		// enabled before the code is typed into it.
		waitFor("the SMS", () -> PaymentServer.lastSmsCode("01012345678") != null && main.authNoInput.isEnabled());
		onDialog(dialog, () -> {
			main.authNoInput.setText(PaymentServer.lastSmsCode("01012345678"));
			dialog.findViewById(R.id.ttp_btn_positive).performClick();
		});

		waitFor("the result screen", () -> shadowOf(main).peekNextStartedActivityForResult() != null);
		Intent result = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(result.getStringExtra("RESULT_MSG"), "100", result.getStringExtra("RESULT_CODE"));
		assertEquals(PaymentServer.lastOrder().get("orderNo"), result.getStringExtra("ORDER_NO"));
		assertEquals("phone", PaymentServer.lastOrder().get("payerKind"));
		// Two phone payments of 1100, one per start: 300000 - 2 * 1100 = 297800 left on the
		// number.
		assertEquals(300000 - 2 * 1100, PaymentServer.phoneLimit("01012345678").intValue());
		// Still one user, so the second start did not register again.
		assertEquals(1, PaymentServer.userCount());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void job2_aCouponIsConsumedAndItsResultHandedToTheGame() throws Exception {
		// Coupon mode without any PARAM_VALUE.
		TTPActDigitalMain main = start("USE_COUPONMODE", "Y", "PARAM_COUNTRY", "kr", "APP_PARAM", "coupon-order-2");
		Dialog input = dialogWith(R.id.ttp_et_coupon, null);
		assertEquals("Coupon", text(input, R.id.ttp_tv_title));
		onDialog(input, () -> {
			((EditText) input.findViewById(R.id.ttp_et_coupon)).setText("CPN0-0000-0000-0001");
			input.findViewById(R.id.ttp_btn_positive).performClick();
		});

		// input is skipped, so the input dialog cannot be taken for the completion dialog.
		Dialog done = dialogWith(R.id.ttp_tv_coupon_complete, input);
		assertEquals("The coupon was used.", text(done, R.id.ttp_tv_coupon_complete));
		// Read before confirming; it must equal the ORDER_NO handed back.
		String orderNo = PaymentServer.lastOrder().get("orderNo");
		onDialog(done, () -> done.findViewById(R.id.ttp_btn_positive).performClick());
		waitFor("the result", main::isFinishing);
		Intent result = shadowOf(main).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());
		assertEquals("100", result.getStringExtra("RESULT_CODE"));
		assertEquals(orderNo, result.getStringExtra("ORDER_NO"));
		// ITEM_SEQ_ENC and ITEM_NAME are set though the Intent had no PARAM_VALUE.
		assertEquals("9000010001", result.getStringExtra("ITEM_SEQ_ENC"));
		assertEquals("Gold pack 100", result.getStringExtra("ITEM_NAME"));
		// what the game passed (the start saves APP_PARAM)
		assertEquals("coupon-order-2", result.getStringExtra("APP_PARAM"));
		// Destroyed first, then the coupon thread must end.
		controller.destroy();
		ended(CouponThread.class);
	}

	@Test
	public void job2_aReuseGiftPinIsConsumed() throws Exception {
		TTPActDigitalMain main = start("USE_REUSE_GIFT", "Y", "PARAM_COUNTRY", "kr");
		Dialog input = dialogWith(R.id.ttp_et_gift1, null);
		onDialog(input, () -> {
			// Four fields of four digits each make the PIN.
			int[] ids = { R.id.ttp_et_gift1, R.id.ttp_et_gift2, R.id.ttp_et_gift3, R.id.ttp_et_gift4 };
			String[] pin = { "1111", "2222", "3333", "4444" };
			for (int i = 0; i < 4; i++)
				((EditText) input.findViewById(ids[i])).setText(pin[i]);
			input.findViewById(R.id.ttp_btn_positive).performClick();
		});

		Dialog done = dialogWith(R.id.ttp_tv_reuse_gift_complete, input);
		assertEquals("Gift PIN used", text(done, R.id.ttp_tv_title));
		// The order made by the PIN is recorded with payMthd "gift".
		assertEquals("gift", PaymentServer.lastOrder().get("payMthd"));
		onDialog(done, () -> done.findViewById(R.id.ttp_btn_positive).performClick());
		waitFor("the result", main::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());
		assertEquals("100", shadowOf(main).getResultIntent().getStringExtra("RESULT_CODE"));
		controller.destroy();
		ended(GiftDialogThread.class);
	}

	@Test
	public void withoutAnItemAndWithoutCouponModeTheScreenFinishes() throws Exception {
		// Neither PARAM_VALUE nor USE_COUPONMODE: main finishes without registering and with no
		// result Intent.
		TTPActDigitalMain main = start("PARAM_COUNTRY", "kr");
		waitFor("finish", main::isFinishing);
		assertEquals(0, PaymentServer.userCount());
		assertNull(shadowOf(main).getResultIntent());
	}

	@Test
	public void aSavedPhoneNumberThatDiffersIsAskedAboutFirst() throws Exception {
		// Saved Phone differs from the device's line number, 01012345678.
		new CoreLogic(app).savePref("Phone", "01099998888");
		TTPActDigitalMain main = start("PARAM_VALUE", "9000010001", "PARAM_COUNTRY", "kr");
		Dialog[] found = { null };
		waitFor("the question", () -> {
			for (Dialog d : ShadowDialog.getShownDialogs())
				if (d instanceof AlertDialog)
					found[0] = d;
			return found[0] != null;
		});
		AlertDialog ask = (AlertDialog) found[0];
		assertEquals(app.getString(R.string.ttp_msg_error_phone), shadowOf(ask).getMessage().toString());
		// Nothing is registered while the question is open.
		assertEquals(0, PaymentServer.userCount());

		// OK resets the saved data and the start goes on
		onDialog(ask, () -> ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
		waitFor("the pay screen", () -> shadowOf(main).peekNextStartedActivityForResult() != null);
		assertEquals(1, PaymentServer.userCount());
		controller.destroy();
		ended(StartupThread.class);
	}

	@Test
	public void anEmptyCouponFieldIsRefused() throws Exception {
		TTPActDigitalMain main = start("USE_COUPONMODE", "Y", "PARAM_COUNTRY", "kr");
		Dialog input = dialogWith(R.id.ttp_et_coupon, null);
		onDialog(input, () -> input.findViewById(R.id.ttp_btn_positive).performClick());
		// The empty field is refused on the click itself: the toast is there as soon as onDialog
		// returns, the dialog stays and no order is made.
		assertEquals(app.getString(R.string.ttp_msg_coupon_inputerr), ShadowToast.getTextOfLatestToast());
		assertTrue(input.isShowing());
		assertEquals(0, PaymentServer.orderCount());
		assertFalse(main.isFinishing());
	}
}
