package com.ralbetor.ttp.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * Dialog with no title bar and a fully transparent window background, so only the inflated layout
 * is drawn. requestWindowFeature must be called before any content is added, which is why it runs
 * in the constructor.
 */
public final class TransparentDialog extends Dialog
{
	public TransparentDialog(Context paramContext)
	{
		super(paramContext);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
	}
}
