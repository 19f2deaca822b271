/*
 * Base activity for the screens: onCreate builds the view helper from the class name, then
 * StartTTPActivity makes CoreLogic and looks up the shared loading, empty and contents layouts.
 * Subclasses override StartTTPActivity(Bundle) to add their own setup and call showEmptyState to
 * switch screens. onStop dismisses any progress dialog, and onDestroy drops the helpers and
 * releases the view tree.
 */
package com.ralbetor.ttp.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbetor.ttp.core.CoreLogic;
import com.ralbetor.ttp.core.PayHost;
import com.ralbetor.ttp.core.PaymentApi;

import java.util.Locale;

/**
 * onCreate starts every screen: it sets the layout ttp_act_ + the class name after TTPAct in lower
 * case, makes cTTPView and calls StartTTPActivity, which reads the cp, app and layout ids from it.
 */
public class TTPActBase extends Activity {

	protected CoreLogic coreLogic;
	protected PayHost cTTPView;
	protected ProgressDialog progressDialog;

	protected LinearLayout loadingLayout, emptyLayout, contentsLayout;
	protected TextView emptyMessage;

	protected InputFilter inputFilter = new AlphanumericInputFilter();

	public TTPActBase() {
		// The instance is discarded; only its constructor runs, once per activity object.
		new TTPInitializer();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cTTPView = new TTPViews(this);
		// The first six characters are cut whatever they are, so TTPActDigitalMain gives
		// "DigitalMain", then "ttp_act_digitalmain".
		setContentView(cTTPView.getLayoutId("ttp_act_"
				+ getClass().getSimpleName().substring("TTPAct".length()).toLowerCase(Locale.ROOT)));
		StartTTPActivity(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		coreLogic = null;
		cTTPView = null;
		PaymentApi.releaseViews(getWindow().getDecorView());
		System.gc();
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		// Stays null unless a subclass creates a dialog.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onStop();
	}

	// ////////////////////////////////////////////////
	// 기본 OPTION MENU 처리
	// ////////////////////////////////////////////////
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from being shown.
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		PayHost view = this.cTTPView;
		return super.onOptionsItemSelected(item);
	}

	protected void StartTTPActivity() {
		coreLogic = new CoreLogic(this);
		coreLogic.SetCp(cTTPView.GetCp());
		coreLogic.SetApp(cTTPView.GetApp());

		// 인디케이터
		loadingLayout = (LinearLayout) findViewById(cTTPView.getLayoutId("ttp_ll_loading"));

		// empty 화면
		emptyLayout = (LinearLayout) findViewById(cTTPView.getLayoutId("ttp_ll_empty"));
		// A layout may lack any of these ids, leaving the field null, which showEmptyState checks
		// for.
		emptyMessage = (TextView) findViewById(cTTPView.getLayoutId("ttp_tv_empty_msg"));
		contentsLayout = (LinearLayout) findViewById(cTTPView.getLayoutId("ttp_ll_contents"));
	}

	/**
	 * The bundle is ignored here; overriding subclasses can read saved state from it.
	 */
	protected void StartTTPActivity(Bundle savedInstanceState) {
		StartTTPActivity();
	}

	@Override
	public void onResume() {
		PayHost view = this.cTTPView;
		super.onResume();
	}

	protected final void showEmptyState() {
		if (loadingLayout != null)
			loadingLayout.setVisibility(View.INVISIBLE);
		if (contentsLayout != null)
			contentsLayout.setVisibility(View.INVISIBLE);
		if (emptyLayout != null)
			emptyLayout.setVisibility(View.VISIBLE);
	}

}
