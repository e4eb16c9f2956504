/*
 * Single-method callback whose create method receives the SwipeMenu to act on.
 */
package com.caldanor.czzgh3.widget.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
