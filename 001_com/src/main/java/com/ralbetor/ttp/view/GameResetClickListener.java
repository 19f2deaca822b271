/*
 * Returns the TTPActPayGame screen to its state before an inquiry. It clears inquiryDone, the gift
 * number and the cash text, hides the cash area and reinquiry button, and shows the inquiry layout
 * and button again.
 */
package com.ralbetor.ttp.view;

import android.view.View;

final class GameResetClickListener implements View.OnClickListener {

	private TTPActPayGame game;

	GameResetClickListener(TTPActPayGame game) {
		this.game = game;
	}

	public final void onClick(View v) {
		game.inquiryDone = false;
		game.cashLayout.setVisibility(View.GONE);
		game.inquiryLayout.setVisibility(View.VISIBLE);
		game.inquiryGiftButton.setVisibility(View.VISIBLE);
		game.reinquiryButton.setVisibility(View.GONE);
		game.giftNo = "";
		game.giftNoInput.setText("");
		game.cashText.setText("");
	}
}
