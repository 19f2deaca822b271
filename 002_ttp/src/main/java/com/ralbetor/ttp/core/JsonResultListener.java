/*
 * Volley success listener that forwards a JSON reply to a ResultCallback: success with the full
 * JSON text when the reply has a "code" field, and failure with a null message otherwise.
 */
package com.ralbetor.ttp.core;

import com.android.volley.Response.Listener;
import com.ralbetor.ttp.view.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class JsonResultListener implements Listener
{
    private final ResultCallback callback;

    JsonResultListener(ResultCallback callback)
    {
        this.callback = callback;
    }

    public final void onResponse(Object obj)
    {
        JSONObject jobj = (JSONObject) obj;
        try
        {
            // JSONObject.get throws when "code" is absent, so that case reaches the catch block
            // rather than the else branch; both paths report failure with null.
            if (jobj != null && jobj.get("code") != null)
            {
                this.callback.onResult(true, jobj.toString());
                    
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
