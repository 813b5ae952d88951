// Stand-in for MagicIndicator's IPagerIndicator (not served): a View drawn over the titles that follows the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /**
     * Where the titles are, in the indicator's coordinates, one entry per page: titleBounds the
     * whole title views, contentBounds the part their text takes up.
     */
    void onPositionDataProvide(List<Rect> titleBounds, List<Rect> contentBounds);
}
