/*
 * Fetches the payment methods offered for activity.paramValue and turns them into the activity's
 * "Y"/"N" flag fields. The reply is parsed into the static TTPActDigitalMain.dataStore. On rCode
 * "100", each method code sets its flag, usePayGift is derived from seven of them and saved "N"
 * settings override. The whole set then goes to coreLogic.saveAppSettings and message 124 is
 * posted. Any other outcome sets errorMessage and posts 90. activity.backPressed is checked before
 * and after the request, and a back press returns without posting anything.
 */
package com.ralbetor.ttp.view;

import android.os.Looper;

import com.ralbetor.ttp.api.XmlHttp;
import com.ralbetor.ttp.core.CoreUtil;
import com.ralbetor.ttp.core.PaymentApi;
import com.ralbetor.ttp.data.CategoryItem;

import org.w3c.dom.Document;

/**
 * Payment-method fetch thread.
 */
final class FetchPayMethodThread extends Thread {

    private TTPActDigitalMain activity;

    public FetchPayMethodThread(TTPActDigitalMain activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {

        // The early returns on backPressed skip the quitSafely and loop at the end, so in that
        // case this Looper is never run.
        Looper.prepare();

        try {

            if ( activity.backPressed ) {
                return;
            }

            // Same "90"/"92" prefix split as LoadPayInfoThread, with the country code added as C.
            // Other prefixes fetch nothing and reuse the previous dataStore.
            if ( activity.paramValue.substring(0,2).equals( "90"  ) ) {

                activity.coreLogic.loadAppInfo();
                String A = activity.coreLogic.getAppId();
                String I = activity.paramValue;
                String C = activity.countryCode;

                Document document = XmlHttp.fetchXml( "https://api.payments.example:7443/DigitalItem/ItemPayment/Step1GetPayMthd.aspx?A=" + A + "&I=" + I + "&C=" + C );
                // A null document stores null, which the rCode test below turns into message 90.
                TTPActDigitalMain.dataStore = ( document == null ? null : PaymentApi.parseItemPayment( document ) );
            }
            else if ( activity.paramValue.substring(0,2).equals( "92"  ) ) {

                activity.coreLogic.loadAppInfo();
                String A = activity.coreLogic.getAppId();
                String I = activity.paramValue;
                String C = activity.countryCode;

                Document document = XmlHttp.fetchXml( "https://api.payments.example:7443/DigitalItem/AppPayment/Step1GetPayMthd.aspx?A=" + A + "&I=" + I + "&C=" + C );
                TTPActDigitalMain.dataStore = ( document == null ? null : PaymentApi.parseItemPayment( document ) );
            }

            // Re-checked after the request, so a back press during it leaves flags, settings and
            // messages untouched, although dataStore already holds the new reply.
            if ( activity.backPressed ) {
                return;
            }

            // A missing dataStore or rCode counts as failure, the same as any code other than
            // "100".
            if ( TTPActDigitalMain.dataStore != null && TTPActDigitalMain.dataStore.rCode != null && TTPActDigitalMain.dataStore.rCode.equals( "100" ) ) {

                // This loop only sets flags to "Y" and clears none, so flags set before this run
                // stay set. For example, methods 1 and 21 set usePayPhone and usePayCard.
                for (CategoryItem paymentMethod : TTPActDigitalMain.dataStore.payMethods) {
                    // Each payMthd must be a numeric method code. A non-numeric one throws
                    // NumberFormatException; the catch logs it and posts 90, as for a failed load.
                    // Codes without a case are ignored.
                    switch (Integer.parseInt( paymentMethod.payMthd )) {
                        case 1:
                            activity.usePayPhone = "Y";
                            break;
                        case 3:
                            activity.payPhoneFlag = "Y";
                            break;
                        case 4:
                            // Code 4 sets two flags, payMethodTemp and payCardFlag. Code 5 sets
                            // only payCardFlag.
                            activity.payMethodTemp = "Y";
                            activity.payCardFlag = "Y";
                            break;
                        case 5:
                            activity.payCardFlag = "Y";
                            break;
                        case 6:
                            activity.payGiftFlag = "Y";
                            break;
                        case 7:
                            activity.payOtherFlag = "Y";
                            break;
                        case 8:
                            activity.payTextTemp = "Y";
                            break;
                        case 9:
                            activity.payExtraTemp = "Y";
                            break;
                        case 11:
                            activity.usePayPaypal = "Y";
                            break;
                        case 15:
                            activity.savedItemFlag = "Y";
                            break;
                        case 21:
                            activity.usePayCard = "Y";
                            break;
                        case 22:
                            activity.usePayCardGlobal = "Y";
                            break;
                        case 31:
                            activity.usePayMol = "Y";
                            break;
                        case 32:
                            activity.usePayMolCoupon = "Y";
                            break;
                        case 34:
                            activity.usePayCherry = "Y";
                            break;
                        case 36:
                            activity.usePayMycardIngame = "Y";
                            break;
                        case 37:
                            activity.usePayMycard = "Y";
                            break;
                        case 38:
                            activity.usePayGudang = "Y";
                            break;
                        case 39:
                            activity.usePayGameon = "Y";
                            break;
                        case 40:
                            activity.usePayUnipin = "Y";
                            break;
                        case 43:
                            activity.usePayVtc = "Y";
                            break;
                        default:
                            break;
                    }
                }

                /* Enable usePayGift when any of these payment methods is offered. */
                if ( !CoreUtil.isNull(activity.payPhoneFlag) ||
                        !CoreUtil.isNull(activity.payMethodTemp) || !CoreUtil.isNull(activity.payCardFlag) ||
                        !CoreUtil.isNull(activity.payGiftFlag) || !CoreUtil.isNull(activity.payOtherFlag) ||
                        !CoreUtil.isNull(activity.payTextTemp) || !CoreUtil.isNull(activity.payExtraTemp) ) {
                    // For example, a single method 4 sets payMethodTemp and payCardFlag, so this
                    // test passes and usePayGift becomes "Y".
                    activity.usePayGift = "Y";
                }

                // These overrides run after the flags and usePayGift are derived, so a saved "N"
                // in any case, such as "n", wins over what the server offered. A saved phone "N"
                // also clears savedItemFlag, which method 15 may have just set.
                if ( !CoreUtil.isNull(activity.savedUsePayPhone) && "N".equalsIgnoreCase(activity.savedUsePayPhone) ) {
                    activity.usePayPhone = "N";
                    activity.savedItemFlag = "N";
                }

                if ( !CoreUtil.isNull(activity.savedUsePayGift) && "N".equalsIgnoreCase(activity.savedUsePayGift) ) {
                    activity.usePayGift = "N";
                }
                if ( !CoreUtil.isNull(activity.savedUsePayCard) && "N".equalsIgnoreCase(activity.savedUsePayCard) ) {
                    activity.usePayCard = "N";
                }

                // itemList and dataStore.payMethods are the same list object.
                TTPActDigitalMain.itemList = TTPActDigitalMain.dataStore.payMethods;

                // Passes every flag along with appParam, countryCode and paramValue. All are plain
                // strings, so a swapped argument would still compile; the order must match the
                // saveAppSettings parameters.
                activity.coreLogic.saveAppSettings( "BS", activity.usePayPhone, activity.usePayGift, activity.payPhoneFlag, activity.payMethodTemp, activity.payCardFlag, activity.payGiftFlag, activity.payOtherFlag
                        , activity.payTextTemp, activity.payExtraTemp, activity.usePayPaypal, activity.usePayCard, activity.usePayCardGlobal, activity.usePayMol, activity.usePayMolCoupon, activity.usePayCherry
                        , activity.usePayMycard, activity.usePayMycardIngame, activity.usePayGudang, activity.usePayGameon, activity.usePayUnipin, activity.appParam, activity.countryCode, activity.paramValue
                        , activity.savedItemFlag, activity.usePayVtc);

                // 124 is posted only after the settings are saved and itemList is set.
                activity.payHandler.sendEmptyMessage( 124 );
            }
            else {
                activity.errorMessage = activity.cTTPView.getString( "ttp_msg_error_no_item" );
                // errorMessage is set before 90 is posted, so it is already in place when the
                // message is handled.
                activity.payHandler.sendEmptyMessage( 90 );
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Reached by a paramValue under two characters (substring throws), by a non-numeric
            // method code, or by any other failure. The outcome matches the no-item branch.
            activity.errorMessage = activity.cTTPView.getString( "ttp_msg_error_no_item" );
            activity.payHandler.sendEmptyMessage( 90 );
        }

        // nothing more comes for this thread: the loop runs what is queued, then ends
        Looper.myLooper().quitSafely();
        Looper.loop();
    }

}
