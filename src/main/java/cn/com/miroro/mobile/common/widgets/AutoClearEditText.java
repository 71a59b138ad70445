/*
 * Shows a clear icon at the right end of the field only while it has focus and holds text, and
 * empties the text when a touch is released over that icon. Focus and text listeners registered on
 * the view itself both call setClearIconVisible, which replaces only the right compound drawable,
 * so any left, top and bottom drawables stay as they were.
 */
package cn.com.miroro.mobile.common.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import cn.com.miroro.mobile.R;

public class AutoClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {

	private Drawable clearIcon;
	private boolean hasFocus;

	public AutoClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public AutoClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initView();
	}

	private void initView() {
		// Index 2 is the right drawable; one set in the layout is reused, otherwise the selector
		// resource is loaded.
		clearIcon = getCompoundDrawables()[2];

		if (null == clearIcon) {
			clearIcon = getResources().getDrawable(R.drawable.auto_clear_selector);
		}

		// setCompoundDrawables draws with the drawable's own bounds, so they must be set to its
		// intrinsic size first.
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());

		// default invisible
		setClearIconVisible(false);
		setOnFocusChangeListener(this);
		addTextChangedListener(this);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (MotionEvent.ACTION_UP == event.getAction()) {
			Drawable iconDrawable = getCompoundDrawables()[2];
			if (iconDrawable != null) {
				// The hit zone is the band between the text area's right edge and the right
				// padding, where the right drawable sits; the y coordinate is not checked.
				boolean isInner = event.getX() > getWidth() - getTotalPaddingRight() && (event.getX() < getWidth() - getPaddingRight());
				if (isInner) {
					// Clearing fires onTextChanged, which hides the icon again because the length
					// becomes zero.
					setText("");
				}
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		this.hasFocus = hasFocus;
		if (hasFocus) {
			setClearIconVisible(getText().length() > 0 ? true : false);
		} else {
			setClearIconVisible(false);
		}
	}

	protected void setClearIconVisible(boolean visible) {
		Drawable drawableRight = visible ? clearIcon : null;

		setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], drawableRight, getCompoundDrawables()[3]);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// hasFocus comes from onFocusChange, so text set while unfocused leaves the icon hidden.
		if (hasFocus) {
			setClearIconVisible(s.length() > 0);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
