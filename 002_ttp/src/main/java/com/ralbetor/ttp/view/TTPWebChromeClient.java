/*
 * Chrome client for TTPActWeb. It turns page progress into messages on the activity's
 * messageHandler, logs console output, finishes the activity when the page closes its window, and
 * shows JavaScript alert and confirm prompts as native dialogs. All of its state comes through the
 * activity's fields messageHandler and loadingLayout.
 */
package com.ralbetor.ttp.view;

import android.app.AlertDialog;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class TTPWebChromeClient extends WebChromeClient {
	private TTPActWeb web;
	
	TTPWebChromeClient(TTPActWeb activity) {
		this.web = activity;
	}
	
	@Override
	public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
		return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
	}
	
	/**
	 * At 100, message 2 is sent on every call. Below 100, message 1 is sent only while
	 * loadingLayout is INVISIBLE, so a layout that is GONE or VISIBLE sends nothing.
	 */
	public void onProgressChanged(WebView view, int progress) {		
		if(progress == 100) {
			web.messageHandler.sendEmptyMessage(2);
		} else {
			if (web.loadingLayout.getVisibility() == View.INVISIBLE) {
				web.messageHandler.sendEmptyMessage(1);				
			}	    
		}
	}
    
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
    	Log.d("TTPActWeb", message + " -- From line " + lineNumber + " of " + sourceID);
    }
    
    @Override
    public void onCloseWindow(WebView window) {
    	super.onCloseWindow(window);
    	Log.d("TTPActWeb", "Window trying to close");
    	web.finish();
    }
    
	/**
	 * Returning true tells WebView this prompt is handled here. Because the dialog cannot be
	 * cancelled, only the button listener that holds result can answer the page.
	 */
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
	        new AlertDialog.Builder(view.getContext())
	                .setTitle(android.R.string.dialog_alert_title)
	                .setMessage(message)
	                .setPositiveButton(android.R.string.ok, new WebJsAlertOkListener(result))
	                .setCancelable(false)
	                .create()
	                .show();
	        return true;
	};
	/**
	 * Same pattern as the alert, with separate listeners for yes and no, each given the same
	 * result.
	 */
	public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
	        new AlertDialog.Builder(view.getContext())
	                .setTitle(android.R.string.dialog_alert_title)
	                .setMessage(message)
	                .setPositiveButton(android.R.string.yes, new WebJsConfirmOkListener(result))
	                .setNegativeButton(android.R.string.no, new WebJsConfirmCancelListener(result))
	                .setCancelable(false)
	                .create()
	                .show();
	        return true;
	}
}
