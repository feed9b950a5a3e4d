package com.minevan.bubbles.cute.squishy.wallpapers;

/** Receives a tap on an item of a list or grid. */
public interface ItemClickListener {

	/** @param index The position of the tapped item. */
	void openDetail(int index);
}
