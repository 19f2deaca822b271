/*
 * Dialog used by CustomDialogBuilder. Setting up the window in the constructor makes sure the
 * title feature is requested before any content is added, which requestWindowFeature requires.
 */
package com.ralbetor.ttp.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

public final class NoTitleDialog extends Dialog {

	public NoTitleDialog(Context context) {
		super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 타이틀바 안생기게 함
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 배경 투명으로
	}
}
