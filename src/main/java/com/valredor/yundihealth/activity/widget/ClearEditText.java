/*
 * Keeps the end compound drawable in step with focus and text. updateClearIcon runs at
 * construction, on every text change and on every focus change. Touch handling treats a release
 * over the end padding as a tap on the icon.
 */
package com.valredor.yundihealth.activity.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/** An EditText with a clear icon at its end while it is focused and holds text; tapping the icon empties it. */
public class ClearEditText extends EditText {

    private Drawable mClearDrawable;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The bounds are needed because setCompoundDrawables uses the drawable's own bounds; a
        // square the size of the text matches the line.
        mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        mClearDrawable.setBounds(0, 0, (int) getTextSize(), (int) getTextSize());
        updateClearIcon();
    }

    /**
     * Keeps the start, top and bottom drawables and replaces only the end one, at index 2.
     */
    private void updateClearIcon() {
        Drawable[] d = getCompoundDrawables();
        setCompoundDrawables(d[0], d[1], isFocused() && length() > 0 ? mClearDrawable : null, d[3]);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        // onTextChanged can run from the EditText constructor before mClearDrawable is assigned;
        // the null check skips that early call.
        if (mClearDrawable != null) {
            updateClearIcon();
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getTotalPaddingRight includes the icon's width, so the hit area runs from the icon's
        // left edge to the view's right edge; only ACTION_UP clears, and the event is consumed.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            // Clearing fires onTextChanged, which removes the icon because the length is now 0.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
