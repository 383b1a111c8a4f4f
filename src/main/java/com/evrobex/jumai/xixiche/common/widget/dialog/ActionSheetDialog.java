/*
 * Builds a bottom sheet from a layout whose title is hidden and adds one text row per item.
 * builder() creates the dialog and the row container, so every other method needs it to have run
 * first. Each row passes its 1-based number to its listener and then closes the dialog; the cancel
 * row only closes it.
 */
package com.evrobex.jumai.xixiche.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrobex.jumai.xixiche.R;

/**
 * Sheet of choices at the bottom of the screen: builder() first, then the items, then show(). A
 * tap on an item runs its listener and closes the sheet; the cancel row always closes it.
 */
public class ActionSheetDialog {

	public enum SheetItemColor {
		Blue(0xff037bff), Red(0xfffd4a2e);

		private final int color;

		SheetItemColor(int color) {
			this.color = color;
		}

		public int getColor() {
			return color;
		}
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	private final Context context;
	private Dialog dialog;
	private LinearLayout content;

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	/**
	 * Makes a new dialog and container on every call, so calling it again drops the items added
	 * before.
	 */
	public ActionSheetDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_actionsheet, null);
		content = (LinearLayout) view.findViewById(R.id.lLayout_content);
		view.findViewById(R.id.txt_title).setVisibility(View.GONE);
		view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);
		// The sheet sits at the bottom, spans the screen's width and is as tall as its rows.
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/**
	 * Items are numbered from 1 in the order they are added.
	 */
	public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
		// The number is counted before the row is added, so the first item gets 1 and the second
		// gets 2. It reaches the listener as which.
		final int which = content.getChildCount() + 1;
		TextView item = new TextView(context);
		item.setText(text);
		item.setTextSize(18);
		item.setGravity(Gravity.CENTER);
		item.setTextColor((color == null ? SheetItemColor.Blue : color).getColor());
		// 14 dp converted to pixels and cut to an int: at density 1.5 that gives 21 px above and
		// below the text.
		int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
		item.setPadding(0, padding, 0, padding);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(which);
				}
				// Runs after the listener, so the sheet also closes when the listener is null.
				dialog.dismiss();
			}
		});
		content.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return this;
	}

	public void show() {
		dialog.show();
	}
}
