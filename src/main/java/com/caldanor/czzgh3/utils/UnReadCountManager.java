/*
 * Keeps one shared unread count and pushes every change to registered listeners. All writes go
 * through setUnReadCount, which clamps at zero and then calls each listener in turn.
 */
package com.caldanor.czzgh3.utils;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the number of unread to-dos for the badges. DingDingService sets it from the server,
 * reading a to-do lowers it by one, and listeners (the home screen's badge) hear each change on
 * the thread that made it.
 */
public class UnReadCountManager {
	private static final UnReadCountManager instance = new UnReadCountManager();
	/**
	 * Copy-on-write: a listener may add or remove listeners while being notified without breaking
	 * the loop, which runs over a snapshot.
	 */
	private final CopyOnWriteArrayList<OnUnReadCountChangedListener> listeners = new CopyOnWriteArrayList<>();
	private int unReadCount;

	public interface OnUnReadCountChangedListener {
		void onUnReadCountChanged(int count);
	}

	public static UnReadCountManager getUnReadCountManager() {
		return instance;
	}

	public int getUnReadCount() {
		return unReadCount;
	}

	public void setUnReadCount(int count) {
		// Negative input becomes 0, e.g. -3 gives 0; listeners are told even when the value did
		// not change, as with readOneToDo at 0.
		unReadCount = Math.max(0, count);
		for (OnUnReadCountChangedListener listener : listeners) {
			listener.onUnReadCountChanged(unReadCount);
		}
	}

	/**
	 * One to-do was read; the count never goes below 0.
	 */
	public void readOneToDo() {
		setUnReadCount(unReadCount - 1);
	}

	public void addListener(OnUnReadCountChangedListener listener) {
		// Adding the same listener twice keeps one entry, so it is not told twice.
		listeners.addIfAbsent(listener);
	}

	public void removeListener(OnUnReadCountChangedListener listener) {
		listeners.remove(listener);
	}
}
