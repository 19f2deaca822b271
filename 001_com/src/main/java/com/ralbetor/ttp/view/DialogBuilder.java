/*
 * Fluent builder for custom payment dialogs. The setters store a title, a price, button texts with
 * their listeners, and a content view. create or createPriceDialog then inflates a layout found by
 * name through PayHost, fills it in, and returns a TransparentDialog. Button clicks go through
 * small View.OnClickListener adapters, which call the stored DialogInterface listeners with the
 * dialog and a button code. Texts and the content view must be set before create is called; those
 * values are copied into the views when the dialog is built.
 */
package com.ralbetor.ttp.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbetor.ttp.core.PayHost;

public final class DialogBuilder
{
	/**
	 * Used to load string resources and to get the layout inflater service.
	 */
	private final Context context;
	private String title;
	private String positiveText;
	private String negativeText;
	private String price;
	private View content;
	/**
	 * Package-visible so the click adapters can read them. They are read at click time, so
	 * replacing a listener after create changes what later clicks call.
	 */
	DialogInterface.OnClickListener positiveListener;
	DialogInterface.OnClickListener negativeListener;
	/**
	 * Turns resource names into ids each time a dialog is built.
	 */
	private PayHost resources;

	public DialogBuilder(Context paramContext, PayHost paramPayHost)
	{
		this.context = paramContext;
		this.resources = paramPayHost;
	}

	public final DialogBuilder setTitle(int paramInt)
	{
		// The resource must be plain text, because getText returns a CharSequence that is cast to
		// String here.
		this.title = ((String)this.context.getText(paramInt));
		return this;
	}

	public final DialogBuilder setTitle(String paramString)
	{
		this.title = paramString;
		return this;
	}

	/**
	 * Unlike the other setters, this returns nothing, so it cannot be chained. Only
	 * createPriceDialog shows the price.
	 */
	public final void setPrice(String paramString)
	{
		this.price = paramString;
	}

	public final DialogBuilder setContent(View paramView)
	{
		this.content = paramView;
		return this;
	}

	/**
	 * Same as setContent.
	 */
	public final DialogBuilder setView(View paramView)
	{
		return setContent(paramView);
	}

	/**
	 * A null text hides this button when the dialog is built. A text with a null listener shows
	 * the button but gives it no click handler.
	 */
	public final DialogBuilder setPositiveButton(String paramString, DialogInterface.OnClickListener paramOnClickListener)
	{
		this.positiveText = paramString;
		this.positiveListener = paramOnClickListener;
		return this;
	}

	public final DialogBuilder setNegativeButton(String paramString, DialogInterface.OnClickListener paramOnClickListener)
	{
		this.negativeText = paramString;
		this.negativeListener = paramOnClickListener;
		return this;
	}

	public final DialogBuilder setPositiveButton(int paramInt, DialogInterface.OnClickListener paramOnClickListener)
	{
		this.positiveText = ((String)this.context.getText(paramInt));
		this.positiveListener = paramOnClickListener;
		return this;
	}

	public final DialogBuilder setNegativeButton(int paramInt, DialogInterface.OnClickListener paramOnClickListener)
	{
		this.negativeText = ((String)this.context.getText(paramInt));
		this.negativeListener = paramOnClickListener;
		return this;
	}

	/**
	 * Builds the plain dialog. The same builder can be used again, and each call makes a new
	 * dialog from the current fields.
	 */
	public final TransparentDialog create()
	{
		LayoutInflater localLayoutInflater = (LayoutInflater)this.context.getSystemService("layout_inflater");
		TransparentDialog localTransparentDialog = new TransparentDialog(this.context);
		View localView = localLayoutInflater.inflate(this.resources.getStringId("ttp_dialog_custom"), null);
		// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
		localTransparentDialog.addContentView(localView, new ViewGroup.LayoutParams(-1, -2));
		localTransparentDialog.setCancelable(true);
		((TextView)localView.findViewById(this.resources.getLayoutId("ttp_tv_title"))).setText(this.title);
		// Example: setPositiveButton("OK", l) with no negative button gives one "OK" button wired
		// to l, and the negative button is set to GONE so it takes no space.
		if (this.positiveText != null)
		{
			((Button)localView.findViewById(this.resources.getLayoutId("ttp_btn_positive"))).setText(this.positiveText);
			if (this.positiveListener != null)
				((Button)localView.findViewById(this.resources.getLayoutId("ttp_btn_positive"))).setOnClickListener(new DialogPositiveListener(this, localTransparentDialog));
		}
		else
		{
			localView.findViewById(this.resources.getLayoutId("ttp_btn_positive")).setVisibility(View.GONE);
		}
		if (this.negativeText != null)
		{
			((Button)localView.findViewById(this.resources.getLayoutId("ttp_btn_negative"))).setText(this.negativeText);
			if (this.negativeListener != null)
				((Button)localView.findViewById(this.resources.getLayoutId("ttp_btn_negative"))).setOnClickListener(new DialogNegativeListener(this, localTransparentDialog));
		}
		else
		{
			localView.findViewById(this.resources.getLayoutId("ttp_btn_negative")).setVisibility(View.GONE);
		}
		// Any views the layout already placed in the content container are removed, so the
		// supplied view replaces them instead of being appended.
		if (this.content != null)
		{
			((LinearLayout)localView.findViewById(this.resources.getLayoutId("ttp_ll_content"))).removeAllViews();
			((LinearLayout)localView.findViewById(this.resources.getLayoutId("ttp_ll_content"))).addView(this.content, new ViewGroup.LayoutParams(-1, -2));
		}
		localTransparentDialog.setContentView(localView);
		return localTransparentDialog;
	}

	/**
	 * Same steps as create, but with the "ttp_dialog_custom1" layout, an extra price text, and the
	 * Price* click adapters.
	 */
	public final TransparentDialog createPriceDialog()
	{
		LayoutInflater localLayoutInflater = (LayoutInflater)this.context.getSystemService("layout_inflater");
		TransparentDialog localTransparentDialog = new TransparentDialog(this.context);
		View localView = localLayoutInflater.inflate(this.resources.getStringId("ttp_dialog_custom1"), null);
		localTransparentDialog.addContentView(localView, new ViewGroup.LayoutParams(-1, -2));
		localTransparentDialog.setCancelable(true);
		((TextView)localView.findViewById(this.resources.getLayoutId("ttp_tv_title"))).setText(this.title);
		((TextView)localView.findViewById(this.resources.getLayoutId("ttp_tv_price"))).setText(this.price);
		if (this.positiveText != null)
		{
			((Button)localView.findViewById(this.resources.getLayoutId("ttp_btn_positive"))).setText(this.positiveText);
			if (this.positiveListener != null)
				((Button)localView.findViewById(this.resources.getLayoutId("ttp_btn_positive"))).setOnClickListener(new PriceDialogPositiveListener(this, localTransparentDialog));
		}
		else
		{
			localView.findViewById(this.resources.getLayoutId("ttp_btn_positive")).setVisibility(View.GONE);
		}
		if (this.negativeText != null)
		{
			((Button)localView.findViewById(this.resources.getLayoutId("ttp_btn_negative"))).setText(this.negativeText);
			if (this.negativeListener != null)
				((Button)localView.findViewById(this.resources.getLayoutId("ttp_btn_negative"))).setOnClickListener(new PriceDialogNegativeListener(this, localTransparentDialog));
		}
		else
		{
			localView.findViewById(this.resources.getLayoutId("ttp_btn_negative")).setVisibility(View.GONE);
		}
		if (this.content != null)
		{
			((LinearLayout)localView.findViewById(this.resources.getLayoutId("ttp_ll_content"))).removeAllViews();
			((LinearLayout)localView.findViewById(this.resources.getLayoutId("ttp_ll_content"))).addView(this.content, new ViewGroup.LayoutParams(-1, -2));
		}
		localTransparentDialog.setContentView(localView);
		return localTransparentDialog;
	}
}
