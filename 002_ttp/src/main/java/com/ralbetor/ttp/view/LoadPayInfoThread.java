package com.ralbetor.ttp.view;

import android.os.Looper;

import com.ralbetor.ttp.api.XmlFetcher;
import com.ralbetor.ttp.core.TtpApiHelper;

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
        if ( activity.userCancelled ) {
            return;
        }

        activity.sessionToken = activity.cTTPView.getString( "ttp_msg_loading_pay_info" );

        activity.messageHandler.sendEmptyMessage( 1 );

        try {

            // From here on a return still runs the finally block, so message 2 is posted even on
            // cancel.
            if ( activity.userCancelled ) {
                return;
            }

            // The first two characters of paramValue pick the endpoint: "90" item payment, "92"
            // app payment. Any other prefix makes no request and leaves the static serverData as
            // it was.
            if ( activity.paramValue.substring(0,2).equals( "90"  ) ) {

                activity.coreLogic.loadAppInfo();
                String A = activity.coreLogic.getAppId();
                String I = activity.paramValue;

                Document document = XmlFetcher.fetchXml( "https://api.payments.example:7443/DigitalItem/ItemPayment/Step2GetItem.aspx?A=" + A + "&I=" + I );
                TTPActDigitalMain.serverData = ( document == null ? null : TtpApiHelper.parseItemInfo( document ) );
            }
            else if ( activity.paramValue.substring(0,2).equals( "92"  ) ) {

                activity.coreLogic.loadAppInfo();
                String A = activity.coreLogic.getAppId();
                String I = activity.paramValue;

                Document document = XmlFetcher.fetchXml( "https://api.payments.example:7443/DigitalItem/AppPayment/Step2GetApp.aspx?A=" + A + "&I=" + I );
                TTPActDigitalMain.serverData = ( document == null ? null : TtpApiHelper.parseItemInfo( document ) );
            }

            if ( activity.userCancelled ) {
                return;
            }

            if ( activity.coreLogic.isRefreshNeeded() ) {
                activity.coreLogic.refresh();
            }

            if ( activity.userCancelled ) {
                return;
            }

            // Only an exact lowercase "kr" selects the Korean name. "Z1" to "Z3" get the English
            // one here.
            if ( activity.countryCode.equals( "kr" ) ) {
                activity.coreLogic.setItemName( TTPActDigitalMain.serverData.displayNameKo );
            }
            else {
                activity.coreLogic.setItemName( TTPActDigitalMain.serverData.displayNameEn );
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            activity.messageHandler.sendEmptyMessage( 2 );
        }

        // serverData is static and shared with FetchPayMethodThread. Only code "100" counts as a
        // found item.
        if ( TTPActDigitalMain.serverData == null || TTPActDigitalMain.serverData.code == null || !(TTPActDigitalMain.serverData.code.equals( "100" )) ) {

            activity.sessionKey  = activity.cTTPView.getString( "ttp_msg_error_no_item" );
            activity.messageHandler.sendEmptyMessage( 90 );
        }
        else {

            activity.messageHandler.sendEmptyMessage( 125 );
        }

        // Blocks this thread until its Looper is quit. The cancel returns above skip it.
        Looper.loop();
    }

}
