/*
 * Click listener that passes every click to the static TTPActPayBook.requestPay with the activity
 * it was built with.
 */
package com.ralbetor.ttp.view;

import android.view.View;

final class PayBookPayClickListener implements View.OnClickListener
{
  private TTPActPayBook activity;

  PayBookPayClickListener(TTPActPayBook paramTTPActPayBook)
  {
    this.activity = paramTTPActPayBook;
  }

  public final void onClick(View paramView)
  {
    TTPActPayBook.requestPay(this.activity);
  }
}
