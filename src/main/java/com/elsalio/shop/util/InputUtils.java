/*
 * Watches an edit field and tells a listener when the text length reaches a threshold, such as a
 * code length, or drops back below it.
 */
package com.elsalio.shop.util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * filter input number length listener. such as verify code.
 */
public class InputUtils implements TextWatcher {
    private boolean mArrive;
    private int mLength;
    private OnInputListener mListener;

    public InputUtils(int length, OnInputListener listener) {
        mLength = length;
        mListener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (mListener == null) return;
        // mArrive keeps the last reported state, so the listener fires only on crossings: with
        // length 6, the sixth character reports true, further characters report nothing, and
        // deleting back to five reports false.
        if (s.length() >= mLength) {
            if (!mArrive) {
                mArrive = true;
                mListener.onLengthChange(true);
            }
        } else if (mArrive) {
            mArrive = false;
            mListener.onLengthChange(false);
        }
    }

    public void setLength(int length) {
        mLength = length;
    }

    public interface OnInputListener {
        void onLengthChange(boolean arrive);
    }
}
