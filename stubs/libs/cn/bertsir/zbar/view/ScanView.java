// Stand-in for the cn.bertsir.zbar scanner: the overlay of the scan screen, a dimmed surround, a
// centred square frame with coloured corners and a scan line sweeping down the frame.
package cn.bertsir.zbar.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class ScanView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    private final ValueAnimator sweep = ValueAnimator.ofFloat(0f, 1f);
    private int cornerColor = 0xFFFFFFFF, lineColor = 0xFFFFFFFF;

    public ScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sweep.setRepeatCount(ValueAnimator.INFINITE);
        sweep.setInterpolator(new LinearInterpolator());
        sweep.setDuration(3000);
        sweep.addUpdateListener(animation -> invalidate());
    }

    /** The frame is square for every type: the app scans QR codes only. */
    public void setType(int type) {
    }

    public void setCornerColor(int cornerColor) {
        this.cornerColor = cornerColor;
    }

    /** Milliseconds for one sweep. */
    public void setLineSpeed(int speed) {
        sweep.setDuration(speed);
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    /** One style is drawn: a plain line. */
    public void setScanLineStyle(int style) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        sweep.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        sweep.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int side = Math.min(getWidth(), getHeight()) * 2 / 3;
        frame.set((getWidth() - side) / 2, (getHeight() - side) / 2, (getWidth() + side) / 2, (getHeight() + side) / 2);
        paint.setColor(0x88000000);
        canvas.drawRect(0, 0, getWidth(), frame.top, paint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);

        float thick = 4 * getResources().getDisplayMetrics().density, length = side / 8f;
        paint.setColor(cornerColor);
        canvas.drawRect(frame.left, frame.top, frame.left + length, frame.top + thick, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + length, paint);
        canvas.drawRect(frame.right - length, frame.top, frame.right, frame.top + thick, paint);
        canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + length, paint);
        canvas.drawRect(frame.left, frame.bottom - thick, frame.left + length, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - length, frame.left + thick, frame.bottom, paint);
        canvas.drawRect(frame.right - length, frame.bottom - thick, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - thick, frame.bottom - length, frame.right, frame.bottom, paint);

        float y = frame.top + side * sweep.getAnimatedFraction();
        paint.setColor(lineColor);
        canvas.drawRect(frame.left + thick, y - thick / 4, frame.right - thick, y + thick / 4, paint);
    }
}
