/*
 * Extends PayHost for whatever hosts the payment screens: it looks up resources and strings by
 * name, supplies the cp and app values and intents by type, runs PayProcess with phone and
 * password, and exposes the header and dialog button views.
 */
package com.ralbetor.ttp.core;

import android.content.Intent;
import android.view.View;

public interface PaymentHost extends PayHost {

	public int getStyleId(String styleName);
	public int getDrawableId(String drawableName);
	public int getLayoutId(String layoutName);
	public String getStringValue(String stringName);
	public String GetCp();
	public String GetApp();
	public Intent GetIntent(int type);
	public void PayProcess(String cp, String app, String phone, String pass);
	public View getTitleView();
	public View getBackView();
	public View getCloseView();
	
	public View getConfirmView();
	public View getCancelView();

}
