package com.ralbetor.ttp.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import java.util.HashMap;

public class TTPViews implements com.ralbetor.ttp.core.PayHost {

	private String cp;
	private String app;

	protected HashMap hmRID;
	protected HashMap hmRLayout;
	protected HashMap hmRMenu;
	protected HashMap hmRDrawable;
	protected HashMap hmRString;
	protected Context cContext;
	private LayoutInflater inflater;

	public TTPViews(Context mContext) {
		cContext = mContext;

		inflater = (LayoutInflater)cContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		hmRID = new HashMap();
		hmRLayout = new HashMap();
		hmRDrawable = new HashMap();
		hmRMenu = new HashMap();
		hmRString = new HashMap();
	}

	public void SetCp(String cpID)
	{
		cp = cpID;
	}

	@Override
	public String GetCp()
	{
		return cp;
	}

	public void SetApp(String appID)
	{
		app = appID;
	}

	@Override
	public String GetApp()
	{
		return app;
	}

	@Override
	public final int getLayoutId(String key) { return ((Integer)hmRID.get(key)).intValue(); }

	@Override
	public final int getStringId(String key) { return ((Integer)hmRLayout.get(key)).intValue(); }

	@Override
	public final int getDrawableId(String key) { return ((Integer)hmRString.get(key)).intValue(); }

	@Override
	public final String getText(String key) { return cContext.getString(((Integer)this.hmRString.get(key))); }

	@Override
	public void PayProcess(String cpSeq, String itemSeq, String cp, String app) {

	}

	@Override
	public Intent GetIntent(int classId) {
		return null;
	}

	@Override
	public final View getTitleView() {
		return inflater.inflate(this.getStringId("ttp_dialog_kids"), null);
	}

	@Override
	public final View getContentView() {
		return inflater.inflate(this.getStringId("ttp_dialog_digital_pay_confirm"), null);
	}

	@Override
	public final View getSubmitView() {
		return inflater.inflate(this.getStringId("ttp_dialog_pay_dual"), null);
	}

	@Override
	public final View getCancelView() {
		return inflater.inflate(this.getStringId("ttp_dialog_pay_molstore"), null);
	}

	@Override
	public final View getProgressView() {
		return inflater.inflate(this.getStringId("ttp_dialog_coupon"), null);
	}

	@Override
	public final View getListView() {
		return inflater.inflate(this.getStringId("ttp_dialog_coupon_complete"), null);
	}

	@Override
	public final View getEmptyView() {
		return inflater.inflate(this.getStringId("ttp_dialog_app_pay_calculate"), null);
	}

}
