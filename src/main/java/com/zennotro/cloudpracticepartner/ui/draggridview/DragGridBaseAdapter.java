/*
 * Declares callbacks for moving one item and hiding one item.
 */
package com.zennotro.cloudpracticepartner.ui.draggridview;

public interface DragGridBaseAdapter {
    public void reorderItems(int oldPosition, int newPostion);
    public void setHideItem(int hidePosition);
}
