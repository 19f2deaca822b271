package com.ralbetor.ttp.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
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
import com.ralbetor.ttp.data.PayMethodInfo;
import com.ralbetor.ttp.data.PriceAmount;
import com.ralbetor.ttp.data.PriceCode;
import com.mol.payment.MOLPayment;

import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

import org.w3c.dom.Document;

public class TTPActDigitalMain extends TTPActBase {
	
    protected IabHelper billingHelper;
    PaymentApi orderResult;
    private String regJumin;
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
    String appParam;        // APP_PARAM
    private String useCouponMode;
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
    String referenceId;
    String googleTempKey;
    String savedItemFlag;
    String savedUsePayPhone;
    String savedUsePayGift;
    String savedUsePayCard;
    String savedAppFlag;
    String cpSeq;          // CP_SEQ
    String itemSeqText;
    String itemSeq;
    String orderSeq;
    String countryCode;
    String amountText;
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
    
    int retryCount;
    String payMethodCode;
    String itemType;
    Dialog payDialog;
    EditText authNoInput;
    TextView loadingText;
    String authTemp;
    String authTempTwo;
    String authRequest;
    final Handler payHandler = new DigitalMainHandler(this);
    static ApiResult dataStore;
    boolean playServicesReady;
    int playServicesStatus;
    boolean purchaseInProgress;
    boolean backPressed;
    static ArrayList itemList;
    public TTPActDigitalMain() {
        retryCount = 0;
    }

    @Override
    protected void StartTTPActivity()
    {
        super.StartTTPActivity();
        try
        {
            orderSeq = "";
            itemSeq = "";
            backPressed = false;
            purchaseInProgress = false;
            dataStore = new ApiResult();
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
                appParam = bundle.getString("APP_PARAM");
                useCouponMode = bundle.getString("USE_COUPONMODE");          		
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
                molstoreAmount = bundle.getInt("IAP_MOLSTORE_AMOUNT") + "";
                molstoreCurrencyCode = bundle.getString("IAP_MOLSTORE_CURRENCYCODE");
                molstoreDescription = bundle.getString("IAP_MOLSTORE_DESCRIPTION");
                molstoreCustomerId= bundle.getString("IAP_MOLSTORE_CUSTOMERID");                
                countryCode = bundle.getString("PARAM_COUNTRY");
                
                savedUsePayPhone = usePayPhone;
                savedUsePayGift = usePayGift;
                savedUsePayCard = usePayCard;
                usePayPhone = "";
                usePayGift = "";
                usePayCard = "";             
                
                coreLogic.setParam("CurrentLocale", Locale.getDefault().toString());
                if (CoreUtil.isNull(countryCode))
                {
                    countryCode = CoreUtil.getLocale(getApplicationContext());
                    if (CoreUtil.isNull(countryCode))
                        countryCode = "ZZ";
                }
                if("kr".equalsIgnoreCase(countryCode) 
                		|| countryCode.equalsIgnoreCase("Z1")
                		|| countryCode.equalsIgnoreCase("Z2")
                		|| countryCode.equalsIgnoreCase("Z3")) {
                	setLocale("ko");
                }
                else {
                	setLocale("en");
                }
            }
            
            if(!"Y".equals(useCouponMode) && (paramValue == null || paramValue.equals(""))) {
                finish();
                return;
            }
            playServicesStatus = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
            if(playServicesStatus == ConnectionResult.SUCCESS) {
                playServicesReady = true;
            }
            
            if(coreLogic.getSavedParam("Phone").equals("") ||
                    coreLogic.getSavedParam("Phone").equals(coreLogic.getPhoneNumber()))
            {
                if("Y".equals(useCouponMode)) {
                    payHandler.sendEmptyMessage(120);
                    return;
                }
                else {
                    payHandler.sendEmptyMessage(110);
                    return;
                }
            }
            else {
                new AlertDialog.Builder(this)
                .setTitle(cTTPView.getStringId("ttp_title_ttp"))
                .setMessage(cTTPView.getStringId("ttp_msg_error_phone"))
                .setPositiveButton(cTTPView.getStringId("ttp_btn_ok"), new PhoneConfirmListener(this)).setNegativeButton(cTTPView.getStringId("ttp_btn_cancel"), new PhoneCancelListener(this)).show();
                return;
            }
            
        }
        catch(Exception e) {
            e.printStackTrace();
            return;
        }
    }
    
    @Override
    public void onBackPressed() {
        backPressed = true;
        if(purchaseInProgress) {
            Toast.makeText(getApplicationContext(), cTTPView.getStringId("ttp_msg_google_billing_processing_exit"), Toast.LENGTH_SHORT).show();
            return;
        }
        else {
            finish();
        }
    }

    final void startJuminAuth() {

        Intent intent = cTTPView.GetIntent(99);
        intent.putExtra("REG_JUMIN", regJumin);
        intent.putExtra("ItemPay", false);
        intent.putExtra("ParamPayMethod", "1");
        startActivityForResult(intent, 7);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(billingHelper != null) {
            billingHelper.b();
            billingHelper.a(requestCode, resultCode, data);
        }
        setLocale(coreLogic.getParam("CurrentLocale"));
        if(requestCode == 7)
        {
            if(coreLogic.getParam("Action").equals("Payment"))
            {
                Intent intent = new Intent(getIntent().getAction());
                intent.putExtra("RESULT_CODE", coreLogic.getParam("PayResult"));
                intent.putExtra("ORDER_NO", coreLogic.getParam("PayOrderNo"));
                intent.putExtra("APP_PARAM", coreLogic.getParam("AppParam"));
                intent.putExtra("APP_IN_CRCY_PRC", coreLogic.getParam("PayAppInCrcyPrc"));
                setResult(-1, intent);
                coreLogic.clearParams();
            }
            finish();
        }
        else if(requestCode == 9)
        {
            if(resultCode == -1)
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
                setResult(-1, intent);
                coreLogic.clearParams();
            }
            finish();
        }
        else if(requestCode == 10)
        {
            if(resultCode == -1)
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
                setResult(-1, intent);
                coreLogic.clearParams();
            }
            finish();
        }
        else if(requestCode == 11)
        {
            if(resultCode == -1) {
                payHandler.sendEmptyMessage(129);
            }
            else
                finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }    
    private void setLocale(String localeString) {
        Locale locale = new Locale(localeString);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }
    public final void requestPayment()
    {
        payMethodCode = "85";
        itemType = "85";
        coreLogic.savePayInfo(dataStore.googleItemId, dataStore.googleItemName, dataStore.cpId, dataStore.cpName, amountText, priceCode, payMethodCode, itemType);
        Intent intent = cTTPView.GetIntent(125);
        startActivityForResult(intent, 11);
    }
    
    final void showPaymentResult(String msg) {
        (new AlertDialog.Builder(this)).setTitle("Payment Result").setMessage(msg).setPositiveButton("OK", null).show();
    }
    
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
        	couponResultDlg.setContent(couponPayLayout).setPositiveButton(cTTPView.getStringId("ttp_btn_ok"), 
        			new ResultFinishListener(this, success));
        	
        	Dialog dlg = couponResultDlg.create();
        	
        	dlg.setCanceledOnTouchOutside(false);
        	dlg.show();
        	dlg.setOnKeyListener(new DismissKeyListener(this, dlg));
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    protected final void processOrder() {
        if(billingHelper != null)
            billingHelper.b();
        runOnUiThread(new PayProcessingTextUpdater(this));
        if(backPressed)
            return;
        String payKey = coreLogic.getPayKey();
        String userKey = coreLogic.getUserKey();
        String cpSeqValue = cpSeq;
        String itemSeqValue = itemSeqText;
        String countryValue = countryCode;
        String appParamValue = appParam;
        String countryAlias = countryValue;
        String itemSeqAlias = itemSeqValue;
        String cpSeqAlias = cpSeqValue;
        String urlUserKey = userKey;
        String payKeyAlias = payKey;
        String encParam = CryptoUtil.encrypt(payKeyAlias, (new StringBuilder("CP_SEQ=")).append(cpSeqAlias).append("&ITEM_SEQ=").append(itemSeqAlias).append("&CTRY_CD=").append(countryAlias).append("&APP_PARAM=").append(appParamValue).toString());
		String encPrice = CryptoUtil.encrypt(payKeyAlias, "TotalPrice=&Status=1&PGID=&OuterBillCode=2&Expr1=&Expr2=&Expr3=&Expr4=&Expr5=&OuterBillOrderNo=");
        Document document = XmlHttp.fetchXml((new StringBuilder("https://api.billing.example:7443/OuterBill/DigitalOrderHistory.aspx?A=")).append(urlUserKey).append("&P=").append(encParam).append("&PP=").append(encPrice).toString());
        orderResult = 
            document == null ? null : PaymentApi.parseResult(document);
        if(backPressed)
            return;
        if(orderResult == null || !orderResult.code.equals("100"))
        {
            finish();
        } else
        {
            String inAppPayload = "";
            if(!CoreUtil.isNull(orderResult.returnValue1))
                inAppPayload = CryptoUtil.decrypt("YOUR_PAYLOAD_KEY", orderResult.returnValue1);
            coreLogic.setParam("InAppGooglePayload", inAppPayload);
            billingHelper.a(this, googlePsku, purchaseListener, inAppPayload);
        }
    }
    
    private IabHelper.OnIabPurchaseFinishedListener purchaseListener = new PurchaseResultListener(this);
    IabHelper.OnConsumeFinishedListener consumeListener = new ConsumeResultListener(this);
    IabHelper.OnIabSetupFinishedListener setupListener = new BillingSetupListener(this);
    IabHelper.QueryInventoryFinishedListener inventoryListener = new InventoryQueryListener(this);
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	if(playServicesReady) {
    		if(billingHelper != null) billingHelper.a();
    		billingHelper = null;
    	}  	
    	
    }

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
        if(backPressed)
            return;
        for(PayMethodInfo payMethod : (ArrayList<PayMethodInfo>) itemList) {
            if(!payMethod.type.equals("1") && !payMethod.type.equals("2") && !payMethod.type.equals("3")
                    && !payMethod.type.equals("5") && !payMethod.type.equals("21"))
                continue;
            if(payMethod.type.equals("1")) {
                payMethodCode = payMethod.seq;
                itemType = payMethod.type;
            }
            priceCode = ((PriceCode) payMethod.priceList.get(0)).code;
            for(PriceAmount price : (ArrayList<PriceAmount>) dataStore.priceAmounts) {
                if(price.code.equals(priceCode)) {
                    amountText = String.format("%.0f", Double.valueOf(price.amount));
                }
            }
        }
        boolean hasPayMethod = false;
        for(PayMethodInfo payMethod : (ArrayList<PayMethodInfo>) itemList) {
            if(payMethod.type.equals("1") || payMethod.type.equals("2") || payMethod.type.equals("3")
                    || payMethod.type.equals("5") || payMethod.type.equals("21")) {
                hasPayMethod = true;
                break;
            }
        }
        if(hasPayMethod) {
            coreLogic.saveOrderInfo(dataStore.phoneItemId, dataStore.phoneItemName, dataStore.cpId, dataStore.cpName, amountText, priceCode);
            if(coreLogic.canPayByPhone() && !countryCode.equalsIgnoreCase("Z2") && !countryCode.equalsIgnoreCase("Z3")
                    && !"N".equalsIgnoreCase(usePayPhone) && !CoreUtil.isNull(usePayPhone)) {
                View phonePayLayout = cTTPView.getPhonePayView();
                TextView tv_pay_gift = (TextView)phonePayLayout.findViewById(cTTPView.getViewId("ttp_tv_pay_gift"));
                TextView tv_pay_card = (TextView)phonePayLayout.findViewById(cTTPView.getViewId("ttp_tv_pay_card"));
                Button btn_request = (Button)phonePayLayout.findViewById(cTTPView.getViewId("ttp_btn_request"));
                authNoInput = (EditText)phonePayLayout.findViewById(cTTPView.getViewId("ttp_et_authno"));
                DialogBuilder phonePayDlg = new DialogBuilder(this, cTTPView);
                phonePayDlg.setTitle(cTTPView.getStringId("ttp_title_pay_phone"));
                phonePayDlg.setMessage(CoreUtil.formatPrice(amountText, "KRW"));
                phonePayDlg.setContent(phonePayLayout).setPositiveButton(cTTPView.getStringId("ttp_btn_pay_agree"), new PhonePayAgreeListener(this))
                        .setNegativeButton(cTTPView.getStringId("ttp_btn_cancel"), new PhonePayCancelListener(this));
                payDialog = phonePayDlg.build();
                payDialog.setCanceledOnTouchOutside(false);
                payDialog.show();
                payDialog.setOnKeyListener(new PhonePayKeyListener(this));
                if(CoreUtil.isNull(usePayGift))
                    usePayGift = "N";
                if(CoreUtil.isNull(usePayCard))
                    usePayCard = "N";
                if(!CoreUtil.isNull(usePayGift) && "N".equalsIgnoreCase(usePayGift))
                    phonePayLayout.findViewById(cTTPView.getViewId("ttp_ll_pay_gift")).setVisibility(View.GONE);
                if(!CoreUtil.isNull(usePayCard) && "N".equalsIgnoreCase(usePayCard))
                    phonePayLayout.findViewById(cTTPView.getViewId("ttp_ll_pay_card")).setVisibility(View.GONE);
                if(!CoreUtil.isNull(usePayGift) && "N".equalsIgnoreCase(usePayGift) && !CoreUtil.isNull(usePayCard)
                        && "N".equalsIgnoreCase(usePayCard))
                    phonePayLayout.findViewById(cTTPView.getViewId("ttp_ll_pay_other")).setVisibility(View.GONE);
                tv_pay_gift.setOnClickListener(new PayGiftClickListener(this));
                tv_pay_card.setOnClickListener(new PayCardClickListener(this));
                btn_request.setOnClickListener(new AuthRequestClickListener(this));
                return;
            }
            startJuminAuth();
            return;
        }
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
        setResult(-1, intent);
        coreLogic.clearParams();
        finish();
    }

    final void checkAuthRequest() {
        int errorMsgId = 0;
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
