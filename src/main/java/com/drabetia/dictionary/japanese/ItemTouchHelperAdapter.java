/*
 * Callbacks for moving a list row and for dismissing one by position.
 */
package com.drabetia.dictionary.japanese;

public interface ItemTouchHelperAdapter
{
    void onItemMove(int fromPosition, int toPosition);
    void onItemDismiss(int position);
}
