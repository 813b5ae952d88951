// Stand-in for MagicIndicator's CommonNavigatorAdapter (not served): gives a CommonNavigator its titles and indicator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter {
    public abstract int getCount();

    /** The title for page index: a View that implements IPagerTitleView. */
    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** The indicator drawn over the titles (a View that implements IPagerIndicator), or null. */
    public abstract IPagerIndicator getIndicator(Context context);
}
