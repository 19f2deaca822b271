package com.ralbetor.ttp.view;

import android.os.Handler;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbetor.ttp.core.CoreUtil;
import com.ralbetor.ttp.data.ItemGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * Card payment screen for group "21". The user picks a card type, enters a phone number and agrees
 * to both terms.
 */
public class TTPActPayCardPaygate extends TTPActBase {
    Spinner cardTypeSpinner;
    CheckBox term1CheckBox;
    CheckBox term2CheckBox;
    String selectedCode;
    String selectedValue;
    String payParam;
    String payAppParam;
    String payCpName;
    String payFrom;
    String phoneNumber;
    private TextView priceText;
    Map cardCodeMap;
    EditText phoneInput;
    String payCpSeq;
    String payItemSeq;
    String payPrice;
    String payCurrency;
    String countryCode;

    static {
        Pattern.compile("([0-9]{0,4})|([0-9]{4}-)+|([0-9]{4}-[0-9]{0,4})+");
    }

    @Override
    protected void StartTTPActivity() {
        super.StartTTPActivity();

        payParam = "";
        payCpName = "";
        payFrom = "";
        phoneNumber = "";
        cardCodeMap = new TreeMap();

        try {
            coreLogic.getValue("PayParam");
            coreLogic.getValue("PayCPName");
            coreLogic.getValue("PayFrom");
            payAppParam = coreLogic.getValue("AppParam");
            coreLogic.getValue("PayPriceType");
            payCpSeq = coreLogic.getValue("PayCPSeq");
            payItemSeq = coreLogic.getValue("PayItemSeq");
            payPrice = coreLogic.getValue("PayPrice");
            payCurrency = coreLogic.getValue("PayCurrency");
            countryCode = coreLogic.getValue("CountryCode");
            payAppParam = coreLogic.getValue("AppParam");

            // Matches on title "21" and keeps the last match. If nothing matches, both fields stay
            // null.
            for (ItemGroup itemGroup : (ArrayList<ItemGroup>)TTPActDigitalMain.productList) {
                if (itemGroup.title.equals("21")) {
                    selectedCode = itemGroup.title;
                    selectedValue = itemGroup.code;
                }
            }

            cardTypeSpinner = (Spinner)findViewById(cTTPView.getId("ttp_sp_card_type"));
            findViewById(cTTPView.getId("ttp_ll_term"));
            term1CheckBox = (CheckBox)findViewById(cTTPView.getId("ttp_cb_term1"));
            term2CheckBox = (CheckBox)findViewById(cTTPView.getId("ttp_cb_term2"));
            priceText = (TextView)findViewById(cTTPView.getId("ttp_tv_price"));
            phoneInput = (EditText)findViewById(cTTPView.getId("ttp_et_phone"));

            Button detail1Button = (Button)findViewById(cTTPView.getId("ttp_btn_detail1"));
            Button detail2Button = (Button)findViewById(cTTPView.getId("ttp_btn_detail2"));
            Button payButton = (Button)findViewById(cTTPView.getId("ttp_btn_pay"));

            priceText.setText(CoreUtil.formatPrice(payPrice, payCurrency));

            // The keys are exactly the cardNames entries. Two names share the code "610".
            cardCodeMap = new HashMap();
            cardCodeMap.put("비씨(BC)카드", "310");
            cardCodeMap.put("국민(KB)카드", "110");
            cardCodeMap.put("삼성카드", "510");
            cardCodeMap.put("현대카드", "610");
            cardCodeMap.put("하나SK카드", "916");
            cardCodeMap.put("씨티카드", "923");
            cardCodeMap.put("외환카드", "210");
            cardCodeMap.put("신한(LG)카드", "410");
            cardCodeMap.put("롯데카드", "710");
            cardCodeMap.put("농협(NH)카드", "912");
            cardCodeMap.put("광주카드", "918");
            cardCodeMap.put("전북카드", "920");
            cardCodeMap.put("수협카드", "925");
            cardCodeMap.put("신협(현대)카드", "610");
            cardCodeMap.put("제주카드", "921");

            // Array order sets the spinner positions. LatelyUsePayCard holds a position, so
            // reordering this list changes which card a saved value selects.
            String[] cardNames = new String[]{
                "비씨(BC)카드", "국민(KB)카드", "삼성카드", "현대카드", "하나SK카드",
                "씨티카드", "외환카드", "신한(LG)카드", "롯데카드", "농협(NH)카드",
                "광주카드", "전북카드", "수협카드", "신협(현대)카드", "제주카드"
            };

            ArrayAdapter spinnerAdapter = new ArrayAdapter(this, cTTPView.getLayoutId("ttp_control_spinner_text"), cardNames);
            spinnerAdapter.setDropDownViewResource(cTTPView.getLayoutId("ttp_control_spinner_item"));
            cardTypeSpinner.setAdapter(spinnerAdapter);

            if (!CoreUtil.isNull(coreLogic.getValue("LatelyUsePayCard"))) {
                // A non-numeric saved value throws here and closes the screen through the catch
                // below.
                int cardIndex = Integer.parseInt(coreLogic.getValue("LatelyUsePayCard"));

                // Saved positions at or past the end of the list are ignored, and the default
                // selection stays.
                if (cardNames.length > cardIndex) {
                    cardTypeSpinner.setSelection(cardIndex);
                }
            }

            cardTypeSpinner.setOnItemSelectedListener(cardSelectListener);
            phoneInput.setText(coreLogic.getPhoneNumber());

            payButton.setOnClickListener(new PayCardPaygatePayClickListener(this));
            detail1Button.setOnClickListener(new PayCardPaygateTerm1ClickListener(this));
            detail2Button.setOnClickListener(new PayCardPaygateTerm2ClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), cTTPView.getStringId("ttp_msg_error_set_data"), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Both are created at construction, before StartTTPActivity attaches them.
     */
    final Handler payHandler = new PayCardPaygateHandler(this);
    private AdapterView.OnItemSelectedListener cardSelectListener = new PayCardPaygateSpinnerListener(this);

    /**
     * Checks run in order: phone first, then both terms. Only the first failure is shown. Message
     * 50 is sent only when every check passes.
     */
    static void validatePayment(TTPActPayCardPaygate paygate) {
        int messageId = 0;
        paygate.phoneNumber = paygate.phoneInput.getText().toString();
        if (CoreUtil.isNull(paygate.phoneNumber)) {
            messageId = paygate.cTTPView.getStringId("ttp_msg_valid_empty_phone");
        } else if (!paygate.term1CheckBox.isChecked() || !paygate.term2CheckBox.isChecked()) {
            messageId = paygate.cTTPView.getStringId("ttp_msg_term_not_agree");
        }
        if (messageId == 0) {
            paygate.payHandler.sendEmptyMessage(50);
            return;
        }
        Toast.makeText(paygate.getApplicationContext(), messageId, Toast.LENGTH_SHORT).show();
    }
}
