/*
 * Sets up a payment screen that pays with a 25-character prepaid card number and offers a price
 * calculator. StartTTPActivity reads the payment parameters and sorts the shared rewards list. It
 * turns the IDR entries of appPayMethods for the current pay method into spinner labels plus a
 * parallel array of prices, then binds the views and listeners. showCalculatorDialog builds a new
 * dialog around that adapter each time it opens. checkPayment tests the card and phone number
 * before posting message 50; no earlier inquiry or ticked terms are needed.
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

import java.util.Collections;
import java.util.Iterator;

public class TTPActPayGameOn
  extends TTPActBase
{
  EditText ppcardInput;
  EditText phoneInput;
  PaymentApi dataHelper;
  String errorMessage;
  String progressMessage;
  String phoneNumber;
  String cpSeq;
  String appSeq;
  String countryCode;
  String appParam;
  String payMethod;
  String payMethodGroup;
  String currencyName;
  String paramValue;
  int selectedCount;
  ArrayAdapter currencyAdapter;
  /**
   * Prices matching the spinner labels by position: entry j here belongs to label j.
   */
  String[] optionValues;
  /**
   * Taken from the static dataStore when the object is built, so this is the same ApiResult object
   * other readers of dataStore see.
   */
  ApiResult appData = TTPActDigitalMain.dataStore;
  
  protected void StartTTPActivity()
  {
    super.StartTTPActivity();
    this.errorMessage = "";
    this.progressMessage = "";
    this.phoneNumber = "";
    try
    {
      this.coreLogic.getParam("PayParam");
      this.coreLogic.getParam("PayCPName");
      this.coreLogic.getParam("PayPriceType");
      this.coreLogic.getParam("PayFrom");
      this.cpSeq = this.coreLogic.getParam("PayCPSeq");
      this.appSeq = this.coreLogic.getParam("PayAppSeq");
      this.coreLogic.getParam("PayCurrency");
      this.countryCode = this.coreLogic.getParam("CountryCode");
      this.appParam = this.coreLogic.getParam("AppParam");
      this.payMethod = this.coreLogic.getParam("PayMthd");
      this.payMethodGroup = this.coreLogic.getParam("PayMthdGrp");
      this.coreLogic.getParam("PayAppPrc");
      // Shown as the currency text in the calculator dialog.
      this.currencyName = this.coreLogic.getParam("PayAppInCrcyNm");
      this.paramValue = this.coreLogic.getParam("ParamValue");
      // Collections.sort sorts appRewards in place, so the order changes for every other reader of
      // dataStore too.
      Collections.sort(this.appData.appRewards, PaymentApi.getCountComparator());
      // The first pass counts the IDR entries with this payMethod to size both arrays, and the
      // second pass fills them. A null payMethod on any entry throws and ends in the set-data error.
      int i = 0;
      Iterator localIterator = this.appData.appPayMethods.iterator();
      GlobalItemInfo localGlobalItemInfo1;
      while (localIterator.hasNext())
      {
        localGlobalItemInfo1 = (GlobalItemInfo)localIterator.next();
        if (localGlobalItemInfo1.payMethod.equals(this.payMethod) && localGlobalItemInfo1.payCurrency.equals("IDR")) {
          i++;
        }
      }
      // Labels and prices get the same size i; with no matching IDR entry both arrays are empty
      // and the spinner has no items.
      String[] arrayOfString = new String[i];
      this.optionValues = new String[i];
      int j = 0;
      localIterator = this.appData.appPayMethods.iterator();
      GlobalItemInfo localGlobalItemInfo2;
      while (localIterator.hasNext())
      {
        localGlobalItemInfo2 = (GlobalItemInfo)localIterator.next();
        // Only entries with this payMethod and currency "IDR" are written, so j follows the first
        // pass's count; for example, 5 entries with 3 IDR matches fill labels 0 to 2.
        if (localGlobalItemInfo2.payMethod.equals(this.payMethod))
        {
          if (localGlobalItemInfo2.payCurrency.equals("IDR"))
          {
            // Every label reads "IDR - Indonesia"; the entries differ only in the price kept in
            // optionValues.
            arrayOfString[j] = (localGlobalItemInfo2.payCurrency + " - " + "Indonesia");
            this.optionValues[j] = localGlobalItemInfo2.price;
            j++;
          }
          if (j > this.optionValues.length) {
            break;
          }
        }
      }
      // Kept in a field because showCalculatorDialog reuses it for its spinner.
      this.currencyAdapter = new ArrayAdapter(this, this.cTTPView.getLayoutId("ttp_control_spinner_text"), arrayOfString);
      this.currencyAdapter.setDropDownViewResource(this.cTTPView.getLayoutId("ttp_control_spinner_item"));
      this.ppcardInput = ((EditText)findViewById(this.cTTPView.getId("ttp_et_ppcard")));
      Button localButton1 = (Button)findViewById(this.cTTPView.getId("ttp_btn_pay"));
      TextView localTextView1 = (TextView)findViewById(this.cTTPView.getId("ttp_tv_info1"));
      TextView localTextView2 = (TextView)findViewById(this.cTTPView.getId("ttp_tv_info2"));
      TextView localTextView3 = (TextView)findViewById(this.cTTPView.getId("ttp_tv_info3"));
      Button localButton2 = (Button)findViewById(this.cTTPView.getId("ttp_btn_calculate"));
      this.phoneInput = ((EditText)findViewById(this.cTTPView.getId("ttp_et_phone")));
      this.phoneInput.setText(this.coreLogic.getPhoneNumber());
      // The second info text is HTML from a string resource and also serves as a clickable view.
      localTextView2.setText(Html.fromHtml(this.cTTPView.getHtmlString("ttp_msg_app_billing_info2")));
      localTextView2.setOnClickListener(new GameOnPrimaryClickListener(this));
      localButton2.setOnClickListener(new GameOnSecondaryClickListener(this));
      ((Button)findViewById(this.cTTPView.getId("ttp_btn_title_left"))).setOnClickListener(new GameOnOpenClickListener(this));
      // Mask 1 is Linkify.WEB_URLS, so web addresses in the three info texts become links.
      Linkify.addLinks(localTextView1, 1);
      Linkify.addLinks(localTextView2, 1);
      Linkify.addLinks(localTextView3, 1);
      localButton1.setOnClickListener(new GameOnAltClickListener(this));
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      // Any setup failure shows the set-data toast and closes the screen, so a half-filled spinner
      // is never offered.
      Toast.makeText(getApplicationContext(), this.cTTPView.getStringId("ttp_msg_error_set_data"), Toast.LENGTH_SHORT).show();
      finish();
    }
  }
  
  public void onBackPressed()
  {
    finish();
  }
  
  /**
   * Created with the object, before the click listeners that call checkPayment exist.
   */
  final Handler handler = new GameOnHandler(this);
  
  // Shows the price calculator dialog with the currency selection
  static void showCalculatorDialog(TTPActPayGameOn gameOn)
  {
    // The view comes from cTTPView on each call, and the dialog stays local, so each opening
    // builds its own dialog.
    View localView = gameOn.cTTPView.getCalculatorView();
    Spinner localSpinner = (Spinner)localView.findViewById(gameOn.cTTPView.getId("ttp_sp_currency"));
    EditText localEditText = (EditText)localView.findViewById(gameOn.cTTPView.getId("ttp_et_price"));
    Button localButton = (Button)localView.findViewById(gameOn.cTTPView.getId("ttp_btn_price_calculate"));
    TextView localTextView = (TextView)localView.findViewById(gameOn.cTTPView.getId("ttp_tv_price_calculate"));
    ((TextView)localView.findViewById(gameOn.cTTPView.getId("ttp_tv_price_currency"))).setText(gameOn.currencyName);
    // Shares currencyAdapter, so the items are the labels built in StartTTPActivity.
    localSpinner.setAdapter(gameOn.currencyAdapter);
    localSpinner.setOnItemSelectedListener(new CurrencySelectionListener(gameOn));
    // The convert listener is handed this dialog's own price input and result text.
    localButton.setOnClickListener(new AmountConvertClickListener(gameOn, localEditText, localTextView));
    DialogBuilder localBuilder = new DialogBuilder(gameOn, gameOn.cTTPView);
    localBuilder.setTitle(gameOn.cTTPView.getStringId("ttp_title_app_pay_calculators"));
    localBuilder.setView(localView).setNegativeButton(gameOn.cTTPView.getStringId("ttp_btn_close"), new DismissDialogClickListener());
    Dialog localDialog = localBuilder.create();
    // Touching outside does not dismiss the dialog; the negative close button remains the way out.
    localDialog.setCanceledOnTouchOutside(false);
    localDialog.show();
    localDialog.setOnKeyListener(new DialogBackKeyListener(localDialog));
  }
  
  // Validates the prepaid card number (25 characters) and the phone number before payment
  static void checkPayment(TTPActPayGameOn gameOn)
  {
    int messageId = 0;
    // Read first, so phoneNumber is saved even when the card check fails.
    gameOn.phoneNumber = gameOn.phoneInput.getText().toString();
    // The empty case is tested before the length, so an empty field gets its own message; 24
    // characters, for example, give ttp_msg_valid_length_ppcard.
    if (gameOn.ppcardInput.getText().toString().equals("")) {
      messageId = gameOn.cTTPView.getStringId("ttp_msg_valid_empty_ppcard");
    } else if (gameOn.ppcardInput.getText().toString().length() != 25) {
      messageId = gameOn.cTTPView.getStringId("ttp_msg_valid_length_ppcard");
    } else if (CoreUtil.isNull(gameOn.phoneNumber)) {
      // The phone is the last rule; no terms or inquiry check happens here.
      messageId = gameOn.cTTPView.getStringId("ttp_msg_valid_empty_phone");
    }
    if (messageId == 0)
    {
      // Reached only with a 25-character card number and a phone number.
      gameOn.handler.sendEmptyMessage(50);
      return;
    }
    Toast.makeText(gameOn.getApplicationContext(), messageId, Toast.LENGTH_SHORT).show();
  }
}
