// Stand-in for MagicIndicator: a row of tab titles (in adjust mode each an equal share of the width)
// with the adapter's indicator drawn underneath them.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout {

    private final List<View> titles = new ArrayList<>();
    private CommonNavigatorAdapter adapter;
    private IPagerIndicator indicator;
    private boolean adjustMode;
    private int selected;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        notifyDataSetChanged();
    }

    /** Builds the titles and the indicator again from the adapter, keeping the selected page. */
    public void notifyDataSetChanged() {
        removeAllViews();
        titles.clear();
        indicator = adapter.getIndicator(getContext());
        addView((View) indicator, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Unlike the library, which puts the titles in a horizontal scroll view when adjust mode
        // is off, this row never scrolls, so titles wider than the navigator are cut off.
        LinearLayout row = new LinearLayout(getContext());
        for (int i = 0; i < adapter.getCount(); i++) {
            View title = (View) adapter.getTitleView(getContext(), i);
            titles.add(title);
            row.addView(title, adjustMode
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        addView(row, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        onPageScrolled(selected, 0);
    }

    public void onPageSelected(int position) {
        selected = position;
        onPageScrolled(position, 0);
    }

    public void onPageScrolled(int position, float offset) {
        for (int i = 0; i < titles.size(); i++)
            ((IPagerTitleView) titles.get(i)).onSelectedFraction(i == position ? 1 - offset : i == position + 1 ? offset : 0);
        indicator.onPageScrolled(titles, position, offset);
    }
}
