/*
 * Registers the user through coreLogic on a background thread, with progress messages 1 and 2
 * around the call. On code "100" it sends 59 and returns. Otherwise errorMessage takes the server
 * message, or a default text when there is none, and 93 follows.
 */
package com.ralbetor.ttp.view;

import com.ralbetor.ttp.core.PaymentApi;

final class GameUserAddThread extends Thread {

	private TTPActPayGame game;

	public GameUserAddThread(TTPActPayGame activity) {
		this.game = activity;
	}

	public final void run() {
		game.progressMessage = game.cTTPView.getStringByName("ttp_msg_loading_user_add");
		game.handler.sendEmptyMessage(1);
		PaymentApi helper = null;
		try {
			helper = game.coreLogic.registerUser();
			if (helper != null && helper.code.equals("100")) {
				game.handler.sendEmptyMessage(59);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			game.handler.sendEmptyMessage(2);
		}

		if (helper == null || helper.message == null || helper.message.equals("")) {
			game.errorMessage = game.cTTPView.getStringByName("ttp_msg_error_data");
		} else {
			game.errorMessage = helper.message;
		}
		game.handler.sendEmptyMessage(93);
	}
}
