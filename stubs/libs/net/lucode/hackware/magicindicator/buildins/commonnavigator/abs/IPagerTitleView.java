// Stand-in for MagicIndicator: a tab title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    /** 1 when its page is shown, 0 when another is, in between while the pager scrolls. */
    void onSelectedFraction(float fraction);
}
