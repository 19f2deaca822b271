/*
 * Registers the user on a worker thread for the card payment screen. Code "100" posts 50 and
 * returns. Any other result, or a thrown exception, posts 93 with a message in extraInfo. Progress
 * is hidden in finally on both paths, even after the early return.
 */
package com.ralbetor.ttp.view;

import com.ralbetor.ttp.core.PaymentApi;

final class CardUserAddThread extends Thread {
	private TTPActPayMyCard activity;
	
	public CardUserAddThread(TTPActPayMyCard activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.blankField = activity.cTTPView.getStringByName("ttp_msg_loading_user_add");
		activity.handler.sendEmptyMessage(1);
		
		PaymentApi response = null;
		try {
			response = activity.coreLogic.requestUserAdd();
			
			// A null code throws here and lands in the catch, so it counts as a failure.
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
			activity.extraInfo = response.message;
		}else {
			activity.extraInfo = activity.cTTPView.getStringByName("ttp_msg_error_data");
		}
		activity.handler.sendEmptyMessage(93);

	}
}
