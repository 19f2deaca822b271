/*
 * Volley error listener that logs the error under the "TTP" tag and reports failure with a null
 * message, the same result the success listeners give for an unusable reply.
 */
package com.ralbetor.ttp.core;

import android.util.Log;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.ralbetor.ttp.view.ResultCallback;

final class SimpleErrorListener implements ErrorListener
{
    private final ResultCallback callback;
  
    SimpleErrorListener(ResultCallback callback)
    {
        this.callback = callback;
    }

    public final void onErrorResponse(VolleyError error)
    {
    	Log.d("TTP", error.toString());
        this.callback.onResult(false, null);
    }
}
