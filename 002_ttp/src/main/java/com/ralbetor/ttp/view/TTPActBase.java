package com.ralbetor.ttp.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbetor.ttp.core.CoreHelper;
import com.ralbetor.ttp.core.CoreLogic;
import com.ralbetor.ttp.core.TTPViewHelper;

public class TTPActBase extends Activity {
    protected CoreLogic coreLogic;
    protected TTPViewHelper cTTPView;
    protected ProgressDialog progressDialog;
    protected LinearLayout loadingLayout;
    protected LinearLayout emptyLayout;
    protected TextView emptyMessageView;
    protected LinearLayout contentsLayout;
    protected InputFilter inputFilter = new InputCharFilter();

    public TTPActBase() {
        new BaseActivityHelper();
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
    }

    @Override
    protected void onDestroy() {
        this.coreLogic = null;
        this.cTTPView = null;
        CoreHelper.releaseViews(getWindow().getDecorView());
        System.gc();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        super.onStop();
    }

    @Override
    public void onResume() {
        TTPViewHelper view = this.cTTPView;
        super.onResume();
    }

    public boolean onCreateOptionsMenu(Menu paramMenu) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem paramMenuItem) {
        TTPViewHelper view = this.cTTPView;
        return super.onOptionsItemSelected(paramMenuItem);
    }

    protected void StartTTPActivity(Bundle paramBundle) {
    }

    protected void StartTTPActivity() {
        this.coreLogic = new CoreLogic(this);
        this.coreLogic.SetCp(this.cTTPView.GetCp());
        this.coreLogic.SetApp(this.cTTPView.GetApp());
        this.loadingLayout = ((LinearLayout) findViewById(this.cTTPView.getViewId("ttp_ll_loading")));
        this.emptyLayout = ((LinearLayout) findViewById(this.cTTPView.getViewId("ttp_ll_empty")));
        this.emptyMessageView = ((TextView) findViewById(this.cTTPView.getViewId("ttp_tv_empty_msg")));
        this.contentsLayout = ((LinearLayout) findViewById(this.cTTPView.getViewId("ttp_ll_contents")));
    }

    protected final void showEmptyState() {
        if (this.loadingLayout != null) {
            this.loadingLayout.setVisibility(4);
        }
        if (this.contentsLayout != null) {
            this.contentsLayout.setVisibility(4);
        }
        if (this.emptyLayout != null) {
            this.emptyLayout.setVisibility(0);
        }
    }
}
