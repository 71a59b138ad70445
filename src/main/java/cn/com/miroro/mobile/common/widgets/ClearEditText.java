/*
 * Edit text with a clear icon on its right that is visible when created. After that it is shown
 * only while the view is focused and has text, and a touch released over it empties the field.
 * Focus and text listeners registered on the view itself drive setClearIconVisible, which replaces
 * just the right compound drawable.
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

/**
 * 带清除按钮的编辑框。
 * 
 */
public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {

	private Drawable clearIcon;
	private boolean hasFocus;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initView();
	}

	private void initView() {
		// An icon given as the right drawable in the layout is kept; otherwise the delete selector
		// resource is used.
		clearIcon = getCompoundDrawables()[2];

		if (null == clearIcon) {
			clearIcon = getResources().getDrawable(R.drawable.delete_selector);
		}

		// setCompoundDrawables uses the drawable's own bounds, so they are set to its intrinsic
		// size here.
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());

		// default visible
		setClearIconVisible(true);
		setOnFocusChangeListener(this);
		addTextChangedListener(this);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (MotionEvent.ACTION_UP == event.getAction()) {
			Drawable leftIconDrawable = getCompoundDrawables()[2];
			if (leftIconDrawable != null) {
				// The touch counts when its x lies between the text area's right edge and the
				// right padding; y is ignored.
				boolean isInner = event.getX() > getWidth() - getTotalPaddingRight() && (event.getX() < getWidth() - getPaddingRight());
				if (isInner) {
					// Turned on before clearing, so the view can take focus from touches.
					setFocusableInTouchMode(true);

					// Clearing fires onTextChanged, which hides the icon if the view is focused.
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
		// Text changes while unfocused leave the icon as it is.
		if (hasFocus) {
			setClearIconVisible(s.length() > 0);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
