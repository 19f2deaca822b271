/*
 * Click listener that hands every click to the static TTPActPayCulture.checkLogin with the
 * activity given at construction.
 */
package com.ralbetor.ttp.view;

import android.view.View;

final class CulturePayClickListener implements View.OnClickListener
{
  private TTPActPayCulture activity;

  CulturePayClickListener(TTPActPayCulture paramTTPActPayCulture)
  {
    this.activity = paramTTPActPayCulture;
  }

  public final void onClick(View paramView)
  {
    TTPActPayCulture.checkLogin(this.activity);
  }
}
