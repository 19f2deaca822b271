/*
 * Opens screen 17 from cTTPView.GetIntent with the localized "ttp_title_term1" title as WebTitle
 * and the first terms page as WebUrl, over the game screen.
 */
package com.ralbetor.ttp.view;

import android.content.Intent;
import android.view.View;

final class GameTerms1ClickListener
  implements View.OnClickListener
{
  private TTPActPayGame game;
  
  GameTerms1ClickListener(TTPActPayGame paramTTPActPayGame)
  {
    this.game = paramTTPActPayGame;
  }

  public final void onClick(View paramView)
  {
    Intent localIntent = this.game.cTTPView.GetIntent(17);
    localIntent.putExtra("WebTitle", this.game.getString(this.game.cTTPView.getStringIdByName("ttp_title_term1")));
    localIntent.putExtra("WebUrl", "http://m.payment.example/App/Terms1.htm");
    this.game.startActivity(localIntent);
  }
}
