/*
 * Runs a pay screen that takes a phone number and offers a currency price calculator in a dialog.
 * StartTTPActivity reads the payment parameters, builds the spinner labels and the matching
 * currencyCodes array from the shared payment data, and wires the screen's buttons to listener
 * classes that receive this activity. showPriceCalculator relies on the adapter and arrays built
 * there, so it needs StartTTPActivity to have completed first. checkAndPay validates the phone
 * field, then either returns a result to the caller or sends message 50 to the handler.
 */
package com.ralbetor.ttp.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbetor.ttp.core.CoreUtil;
import com.ralbetor.ttp.core.PaymentApi;
import com.ralbetor.ttp.data.ApiResult;
import com.ralbetor.ttp.data.GlobalItemInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class TTPActPayMolCoupon extends TTPActBase {

	String currencyName;
	String paramValue;

	String payAppSeq;
	String payMethod;
	String payMethodGroup;
	String appParam;

	EditText phoneInput;
	String extraInfo;
	String lastInput;
	String phoneNumber;

	ArrayAdapter currencyAdapter;
	/**
	 * Holds the matching item's price string for each spinner slot, not a currency code; slot 0
	 * holds "0" for the placeholder label, and after StartTTPActivity its length always equals the
	 * adapter's item count.
	 */
	String[] currencyCodes;
	/**
	 * Read from the static TTPActDigitalMain.dataStore when the activity object is created; if it
	 * is null then, the sort in StartTTPActivity throws, and its catch shows the error toast and
	 * closes the screen.
	 */
	ApiResult payData = TTPActDigitalMain.dataStore;
	String countryCode;
	PaymentApi sorter;
	int unitCount;

	/**
	 * Receives the message that checkAndPay sends once the phone number passes validation.
	 */
	final Handler handler = new CouponHandler(this);

	String payCpSeq;

	@Override
	protected void StartTTPActivity() {
		super.StartTTPActivity();

		extraInfo = "";
		lastInput = "";
		phoneNumber = "";

		try {
			coreLogic.getParam("PayParam");
			coreLogic.getParam("PayCPName");
			coreLogic.getParam("PayPriceType");
			coreLogic.getParam("PayFrom");
			payCpSeq = coreLogic.getParam("PayCPSeq");
			payAppSeq = coreLogic.getParam("PayAppSeq");
			coreLogic.getParam("PayCurrency");
			countryCode = coreLogic.getParam("CountryCode");
			appParam = coreLogic.getParam("AppParam");
			payMethod = coreLogic.getParam("PayMthd");
			payMethodGroup = coreLogic.getParam("PayMthdGrp");
			coreLogic.getParam("PayAppPrc");
			currencyName = coreLogic.getParam("PayAppInCrcyNm");
			paramValue = coreLogic.getParam("ParamValue");

			// Sorts the shared list in place, so every other holder of dataStore sees the new
			// order.
			Collections.sort(payData.appRewards,
					PaymentApi.getCountComparator());
			// Counts this pay method's items to size the arrays, and one extra slot is added for
			// the placeholder.
			int count = 0;
			for (GlobalItemInfo item : (ArrayList<GlobalItemInfo>) payData.appPayMethods) {
				if (item.payMethod.equals(payMethod))
					count++;
			}
			// Example: four matching items in MYR, SGD, EUR and THB give arrays of length 5; MYR,
			// SGD and THB fill slots 1 to 3, cur ends at 4, and the copies below trim both arrays
			// to 4 entries.
			String[] currencyStr = new String[count + 1];
			currencyCodes = new String[count + 1];
			currencyStr[0] = "Select Currency";
			currencyCodes[0] = "0";
			int cur = 1;
			// Each known currency takes the next free slot, in the order the server lists them.
			// showPriceCalculator finds the slot of the country's currency by its code.
			for (GlobalItemInfo item : (ArrayList<GlobalItemInfo>) payData.appPayMethods) {
				if (item.payMethod.equals(payMethod)) {
					// Each label starts with the currency code, and positionOf depends on this
					// through startsWith.
					if (item.payCurrency.equals("MYR")) {
						currencyStr[cur] = item.payCurrency + " - Malaysia";
						currencyCodes[cur] = item.price;
						cur++;
					} else if (item.payCurrency.equals("SGD")) {
						currencyStr[cur] = item.payCurrency + " - Singapore";
						currencyCodes[cur] = item.price;
						cur++;
					} else if (item.payCurrency.equals("PHP")) {
						currencyStr[cur] = item.payCurrency + " - Philippines";
						currencyCodes[cur] = item.price;
						cur++;
					} else if (item.payCurrency.equals("TWD")) {
						currencyStr[cur] = item.payCurrency + " - Taiwan";
						currencyCodes[cur] = item.price;
						cur++;
					} else if (item.payCurrency.equals("THB")) {
						currencyStr[cur] = item.payCurrency + " - Thailand";
						currencyCodes[cur] = item.price;
						cur++;
					} else if (item.payCurrency.equals("VND")) {
						currencyStr[cur] = item.payCurrency + " - Vietnam";
						currencyCodes[cur] = item.price;
						cur++;
					} else if (item.payCurrency.equals("IDR")) {
						currencyStr[cur] = item.payCurrency + " - Indonesia";
						currencyCodes[cur] = item.price;
						cur++;
					} else if (item.payCurrency.equals("INR")) {
						currencyStr[cur] = item.payCurrency + " - India";
						currencyCodes[cur] = item.price;
						cur++;
					} else if (item.payCurrency.equals("USD")) {
						currencyStr[cur] = item.payCurrency + " - U.S.A";
						currencyCodes[cur] = item.price;
						cur++;
					} else if (item.payCurrency.equals("AUD")) {
						currencyStr[cur] = item.payCurrency + " - Australia";
						currencyCodes[cur] = item.price;
						cur++;
					} else if (item.payCurrency.equals("NZD")) {
						currencyStr[cur] = item.payCurrency + " - New Zealand";
						currencyCodes[cur] = item.price;
						cur++;
					} else if (item.payCurrency.equals("BRL")) {
						currencyStr[cur] = item.payCurrency + " - Brazil";
						currencyCodes[cur] = item.price;
						cur++;
					}

					if (cur > currencyCodes.length)
						break;
				}
			}
			// a currency of the method that is not listed above leaves its slot out
			currencyStr = Arrays.copyOf(currencyStr, cur);
			currencyCodes = Arrays.copyOf(currencyCodes, cur);

			// Built once here and reused by showPriceCalculator each time the calculator opens.
			currencyAdapter = new ArrayAdapter(TTPActPayMolCoupon.this,
					cTTPView.layoutOf("ttp_control_spinner_text"), currencyStr);
			currencyAdapter
					.setDropDownViewResource(cTTPView.layoutOf("ttp_control_spinner_item"));

			Button payBtn = (Button) findViewById(cTTPView.idOf("ttp_btn_pay"));

			TextView tvInfo1 = (TextView) findViewById(cTTPView
					.idOf("ttp_tv_info1"));
			TextView tvInfo2 = (TextView) findViewById(cTTPView
					.idOf("ttp_tv_info2"));
			TextView tvInfo3 = (TextView) findViewById(cTTPView
					.idOf("ttp_tv_info3"));
			Button cfmBtn = (Button) findViewById(cTTPView
					.idOf("ttp_btn_calculate"));

			tvInfo2.setText(Html.fromHtml(cTTPView
					.textOf("ttp_msg_app_billing_info2")));
			tvInfo2.setOnClickListener(new CouponBackClickListener(this));
			cfmBtn.setOnClickListener(new CouponCloseClickListener(this));
			Linkify.addLinks(tvInfo1, Linkify.WEB_URLS);
			Linkify.addLinks(tvInfo2, Linkify.WEB_URLS);
			Linkify.addLinks(tvInfo3, Linkify.WEB_URLS);

			phoneInput = (EditText) findViewById(cTTPView.idOf("ttp_et_phone"));

			// Prefills the phone field from coreLogic; checkAndPay reads whatever the field holds
			// when pay is tapped.
			phoneInput.setText(coreLogic.getUserPhone());

			payBtn.setOnClickListener(new CouponRetryClickListener(this));
			Button btnBack = (Button) findViewById(cTTPView
					.idOf("ttp_btn_title_left"));
			btnBack.setOnClickListener(new CouponHomeClickListener(this));
		} catch (Exception ex) {
			ex.printStackTrace();
			Toast.makeText(getApplicationContext(),
					cTTPView.stringOf("ttp_msg_error_set_data"),
					Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	public void onBackPressed() {

		// Closes without calling super, and this path sets no result itself.
		finish();
	}

	/** The spinner slot of a currency, or 0 (the placeholder) when the pay method does not take it. */
	final int positionOf(String currency) {
		// Starts at 1 so the placeholder never matches, and stops at currencyCodes.length, which
		// equals the adapter count. Example: labels "Select Currency", "MYR - Malaysia", "SGD -
		// Singapore" give positionOf("SGD") = 2 and positionOf("THB") = 0.
		for (int i = 1; i < currencyCodes.length; i++) {
			if (((String) currencyAdapter.getItem(i)).startsWith(currency)) {
				return i;
			}
		}
		return 0;
	}

	static void showPriceCalculator(TTPActPayMolCoupon coupon) {
		// Builds the dialog around the calculator view from cTTPView, using the currencyAdapter
		// and currencyCodes that StartTTPActivity set.
		View calcView = coupon.cTTPView.getCalculatorView();
		Spinner spinner = (Spinner) calcView.findViewById(coupon.cTTPView
				.idOf("ttp_sp_currency"));
		EditText priceInput = (EditText) calcView.findViewById(coupon.cTTPView
				.idOf("ttp_et_price"));
		Button calcBtn = (Button) calcView.findViewById(coupon.cTTPView
				.idOf("ttp_btn_price_calculate"));
		TextView calcResult = (TextView) calcView.findViewById(coupon.cTTPView
				.idOf("ttp_tv_price_calculate"));
		((TextView) calcView.findViewById(coupon.cTTPView
				.idOf("ttp_tv_price_currency"))).setText(coupon.currencyName);
		// Shares the activity's adapter, so the spinner shows the same labels with the placeholder
		// at position 0.
		spinner.setAdapter(coupon.currencyAdapter);

		// preselect the currency of the user's country
		if (coupon.countryCode.equalsIgnoreCase("MY")) {
			spinner.setSelection(coupon.positionOf("MYR"));
		} else if (coupon.countryCode.equalsIgnoreCase("SG")) {
			spinner.setSelection(coupon.positionOf("SGD"));
		} else if (coupon.countryCode.equalsIgnoreCase("PH")) {
			spinner.setSelection(coupon.positionOf("PHP"));
		} else if (coupon.countryCode.equalsIgnoreCase("TW")) {
			spinner.setSelection(coupon.positionOf("TWD"));
		} else if (coupon.countryCode.equalsIgnoreCase("TH")) {
			spinner.setSelection(coupon.positionOf("THB"));
		} else if (coupon.countryCode.equalsIgnoreCase("VN")) {
			spinner.setSelection(coupon.positionOf("VND"));
		} else if (coupon.countryCode.equalsIgnoreCase("ID")) {
			spinner.setSelection(coupon.positionOf("IDR"));
		} else if (coupon.countryCode.equalsIgnoreCase("IN")) {
			spinner.setSelection(coupon.positionOf("INR"));
		} else if (coupon.countryCode.equalsIgnoreCase("US")) {
			spinner.setSelection(coupon.positionOf("USD"));
		} else if (coupon.countryCode.equalsIgnoreCase("AU")) {
			spinner.setSelection(coupon.positionOf("AUD"));
		} else if (coupon.countryCode.equalsIgnoreCase("NZ")) {
			spinner.setSelection(coupon.positionOf("NZD"));
		} else if (coupon.countryCode.equalsIgnoreCase("BR")) {
			spinner.setSelection(coupon.positionOf("BRL"));
		} else {
			// A country code outside this list, compared ignoring case, leaves the placeholder
			// selected; a listed country whose currency the method lacks also lands on 0 through
			// positionOf.
			spinner.setSelection(0);
		}

		// Both listeners receive this activity, and the calculate listener also gets the dialog's
		// own price field and result view.
		spinner.setOnItemSelectedListener(new CouponCurrencySelectedListener(coupon));
		calcBtn.setOnClickListener(new CouponAmountClickListener(coupon,
				priceInput, calcResult));

		CustomDialogBuilder builder = new CustomDialogBuilder(coupon, coupon.cTTPView);
		builder.setTitle(coupon.cTTPView.stringOf("ttp_title_app_pay_calculators"));
		builder.setView(calcView).setNegativeButton(
				coupon.cTTPView.stringOf("ttp_btn_close"),
				new DismissDialogClickListener());
		Dialog dialog = builder.create();
		// Touches outside the dialog do not close it, so closing goes through the Close button or
		// the key listener set after show.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		dialog.setOnKeyListener(new DialogBackKeyListener(dialog));
	}

	static void checkAndPay(TTPActPayMolCoupon coupon) {
		// A value of 0 means no error; stringOf returns a resource id that Toast.makeText shows
		// below, so any nonzero value blocks payment.
		int errorMsg = 0;
		// Stored on the activity, not only in a local, so the number stays available after this
		// method returns.
		coupon.phoneNumber = coupon.phoneInput.getText().toString();
		if (CoreUtil.isNull(coupon.phoneNumber)) {
			errorMsg = coupon.cTTPView.stringOf("ttp_msg_valid_empty_phone");
		}
		if (errorMsg == 0) {
			// pay method 85 hands the phone number back to the caller
			if (coupon.payMethod.equals("85")) {
				// Stores the phone under the "Expr1" parameter and returns RESULT_OK with
				// RESULT_CODE "100" in an intent that repeats the starting intent's action; this
				// path sends no message to the handler.
				coupon.coreLogic.setParam("Expr1", coupon.phoneNumber);
				Intent intent = new Intent(coupon.getIntent().getAction());
				intent.putExtra("RESULT_CODE", "100");
				coupon.setResult(RESULT_OK, intent);
				coupon.finish();
				return;
			}
			// Every other pay method continues through the handler with message 50.
			coupon.handler.sendEmptyMessage(50);
			return;
		}
		// Reached only with a nonzero errorMsg, which here is always the empty-phone message.
		Toast.makeText(coupon.getApplicationContext(), errorMsg,
				Toast.LENGTH_SHORT).show();
	}

}
