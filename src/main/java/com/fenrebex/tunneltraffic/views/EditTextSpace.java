/*
 * Multi-line text input that moves the cursor to the end of the text whenever nothing is selected.
 * It uses a transparent background, left gravity and black 15sp text, always keeps its text in
 * saved state, and uses arrow-key movement. The remaining overrides only call the superclass.
 */
package com.fenrebex.tunneltraffic.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.AppCompatEditText;
import android.text.method.ArrowKeyMovementMethod;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public class EditTextSpace extends AppCompatEditText {
    public EditTextSpace(Context context) {
        this(context, null);
    }

    /**
     * Only this constructor runs init, after delegating to the three-argument one. The
     * one-argument constructor also comes through here, but calling the three-argument constructor
     * directly skips init.
     */
    public EditTextSpace(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    public EditTextSpace(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private void init() {
        setBackgroundColor(Color.TRANSPARENT);
        setGravity(Gravity.LEFT);                   //字体靠左
        setSingleLine(false);
        setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE);           //输入法类型
        setFocusableInTouchMode(true);              //是否获取焦点
        // Size is in sp, the unit setTextSize uses when none is given.
        setTextSize(15);
        setTextColor(Color.BLACK);

    }

    @Override
    public float getTextSize() {
        return super.getTextSize();
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // keep the cursor at the end when there is no selection
        if (selStart == selEnd) {
            // Tapping inside "abc" at offset 1 moves the caret to 3, while a drag selection with
            // different start and end is left alone.
            setSelection(getText().length());
        }
    }

    /**
     * Always true, so the typed text is kept in the saved instance state and restored, for example
     * after rotation.
     */
    @Override
    public boolean getFreezesText() {
        return true;
    }

    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
    }

    @Override
    protected boolean getDefaultEditable() {
        return true;
    }

    @Override
    protected MovementMethod getDefaultMovementMethod() {
        return ArrowKeyMovementMethod.getInstance();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
