/*
 * Builds the payment or cancel result screen from intent extras and coreLogic parameters, lets the
 * user choose a receipt e-mail address, and hands the outcome back to the calling activity.
 * StartTTPActivity reads the extras, fills the views, builds the address spinner from device
 * accounts plus saved receipt addresses, and picks the message from PayGubun and RESULT_CODE. A
 * successful payment is saved and posts message 61 to the handler. A back press goes through
 * confirm: on code "100" it validates and stores the address and posts 126; any other code goes
 * straight to finishWithResult, which sets the activity result and posts 33. The handler, the
 * spinner listener and every click listener are built with this activity as their argument.
 */
package com.ralbetor.ttp.view;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbetor.ttp.core.Constants;
import com.ralbetor.ttp.core.CoreUtil;
import com.ralbetor.ttp.core.PaymentApi;

import java.util.ArrayList;

public class TTPActPaymentResult extends TTPActBase {
    String countryCode;
    private TextView closeText;
    private EditText newEmailEdit;
    private CheckBox receiptCheckBox;
    /**
     * Set in confirm from the new-address field when that field is non-empty; otherwise it keeps
     * whatever value it already holds when confirm validates it.
     */
    String email;
    /**
     * Set only in confirm on code "100": "1" when the receipt box is checked, else "0".
     */
    String receiptFlag;
    private String[] emailItems;
    /**
     * Candidate receipt addresses: valid device account names first, then saved receipt addresses.
     * confirm appends the chosen address without removing duplicates before saving the list.
     */
    private ArrayList emailList = new ArrayList();
    private String appBilling;
    String gift;
    private Button closeButton;
    /**
     * "100" is the success code throughout this class; a missing extra becomes "".
     */
    String resultCode;
    String text;
    String orderNo;
    String appParam;
    String appInCrcyPrice;

    @Override
    protected void StartTTPActivity() {
        super.StartTTPActivity();

        // Reset on every start; it becomes "GIFT" only when the gift condition further down holds.
        this.gift = "";
        Bundle e = this.getIntent().getExtras();
        // PayGubun and PayType are not replaced when null. PayGubun is dereferenced further down
        // with no null check, so the extra must be present.
        String payGubun = e.getString("PayGubun");
        String payType = e.getString("PayType");
        String resultMsg = e.getString("RESULT_MSG");
        String reason = e.getString("Reason");
        this.resultCode = e.getString("RESULT_CODE");
        this.orderNo = e.getString("ORDER_NO");
        this.appParam = e.getString("APP_PARAM");
        this.appBilling = e.getString("APP_BILLING");
        this.appInCrcyPrice = e.getString("APP_IN_CRCY_PRC");
        // These four values get "" in place of null so the equals and contains calls below work.
        // appBilling and appInCrcyPrice stay nullable and are tested with CoreUtil.isNull.
        if (resultMsg == null) {
            resultMsg = "";
        }

        if (reason == null) {
            reason = "";
        }

        if (this.resultCode == null) {
            this.resultCode = "";
        }

        if (this.orderNo == null) {
            this.orderNo = "";
        }

        if (this.appParam == null) {
            this.appParam = "";
        }

        // Display values are copied out of coreLogic before clearPayParam can run on the success
        // path.
        String cpName = this.coreLogic.getParam("PayCPName");
        String price = this.coreLogic.getParam("PayPrice");
        String priceUnit = this.coreLogic.getParam("PayPriceType");
        String currency = this.coreLogic.getParam("PayCurrency");
        String itemNm = this.coreLogic.getParam("PayItemNm");
        String appInLblNm = this.coreLogic.getParam("PayAppInCrcyNm");
        this.countryCode = this.coreLogic.getParam("CountryCode");
        CoreUtil.isNull(priceUnit);
        TextView tvTitle = (TextView) this.findViewById(this.cTTPView.getId("ttp_tv_title_center"));
        Button buttonGift = (Button) this.findViewById(this.cTTPView.getId("ttp_btn_title_left"));
        Button buttonGiftLink = (Button) this.findViewById(this.cTTPView.getId("ttp_btn_title_right"));
        TextView tvCpName = (TextView) this.findViewById(this.cTTPView.getId("ttp_tv_cp_name"));
        TextView tvItemName = (TextView) this.findViewById(this.cTTPView.getId("ttp_tv_item_name"));
        TextView tvPrice = (TextView) this.findViewById(this.cTTPView.getId("ttp_tv_price"));
        TextView tvResult = (TextView) this.findViewById(this.cTTPView.getId("ttp_tv_result_msg"));
        TextView tvReason = (TextView) this.findViewById(this.cTTPView.getId("ttp_tv_reason"));
        TextView tvGuideService = (TextView) this.findViewById(this.cTTPView.getId("ttp_tv_guide_service"));
        TextView tvMsg = (TextView) this.findViewById(this.cTTPView.getId("ttp_tv_msg"));
        LinearLayout llReason = (LinearLayout) this.findViewById(this.cTTPView.getId("ttp_ll_reason"));
        this.closeButton = (Button) this.findViewById(this.cTTPView.getId("ttp_btn_close"));
        this.closeText = (TextView) this.findViewById(this.cTTPView.getId("ttp_tv_close"));
        Button buttonPayGiftLink = (Button) this.findViewById(this.cTTPView.getId("ttp_btn_pay_gift_link"));
        LinearLayout llItemName = (LinearLayout) this.findViewById(this.cTTPView.getId("ttp_ll_item_name"));
        LinearLayout llPrice = (LinearLayout) this.findViewById(this.cTTPView.getId("ttp_ll_price"));
        LinearLayout llAppInLbl = (LinearLayout) this.findViewById(this.cTTPView.getId("ttp_ll_app_pay"));
        TextView tvAppInLblNm = (TextView) this.findViewById(this.cTTPView.getId("ttp_tv_app_pay_crcy_name"));
        TextView tvAppInPrice = (TextView) this.findViewById(this.cTTPView.getId("ttp_tv_app_pay_crcy_price"));
        LinearLayout llTermReceipt = (LinearLayout) this.findViewById(this.cTTPView.getId("ttp_ll_receipt"));
        this.receiptCheckBox = (CheckBox) this.findViewById(this.cTTPView.getId("ttp_cb_term_receipt"));
        // The receipt area appears only after a successful result.
        if (this.resultCode.equals("100")) {
            llTermReceipt.setVisibility(View.VISIBLE);
        }

        LinearLayout newEmailLayout = (LinearLayout) this.findViewById(this.cTTPView.getId("ttp_ll_new_email"));
        LinearLayout emailLayout = (LinearLayout) this.findViewById(this.cTTPView.getId("ttp_ll_use_email"));
        this.newEmailEdit = (EditText) this.findViewById(this.cTTPView.getId("ttp_et_new_email"));
        Spinner spEmail = (Spinner) this.findViewById(this.cTTPView.getId("ttp_sp_email"));
        // Only account names that pass PaymentApi.isValidEmail become candidates.
        AccountManager accountManager = AccountManager.get(this);
        Account[] accounts = accountManager.getAccounts();
        String possibleEmail = null;
        this.emailList = new ArrayList();

        int i;
        for (i = 0; i < accounts.length; ++i) {
            possibleEmail = accounts[i].name;
            if (PaymentApi.isValidEmail(possibleEmail)) {
                this.emailList.add(possibleEmail);
            }
        }

        this.emailList = PaymentApi.removeDuplicates(this.emailList);
        ArrayList params = this.coreLogic.getEmailReceipt();
        // Saved receipt addresses are appended after the device accounts, and removeDuplicates
        // runs again on the merged list.
        this.emailList.addAll(params);
        this.emailList = PaymentApi.removeDuplicates(this.emailList);
        // i is the address count and also the index of the new-address entry. For example, 2
        // addresses give emailItems length 3, with index 2 holding the new-address label.
        i = this.emailList.size();
        this.emailItems = new String[i + 1];

        for (int idx = 0; idx < this.emailList.size(); ++idx) {
            this.emailItems[idx] = (String) this.emailList.get(idx);
        }

        // The last spinner entry lets the user type a new address
        this.emailItems[i] = this.cTTPView.getString("ttp_field_use_new_email");
        // With no known address, the spinner area is hidden and the new-address field is shown
        // directly.
        if (i == 0) {
            emailLayout.setVisibility(View.GONE);
            newEmailLayout.setVisibility(View.VISIBLE);
        }

        // Preselects the address confirm stored last time under UseEmailReceipt; with no match,
        // position 0 stays selected.
        String spinnerItem = this.coreLogic.getParam("UseEmailReceipt");
        int selectedPosition = 0;
        if (spinnerItem != null) {
            for (int adapter = 0; adapter < this.emailItems.length; ++adapter) {
                if (this.emailItems[adapter].equals(spinnerItem)) {
                    selectedPosition = adapter;
                    break;
                }
            }
        }

        ArrayAdapter adapter1 = new ArrayAdapter(this, this.cTTPView.getLayoutId("ttp_control_spinner_text"), this.emailItems);
        adapter1.setDropDownViewResource(this.cTTPView.getLayoutId("ttp_control_spinner_item"));
        spEmail.setAdapter(adapter1);
        spEmail.setSelection(selectedPosition);
        // The listener gets i so it can tell the new-address entry from real addresses, along with
        // both layouts it may toggle.
        OnItemSelectedListener listener = new SpinnerSelectListener(this, i,
                emailLayout, newEmailLayout, adapter1);
        spEmail.setOnItemSelectedListener(listener);
        tvTitle.setText(this.cTTPView.getStringId("ttp_title_payment"));
        tvCpName.setText(cpName);
        String guide;
        // An empty appBilling shows the normal item name. Otherwise the item and price rows are
        // hidden, and the in-app currency row shows only when appInCrcyPrice is set.
        if (CoreUtil.isNull(this.appBilling)) {
            llAppInLbl.setVisibility(View.GONE);
            tvItemName.setText(itemNm);
        } else {
            llItemName.setVisibility(View.GONE);
            llPrice.setVisibility(View.GONE);
            if (CoreUtil.isNull(this.appInCrcyPrice)) {
                llAppInLbl.setVisibility(View.GONE);
            } else {
                tvAppInLblNm.setText(appInLblNm);
                tvAppInPrice.setText(this.appInCrcyPrice);
            }
        }

        tvPrice.setText(CoreUtil.formatPrice(price, currency));
        tvResult.setText(resultMsg);
        tvReason.setText(reason);
        guide = this.coreLogic.getParam("ItemGuideService");
        tvGuideService.setText(guide);
        if (payType != null && !this.resultCode.equals("100") && this.coreLogic.getParam("AppUsePayGift").equals("Y")) {
            buttonGift.setText(this.cTTPView.getStringId("ttp_btn_use_gift"));
            this.gift = "GIFT";
        } else {
            buttonGift.setVisibility(View.INVISIBLE);
        }

        buttonGift.setVisibility(View.GONE);

        // Compared case-insensitively, so "KR" and "kr" both keep the gift buttons. countryCode
        // must be non-null here.
        if (!this.countryCode.equalsIgnoreCase("kr")) {
            buttonGift.setVisibility(View.GONE);
            buttonGiftLink.setVisibility(View.GONE);
            buttonPayGiftLink.setVisibility(View.GONE);
        }

        if (payGubun.equals("Pay")) {
            if (this.resultCode.equals("100")) {
                tvMsg.setText(this.cTTPView.getStringId("ttp_msg_pay_success"));
                if (payType.equals("1")) {
                    ;
                }

                buttonPayGiftLink.setVisibility(View.GONE);
                // Clearing is safe at this point because every displayed value was read before it.
                this.coreLogic.clearPayParam();
                this.coreLogic.savePaymentResult("100", this.orderNo, this.appParam, this.appInCrcyPrice);
            } else if (!this.resultCode.equals("405") && !this.resultCode.equals("406") && !this.resultCode.equals("450") && !this.resultCode.equals("609") && (this.resultCode.equals("902") || this.resultCode.equals("905") || !reason.contains("주민등록")) && !reason.contains("통신사 구분")) {
                tvMsg.setText(this.cTTPView.getStringId("ttp_msg_pay_failure"));
                llReason.setVisibility(View.VISIBLE);
                this.coreLogic.getParam("AppUsePayGift").equals("Y");
            } else {
                llReason.setVisibility(View.VISIBLE);
                this.coreLogic.getParam("AppUsePayPhone").equals("Y");
            }
        } else if (payGubun.equals("Cancel")) {
            if (this.resultCode.equals("100")) {
                tvMsg.setText(this.cTTPView.getStringId("ttp_msg_pay_cancel_success"));
            } else {
                tvMsg.setText(this.cTTPView.getStringId("ttp_msg_pay_cancel_failure"));
                llReason.setVisibility(View.VISIBLE);
            }
        }

        buttonGift.setOnClickListener(new GiftCheckClickListener(this));
        buttonGiftLink.setOnClickListener(new PaymentResultOpenClickListener(this));
        this.closeButton.setOnClickListener(new PaymentResultRetryClickListener(this));
        buttonPayGiftLink.setOnClickListener(new PaymentResultClickListener(this));

        // Only a successful payment posts message 61, after 50 ms.
        if (payGubun.equals("Pay") && this.resultCode.equals("100")) {
            this.handler.sendEmptyMessageDelayed(61, 50L);
        }

    }

    @Override
    public void onBackPressed() {
        this.confirm();
    }

    /**
     * Created with this activity when the instance is constructed, so it exists before
     * StartTTPActivity posts to it.
     */
    final Handler handler = new PaymentResultHandler(this);

    /**
     * On code "100" the chosen address must pass PaymentApi.isValidEmail. An invalid address shows
     * a toast and keeps the screen open; a valid one is saved and message 126 is posted. Other
     * codes call finishWithResult immediately.
     */
    final void confirm() {
        int errorMsgId = 0;
        if (this.resultCode.equals("100")) {
            if (!CoreUtil.isNull(this.newEmailEdit.getText().toString())) {
                this.email = this.newEmailEdit.getText().toString();
            }

            if (this.receiptCheckBox.isChecked()) {
                this.receiptFlag = "1";
            } else {
                this.receiptFlag = "0";
            }

            if (!PaymentApi.isValidEmail(this.email)) {
                errorMsgId = this.cTTPView.getStringId("ttp_msg_valid_wrong_email");
            } else {
                // Adds the chosen address to the list saved as receipt history.
                this.emailList.add(this.email);
                this.coreLogic.saveEmailReceipt(this.emailList);
                // Stored so the next result screen preselects this address.
                this.coreLogic.setParam("UseEmailReceipt", this.email);
            }

            if (errorMsgId == 0) {
                this.handler.sendEmptyMessage(126);
            } else {
                Toast.makeText(this.getApplicationContext(), errorMsgId, Toast.LENGTH_SHORT).show();
            }
        } else {
            this.finishWithResult();
        }

    }

    /**
     * Swaps the close button for the closing text, then posts message 33 after 50 ms. A result
     * is set only for code "100". The order extras are added only when orderNo is
     * non-empty.
     */
    final void finishWithResult() {
        this.closeButton.setVisibility(View.GONE);
        this.closeText.setVisibility(View.VISIBLE);
        if (this.resultCode != null && this.resultCode.equals("100")) {
            // The reply Intent reuses the starting intent's action.
            Intent e = new Intent(this.getIntent().getAction());
            e.putExtra("RESULT_CODE", "100");
            if (this.orderNo != null && !this.orderNo.equals("")) {
                e.putExtra("ORDER_NO", this.orderNo);
                e.putExtra("APP_PARAM", this.appParam);
                e.putExtra("APP_IN_CRCY_PRC", this.appInCrcyPrice);
            }

            this.setResult(RESULT_OK, e);
        }

        // Posted for every result code, including when no result was set.
        this.handler.sendEmptyMessageDelayed(33, 50L);
    }

    // Shows the list of gift payment options
    static void showPayGiftDialog(TTPActPaymentResult result) {
        // Static and given the activity explicitly; the selected item is handled by
        // PaymentResultDialogListener, which is built with the same activity.
        new AlertDialog.Builder(new ContextThemeWrapper(result, 2130968591))
                .setTitle(result.cTTPView.getStringId("ttp_title_pay_gift"))
                .setItems(Constants.PAY_GIFT_ITEMS, new PaymentResultDialogListener(result))
                .show();
    }
}
