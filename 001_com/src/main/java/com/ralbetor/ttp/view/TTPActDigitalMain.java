/*
 * Runs the entry screen of a payment flow. StartTTPActivity checks runtime permissions,
 * loadIntentData copies the launch extras into fields and posts message 109 to payHandler, and
 * later steps choose a pay method from the static itemList and dataStore before opening a payment
 * screen or a store purchase. The screens started here use request code 7, 9, 10 or 11.
 * onActivityResult turns codes 7, 9 and 10 into a reply for this screen's caller and finishes,
 * while code 11 posts message 129. The Google Play route runs through processOrder, which fetches
 * a payload from the order server, stores it as InAppGooglePayload and hands it to billingHelper;
 * isPurchaseValid later compares a purchase against that stored value. Session values shared with
 * other screens live in coreLogic params such as CurrentLocale, Action, PayResult and ServerInfo.
 */
package com.ralbetor.ttp.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IabHelper;
import com.android.vending.billing.Purchase;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.ralbetor.ttp.api.XmlHttp;
import com.ralbetor.ttp.core.CoreUtil;
import com.ralbetor.ttp.core.CryptoUtil;
import com.ralbetor.ttp.core.PaymentApi;
import com.ralbetor.ttp.data.ApiResult;
import com.ralbetor.ttp.data.CategoryItem;
import com.ralbetor.ttp.data.CategoryOption;
import com.ralbetor.ttp.data.CodeName;
import com.mol.payment.MOLPayment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.w3c.dom.Document;

/**
 * Entry screen of the payment flow. It reads the pay-method flags from the launching intent, opens
 * one payment screen with request code 7, and passes that screen's outcome back to its own caller.
 */
public class TTPActDigitalMain extends TTPActBase {
	
    /**
     * Drives the Google Play purchase. onActivityResult forwards every result to it when it is
     * set, and onDestroy calls it and clears the field only when playServicesReady is true.
     */
    protected IabHelper billingHelper;
    // the Loopers of the worker threads that build this screen's dialogs; onDestroy ends them
    final List<Looper> dialogLoopers = new CopyOnWriteArrayList<Looper>();
    /**
     * Parsed reply of the order-history request in processOrder. It is null when no document came
     * back, and only code "100" lets the purchase go on.
     */
    PaymentApi orderResult;
    /**
     * startJuminAuth passes it to screen 99, and only when the REG_JUMIN extra was present.
     */
    private String regJumin;
    /**
     * USE_PAY_* launch flags, where "N" means off. loadIntentData copies usePayPhone, usePayGift
     * and usePayCard into the saved* fields and then blanks them, so selectPayMethod starts from
     * empty values for these three.
     */
    String usePayPhone;
    String usePayGift;
    String usePayCard;
    String usePayCardGlobal;
    String usePayPaypal;
    String usePayMol;
    String usePayCherry;
    String usePayMycard;
    String usePayMycardIngame;
    String usePayMolCoupon;
    String usePayGudang;
    String usePayGameon;
    String usePayUnipin;
    String usePayVtc;
    String usePayExtra;
    String usePayReserved;
    String usePaySpare;
    String usePayFallback;
    String usePayRegional;
    /**
     * Stored as the AppParam param, sent inside the encrypted order query, and echoed back to the
     * caller under APP_PARAM.
     */
    String appParam;        // APP_PARAM
    String appOption;
    String useCouponMode;
    String useReuseGift;
    // In app google
    String googlePsku;        // GOOGLE_PSKU
    String googleBase64Key;// GOOGLE_BASE64KEY
    // In app tstore
    String tstoreAid;
    String tstorePid;
    // In app  nhn
    int nhnPrice;
    String nhnAid;
    String nhnPid;
    String nhnKey;
    // In app molstore
    String molstoreAid;
    String molstoreKey;
    String molstoreAmount;
    String molstoreCurrencyCode;
    String molstoreDescription;
    String molstoreCustomerId;
    /**
     * A new random UUID on each loadIntentData run. The same id goes to every MOL call and to
     * screen 131, which ties the MOL payment to its follow-up screen.
     */
    String referenceId;
    String googleTempKey;
    String savedItemFlag;
    String savedUsePayPhone;
    String savedUsePayGift;
    String savedUsePayCard;
    String savedAppFlag;   // PayFrom
    /**
     * Set from dataStore in processOrder just before the order request is built.
     */
    String cpSeq;          // CP_SEQ
    String itemSeqText;
    String progressMessage;
    String errorMessage;
    /**
     * From PARAM_COUNTRY. The values Z2 and Z3 rule out the phone-payment dialog in
     * selectPayMethod and startPayment.
     */
    String countryCode;
    /**
     * Whole-number price text chosen by selectPayMethod or startPayment. It is saved with the pay
     * item and shown in the phone dialog.
     */
    String amountText;
    /**
     * Currency code taken from the first currency option of the last supported pay-method group.
     */
    String priceCode;
    String paramValue;
    String paramAppValue;
    
    String payPhoneFlag;
    String payGiftFlag;
    String payCardFlag;
    String payOtherFlag;
    String payTextTemp;
    String payMethodTemp;
    String payExtraTemp;
    
    /**
     * selectPayMethod posts message 132 instead of opening screen 120 when this equals 5.
     */
    int retryCount;
    String payMethodCode;
    String itemType;
    /**
     * Phone-payment dialog built in selectPayMethod. Its key listener is attached after show().
     */
    Dialog payDialog;
    EditText authNoInput;
    TextView loadingText;
    /**
     * checkAuthRequest reads it and refuses to continue when it is empty.
     */
    String authTemp;
    String authTempTwo;
    String authRequest;
    /**
     * Receives the messages posted from this class: 109, 129, 132 and 56.
     */
    final Handler payHandler = new DigitalMainHandler(this);
    /**
     * These are static so the pay screens can read them through TTPActDigitalMain. loadIntentData
     * replaces dataStore on every start.
     */
    static ApiResult dataStore;
    /**
     * Becomes true only when the Play Services check in loadIntentData returns SUCCESS, and
     * nothing here sets it back to false. onDestroy touches billingHelper only while it is true.
     */
    boolean playServicesReady;
    int playServicesStatus;
    /**
     * While true, back only shows a toast and the screen stays open. loadIntentData resets it on
     * each start.
     */
    boolean purchaseInProgress;
    boolean backPressed;
    /**
     * Pay-method groups read by selectPayMethod and startPayment. Both cast and iterate it, so it
     * must be filled before either one runs.
     */
    static ArrayList<CategoryItem> itemList;
    public TTPActDigitalMain() {
        retryCount = 0;
    }

    @Override
    protected void StartTTPActivity()
    {
        // Base-class setup runs first. Every path below then ends in loadIntentData, a permission
        // request, or finish().
        super.StartTTPActivity();

        try {
            // Runtime permission checks exist only from API 23. Older versions grant permissions
            // at install time, so the extras are read directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // All four must be granted, and a single missing one requests the whole set again.
                // INTERNET and ACCESS_NETWORK_STATE are normal permissions granted at install, so
                // in practice the check depends on READ_PHONE_STATE and GET_ACCOUNTS.
                if (checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(android.Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(android.Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(android.Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
                    loadIntentData();
                } else {
                    String[] permissions = new String[] {
                        android.Manifest.permission.READ_PHONE_STATE,
                        android.Manifest.permission.INTERNET,
                        android.Manifest.permission.ACCESS_NETWORK_STATE,
                        android.Manifest.permission.GET_ACCOUNTS
                    };

                    // 4400 must match the request code checked in onRequestPermissionsResult.
                    requestPermissions(permissions, 4400);
                }
            }
            else {
                loadIntentData();
            }
        } catch (Exception e) {
            // The screen closes without setResult, so the caller receives RESULT_CANCELED.
            e.printStackTrace();
            // Any failure while checking or requesting permissions closes the screen.
            finish();
        }
    }

    /**
     * Resets the session state, stores the launch extras, then posts message 109 to continue the
     * flow (StartupThread: country, locale, the item check and the phone check). This runs right
     * away if the permissions are already held, or later once all of them are granted.
     */
    private void loadIntentData()
    {
        try
        {
            // Clears the session state so a repeated start does not carry old messages or flags.
            // The new empty ApiResult replaces the static dataStore that the pay screens read.
            errorMessage = "";
            progressMessage = "";
            backPressed = false;
            purchaseInProgress = false;
            dataStore = new ApiResult();
            // checkAuthRequest tests this param with CoreUtil.isNull before it posts message 56.
            coreLogic.setParam("ServerInfo", "");
            getApplicationContext();
            loadingText = (TextView)findViewById(cTTPView.getViewId("ttp_tv_loading_text"));
            Bundle bundle = getIntent().getExtras();
            
            if(bundle != null) {
                paramValue = bundle.getString("PARAM_VALUE");
                paramAppValue = bundle.getString("PARAM_APP_VALUE");
                bundle.getString("ITEM_PRICE");
                regJumin = bundle.getString("REG_JUMIN");
                usePayPhone = bundle.getString("USE_PAY_PHONE");
                usePayGift = bundle.getString("USE_PAY_GIFT");
                usePayCard = bundle.getString("USE_PAY_CARD");
                usePayCardGlobal = bundle.getString("USE_PAY_CARD_GLOBAL");
                usePayPaypal = bundle.getString("USE_PAY_PAYPAL");
                usePayMol = bundle.getString("USE_PAY_MOL");
                usePayMolCoupon = bundle.getString("USE_PAY_MOL_COUPON");
                usePayCherry = bundle.getString("USE_PAY_CHERRY");
                usePayMycard = bundle.getString("USE_PAY_MYCARD");
                usePayMycardIngame = bundle.getString("USE_PAY_MYCARD_INGAME");
                usePayGudang = bundle.getString("USE_PAY_GUDANG");
                usePayGameon= bundle.getString("USE_PAY_GAMEON");
                usePayUnipin= bundle.getString("USE_PAY_UNIPIN");
                usePayVtc = bundle.getString("USE_PAY_VTC");
                appParam = bundle.getString("APP_PARAM");
                // For request code 7, this param, not the appParam field, is what onActivityResult
                // returns to the caller.
                coreLogic.setParam("AppParam", appParam);
                useCouponMode = bundle.getString("USE_COUPONMODE");          		
                useReuseGift = bundle.getString("USE_REUSE_GIFT");
                googlePsku = bundle.getString("GOOGLE_PSKU");
                googleBase64Key = bundle.getString("GOOGLE_BASE64KEY");               
                
                tstoreAid = bundle.getString("IAP_TSTORE_AID");
                tstorePid = bundle.getString("IAP_TSTORE_PID");
                nhnPrice = bundle.getInt("IAP_NHN_PRICE");
                nhnAid = bundle.getString("IAP_NHN_AID");
                nhnPid = bundle.getString("IAP_NHN_PID");
                nhnKey = bundle.getString("IAP_NHN_KEY");
                molstoreAid = bundle.getString("IAP_MOLSTORE_AID");
                molstoreKey = bundle.getString("IAP_MOLSTORE_KEY");
                referenceId		= UUID.randomUUID().toString();
                // Kept as the decimal text of the int extra (0 when absent), so molWalletPay and
                // molCarrierBilling can turn it back into a long with Long.parseLong.
                molstoreAmount = bundle.getInt("IAP_MOLSTORE_AMOUNT") + "";
                molstoreCurrencyCode = bundle.getString("IAP_MOLSTORE_CURRENCYCODE");
                molstoreDescription = bundle.getString("IAP_MOLSTORE_DESCRIPTION");
                molstoreCustomerId= bundle.getString("IAP_MOLSTORE_CUSTOMERID");                
                countryCode = bundle.getString("PARAM_COUNTRY");
                
                // The original three flags are kept in the saved* fields before the working copies
                // are blanked.
                savedUsePayPhone = usePayPhone;
                savedUsePayGift = usePayGift;
                savedUsePayCard = usePayCard;
                usePayPhone = "";
                usePayGift = "";
                usePayCard = "";             
                
                // Stores the launch locale so onActivityResult can put it back after a child
                // screen has run.
                coreLogic.setParam("CurrentLocale", Locale.getDefault().toLanguageTag());
            }

            // Checked even when there are no extras. A result other than SUCCESS leaves
            // playServicesReady as it was.
            playServicesStatus = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
            if(playServicesStatus == ConnectionResult.SUCCESS) {
                playServicesReady = true;
            }

            // Sent even when the intent has no extras, so the handler sees null flag fields in
            // that case.
            payHandler.sendEmptyMessage(109);
        }
        catch(Exception e) {
            // An exception here skips message 109, so the flow stops and the screen stays open.
            e.printStackTrace();
            return;
        }
    }
    
    @Override
    public void onBackPressed() {
        // Marks the cancel so the threads open no payment screen if they run after back was
        // pressed.
        backPressed = true;
        // During a store purchase the screen stays open and a toast explains why. backPressed
        // stays true anyway, so processOrder and the pay-method steps still stop when they next
        // check it.
        if(purchaseInProgress) {
            Toast.makeText(getApplicationContext(), cTTPView.getStringId("ttp_msg_google_billing_processing_exit"), Toast.LENGTH_SHORT).show();
            return;
        }
        else {
            finish();
        }
    }

    /**
     * Opens screen 99 with ParamPayMethod "1" and ItemPay false under request code 7, so the
     * code-7 branch of onActivityResult relays its outcome.
     */
    final void startJuminAuth() {

        Intent intent = cTTPView.GetIntent(99);
        if (regJumin != null)
            intent.putExtra("REG_JUMIN", regJumin);
        intent.putExtra("ItemPay", false);
        intent.putExtra("ParamPayMethod", "1");
        startActivityForResult(intent, 7);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 4400 can continue the flow; any other code finishes the screen. super
        // is called after the decision, even after finish().
        if (requestCode == 4400) {
            boolean allGranted = true;

            // An empty grantResults array leaves allGranted true.
            for (int i = 0; i < grantResults.length; i++) {
                // Stops at the first denial. For example, results granted, denied, granted,
                // granted give false and close the screen.
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }

            if (allGranted) {
                loadIntentData();
            } else {
                Log.d("TTP", "Permission Always deny");
                finish();
            }
        } else {
            finish();
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to billingHelper first, whatever the request code.
        if(billingHelper != null) {
            billingHelper.b();
            billingHelper.a(requestCode, resultCode, data);
        }
        // CurrentLocale is set only when the launch intent had extras. setLocale parses it with
        // Locale.forLanguageTag.
        setLocale(coreLogic.getParam("CurrentLocale"));
        if(requestCode == 7)
        {
            // The reply is built from coreLogic params, not from data. When Action is anything
            // other than Payment, the screen finishes without setResult and the params are not
            // cleared.
            if(coreLogic.getParam("Action").equals("Payment"))
            {
                // The reply carries this screen's own launch action.
                Intent intent = new Intent(getIntent().getAction());
                intent.putExtra("RESULT_CODE", coreLogic.getParam("PayResult"));
                intent.putExtra("ORDER_NO", coreLogic.getParam("PayOrderNo"));
                intent.putExtra("APP_PARAM", coreLogic.getParam("AppParam"));
                intent.putExtra("APP_IN_CRCY_PRC", coreLogic.getParam("PayAppInCrcyPrc"));
                setResult(RESULT_OK, intent);
                // Params are cleared only after they have been copied into the reply.
                coreLogic.clearParams();
            }
            finish();
        }
        else if(requestCode == 9)
        {
            // Store screens: on RESULT_OK their four string extras are copied unchanged into the
            // reply. Any other result finishes without a reply.
            if(resultCode == RESULT_OK)
            {
                String resultCode1 = data.getStringExtra("RESULT_CODE");
                String orderNo = data.getStringExtra("ORDER_NO");
                String iapResult = data.getStringExtra("IAP_RESULT");
                String appParam = data.getStringExtra("APP_PARAM");
                Intent intent = new Intent(getIntent().getAction());
                intent.putExtra("RESULT_CODE", resultCode1);
                intent.putExtra("ORDER_NO", orderNo);
                intent.putExtra("IAP_RESULT", iapResult);
                intent.putExtra("APP_PARAM", appParam);
                setResult(RESULT_OK, intent);
                coreLogic.clearParams();
            }
            finish();
        }
        else if(requestCode == 10)
        {
            // Same relay for the MOL follow-up screen, except that IAP_RESULT is a Bundle here and
            // ITEM_QTY is added.
            if(resultCode == RESULT_OK)
            {
                String resultCode1 = data.getStringExtra("RESULT_CODE");
                String orderNo = data.getStringExtra("ORDER_NO");
                String itemQty = data.getStringExtra("ITEM_QTY");
                Bundle iapResult = data.getBundleExtra("IAP_RESULT");
                String appParam = data.getStringExtra("APP_PARAM");
                Intent intent = new Intent(getIntent().getAction());
                intent.putExtra("RESULT_CODE", resultCode1);
                intent.putExtra("ORDER_NO", orderNo);
                intent.putExtra("ITEM_QTY", itemQty);
                intent.putExtra("IAP_RESULT", iapResult);
                intent.putExtra("APP_PARAM", appParam);
                setResult(RESULT_OK, intent);
                coreLogic.clearParams();
            }
            finish();
        }
        else if(requestCode == 11)
        {
            // A RESULT_OK from the screen opened by requestPayment posts message 129 and keeps
            // this screen open. Any other result closes it.
            if(resultCode == RESULT_OK) {
                payHandler.sendEmptyMessage(129);
            }
            else
                finish();
        }
        // super runs for every request code, including after finish().
        super.onActivityResult(requestCode, resultCode, data);
    }    
    /**
     * Parses a language tag, for example "en-US" into language en and country US. It sets that
     * Locale as the process default and pushes it into the base context's resources.
     */
    final void setLocale(String localeString) {
        Locale locale = Locale.forLanguageTag(localeString);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * Unlike setLocale, it leaves Locale.getDefault() unchanged. The Locale constructor lowercases
     * the language, so "en-US" gives language "en-us" with no country.
     */
    public final void applyLocale(String currentLocale) {
        // The whole stored string becomes the language part of the Locale; no country part is
        // split out.
        Locale locale = new Locale(currentLocale);
        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }
    /**
     * Fixes both the pay-method code and the item type to "85" and saves them with the dataStore
     * item and with amountText and priceCode. It then opens screen 125 under request code 11.
     * amountText and priceCode must already be set by selectPayMethod or startPayment.
     */
    public final void requestPayment()
    {
        payMethodCode = "85";
        itemType = "85";
        coreLogic.savePayItemDetail(dataStore.itemSeq, dataStore.itemName, dataStore.cpSeq, dataStore.cpName, amountText, priceCode, payMethodCode, itemType);
        Intent intent = cTTPView.GetIntent(125);
        startActivityForResult(intent, 11);
    }
    
    /**
     * Used to show MOL exceptions. OK only dismisses the dialog, so the screen stays open.
     */
    final void showPaymentResult(String msg) {
        (new AlertDialog.Builder(this)).setTitle("Payment Result").setMessage(msg).setPositiveButton("OK", null).show();
    }
    
    /**
     * Accepts a purchase only when the string from purchase.f() and the stored InAppGooglePayload
     * both have values and are equal ignoring case. For example, a stored "AbC1" and a returned
     * "abc1" pass.
     */
    final boolean isPurchaseValid(Purchase purchase) {
        String paramPayLoad = purchase.f();
        if(CoreUtil.isNull(paramPayLoad))
            return false;
        String inAppGooglePayload = coreLogic.getParam("InAppGooglePayload");
        if(CoreUtil.isNull(inAppGooglePayload))
            return false;
        if(!inAppGooglePayload.equalsIgnoreCase(paramPayLoad))
            return false;
        return true;
    }

    protected final void showCouponResult(boolean success){
        // Any exception while building the dialog is only logged, so no dialog appears and the
        // screen stays open.
        try {
            View couponPayLayout = cTTPView.getCouponCompleteView();
            
            final TextView tv_coupon_complete = (TextView)couponPayLayout.findViewById(cTTPView.getViewId("ttp_tv_coupon_complete"));
            
            if (success){
            	tv_coupon_complete.setText(cTTPView.getStringId("ttp_msg_coupon_complete_ok"));
			} else {
				tv_coupon_complete.setText(cTTPView.getStringId("ttp_msg_coupon_complete_fail"));
			}
            
        	DialogBuilder couponResultDlg = new DialogBuilder(this, cTTPView);
        	couponResultDlg.setTitle(cTTPView.getStringId("ttp_msg_coupon_title"));
        	// ResultFinishListener receives the success flag, so the OK button decides how the
        	// screen ends.
        	couponResultDlg.setContent(couponPayLayout).setPositiveButton(cTTPView.getStringId("ttp_btn_ok"), 
        			new ResultFinishListener(this, success));
        	
        	Dialog dlg = couponResultDlg.create();
        	
        	dlg.setCanceledOnTouchOutside(false);
        	dlg.show();
        	// The key listener is attached after show() and receives the dialog itself.
        	dlg.setOnKeyListener(new DismissKeyListener(this, dlg));
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * On failure, the caller's message is shown as is, with no localized prefix. Unlike the coupon
     * dialogs, nothing catches an exception here, so one reaches the caller.
     */
    protected final void showReuseGiftResult(boolean success, String message) {
        View dialogView = cTTPView.getReuseGiftCompleteView();
        TextView textView = (TextView)dialogView.findViewById(cTTPView.getId("ttp_tv_reuse_gift_complete"));

        if (success) {
            textView.setText(cTTPView.getStringId("ttp_msg_reuse_gift_complete_ok"));
        } else {
            textView.setText(message);
        }

        CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(this, cTTPView);

        if (success) {
            dialogBuilder.setTitle(cTTPView.getStringId("ttp_msg_reuse_gift_complete_ok_title"));
        } else {
            dialogBuilder.setTitle(cTTPView.getStringId("ttp_msg_reuse_gift_complete_fail_title"));
        }

        dialogBuilder.setCustomView(dialogView)
                     .setPositiveButton(cTTPView.getStringId("ttp_btn_ok"), new ResultFinishListener(this, success));

        Dialog dialog = dialogBuilder.create();
        // The dialog can only be closed through its button or the key listener attached after
        // show().
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setOnKeyListener(new DismissKeyListener(this, dialog));
    }

    /**
     * Overload that uses CustomDialogBuilder and, on failure, adds the caller's message to the
     * localized failure text.
     */
    protected final void showCouponResult(boolean success, String message) {
        try {
            View dialogView = cTTPView.getCouponCompleteView();
            TextView textView = (TextView)dialogView.findViewById(cTTPView.getId("ttp_tv_coupon_complete"));

            if (success) {
                textView.setText(cTTPView.getStringId("ttp_msg_coupon_complete_ok"));
            } else {
                // The failure text is the localized prefix, a newline, and then the passed
                // message.
                message = cTTPView.getMessage("ttp_msg_coupon_complete_fail") + "\n" + message;
                textView.setText(message);
            }

            CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(this, cTTPView);
            dialogBuilder.setTitle(cTTPView.getStringId("ttp_msg_coupon_title"));
            dialogBuilder.setCustomView(dialogView)
                         .setPositiveButton(cTTPView.getStringId("ttp_btn_ok"), new ResultFinishListener(this, success));

            Dialog dialog = dialogBuilder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            dialog.setOnKeyListener(new DismissKeyListener(this, dialog));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the order server for a payload and starts the Google Play purchase with it. The
     * progress text goes through runOnUiThread, so this method can be called from a worker thread.
     */
    protected final void processOrder() {
        if(billingHelper != null)
            billingHelper.b();
        runOnUiThread(new PayProcessingTextUpdater(this));
        // backPressed is checked before and after the request, so a cancel during the wait drops
        // the reply and no purchase starts.
        if(backPressed)
            return;
        // The comm key encrypts both query values. The app key goes into the A parameter
        // unencrypted.
        String payKey = coreLogic.getCommKey();
        String userKey = coreLogic.getAppKey();
        // the loaded item the store purchase is for; PaymentCheckTask and ConsumeResultListener read them too
        cpSeq = dataStore.cpSeq;
        itemSeqText = dataStore.itemSeq;
        String cpSeqValue = cpSeq;
        String itemSeqValue = itemSeqText;
        String countryValue = countryCode;
        String appParamValue = appParam;
        String countryAlias = countryValue;
        String itemSeqAlias = itemSeqValue;
        String cpSeqAlias = cpSeqValue;
        String urlUserKey = userKey;
        String payKeyAlias = payKey;
        // Fields are joined in a fixed order before encryption, for example
        // "CP_SEQ=12&ITEM_SEQ=34&CTRY_CD=KR&APP_PARAM=x". StringBuilder appends a null field as
        // the text "null".
        String encParam = CryptoUtil.encrypt(payKeyAlias, (new StringBuilder("CP_SEQ=")).append(cpSeqAlias).append("&ITEM_SEQ=").append(itemSeqAlias).append("&CTRY_CD=").append(countryAlias).append("&APP_PARAM=").append(appParamValue).toString());
		// A fixed query string, encrypted with the same key.
		String encPrice = CryptoUtil.encrypt(payKeyAlias, "TotalPrice=&Status=1&PGID=&OuterBillCode=2&Expr1=&Expr2=&Expr3=&Expr4=&Expr5=&OuterBillOrderNo=");
        // With no document from the request, orderResult becomes null and the next check closes
        // the screen.
        Document document = XmlHttp.fetchXml((new StringBuilder("https://api.billing.example:7443/OuterBill/DigitalOrderHistory.aspx?A=")).append(urlUserKey).append("&P=").append(encParam).append("&PP=").append(encPrice).toString());
        orderResult = 
            document == null ? null : PaymentApi.parseResult(document);
        if(backPressed)
            return;
        // Any code other than "100", or no reply at all, closes the screen without a result, so
        // the caller sees RESULT_CANCELED.
        if(orderResult == null || !orderResult.code.equals("100"))
        {
            finish();
        } else
        {
            String inAppPayload = "";
            // returnValue1 carries the encrypted payload. When it has no value, the payload stays
            // "".
            if(!CoreUtil.isNull(orderResult.returnValue1))
                inAppPayload = CryptoUtil.decrypt("YOUR_PAYLOAD_KEY", orderResult.returnValue1);
            // Stored before the purchase starts so that isPurchaseValid can compare the returned
            // payload with it.
            coreLogic.setParam("InAppGooglePayload", inAppPayload);
            // Passes the product id, purchaseListener and the payload to billingHelper.
            billingHelper.a(this, googlePsku, purchaseListener, inAppPayload);
        }
    }
    
    /**
     * The listeners are field initializers, so each one exists, bound to this activity, from
     * construction onward.
     */
    private IabHelper.OnIabPurchaseFinishedListener purchaseListener = new PurchaseResultListener(this);
    IabHelper.OnConsumeFinishedListener consumeListener = new ConsumeResultListener(this);
    IabHelper.OnIabSetupFinishedListener setupListener = new BillingSetupListener(this);
    IabHelper.QueryInventoryFinishedListener inventoryListener = new InventoryQueryListener(this);
    @Override
    protected void onDestroy() {
    	// Quits each dialog thread's Looper so that thread's loop can end, then touches
    	// billingHelper only if Play Services was available at start.
    	super.onDestroy();
    	for (Looper looper : dialogLoopers) {
    		looper.quit();
    	}
    	if(playServicesReady) {
    		if(billingHelper != null) billingHelper.a();
    		billingHelper = null;
    	}  	
    	
    }

    /**
     * Each MOL call builds a new MOLPayment from molstoreKey and molstoreAid and sends the shared
     * referenceId. Pin pay sends no amount or currency. A thrown exception is shown in a dialog
     * and the screen stays open.
     */
    final void molPinPay() {
        MOLPayment payment = new MOLPayment(this, molstoreKey, molstoreAid);
        Bundle bundle = new Bundle();
        bundle.putString("referenceId", referenceId);
        bundle.putString("description", molstoreDescription);
        bundle.putString("customerId", molstoreCustomerId);
        try {
            payment.pinPay(this, bundle, new MolPinPayCallback(this));
        } catch (Exception e) {
            showPaymentResult(e.getMessage());
        }
    }

    final void molWalletPay() {
        MOLPayment payment = new MOLPayment(this, molstoreKey, molstoreAid);
        Bundle bundle = new Bundle();
        bundle.putString("referenceId", referenceId);
        // Long.parseLong runs outside the try, so only exceptions from walletPay itself reach
        // showPaymentResult.
        bundle.putLong("amount", Long.parseLong(molstoreAmount));
        bundle.putString("currencyCode", molstoreCurrencyCode);
        bundle.putString("description", molstoreDescription);
        bundle.putString("customerId", molstoreCustomerId);
        try {
            payment.walletPay(this, bundle, new MolWalletPayCallback(this));
        } catch (Exception e) {
            showPaymentResult(e.getMessage());
        }
    }

    /**
     * Sends the same bundle as molWalletPay through carrierBilling, with its own callback.
     */
    final void molCarrierBilling() {
        MOLPayment payment = new MOLPayment(this, molstoreKey, molstoreAid);
        Bundle bundle = new Bundle();
        bundle.putString("referenceId", referenceId);
        bundle.putLong("amount", Long.parseLong(molstoreAmount));
        bundle.putString("currencyCode", molstoreCurrencyCode);
        bundle.putString("description", molstoreDescription);
        bundle.putString("customerId", molstoreCustomerId);
        try {
            payment.carrierBilling(this, bundle, new MolCarrierBillingCallback(this));
        } catch (Exception e) {
            showPaymentResult(e.getMessage());
        }
    }

    // Picks the pay method from the loaded list and opens the phone payment dialog or the matching payment screen
    final void selectPayMethod() {
        // Returns at once after a back press, so no dialog or screen opens.
        if(backPressed)
            return;
        // First pass over the supported groups 1, 2, 3, 5 and 21. A group-1 entry sets
        // payMethodCode and itemType, and each supported group overwrites priceCode and
        // amountText. For example, group 1 (KRW) followed by group 21 (USD) leaves priceCode as
        // USD, with group 1's payMthd as payMethodCode.
        for(CategoryItem payMethod : (ArrayList<CategoryItem>) itemList) {
            if(!payMethod.payMthdGrp.equals("1") && !payMethod.payMthdGrp.equals("2") && !payMethod.payMthdGrp.equals("3")
                    && !payMethod.payMthdGrp.equals("5") && !payMethod.payMthdGrp.equals("21"))
                continue;
            if(payMethod.payMthdGrp.equals("1")) {
                payMethodCode = payMethod.payMthd;
                itemType = payMethod.payMthdGrp;
            }
            // get(0) requires a non-empty currency list in every supported group.
            priceCode = ((CategoryOption) payMethod.payCrcyList.get(0)).crcy;
            for(CodeName price : (ArrayList<CodeName>) dataStore.itemCrcyPrices) {
                if(price.payCurrency.equals(priceCode)) {
                    // %.0f rounds half up, so a price of 990.5 becomes "991". With no matching
                    // currency, the previous amountText is kept.
                    amountText = String.format("%.0f", Double.valueOf(price.price));
                }
            }
        }
        // The second pass only asks whether any supported group exists. That decides between the
        // pay-item path and screen 120.
        boolean hasPayMethod = false;
        for(CategoryItem payMethod : (ArrayList<CategoryItem>) itemList) {
            if(payMethod.payMthdGrp.equals("1") || payMethod.payMthdGrp.equals("2") || payMethod.payMthdGrp.equals("3")
                    || payMethod.payMthdGrp.equals("5") || payMethod.payMthdGrp.equals("21")) {
                hasPayMethod = true;
                break;
            }
        }
        if(hasPayMethod) {
            coreLogic.savePayItem(dataStore.itemSeq, dataStore.itemName, dataStore.cpSeq, dataStore.cpName, amountText, priceCode);
            // The phone dialog opens only when hasJumin2 holds, the country is neither Z2 nor Z3,
            // and usePayPhone has a value other than N. Otherwise startJuminAuth opens screen 99.
            if(coreLogic.hasJumin2() && !countryCode.equalsIgnoreCase("Z2") && !countryCode.equalsIgnoreCase("Z3")
                    && !"N".equalsIgnoreCase(usePayPhone) && !CoreUtil.isNull(usePayPhone)) {
                View phonePayLayout = cTTPView.getPhonePayView();
                TextView tv_pay_gift = (TextView)phonePayLayout.findViewById(cTTPView.getViewId("ttp_tv_pay_gift"));
                TextView tv_pay_card = (TextView)phonePayLayout.findViewById(cTTPView.getViewId("ttp_tv_pay_card"));
                Button btn_request = (Button)phonePayLayout.findViewById(cTTPView.getViewId("ttp_btn_request"));
                authNoInput = (EditText)phonePayLayout.findViewById(cTTPView.getViewId("ttp_et_authno"));
                DialogBuilder phonePayDlg = new DialogBuilder(this, cTTPView);
                phonePayDlg.setTitle(cTTPView.getStringId("ttp_title_pay_phone"));
                // The price is always formatted as KRW, whatever priceCode holds.
                phonePayDlg.setPrice(CoreUtil.formatPrice(amountText, "KRW"));
                phonePayDlg.setContent(phonePayLayout).setPositiveButton(cTTPView.getStringId("ttp_btn_pay_agree"), new SubmitTextListener(this))
                        .setNegativeButton(cTTPView.getStringId("ttp_btn_cancel"), new DismissFinishListener(this));
                payDialog = phonePayDlg.createPriceDialog();
                payDialog.setCanceledOnTouchOutside(false);
                payDialog.show();
                // Attached after show(), like the other dialogs in this class.
                payDialog.setOnKeyListener(new PayDialogBackKeyListener(this));
                // An unset gift or card flag counts as N, and the checks below then hide that row.
                if(CoreUtil.isNull(usePayGift))
                    usePayGift = "N";
                if(CoreUtil.isNull(usePayCard))
                    usePayCard = "N";
                if(!CoreUtil.isNull(usePayGift) && "N".equalsIgnoreCase(usePayGift))
                    phonePayLayout.findViewById(cTTPView.getViewId("ttp_ll_pay_gift")).setVisibility(View.GONE);
                if(!CoreUtil.isNull(usePayCard) && "N".equalsIgnoreCase(usePayCard))
                    phonePayLayout.findViewById(cTTPView.getViewId("ttp_ll_pay_card")).setVisibility(View.GONE);
                // When both flags are N, the whole "other" area is hidden as well.
                if(!CoreUtil.isNull(usePayGift) && "N".equalsIgnoreCase(usePayGift) && !CoreUtil.isNull(usePayCard)
                        && "N".equalsIgnoreCase(usePayCard))
                    phonePayLayout.findViewById(cTTPView.getViewId("ttp_ll_pay_other")).setVisibility(View.GONE);
                tv_pay_gift.setOnClickListener(new CancelBothListener(this));
                tv_pay_card.setOnClickListener(new CancelSecondListener(this));
                btn_request.setOnClickListener(new SendMessageClickListener(this));
                return;
            }
            startJuminAuth();
            return;
        }
        // No supported group: at retryCount 5, message 132 is posted instead. Otherwise screen 120
        // opens with ParamPayMethod "3" under request code 7.
        if(retryCount == 5) {
            payHandler.sendEmptyMessage(132);
            return;
        }
        String payMethod = "3";
        Intent intent = cTTPView.GetIntent(120);
        intent.putExtra("ItemPay", false);
        intent.putExtra("ParamPayMethod", payMethod);
        startActivityForResult(intent, 7);
    }

    // 3: NHN store, 4: T store
    final void startStoreIap(int store) {
        // Both stores use request code 9, so onActivityResult relays their results the same way.
        // Any other store value does nothing.
        if(store == 3) {
            Intent intent = cTTPView.GetIntent(116);
            intent.putExtra("IAP_NHN_AID", nhnAid);
            intent.putExtra("IAP_NHN_PID", nhnPid);
            intent.putExtra("IAP_NHN_KEY", nhnKey);
            intent.putExtra("IAP_NHN_PRICE", nhnPrice);
            intent.putExtra("APP_PARAM", appParam);
            startActivityForResult(intent, 9);
            return;
        }
        if(store == 4) {
            Intent intent = cTTPView.GetIntent(115);
            intent.putExtra("IAP_TSTORE_AID", tstoreAid);
            intent.putExtra("IAP_TSTORE_PID", tstorePid);
            intent.putExtra("APP_PARAM", appParam);
            startActivityForResult(intent, 9);
        }
    }

    final void handleMolResult(Bundle result, String payMethod) {
        // Only A10000 counts as success. It passes the MOL store data and the raw result bundle to
        // screen 131 under request code 10. Any other code ends the flow at once with RESULT_CODE
        // 99 and an empty order number.
        if(result.getString("result").equals("A10000")) {
            Intent intent = cTTPView.GetIntent(131);
            intent.putExtra("IAP_MOLSTORE_AID", molstoreAid);
            intent.putExtra("IAP_MOLSTORE_KEY", molstoreKey);
            intent.putExtra("IAP_MOLSTORE_REFERENCEID", referenceId);
            intent.putExtra("IAP_MOLSTORE_AMOUNT", molstoreAmount);
            intent.putExtra("IAP_MOLSTORE_CURRENCYCODE", molstoreCurrencyCode);
            intent.putExtra("IAP_MOLSTORE_DESCRIPTION", molstoreDescription);
            intent.putExtra("IAP_MOLSTORE_CUSTOMERID", molstoreCustomerId);
            intent.putExtra("IAP_MOLSTORE_PAYMETHOD", payMethod);
            intent.putExtra("IAP_MOLSTORE_OUTPUT", result);
            intent.putExtra("APP_PARAM", appParam);
            startActivityForResult(intent, 10);
            return;
        }
        Intent intent = new Intent(getIntent().getAction());
        intent.putExtra("RESULT_CODE", "99");
        intent.putExtra("ORDER_NO", "");
        intent.putExtra("IAP_RESULT", result);
        intent.putExtra("APP_PARAM", appParam);
        setResult(RESULT_OK, intent);
        coreLogic.clearParams();
        finish();
    }

    // Picks the product price of the supported pay methods and opens the matching payment screen.
    static void startPayment(TTPActDigitalMain main) {
        // Only groups with code "1", "2", "3", "5" or "21" are used. Each one takes the code of
        // its first product and the matching price, so the last such group in the list wins.
        if (!main.backPressed) {
            for (CategoryItem itemGroup : (ArrayList<CategoryItem>)itemList) {
                if (!itemGroup.payMthdGrp.equals("1") && !itemGroup.payMthdGrp.equals("2") && !itemGroup.payMthdGrp.equals("3")
                        && !itemGroup.payMthdGrp.equals("5") && !itemGroup.payMthdGrp.equals("21")) {
                    continue;
                }
                if (itemGroup.payMthdGrp.equals("1")) {
                    String title = itemGroup.payMthd;
                    String code = itemGroup.payMthdGrp;
                }
                // Every supported group must have at least one product.
                main.priceCode = ((CategoryOption)itemGroup.payCrcyList.get(0)).crcy;
                for (CodeName productPrice : (ArrayList<CodeName>)dataStore.itemCrcyPrices) {
                    if (productPrice.payCurrency.equals(main.priceCode)) {
                        // The price is rounded to a whole number, e.g. 1200.6 becomes "1201". If
                        // no price matches, the previous amount is kept.
                        main.amountText = String.format("%.0f", Double.valueOf(productPrice.price));
                    }
                }
            }

            // Same existence check as in selectPayMethod.
            boolean hasSupportedMethod = false;
            for (CategoryItem itemGroup : (ArrayList<CategoryItem>)itemList) {
                if (itemGroup.payMthdGrp.equals("1") || itemGroup.payMthdGrp.equals("2") || itemGroup.payMthdGrp.equals("3")
                        || itemGroup.payMthdGrp.equals("5") || itemGroup.payMthdGrp.equals("21")) {
                    hasSupportedMethod = true;
                    break;
                }
            }

            if (hasSupportedMethod) {
                main.coreLogic.savePayItem(dataStore.itemSeq, dataStore.itemName, dataStore.cpSeq,
                        dataStore.cpName, main.amountText, main.priceCode);
                // If phone payment is available, the country is not Z2 or Z3, and usePayPhone is
                // set and not "N", the method returns after storing the payment info and starts no
                // screen.
                if (main.coreLogic.hasJumin2() && !main.countryCode.equalsIgnoreCase("Z2")
                        && !main.countryCode.equalsIgnoreCase("Z3") && !"N".equalsIgnoreCase(main.usePayPhone)
                        && !CoreUtil.isNull(main.usePayPhone)) {
                    return;
                }
                // Unlike startJuminAuth, this intent carries no REG_JUMIN or ItemPay extra.
                Intent intent = main.cTTPView.GetIntent(99);
                intent.putExtra("ParamPayMethod", "1");
                main.startActivityForResult(intent, 7);
                return;
            }
            // Without any supported group, screen 120 opens instead. It uses the same request
            // code, so its result is relayed the same way.
            main.startActivityForResult(main.cTTPView.GetIntent(120), 7);
        }
    }

    final void checkAuthRequest() {
        int errorMsgId = 0;
        // authTemp must be non-null. Both an empty authTemp and a ServerInfo with no value show
        // the same toast. Only when both checks pass is message 56 posted.
        if(authTemp.equals(""))
            errorMsgId = cTTPView.getStringId("ttp_msg_valid_request_auth");
        else if(CoreUtil.isNull(coreLogic.getParam("ServerInfo")))
            errorMsgId = cTTPView.getStringId("ttp_msg_valid_request_auth");
        if(errorMsgId == 0) {
            payHandler.sendEmptyMessage(56);
            return;
        }
        Toast.makeText(getApplicationContext(), errorMsgId, Toast.LENGTH_SHORT).show();
    }
}
