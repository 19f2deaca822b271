/*
 * Opens the second terms page from the card payment screen: it asks cTTPView for intent 17 and
 * passes a title and URL as extras.
 */
package com.ralbetor.ttp.view;

import android.content.Intent;
import android.view.View;

final class PayCardPaygateTerm2ClickListener
  implements View.OnClickListener
{
  private TTPActPayCardPaygate activity;

  PayCardPaygateTerm2ClickListener(TTPActPayCardPaygate paramTTPActPayCardPaygate)
  {
    this.activity = paramTTPActPayCardPaygate;
  }

  public final void onClick(View paramView)
  {
    Intent localIntent = this.activity.cTTPView.GetIntent(17);
    // The title is the string resource whose id getStyleId returns for ttp_title_term2, resolved
    // through getString.
    localIntent.putExtra("WebTitle", this.activity.getString(this.activity.cTTPView.getStyleId("ttp_title_term2")));
    localIntent.putExtra("WebUrl", "http://m.payments.example/App/Terms2.htm");
    this.activity.startActivity(localIntent);
  }
}
