package com.ralbetor.ttp.core;

import android.content.Intent;
import android.view.View;

/**
 * The one host of the library screens (PaymentHost and TTPViewHelper extend it). Each lookup takes a
 * resource name; the kind it returns is the one its callers use it as.
 */
public interface PayHost {
	public String GetCp();
	
	public String GetApp();
	
	// XML 리소스 관련 메소드
	/** a layout id where the name is a layout, else a view id */
	public int getLayoutId(String name);

	/** a layout id where the name is a layout, else a string id */
	public int getStringId(String name);
	
	/** a string id where the name is a string, else a view id */
	public int getDrawableId(String name);
	
	public String getText(String name);

	public int getStyleId(String styleName);

	public String getStringValue(String stringName);

	// view ids
	public int getId(String name);

	public int getViewId(String name);

	public int id(String name);

	public int idOf(String name);

	// string ids
	public int getStringResId(String name);

	public int getResourceId(String name);

	public int getStringIdByName(String name);

	public int getResId(String name);

	public int stringOf(String name);

	public int string(String name);

	public int c(String name);

	// layout ids
	public int layout(String name);

	public int layoutOf(String name);

	// string texts
	public String getString(String name);

	public String getStringByName(String name);

	public String getResString(String name);

	public String getResourceString(String name);

	public String getMessageText(String name);

	public String getStringText(String name);

	public String getHtmlString(String name);

	public String getMessage(String name);

	public String textOf(String name);

	public String d(String name);
	
	// Intent 관련 
	public Intent GetIntent(int intentType);
	
	// 결제 로직 시작
	public void PayProcess(String payItemSeq, String payParam, String itemNm, String openDigitalItemSeq);
	
	public View getTitleView();
	
	public View getContentView();
	
	public View getSubmitView();
	
	public View getCancelView();
	
	public View getProgressView();
	
	public View getListView();
	
	public View getEmptyView();

	public View getBackView();

	public View getCloseView();

	public View getConfirmView();

	// dialog views under the names their callers use
	public View getJuminInputView();

	public View getPhonePayView();

	public View getDualModeView();

	public View getMolstoreView();

	public View getCouponView();

	public View getCouponCompleteView();

	public View getCalculatorView();

	public View createCalculatorView();

	public View getReuseGiftView();

	public View getReuseGiftCompleteView();
	
}
