/*
 * Drives a UniPin payment form for one pay method. The constructor takes the shared ApiResult from
 * TTPActDigitalMain.dataStore. StartTTPActivity reads the pay method and seller values from
 * coreLogic, sorts the reward list, gathers the IDR price entries for that pay method into a
 * spinner adapter and wires the info text, calculator, pay and back buttons. showPriceCalculator
 * builds a dialog whose spinner uses that adapter, and requestPay posts message 50 to the handler
 * once a phone number is entered. Setup failures show an error toast and finish the activity.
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

public class TTPActPayUniPin extends TTPActBase {
    /**
     * Built in StartTTPActivity over the currency labels. showPriceCalculator reuses it for the
     * dialog spinner, so it must exist before the calculator opens.
     */
    ArrayAdapter currencyAdapter;

    String payMethodGroup;
    String currencyName;
    /**
     * Parallel to the adapter labels: currencyValues[k] holds the price for label k.
     */
    String[] currencyValues;
    int selectedIndex;
    EditText phoneInput;
    String inputValue;
    String payMethod;
    String code;
    String cpSeq;
    String appSeq;
    String countryCode;
    String appParam;
    ApiResult pinData;
    String paramValue;
    String phoneNumber;

    /**
     * Holds the dataStore reference as it stood when this activity was constructed.
     */
    public TTPActPayUniPin() {
        pinData = TTPActDigitalMain.dataStore;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    protected void StartTTPActivity() {
        super.StartTTPActivity();

        inputValue = "";
        code = "";
        phoneNumber = "";
        try {
            coreLogic.getParam("PayParam");
            coreLogic.getParam("PayCPName");
            coreLogic.getParam("PayPriceType");
            coreLogic.getParam("PayFrom");
            cpSeq = coreLogic.getParam("PayCPSeq");
            appSeq = coreLogic.getParam("PayAppSeq");
            coreLogic.getParam("PayCurrency");
            countryCode = coreLogic.getParam("CountryCode");
            appParam = coreLogic.getParam("AppParam");
            // Selects which entries of appPayMethods feed the currency spinner.
            payMethod = coreLogic.getParam("PayMthd");
            payMethodGroup = coreLogic.getParam("PayMthdGrp");
            coreLogic.getParam("PayAppPrc");
            // Shown in the calculator dialog's currency text view.
            currencyName = coreLogic.getParam("PayAppInCrcyNm");
            paramValue = coreLogic.getParam("ParamValue");

            // Sorts the shared appRewards list in place, so every other reader of dataStore sees
            // the new order.
            Collections.sort(pinData.appRewards, PaymentApi.getCountComparator());

            // A first pass counts the matching entries so the arrays can be sized exactly. For
            // example, 3 entries with this pay method, 2 of them in IDR, give arrays of length 2.
            int itemCount = 0;
            for (GlobalItemInfo item : (ArrayList<GlobalItemInfo>) pinData.appPayMethods) {
                if (item.payMethod.equals(payMethod) && item.payCurrency.equals("IDR")) {
                    itemCount++;
                }
            }

            String[] currencyNames = new String[itemCount];
            currencyValues = new String[itemCount];

            int i = 0;

            // Only IDR items are filled in, one slot each, as counted above.
            for (GlobalItemInfo item : (ArrayList<GlobalItemInfo>) pinData.appPayMethods) {
                if (!item.payMethod.equals(payMethod)) {
                    continue;
                }
                if (item.payCurrency.equals("IDR")) {
                    // Every label reads "IDR - Indonesia", so the spinner entries differ only by
                    // position and by the price at the same index in currencyValues.
                    currencyNames[i] = item.payCurrency + " - " + "Indonesia";
                    currencyValues[i] = item.price;
                    i++;
                }
                if (i > currencyValues.length) {
                    break;
                }
            }

            // The closed spinner uses the text layout, and the dropdown rows use the item layout
            // set next.
            currencyAdapter = new ArrayAdapter(this, cTTPView.getLayoutId("ttp_control_spinner_text"),
                    currencyNames);

            currencyAdapter.setDropDownViewResource(cTTPView.getLayoutId("ttp_control_spinner_item"));

            Button payButton = (Button) findViewById(cTTPView.getId("ttp_btn_pay"));
            TextView infoView1 = (TextView) findViewById(cTTPView.getId("ttp_tv_info1"));
            TextView infoView2 = (TextView) findViewById(cTTPView.getId("ttp_tv_info2"));
            TextView infoView3 = (TextView) findViewById(cTTPView.getId("ttp_tv_info3"));
            Button calculateButton = (Button) findViewById(cTTPView.getId("ttp_btn_calculate"));

            // Info text 2 is rendered from HTML and made clickable, and web links are then added
            // to it by Linkify below.
            infoView2.setText(Html.fromHtml(cTTPView.getString("ttp_msg_app_billing_info2")));
            infoView2.setOnClickListener(new UniPinFirstActionClickListener(this));
            calculateButton.setOnClickListener(new UniPinSecondActionClickListener(this));
            Linkify.addLinks(infoView1, Linkify.WEB_URLS);
            Linkify.addLinks(infoView2, Linkify.WEB_URLS);
            Linkify.addLinks(infoView3, Linkify.WEB_URLS);

            phoneInput = (EditText) findViewById(cTTPView.getId("ttp_et_phone"));
            // Prefilled with coreLogic.getUserPhone(), and requestPay reads the field again at pay
            // time.
            phoneInput.setText(coreLogic.getUserPhone());
            payButton.setOnClickListener(new UniPinThirdActionClickListener(this));

            Button leftBtn = (Button) findViewById(cTTPView.getId("ttp_btn_title_left"));
            leftBtn.setOnClickListener(new UniPinBackToMainClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), cTTPView.getStringId("ttp_msg_error_set_data"), Toast.LENGTH_SHORT)
                    .show();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Created when the activity is constructed, and receives the message posted by requestPay.
     */
    final Handler handler = new UniPinHandler(this);

    /**
     * 통화별 가격 계산 다이얼로그를 띄운다.
     */
    static void showPriceCalculator(TTPActPayUniPin pin) {
        // The dialog content comes from cTTPView.createCalculatorView, and the views below are
        // looked up inside it rather than in the activity.
        View view = pin.cTTPView.createCalculatorView();
        Spinner currencySpinner = (Spinner) view.findViewById(pin.cTTPView.getId("ttp_sp_currency"));
        EditText priceInput = (EditText) view.findViewById(pin.cTTPView.getId("ttp_et_price"));
        Button priceCalculateButton = (Button) view.findViewById(pin.cTTPView.getId("ttp_btn_price_calculate"));
        TextView priceResultText = (TextView) view.findViewById(pin.cTTPView.getId("ttp_tv_price_calculate"));
        ((TextView) view.findViewById(pin.cTTPView.getId("ttp_tv_price_currency"))).setText(pin.currencyName);
        // Reuses the activity's adapter, so the spinner lists the IDR entries built at start.
        currencySpinner.setAdapter(pin.currencyAdapter);
        currencySpinner.setOnItemSelectedListener(new UniPinSpinnerSelectionListener(pin));
        // The calculate listener is given the input and result views directly.
        priceCalculateButton.setOnClickListener(new UniPinAmountClickListener(pin, priceInput, priceResultText));
        DialogBuilder builder = new DialogBuilder(pin, pin.cTTPView);
        builder.setTitle(pin.cTTPView.getStringId("ttp_title_app_pay_calculators"));
        builder.setContent(view).setNegativeButton(pin.cTTPView.getStringId("ttp_btn_close"),
                new DialogDismissClickListener());
        Dialog dialog = builder.create();
        // Touches outside the dialog do not cancel it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setOnKeyListener(new BackKeyDismissListener(dialog));
    }

    /**
     * 전화번호를 확인한 뒤 결제를 요청한다.
     */
    static void requestPay(TTPActPayUniPin pin) {
        int messageId = 0;
        // Only emptiness is checked, through CoreUtil.isNull, and the number's format is not
        // checked.
        pin.phoneNumber = pin.phoneInput.getText().toString();
        if (CoreUtil.isNull(pin.phoneNumber)) {
            messageId = pin.cTTPView.getStringId("ttp_msg_valid_empty_phone");
        }
        if (messageId == 0) {
            // With a phone number present, message 50 goes to the handler and no toast is shown.
            pin.handler.sendEmptyMessage(50);
            return;
        }
        Toast.makeText(pin.getApplicationContext(), messageId, Toast.LENGTH_SHORT).show();
    }
}
