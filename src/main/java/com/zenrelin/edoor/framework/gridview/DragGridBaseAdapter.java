/*
 * Adapter contract to move an item between positions and hide one.
 */
package com.zenrelin.edoor.framework.gridview;

public interface DragGridBaseAdapter
{
	public void reorderItems(int oldPosition, int newPosition);
	public void setHideItem(int hidePosition);
}
