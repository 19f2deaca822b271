package com.ralbetor.ttp.core;

import android.util.Log;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.ralbetor.ttp.view.ResultCallback;

final class RegisterErrorListener implements ErrorListener
{
    private final ResultCallback callback;
  
    RegisterErrorListener(ResultCallback el)
    {
        this.callback = el;
    }

    public final void onErrorResponse(VolleyError error)
    {
    	Log.d("TTP", error.toString());
        this.callback.onResult(false, null);
    }
}
