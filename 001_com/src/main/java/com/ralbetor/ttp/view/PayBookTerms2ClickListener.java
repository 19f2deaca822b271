/*
 * Opens the second terms page, at a fixed address, in the web screen reached by GetIntent code 17.
 */
package com.ralbetor.ttp.view;

import android.content.Intent;
import android.view.View;

final class PayBookTerms2ClickListener implements View.OnClickListener
{
  private TTPActPayBook activity;

  PayBookTerms2ClickListener(TTPActPayBook paramTTPActPayBook)
  {
    this.activity = paramTTPActPayBook;
  }

  public final void onClick(View paramView)
  {
    Intent localIntent = this.activity.cTTPView.GetIntent(17);
    // In TTPViews, getDrawableId searches the string map first, so getString gets the title's
    // string id.
    localIntent.putExtra("WebTitle", this.activity.getString(this.activity.cTTPView.getDrawableId("ttp_title_term2")));
    localIntent.putExtra("WebUrl", "http://m.billing.example/App/Terms2.htm");
    this.activity.startActivity(localIntent);
  }
}
