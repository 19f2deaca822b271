/*
 * Runs an in-game card pay screen that takes a card ID, a PIN and a phone number, and offers a
 * price calculator limited to TWD. StartTTPActivity reads the payment parameters, builds the
 * spinner labels and the matching currencyCodes array from the shared payment data, and wires the
 * info text and the calculate, back and pay buttons to listener classes that receive this
 * activity. showPriceCalculator reuses the adapter built there. checkAndPay validates the three
 * fields in order and sends message 50 to the handler when all of them are filled.
 */
package com.ralbetor.ttp.view;

import android.app.Dialog;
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
import java.util.Collections;

public class TTPActPayMyCardInGame extends TTPActBase {

	String currencyName;
	String paramValue;

	String payAppSeq;
	String payMethod;
	String payMethodGroup;
	String appParam;

	EditText idInput;
	EditText pinInput;
	EditText phoneInput;
	String extraInfo;
	String blankField;
	String phoneNumber;

	ArrayAdapter currencyAdapter;
	/**
	 * Holds the matching item's price string for each spinner slot, in the same order as the
	 * labels.
	 */
	String[] currencyCodes;
	/**
	 * Read from the static dataStore when the activity object is created; if it is null, the sort
	 * in StartTTPActivity throws and the catch closes the screen.
	 */
	ApiResult payData = TTPActDigitalMain.dataStore;
	String countryCode;
	PaymentApi sorter;
	int unitCount;

	final Handler handler = new CardInGameHandler(this);

	String payCpSeq;

	@Override
	protected void StartTTPActivity() {
		super.StartTTPActivity();

		extraInfo = "";
		blankField = "";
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

			// Sorts the shared list in place, which changes its order for every other holder of
			// dataStore.
			Collections.sort(payData.appRewards,
					PaymentApi.getCountComparator());
			int count = 0;
			// Only this method's TWD items are counted, so the arrays fit exactly. Example: items
			// TWD, USD, TWD for the method give a count of 2, with labels at slots 0 and 1 and USD
			// skipped; with no TWD item both arrays are empty and the spinner has nothing to show.
			for (GlobalItemInfo item : (ArrayList<GlobalItemInfo>) payData.appPayMethods) {
				if (item.payMethod.equals(payMethod) && item.payCurrency.equals("TWD"))
					count++;
			}
			// There is no placeholder entry here. Each array has one slot per matching TWD item,
			// filled from index 0 in item order.
			String[] currencyStr = new String[count];
			currencyCodes = new String[count];
			int cur = 0;
			for (GlobalItemInfo item : (ArrayList<GlobalItemInfo>) payData.appPayMethods) {
				if (item.payMethod.equals(payMethod)) {
					if (item.payCurrency.equals("TWD")) {
						currencyStr[cur] = item.payCurrency + " - Taiwan";
						currencyCodes[cur] = item.price;
						cur++;
					}
					if (cur > currencyCodes.length)
						break;
				}
			}

			// Built once here and handed to the spinner each time showPriceCalculator opens.
			currencyAdapter = new ArrayAdapter(TTPActPayMyCardInGame.this,
					cTTPView.layoutOf("ttp_control_spinner_text"), currencyStr);
			currencyAdapter
					.setDropDownViewResource(cTTPView.layoutOf("ttp_control_spinner_item"));

			idInput = (EditText) findViewById(cTTPView.idOf("ttp_et_id"));
			pinInput = (EditText) findViewById(cTTPView.idOf("ttp_et_pw"));
			Button payBtn = (Button) findViewById(cTTPView.idOf("ttp_btn_pay"));

			TextView tvInfo1 = (TextView) findViewById(cTTPView
					.idOf("ttp_tv_info1"));
			TextView tvInfo2 = (TextView) findViewById(cTTPView
					.idOf("ttp_tv_info2"));
			TextView tvInfo3 = (TextView) findViewById(cTTPView
					.idOf("ttp_tv_info3"));
			Button cfmBtn = (Button) findViewById(cTTPView
					.idOf("ttp_btn_calculate"));
			phoneInput = (EditText) findViewById(cTTPView.idOf("ttp_et_phone"));

			// Only the phone is prefilled; the ID and PIN fields are not filled in here.
			phoneInput.setText(coreLogic.getUserPhone());

			tvInfo2.setText(Html.fromHtml(cTTPView
					.textOf("ttp_msg_app_billing_info2")));
			tvInfo2.setOnClickListener(new InGameReloadListener(this));
			cfmBtn.setOnClickListener(new InGameRetryListener(this));

			Button btnBack = (Button) findViewById(cTTPView
					.idOf("ttp_btn_title_left"));
			btnBack.setOnClickListener(new InGameBackToMainListener(this));

			Linkify.addLinks(tvInfo1, Linkify.WEB_URLS);
			Linkify.addLinks(tvInfo2, Linkify.WEB_URLS);
			Linkify.addLinks(tvInfo3, Linkify.WEB_URLS);

			payBtn.setOnClickListener(new InGameActionClickListener(this));

		} catch (Exception ex) {
			// Any failure while reading parameters or binding views is logged, shown as the error
			// toast, and closes the activity.
			ex.printStackTrace();
			Toast.makeText(getApplicationContext(),
					cTTPView.stringOf("ttp_msg_error_set_data"),
					Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	public void onBackPressed() {

		// Finishes without calling super, and this path sets no result itself.
		finish();
	}

	static void showPriceCalculator(TTPActPayMyCardInGame game) {
		View calcView = game.cTTPView.getCalculatorView();
		Spinner spinner = (Spinner) calcView.findViewById(game.cTTPView
				.idOf("ttp_sp_currency"));
		EditText priceInput = (EditText) calcView.findViewById(game.cTTPView
				.idOf("ttp_et_price"));
		Button calcBtn = (Button) calcView.findViewById(game.cTTPView
				.idOf("ttp_btn_price_calculate"));
		TextView calcResult = (TextView) calcView.findViewById(game.cTTPView
				.idOf("ttp_tv_price_calculate"));
		((TextView) calcView.findViewById(game.cTTPView
				.idOf("ttp_tv_price_currency"))).setText(game.currencyName);
		// Nothing is preselected here, so when a TWD entry exists the spinner opens on the first
		// one.
		spinner.setAdapter(game.currencyAdapter);
		spinner.setOnItemSelectedListener(new InGameSpinnerSelectListener(game));
		calcBtn.setOnClickListener(new AmountCalcClickListener(game,
				priceInput, calcResult));

		CustomDialogBuilder builder = new CustomDialogBuilder(game, game.cTTPView);
		builder.setTitle(game.cTTPView.stringOf("ttp_title_app_pay_calculators"));
		builder.setView(calcView).setNegativeButton(
				game.cTTPView.stringOf("ttp_btn_close"),
				new DismissDialogClickListener());
		Dialog dialog = builder.create();
		// Touches outside the dialog do not close it, so closing goes through the Close button or
		// the key listener set after show.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		dialog.setOnKeyListener(new DialogBackKeyListener(dialog));
	}

	static void checkAndPay(TTPActPayMyCardInGame game) {
		int errorMsg = 0;
		// The phone is stored on the activity before validation, even when an earlier check fails.
		game.phoneNumber = game.phoneInput.getText().toString();
		// Checks run in the order ID, PIN, phone, and only the first empty field's message is
		// shown; ID and PIN must be non-empty strings, while the phone goes through
		// CoreUtil.isNull.
		if (game.idInput.getText().toString().equals("")) {
			errorMsg = game.cTTPView.stringOf("ttp_msg_valid_empty_id");
		} else if (game.pinInput.getText().toString().equals("")) {
			errorMsg = game.cTTPView.stringOf("ttp_msg_valid_empty_pin");
		} else if (CoreUtil.isNull(game.phoneNumber)) {
			errorMsg = game.cTTPView.stringOf("ttp_msg_valid_empty_phone");
		}
		if (errorMsg == 0) {
			// With all three fields filled, the handler takes over through message 50.
			game.handler.sendEmptyMessage(50);
			return;
		}
		Toast.makeText(game.getApplicationContext(), errorMsg,
				Toast.LENGTH_SHORT).show();
	}

}
