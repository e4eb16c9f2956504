package com.caldanor.czzgh3.widget.swipemenulistview;

/**
 * The menu a SwipeMenuCreator fills for a list row. Nothing in the app builds swipe menus, so it
 * carries no items.
 */
public class SwipeMenu {
}
