/*
 * A text field whose right compound drawable acts as a clear button. The icon is shown while the
 * text is non-empty and removed when it is empty, both at construction and on every text change.
 * Lifting a finger over the icon empties the text, which hides the icon through onTextChanged, and
 * then notifies the optional listener.
 */
package com.evrobex.jumai.xixiche.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear icon at its right end while it holds text. A tap on the icon empties the
 * field and tells the listener.
 */
public class ClearEditText extends EditText {

	public interface OnClearTextListener {
		void clearText();
	}

	private Drawable clearDrawable;

	private OnClearTextListener onClearTextListener;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Index 2 is the right slot. A right drawable set in XML becomes the icon; otherwise the
		// platform's close icon is used.
		clearDrawable = getCompoundDrawables()[2];
		if (clearDrawable == null) {
			clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		}
		// setCompoundDrawables, unlike its WithIntrinsicBounds variant, does not size the
		// drawable, and a drawable without bounds would not show.
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
		setClearIconVisible(getText().length() > 0);
	}

	public void setOnClearTextListener(OnClearTextListener listener) {
		onClearTextListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The hit area is the strip between the total right padding, which includes the icon, and
		// the view's own right padding. For example, a view 300 wide with 60 total and 10 plain
		// right padding reacts for x between 240 and 290.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight()
				&& event.getX() < getWidth() - getPaddingRight()) {
			setText("");
			if (onClearTextListener != null) {
				onClearTextListener.clearText();
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// Also called from the EditText constructor, before the icon is set up.
		if (clearDrawable != null) {
			setClearIconVisible(text.length() > 0);
		}
	}
}
