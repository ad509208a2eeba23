package com.jalteVik.HiMaster.widget.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel view adapter interface. Provides view items for wheel
 * 
 */
public interface WheelViewAdapter {
	/**
	 * Gets items count
	 * 
	 * @return the count of wheel items
	 */
	int getItemsCount();

	/**
	 * Get a View that displays the data at the specified position in the data
	 * set. You can either create a View manually or inflate it from an XML
	 * layout file.
	 * 
	 * @param index
	 *            The item index
	 * @param cachedView
	 *            A converted view to re-use,if possible. If non-null this item
	 *            has been previously used
	 * @param parent
	 *            The parent that this view will eventually be attached to
	 * @return The item view
	 */
	View getItem(int index, View cachedView, ViewGroup parent);

	/**
	 * Get a View that displays an empty wheel item placed before the first or
	 * after the last wheel item.
	 * 
	 * @param cachedView
	 *            The CacheView of empty wheel item.
	 * @param parent
	 *            The parent that this view will eventually be attached to.
	 * @return The empty wheel item view
	 */
	View getEmptyItem(View cachedView, ViewGroup parent);

	/**
	 * Register an observer that is called when changes happen to the data used
	 * by this adapter.
	 * 
	 * @param observer
	 *            The object that gets notified when the data set change.
	 */
	void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregister an observer that has previously called the
	 * {@link #registerDataSetObserver(DataSetObserver)} method.
	 * 
	 * @param observer
	 *            The object to unregister.
	 */
	void unregisterDataSetObserver(DataSetObserver observer);
}
