/*
 * Reports whether an operation succeeded, together with a message.
 */
package com.ralbetor.ttp.view;

public interface ResultCallback {
	void onResult(boolean success, String message);
}
