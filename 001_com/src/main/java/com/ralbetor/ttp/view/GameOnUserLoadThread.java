/*
 * Registers the user on a worker thread for the GameOn payment screen. Code "100" posts 50 and
 * returns. Any other result or exception sets errorMessage and posts 93. Progress uses
 * progressMessage with code 1, and finally posts 2 on every path.
 */
package com.ralbetor.ttp.view;

import com.ralbetor.ttp.core.PaymentApi;

final class GameOnUserLoadThread extends Thread {
	private TTPActPayGameOn activity;
	
	public GameOnUserLoadThread(TTPActPayGameOn activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		
		activity.progressMessage = activity.cTTPView.getStringByName("ttp_msg_loading_user_add");
		activity.handler.sendEmptyMessage(1);

		PaymentApi response = null;
		try {
			response = activity.coreLogic.requestUserAdd();
			// A null code throws here and is caught, so it counts as a failure.
			if (response != null && response.code.equals("100")) {
				activity.handler.sendEmptyMessage(50);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			activity.handler.sendEmptyMessage(2);
		}

		// Failed or threw: show the server message, or a generic error when there is none
		if (response != null && response.message != null && !response.message.equals("")) {
			activity.errorMessage = response.message;
		}else {
			activity.errorMessage = activity.cTTPView.getStringByName("ttp_msg_error_data");
		}
		activity.handler.sendEmptyMessage(93);

	}

}
