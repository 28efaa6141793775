// Stand-in for MagicIndicator: the mark under the current tab title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

public interface IPagerIndicator {
    /** The pager shows page position, moved by offset (0..1) towards the next; titles are laid out in the same frame. */
    void onPageScrolled(List<View> titles, int position, float offset);
}
