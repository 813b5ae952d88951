// Stand-in for BubbleLayout's ArrowDirection (com.daasuu.bl, not served): which side of the bubble its arrow sticks out of.
package com.daasuu.bl;

public enum ArrowDirection {
    LEFT,
    RIGHT,
    TOP,
    BOTTOM
}
