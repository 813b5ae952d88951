// Stand-in for AlertView's OnItemClickListener (not served): told which button of an AlertView was tapped.
package com.bigkoo.alertview;

public interface OnItemClickListener {
    /**
     * o is the AlertView. position counts the destructive buttons first, then the others, from 0;
     * the cancel button gives -1.
     */
    void onItemClick(Object o, int position);
}
