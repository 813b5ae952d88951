// Stand-in for MagicIndicator's IPagerTitleView (not served): a tab title told when it is selected.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * Implemented by a title View (the app's SegmentItem). CommonNavigator calls onSelected on the
 * title of the selected page and onDeselected on every other title. onEnter / onLeave report a
 * scroll in progress between two titles; they do nothing unless a title overrides them.
 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    default void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    default void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }
}
