package com.elsalio.shop.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 价格: shows the front text, then the price after "¥"; a discount crosses the price out.
 */
public class PriceView extends AppCompatTextView {
    private String mFrontText;
    private boolean mDiscount;
    private CharSequence mPrice;

    public PriceView(Context context) {
        super(context);
    }

    public PriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFrontText(String text) {
        mFrontText = text;
        setText(mPrice);
    }

    /**
     * true shows the price as an original price, crossed out.
     */
    public void setDiscount(boolean discount) {
        mDiscount = discount;
        setText(mPrice);
    }

    /**
     * text is the bare price; an empty price shows nothing.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        // TextView sets its shown text again itself (for example on a new transformation); that
        // text is formatted already.
        if (TextUtils.equals(text, getText())) {
            super.setText(text, type);
            return;
        }
        mPrice = text;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(text)) {
            if (mFrontText != null) builder.append(mFrontText);
            int start = builder.length();
            builder.append("¥").append(text);
            if (mDiscount) builder.setSpan(new StrikethroughSpan(), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        super.setText(builder, type);
    }
}
