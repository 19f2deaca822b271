/*
 * Builds a NoTitleDialog from the layout named ttp_dialog_custom. The setters only store a title,
 * two button captions with their listeners and an optional content view, and create() applies them
 * to a newly inflated layout. View and layout IDs are looked up by name through the PayHost passed
 * in, so the layout must contain views named ttp_tv_title, ttp_btn_positive, ttp_btn_negative and
 * ttp_ll_content. Button clicks go through PositiveClickListener and NegativeClickListener, which
 * read this builder's listener fields when a button is pressed, so a later setter call changes
 * what an existing dialog's buttons call.
 */
package com.ralbetor.ttp.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbetor.ttp.core.PayHost;

public final class CustomDialogBuilder {
	private final Context context;
	/**
	 * Used only inside create() to turn resource names into IDs.
	 */
	private PayHost resourceIds;
	private String title;
	private String positiveText;
	private String negativeText;
	private View contentView;
	/**
	 * Package-private so the click adapters can read it at click time rather than when the dialog
	 * is created.
	 */
	DialogInterface.OnClickListener positiveListener;
	DialogInterface.OnClickListener negativeListener;

	public CustomDialogBuilder(Context context, PayHost resourceIds) {
		this.context = context;
		this.resourceIds = resourceIds;
	}
	
	public CustomDialogBuilder setTitle(int titleId) {
	   // Resolves the text right away through the builder's context, not at create().
	   this.title = (String) context.getText(titleId);
	   return this;
	}
	
	public CustomDialogBuilder setTitle(String title) {
	   this.title = title;
	   return this;
	}
	
	public CustomDialogBuilder setCustomView(View view) {
	   this.contentView = view;
	   return this;
	}
	
	/**
	 * Sets the same field as setCustomView.
	 */
	public CustomDialogBuilder setView(View view) {
	   return setCustomView(view);
	}
	
	public CustomDialogBuilder setPositiveButton(String positiveText, DialogInterface.OnClickListener listener) {
	   this.positiveText = positiveText;
	   this.positiveListener = listener;
	   return this;
	}
	
	public CustomDialogBuilder setNegativeButton(String negativeText, DialogInterface.OnClickListener listener) {
	   this.negativeText = negativeText;
	   this.negativeListener = listener;
	   return this;
	}
	
	/**
	 * Same as the String overload, but the caption is resolved from a string resource at the time
	 * of the call.
	 */
	public CustomDialogBuilder setPositiveButton(int positiveTextId, DialogInterface.OnClickListener listener) {
	   this.positiveText = (String) context.getText(positiveTextId);
	   this.positiveListener = listener;
	   return this;
	}
	
	public CustomDialogBuilder setNegativeButton(int negativeTextId, DialogInterface.OnClickListener listener) {
	   this.negativeText = (String) context.getText(negativeTextId);
	   this.negativeListener = listener;
	   return this;
	}

	/**
	 * Each call inflates a fresh layout and returns a new dialog, so one builder can make several
	 * dialogs that share its listener fields.
	 */
	public NoTitleDialog create() {
	   LayoutInflater inflater = (LayoutInflater) context
	    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	   final NoTitleDialog dialog = new NoTitleDialog(context);
	   View layout = inflater.inflate(resourceIds.getLayoutId("ttp_dialog_custom"), null);
	   // Width fills the dialog window and height wraps the layout's content.
	   dialog.addContentView(layout, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	   // Lets the back key cancel the dialog.
	   dialog.setCancelable(true);
	   // set the dialog title
	   ((TextView) layout.findViewById(resourceIds.getDrawableId("ttp_tv_title"))).setText(title);
	   // set the positive button
	   if (positiveText != null) {
	    ((Button) layout.findViewById(resourceIds.getDrawableId("ttp_btn_positive"))).setText(positiveText);
		// Without a listener the caption is shown but no click handler is set here. With one, a
		// press does not dismiss the dialog unless that listener does.
		if (positiveListener != null) {
			((Button) layout.findViewById(resourceIds.getDrawableId("ttp_btn_positive"))).setOnClickListener(new PositiveClickListener(this, dialog));
		}
	   } else {
	     // if no positive button text is provided, let's hide it completely
	     layout.findViewById(resourceIds.getDrawableId("ttp_btn_positive")).setVisibility(View.GONE);
	   }
	   // set the negative button
	   if (negativeText != null) {
	    ((Button) layout.findViewById(resourceIds.getDrawableId("ttp_btn_negative"))).setText(negativeText);
		// Same rule as the positive button: the caption alone gives a button with no handler set
		// here.
		if (negativeListener != null) {
			((Button) layout.findViewById(resourceIds.getDrawableId("ttp_btn_negative"))).setOnClickListener(new NegativeClickListener(this, dialog));
		}
	   } else {
	     // if no negative button text is provided, let's hide it completely
	     layout.findViewById(resourceIds.getDrawableId("ttp_btn_negative")).setVisibility(View.GONE);
	   }
	   // set the content view
	   if (contentView != null) {
		   ((LinearLayout) layout.findViewById(resourceIds.getDrawableId("ttp_ll_content"))).removeAllViews();
		   ((LinearLayout) layout.findViewById(resourceIds.getDrawableId("ttp_ll_content"))).addView(contentView, new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
	   }
	   // Runs after all views are filled in. The layout's own children of ttp_ll_content are
	   // removed only when a content view was given, and stay otherwise.
	   dialog.setContentView(layout);
	   return dialog;
	}
}
