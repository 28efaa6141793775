// Stand-in for MarqueeView: a one-line ticker that shows the given texts in turn, each sliding up
// into place every 3 seconds.
package com.sunfusheng.marqueeview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

public class MarqueeView<T> extends ViewFlipper {

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    /** Replaces the texts and starts again from the first; an empty list shows nothing. */
    public void startWithList(List<T> messages) {
        stopFlipping();
        removeAllViews();
        for (T message : messages) {
            TextView text = new TextView(getContext());
            text.setText(String.valueOf(message));
            text.setSingleLine();
            text.setEllipsize(TextUtils.TruncateAt.END);
            text.setGravity(Gravity.CENTER_VERTICAL);
            text.setTextSize(14);
            text.setTextColor(0xFF333333);
            addView(text, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        if (messages.size() > 1) startFlipping();
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, fromY, Animation.RELATIVE_TO_PARENT, toY);
        animation.setDuration(500);
        return animation;
    }
}
