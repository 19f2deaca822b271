/*
 * Click listener that passes every click to the static TTPActPayBook.requestLogin with the
 * activity it was built with.
 */
package com.ralbetor.ttp.view;

import android.view.View;

final class PayBookSecondClickListener implements View.OnClickListener
{
  private TTPActPayBook activity;

  PayBookSecondClickListener(TTPActPayBook paramTTPActPayBook)
  {
    this.activity = paramTTPActPayBook;
  }

  public final void onClick(View paramView)
  {
    TTPActPayBook.requestLogin(this.activity);
  }
}
