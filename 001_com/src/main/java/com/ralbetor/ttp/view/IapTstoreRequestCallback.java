/*
 * Receives the in-app purchase plugin's request results and turns them into messages for the
 * activity's resultHandler, so they are handled on that handler's thread. An empty or unreadable
 * response, or a call to onError, becomes code 100 with an error text. A result code other than
 * "0000" becomes 200. A good response is passed on whole as a Response object with code 101.
 */
package com.ralbetor.ttp.view;

import com.skplanet.dodo.IapPlugin.RequestCallback;
import com.skplanet.dodo.IapResponse;
import com.skplanet.helper.ConverterFactory;
import com.skplanet.pdu.Response;

final class IapTstoreRequestCallback implements RequestCallback {

    private TTPActPayIAPTstore activity;

    IapTstoreRequestCallback(TTPActPayIAPTstore instance) {
        super();
        activity = instance;
    }

    @Override
    public void onResponse(IapResponse iapResponse) {
        if (iapResponse == null || iapResponse.getContentLength() <= 0) {
            activity.resultHandler.obtainMessage(100, "onResponse() response data is null").sendToTarget();
            return;
        }

        // The content is converted from JSON into a Response; null means it could not be
        // converted.
        final Response response = ConverterFactory.getConverter("json").fromJson(iapResponse.getContentToString());
        if (response == null) {
            activity.resultHandler.obtainMessage(100, "onResponse() invalid response data").sendToTarget();
            return;
        }

        // All data of response are in result object.
        // If the code is '0000', receipt verification can start.
        if (!response.result.code.equals("0000")) {
            activity.resultHandler.obtainMessage(200, "Failed to request to purchase a item").sendToTarget();
            return;
        }

        activity.resultHandler.obtainMessage(101, response).sendToTarget();
    }

    @Override
    public void onError(String identifier, String code, String msg) {
        // The text joins all three values, e.g. "onError() identifier:x code:y msg:z".
        activity.resultHandler.obtainMessage(100, "onError()" + " identifier:" + identifier + " code:" + code + " msg:" + msg).sendToTarget();
    }
}
