/*
 * Runs the payment screen from the command line the way a game would. main starts the local
 * PaymentServer, hands its arguments to a Robolectric JUnit run of Game.pay, prints failure
 * traces, stops the server and exits 0 or 1. pay turns NAME=VALUE arguments into Intent extras and
 * holds COUPON and GIFT_PIN back as typed input. It then starts TTPActDigitalMain and polls the
 * main looper, printing toasts and dialogs and answering each dialog once. It stops when the
 * screen starts another activity for result or finishes.
 */
package com.ralbetor.ttp.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbetor.ttp.stub.PaymentServer;
import com.ralbetor.ttp.view.TTPActDigitalMain;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The game's part, run under Robolectric with the payment server stand-in: it builds the Intent a game
 * starts TTPActDigitalMain with from its arguments (NAME=VALUE extras; COUPON and GIFT_PIN are what the user
 * types into those dialogs), starts the screen, and prints what it shows and the result it hands back.
 */
public final class GameHost {

	public static void main(String[] args) {
		PaymentServer.start();
		// JUnitCore creates the test class itself and cannot pass it arguments, so they travel
		// through a system property; pay splits them back on the same newline separator.
		System.setProperty("ttp.example.args", String.join("\n", args));
		// Failures are collected in the Result rather than thrown, so main prints each trace
		// itself.
		Result result = JUnitCore.runClasses(Game.class);
		for (Failure failure : result.getFailures())
			System.out.println(failure.getTrace());
		PaymentServer.stop();
		// The exit status is 1 if any test failed, so a calling script can tell success from
		// failure.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static final class Game {

		@Test
		public void pay() throws Exception {
			Application app = RuntimeEnvironment.getApplication();
			// the device: permissions granted, its id and phone number
			shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.INTERNET,
					Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.GET_ACCOUNTS);
			// A fixed device id and phone number make the screen read the same device values on
			// every run.
			Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
			shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("01012345678");

			Map<String, String> typed = new LinkedHashMap<>();
			Intent intent = new Intent(app, TTPActDigitalMain.class);
			// Arguments without '=' are skipped, and the split is on the first '=', so a value may
			// contain '=': "APP_PARAM=lv=3" gives the name APP_PARAM and the value "lv=3". A
			// repeated name keeps its last value.
			for (String arg : System.getProperty("ttp.example.args").split("\n")) {
				int eq = arg.indexOf('=');
				if (eq < 0)
					continue;
				String name = arg.substring(0, eq), value = arg.substring(eq + 1);
				// These two are not extras for the screen; answer types them into the dialogs that
				// ask for them.
				if (name.equals("COUPON") || name.equals("GIFT_PIN"))
					typed.put(name, value);
				else
					intent.putExtra(name, value);
			}
			System.out.println("game: startActivityForResult(TTPActDigitalMain) with " + intent.getExtras());

			// setup() runs create, start and resume, so the screen's first work is already queued
			// before the loop starts polling.
			Activity main = Robolectric.buildActivity(TTPActDigitalMain.class, intent).setup().get();
			ShadowActivity screen = shadowOf(main);
			Set<Dialog> seen = new HashSet<>();
			Toast toast = null;
			// The loop has a 60-second budget and wakes every 50 ms, so worker threads talking to
			// the server get time between looper runs.
			long end = System.currentTimeMillis() + 60000;
			while (System.currentTimeMillis() < end) {
				// Running the main looper executes whatever worker threads posted, including the
				// typing and click that answer posts to the dialog.
				shadowOf(Looper.getMainLooper()).idle();
				// Toasts are compared by identity, so each new toast is printed once; toast is
				// updated only when a different one appears.
				if (ShadowToast.getLatestToast() != toast && (toast = ShadowToast.getLatestToast()) != null)
					System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
				for (Dialog dialog : ShadowDialog.getShownDialogs()) {
					// a dialog built on a worker thread is read once its window is attached, so its views are all there
					View root = dialog.getWindow().peekDecorView();
					// seen.add comes last, so a dialog that is not yet showing or attached is
					// retried on a later round. Once it is added, it is printed and answered only
					// that one time.
					if (dialog.isShowing() && root != null && root.getHandler() != null && seen.add(dialog)) {
						System.out.println("dialog: " + texts(root));
						answer(root, typed);
					}
				}
				// Opening another screen ends the run here, because this loop does not drive the
				// next screen.
				ShadowActivity.IntentForResult next = screen.getNextStartedActivityForResult();
				if (next != null) {
					System.out.println("screen opens " + next.intent.getComponent().getShortClassName()
							+ " (request " + next.requestCode + ") with " + next.intent.getExtras());
					return;
				}
				// A finishing screen is the game's answer: pay prints the result code, plus the
				// extras or {} when there is no result Intent.
				if (main.isFinishing()) {
					Intent data = screen.getResultIntent();
					System.out.println("result to the game: " + (screen.getResultCode() == Activity.RESULT_OK ? "RESULT_OK" : "RESULT_CANCELED")
							+ " " + (data == null ? "{}" : bundle(data.getExtras())));
					return;
				}
				Thread.sleep(50);
			}
			// This is reached only when neither a started screen nor a finish appeared within the
			// 60 seconds.
			System.out.println("(no answer in 60 s)");
		}

		/** Types the COUPON or GIFT_PIN argument into the dialog's fields and presses OK, on the dialog's thread. */
		private static void answer(View root, Map<String, String> typed) {
			List<View> views = new ArrayList<>();
			collect(root, views);
			List<EditText> fields = new ArrayList<>();
			Button ok = null;
			for (View v : views) {
				if (v instanceof EditText)
					fields.add((EditText) v);
				else if (v instanceof Button && v.getVisibility() == View.VISIBLE
						&& "OK".contentEquals(((Button) v).getText()))
					ok = (Button) v;
			}
			// A dialog with exactly four EditTexts is treated as the gift PIN form and any other
			// as the coupon form. With no fields the looked-up value is not used.
			String value = typed.get(fields.size() == 4 ? "GIFT_PIN" : "COUPON");
			// Without a visible OK button, or with fields but no matching argument, nothing is
			// typed. pay has already marked the dialog as seen, so it is not tried again. A dialog
			// with no fields just gets OK pressed.
			if (ok == null || (!fields.isEmpty() && value == null))
				return;
			Button button = ok;
			// Typing and the click are posted to the dialog's own view handler so they run on its
			// thread; they happen when that looper next runs.
			root.post(() -> {
				for (int i = 0; i < fields.size(); i++) {
					// The gift PIN is cut into 4-character pieces, and Math.min clamps short
					// values. A 10-character PIN fills the fields with 4, 4, 2 and 0 characters.
					// For a coupon the chunk is the whole length, so field 0 gets all of it and
					// any later fields get "".
					int chunk = fields.size() == 4 ? 4 : value.length();
					fields.get(i).setText(value.substring(Math.min(i * chunk, value.length()), Math.min((i + 1) * chunk, value.length())));
				}
				button.performClick();
			});
			// This line prints when the action is posted, before the posted typing and click run.
			System.out.println("user: " + (fields.isEmpty() ? "" : "types " + value + ", ") + "presses OK");
		}

		/**
		 * Depth-first, with the parent before its children, so views appear in layout order.
		 */
		private static void collect(View view, List<View> into) {
			into.add(view);
			if (view instanceof ViewGroup)
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
					collect(((ViewGroup) view).getChildAt(i), into);
		}

		private static String texts(View root) {
			List<View> views = new ArrayList<>();
			collect(root, views);
			List<String> texts = new ArrayList<>();
			for (View v : views)
				if (v instanceof TextView && !(v instanceof EditText) && v.isShown() && ((TextView) v).getText().length() > 0)
					texts.add(((TextView) v).getText().toString());
			return texts.toString();
		}

		private static String bundle(Bundle extras) {
			Map<String, Object> map = new LinkedHashMap<>();
			// Null extras print as {}, and LinkedHashMap keeps the bundle's key order in the
			// output.
			if (extras != null)
				for (String key : extras.keySet())
					map.put(key, extras.get(key));
			return map.toString();
		}
	}
}
