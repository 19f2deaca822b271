/*
 * Forwards every click to TTPActPayGame.checkPayment for the activity passed in at construction.
 */
package com.ralbetor.ttp.view;

import android.view.View;

final class GameSecondClickListener
  implements View.OnClickListener
{
  private TTPActPayGame game;
  
  GameSecondClickListener(TTPActPayGame paramTTPActPayGame)
  {
    this.game = paramTTPActPayGame;
  }

  public final void onClick(View paramView)
  {
    TTPActPayGame.checkPayment(this.game);
  }
}
