/*
 * Volley success listener for registration: on code "100" it stores the returned values and the
 * phone through CoreLogic's preference methods, then reports success; other codes report the
 * server's "message", and a missing code or unreadable reply reports failure with null.
 */
package com.ralbetor.ttp.core;

import com.android.volley.Response.Listener;
import com.ralbetor.ttp.view.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class RegisterResponseListener implements Listener
{
    private CoreLogic      logic;
    private final String   phone;
    private final ResultCallback callback;

    RegisterResponseListener(CoreLogic logic, String phone, ResultCallback callback)
    {
        this.logic = logic;
        this.phone = phone;
        this.callback = callback;
    }

    public final void onResponse(Object obj)
    {
        JSONObject jobj = (JSONObject) obj;
        try
        {
            if (jobj != null && jobj.get("code") != null)
            {
                String code = jobj.get("code").toString();
                // The code is compared as text after toString, so a numeric 100 and the string
                // "100" both count as success.
                if (code.equals("100"))
                {
                	// optString gives an empty string for a missing field, so an incomplete
                	// success reply stores empty values instead of failing.
                	String appKey = jobj.optString("returnValue1");
                	String commKeyEnc = jobj.optString("returnValue2");
                	String reg = jobj.optString("returnValue3");
                	
                    String key = CryptoUtil.encrypt("CHANGE_ME_KEY_16", commKeyEnc);
                    this.logic.putPref("CommKey", key);
                    // Phone and app key go through saveEncryptedPref, while the CryptoUtil result
                    // and the register value go through putPref; all four writes finish before the
                    // callback fires.
                    this.logic.saveEncryptedPref("Phone", this.phone);
                    this.logic.saveEncryptedPref("AppKey", appKey);
                    this.logic.putPref("TTPRegister", reg);
                    this.callback.onResult(true, null);
                } else {
                    // refused: the caller shows the server's message, or a generic one
                    this.callback.onResult(false, jobj.optString("message"));
                }
            } else {
            	this.callback.onResult(false, null);
            }
        }
        catch (JSONException e)
        {
        	e.printStackTrace();
        	this.callback.onResult(false, null);
        }
    }
}
