/*
 * Wraps a Dialog built from a layout in which builder() first hides the title, the message, both
 * buttons and the divider line. Each setter fills in one part and makes it visible, so the dialog
 * shows only what the chain set. builder() must come first because it looks up the views that the
 * setters use.
 */
package com.evrobex.jumai.xixiche.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evrobex.jumai.xixiche.R;

/**
 * Message dialog built in a chain: new AlertDialog(ctx).builder().setMsg(..).setPositiveButton(..)
 * .show(). Only the parts that are set are shown; each button runs its listener, then closes the
 * dialog.
 */
public class AlertDialog {

	private final Context context;
	private Dialog dialog;
	private TextView txtTitle;
	private TextView txtMsg;
	private Button btnNeg;
	private Button btnPos;
	private View imgLine;

	public AlertDialog(Context context) {
		this.context = context;
	}

	public AlertDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog, null);
		txtTitle = (TextView) view.findViewById(R.id.txt_title);
		txtMsg = (TextView) view.findViewById(R.id.txt_msg);
		btnNeg = (Button) view.findViewById(R.id.btn_neg);
		btnPos = (Button) view.findViewById(R.id.btn_pos);
		imgLine = view.findViewById(R.id.img_line);
		txtTitle.setVisibility(View.GONE);
		txtMsg.setVisibility(View.GONE);
		btnNeg.setVisibility(View.GONE);
		btnPos.setVisibility(View.GONE);
		imgLine.setVisibility(View.GONE);
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);
		return this;
	}

	public AlertDialog setTitle(String title) {
		txtTitle.setText(title);
		txtTitle.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertDialog setMsg(String msg) {
		txtMsg.setText(msg);
		txtMsg.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
		setButton(btnPos, text, listener);
		return this;
	}

	public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
		setButton(btnNeg, text, listener);
		return this;
	}

	/**
	 * Shared by both buttons: a click runs the caller's listener, if there is one, with the button
	 * as its view, and then closes the dialog.
	 */
	private void setButton(Button button, String text, final View.OnClickListener listener) {
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				dialog.dismiss();
			}
		});
		// The divider shows only when both buttons are visible. After setPositiveButton alone it
		// stays hidden; after both calls it appears, in either order.
		imgLine.setVisibility(btnPos.getVisibility() == View.VISIBLE
				&& btnNeg.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
	}

	public void show() {
		dialog.show();
	}
}
