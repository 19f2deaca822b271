/*
 * Forwards every click to TTPActPayGame.checkGiftInquiry for the activity passed in at
 * construction.
 */
package com.ralbetor.ttp.view;

import android.view.View;

final class GameFirstClickListener
  implements View.OnClickListener
{
  private TTPActPayGame game;
  
  GameFirstClickListener(TTPActPayGame paramTTPActPayGame)
  {
    this.game = paramTTPActPayGame;
  }

  public final void onClick(View paramView)
  {
    TTPActPayGame.checkGiftInquiry(this.game);
  }
}
