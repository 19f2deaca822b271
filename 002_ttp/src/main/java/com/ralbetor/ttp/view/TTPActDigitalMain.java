package com.ralbetor.ttp.view;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.ralbetor.ttp.core.CoreUtil;
import com.ralbetor.ttp.data.ItemGroup;
import com.ralbetor.ttp.data.ItemInfo;
import com.ralbetor.ttp.data.PayProduct;
import com.ralbetor.ttp.data.ProductPrice;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Entry screen of the payment flow. It reads the pay-method flags from the launching intent, opens
 * one payment screen with request code 7, and passes that screen's outcome back to its own caller.
 */
public class TTPActDigitalMain extends TTPActBase {
    final Handler messageHandler = new DigitalMainHandler(this);

    String paramValue;
    String usePayPhone;
    String usePayGift;
    String usePayOther;
    String usePayExtra;
    String paramCountry;
    String usePayReserved;
    String usePaySpare;
    String selectedPrice;
    String usePayFallback;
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
    String usePayRegional;
    String usePayVtc;
    boolean userCancelled;

    String savedUsePayPhone;
    String savedUsePayGift;
    String savedUsePayCard;
    String appParam;
    String appOption;
    String useCouponMode;
    String useReuseGift;

    /**
     * These are static so the pay screens can read them through TTPActDigitalMain. loadIntentData
     * replaces serverData on every start.
     */
    static ItemInfo serverData;
    String countryCode;
    static ArrayList productList;
    String selectedProductCode;
    String selectedAmount;
    String sessionKey;
    String sessionToken;

    @Override
    protected void StartTTPActivity() {
        super.StartTTPActivity();

        try {
            // Runtime permission checks exist only from API 23. Older versions grant permissions
            // at install time, so the extras are read directly.
            if (Build.VERSION.SDK_INT >= 23) {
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
            e.printStackTrace();
            // Any failure while checking or requesting permissions closes the screen.
            finish();
        }
    }

    /**
     * Resets the session state, stores the launch extras, then posts message 109 to continue the
     * flow. This runs right away if the permissions are already held, or later once all of them
     * are granted.
     */
    private void loadIntentData() {
        try {
            sessionKey = "";
            sessionToken = "";
            this.userCancelled = false;
            serverData = new ItemInfo();
            coreLogic.setValue("ServerInfo", "");

            getApplicationContext();
            Bundle bundle = getIntent().getExtras();

            if (bundle != null) {
                this.paramValue = bundle.getString("PARAM_VALUE");
                bundle.getString("ITEM_PRICE");
                this.usePayPhone = bundle.getString("USE_PAY_PHONE");
                this.usePayGift = bundle.getString("USE_PAY_GIFT");
                this.usePayCard = bundle.getString("USE_PAY_CARD");
         		this.usePayCardGlobal = bundle.getString("USE_PAY_CARD_GLOBAL");
         		this.usePayPaypal = bundle.getString("USE_PAY_PAYPAL");
                this.usePayMol = bundle.getString("USE_PAY_MOL");
                this.usePayMolCoupon = bundle.getString("USE_PAY_MOL_COUPON");
                this.usePayCherry = bundle.getString("USE_PAY_CHERRY");
                this.usePayMycard = bundle.getString("USE_PAY_MYCARD");
                this.usePayMycardIngame = bundle.getString("USE_PAY_MYCARD_INGAME");
                this.usePayGudang = bundle.getString("USE_PAY_GUDANG");
                this.usePayGameon = bundle.getString("USE_PAY_GAMEON");
                this.usePayUnipin = bundle.getString("USE_PAY_UNIPIN");
                this.usePayVtc = bundle.getString("USE_PAY_VTC");

                this.appParam = bundle.getString("APP_PARAM");
                this.useCouponMode = bundle.getString("USE_COUPONMODE");
                this.useReuseGift = bundle.getString("USE_REUSE_GIFT");
                this.countryCode = bundle.getString("PARAM_COUNTRY");

                // The caller's phone, gift and card flags are kept only in the saved* fields, and
                // the working fields are set to empty strings. If there are no extras, all these
                // fields stay null.
                this.savedUsePayPhone = this.usePayPhone;
                this.savedUsePayGift = this.usePayGift;
                this.savedUsePayCard = this.usePayCard;

                this.usePayPhone = "";
                this.usePayGift = "";
                this.usePayCard = "";
                // Stores the launch locale so onActivityResult can put it back after a child
                // screen has run.
                coreLogic.setValue("CurrentLocale", Locale.getDefault().toString());
            }

            // Sent even when the intent has no extras, so the handler sees null flag fields in
            // that case.
            messageHandler.sendEmptyMessage(109);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Marks the cancel so startPayment opens no payment screen if it runs after back was
        // pressed.
        this.userCancelled = true;
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String currentLocale = coreLogic.getValue("CurrentLocale");
        applyLocale(currentLocale);

        // Request code 7 covers every screen startPayment opens. The activity always finishes
        // here. A result is set only when "Action" is "Payment"; otherwise the caller gets the
        // default cancelled result.
        if (requestCode == 7) {
            String action = coreLogic.getValue("Action");

            if (action.equals("Payment")) {
                Intent intent = new Intent(getIntent().getAction());

                intent.putExtra("RESULT_CODE", coreLogic.getValue("PayResult"));
                intent.putExtra("ORDER_NO", coreLogic.getValue("PayOrderNo"));
                intent.putExtra("APP_PARAM", coreLogic.getValue("AppParam"));
                intent.putExtra("APP_IN_CRCY_PRC", coreLogic.getValue("PayAppInCrcyPrc"));
                setResult(RESULT_OK, intent);

                // Cleared only after the values have been copied into the result intent.
                coreLogic.clearPayData();
            }

            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 4400) {
            boolean allGranted = true;

            // An empty grantResults array leaves allGranted true.
            for (int i = 0; i < grantResults.length; i++) {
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

    public final void applyLocale(String currentLocale) {
        // The whole stored string becomes the language part of the Locale; no country part is
        // split out.
        Locale locale = new Locale(currentLocale);
        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    protected final void showReuseGiftResult(boolean success, String message) {
        View dialogView = cTTPView.getReuseGiftView();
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
                     .setPositiveButton(cTTPView.getStringId("ttp_btn_ok"), new ReuseGiftOkListener(this, success));

        Dialog dialog = dialogBuilder.create();
        // The dialog can only be closed through its button or the key listener attached after
        // show().
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setOnKeyListener(new ReuseGiftKeyListener(this, dialog));
    }

    protected final void showCouponResult(boolean success, String message) {
        try {
            View dialogView = cTTPView.getCouponView();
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
                         .setPositiveButton(cTTPView.getStringId("ttp_btn_ok"), new CouponResultOkListener(this, success));

            Dialog dialog = dialogBuilder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            dialog.setOnKeyListener(new CouponResultKeyListener(this, dialog));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // Picks the product price of the supported pay methods and opens the matching payment screen.
    static void startPayment(TTPActDigitalMain main) {
        // Only groups with code "1", "2", "3", "5" or "21" are used. Each one takes the code of
        // its first product and the matching price, so the last such group in the list wins.
        if (!main.userCancelled) {
            for (ItemGroup itemGroup : (ArrayList<ItemGroup>)productList) {
                if (!itemGroup.code.equals("1") && !itemGroup.code.equals("2") && !itemGroup.code.equals("3")
                        && !itemGroup.code.equals("5") && !itemGroup.code.equals("21")) {
                    continue;
                }
                if (itemGroup.code.equals("1")) {
                    String title = itemGroup.title;
                    String code = itemGroup.code;
                }
                // Every supported group must have at least one product.
                main.selectedProductCode = ((PayProduct)itemGroup.products.get(0)).productCode;
                for (ProductPrice productPrice : (ArrayList<ProductPrice>)serverData.priceList) {
                    if (productPrice.productCode.equals(main.selectedProductCode)) {
                        // The price is rounded to a whole number, e.g. 1200.6 becomes "1201". If
                        // no price matches, the previous amount is kept.
                        main.selectedAmount = String.format("%.0f", Double.valueOf(productPrice.price));
                    }
                }
            }

            boolean hasSupportedMethod = false;
            for (ItemGroup itemGroup : (ArrayList<ItemGroup>)productList) {
                if (itemGroup.code.equals("1") || itemGroup.code.equals("2") || itemGroup.code.equals("3")
                        || itemGroup.code.equals("5") || itemGroup.code.equals("21")) {
                    hasSupportedMethod = true;
                    break;
                }
            }

            if (hasSupportedMethod) {
                main.coreLogic.setPaymentInfo(serverData.cpSeq, serverData.cpName, serverData.itemSeq,
                        serverData.itemName, main.selectedAmount, main.selectedProductCode);
                // If phone payment is available, the country is not Z2 or Z3, and usePayPhone is
                // set and not "N", the method returns after storing the payment info and starts no
                // screen.
                if (main.coreLogic.isPhoneAvailable() && !main.countryCode.equalsIgnoreCase("Z2")
                        && !main.countryCode.equalsIgnoreCase("Z3") && !"N".equalsIgnoreCase(main.usePayPhone)
                        && !CoreUtil.isNull(main.usePayPhone)) {
                    return;
                }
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
}
