/*
 * POST JSON request whose headers Volley takes from the static CoreLogic.getAuthHeaders each time
 * it asks, so every request built here carries the same shared auth headers.
 */
package com.ralbetor.ttp.core;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Map;

final class TokenJsonRequest extends JsonObjectRequest
{
    private CoreLogic logic;

    TokenJsonRequest(CoreLogic logic, String url, Listener listener, ErrorListener el)
    {
        super(Request.Method.POST, url, listener, el);
        this.logic = logic;
    }
    
    public final Map getHeaders()
    {
        return CoreLogic.getAuthHeaders();
    }
}
