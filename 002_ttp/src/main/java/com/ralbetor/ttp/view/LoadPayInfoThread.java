package com.ralbetor.ttp.view;

import android.os.Looper;

import com.ralbetor.ttp.api.XmlHttp;
import com.ralbetor.ttp.core.PaymentApi;

import org.w3c.dom.Document;

/**
 * Item info fetch thread.
 */
final class LoadPayInfoThread extends Thread {

    private TTPActDigitalMain activity;

    public LoadPayInfoThread(TTPActDigitalMain activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {

        Looper.prepare();

        // Cancellation is rechecked between steps, so a cancel during one fetch stops the thread
        // before the next step.
        if ( activity.backPressed ) {
            return;
        }

        activity.progressMessage = activity.cTTPView.getString( "ttp_msg_loading_pay_info" );

        activity.payHandler.sendEmptyMessage( 1 );

        try {

            // From here on a return still runs the finally block, so message 2 is posted even on
            // cancel.
            if ( activity.backPressed ) {
                return;
            }

            // The first two characters of paramValue pick the endpoint: "90" item payment, "92"
            // app payment. Any other prefix makes no request and leaves the static dataStore as
            // it was.
            if ( activity.paramValue.substring(0,2).equals( "90"  ) ) {

                activity.coreLogic.loadAppInfo();
                String A = activity.coreLogic.getAppId();
                String I = activity.paramValue;

                Document document = XmlHttp.fetchXml( "https://api.payments.example:7443/DigitalItem/ItemPayment/Step2GetItem.aspx?A=" + A + "&I=" + I );
                TTPActDigitalMain.dataStore = ( document == null ? null : PaymentApi.parseItemPayment( document ) );
            }
            else if ( activity.paramValue.substring(0,2).equals( "92"  ) ) {

                activity.coreLogic.loadAppInfo();
                String A = activity.coreLogic.getAppId();
                String I = activity.paramValue;

                Document document = XmlHttp.fetchXml( "https://api.payments.example:7443/DigitalItem/AppPayment/Step2GetApp.aspx?A=" + A + "&I=" + I );
                TTPActDigitalMain.dataStore = ( document == null ? null : PaymentApi.parseItemPayment( document ) );
            }

            if ( activity.backPressed ) {
                return;
            }

            if ( activity.coreLogic.isAuthExpired() ) {
                activity.coreLogic.resetPhoneAuth();
            }

            if ( activity.backPressed ) {
                return;
            }

            // Only an exact lowercase "kr" selects the Korean name. "Z1" to "Z3" get the English
            // one here.
            if ( activity.countryCode.equals( "kr" ) ) {
                activity.coreLogic.setItemName( TTPActDigitalMain.dataStore.cpInfo );
            }
            else {
                activity.coreLogic.setItemName( TTPActDigitalMain.dataStore.cpInfoGlobal );
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            activity.payHandler.sendEmptyMessage( 2 );
        }

        // dataStore is static and shared with FetchPayMethodThread. Only code "100" counts as a
        // found item.
        if ( TTPActDigitalMain.dataStore == null || TTPActDigitalMain.dataStore.rCode == null || !(TTPActDigitalMain.dataStore.rCode.equals( "100" )) ) {

            activity.errorMessage  = activity.cTTPView.getString( "ttp_msg_error_no_item" );
            activity.payHandler.sendEmptyMessage( 90 );
        }
        else {

            activity.payHandler.sendEmptyMessage( 125 );
        }

        // Nothing more comes for this thread: the loop runs what is queued, then ends. The cancel
        // returns above skip it.
        Looper.myLooper().quitSafely();
        Looper.loop();
    }

}
