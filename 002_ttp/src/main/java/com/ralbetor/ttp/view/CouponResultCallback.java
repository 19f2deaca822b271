/*
 * Turns the coupon reply into UI state. A JSON reply with code "100" is saved through
 * coreLogic.savePayResult and reported as success. Another code is reported with its localized
 * message. An unreadable reply or a failed request posts message 94 and finishes the activity.
 * Message 2 is posted on every path, pairing with the message 1 that CouponOkListener posted
 * before the request.
 */
package com.ralbetor.ttp.view;

import com.ralbetor.ttp.core.CoreUtil;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/** Handles the result of the coupon request. */
final class CouponResultCallback implements ResultCallback {

    /**
     * The chain owner.owner.activity reaches the activity through CouponOkListener and
     * CouponDialogThread.
     */
    private CouponOkListener owner;

    CouponResultCallback(CouponOkListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(boolean success, String message) {
        if (success) {
            // A successful reply whose message CoreUtil.isNull treats as null shows no result at
            // all; only message 2 follows.
            if (!CoreUtil.isNull(message)) {
                try {

                    JSONObject JSONMessage = new JSONObject(message);
                    String statusMessage = null;

                    // A Korean device language picks "message" and any other language picks
                    // "messageEng"; optString yields "" when the key is missing.
                    if (Locale.getDefault().getLanguage().equalsIgnoreCase("ko")) {
                        statusMessage = JSONMessage.optString("message");
                    } else {
                        statusMessage = JSONMessage.optString("messageEng");
                    }

                    // get throws JSONException when "code" is absent, which takes the error branch
                    // below.
                    if (JSONMessage.get("code").toString().equals("100")) {

                        String returnValue1 = JSONMessage.optString("returnValue1");
                        String returnValue2 = JSONMessage.optString("returnValue2");
                        String returnValue3 = JSONMessage.optString("returnValue3");

                        String code90 = null;
                        String token90 = null;
                        String code92 = null;
                        String token92 = null;

                        // For example, a returnValue3 starting with "90" fills code90 and token90
                        // from returnValue4, and one starting with "92" fills the 92 pair. Any
                        // other value leaves all four null.
                        if (!CoreUtil.isNull(returnValue3)) {

                            if (returnValue3.startsWith("90")) {
                                code90 = returnValue3;
                                token90 = JSONMessage.optString("returnValue4");
                            } else if (returnValue3.startsWith("92")) {
                                code92 = returnValue3;
                                token92 = JSONMessage.optString("returnValue4");
                            }

                        }

                        String returnValue5 = JSONMessage.optString("returnValue5");

                        String returnValueParam = JSONMessage.optString("returnValueParam");

                        owner.owner.activity.coreLogic.savePayResult("100", returnValue1, returnValueParam, returnValue2, code90, token90, code92, token92, returnValue5);
                        owner.owner.activity.showCouponResult(true, null);

                    } else {
                        owner.owner.activity.showCouponResult(false, statusMessage);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    owner.owner.activity.errorMessage = owner.owner.activity.cTTPView.getString("ttp_msg_error_data");
                    owner.owner.activity.payHandler.sendEmptyMessage(94);
                    owner.owner.activity.finish();
                }

            }
        } else {
            owner.owner.activity.errorMessage = owner.owner.activity.cTTPView.getString("ttp_msg_error_data");
            owner.owner.activity.payHandler.sendEmptyMessage(94);
            owner.owner.activity.finish();
        }

        owner.owner.activity.payHandler.sendEmptyMessage(2);
    }
}
