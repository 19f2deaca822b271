package com.ralbetor.ttp.core;

import android.content.Intent;
import android.view.View;

public interface PayHost {
	public String GetCp();
	
	public String GetApp();
	
	// XML 리소스 관련 메소드
	public int getLayoutId(String name);

	public int getStringId(String name);
	
	public int getDrawableId(String name);
	
	public String getText(String name);
	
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
	
}
