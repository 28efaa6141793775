// Stand-in for MagicIndicator: a rounded line (3dp high) at the bottom under the current title; while
// the pager scrolls to the next page its left edge moves by the start interpolator, its right edge by the end one.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.Collections;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {

    /** The line is lineWidth wide; in any other mode it is as wide as the title. */
    public static final int MODE_EXACTLY = 2;

    private static final ArgbEvaluator evaluator = new ArgbEvaluator();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    private int mode;
    private float roundRadius, lineWidth;
    private Interpolator startInterpolator = new LinearInterpolator(), endInterpolator = new LinearInterpolator();
    private Integer[] colors = {0xFF000000};
    private List<View> titles = Collections.emptyList();
    private int position;
    private float offset;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator;
    }

    /** Page i uses colors[i % colors.length]; the colour blends while scrolling. */
    public void setColors(Integer... colors) {
        this.colors = colors;
    }

    @Override
    public void onPageScrolled(List<View> titles, int position, float offset) {
        this.titles = titles;
        this.position = position;
        this.offset = offset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (position < 0 || position >= titles.size()) return;
        View current = titles.get(position);
        View next = titles.get(Math.min(position + 1, titles.size() - 1));
        float left = edge(current, -1) + (edge(next, -1) - edge(current, -1)) * startInterpolator.getInterpolation(offset);
        float right = edge(current, 1) + (edge(next, 1) - edge(current, 1)) * endInterpolator.getInterpolation(offset);
        float height = 3 * getResources().getDisplayMetrics().density;
        line.set(left, getHeight() - height, right, getHeight());
        paint.setColor((Integer) evaluator.evaluate(offset,
                colors[position % colors.length], colors[(position + 1) % colors.length]));
        canvas.drawRoundRect(line, roundRadius, roundRadius, paint);
    }

    /** Left (side -1) or right (side 1) edge of the line under a title. */
    private float edge(View title, int side) {
        float width = mode == MODE_EXACTLY ? lineWidth : title.getWidth();
        return (title.getLeft() + title.getRight()) / 2f + side * width / 2;
    }
}
