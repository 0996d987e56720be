package com.qualetro.iot.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter for wheel views.
 */
public interface WheelViewAdapter {

	// Common methods

	/**
	 * Register an observer that is called when changes happen to the data used
	 * by this adapter.
	 * 
	 * @param observer
	 *            the object that gets notified when the data set changes.
	 */
	void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregister an observer that has previously been registered with this
	 * adapter via {@link #registerDataSetObserver}.
	 * 
	 * @param observer
	 *            the object to unregister.
	 */
	void unregisterDataSetObserver(DataSetObserver observer);

	/**
	 * Returns the count of items.
	 * 
	 * @return the total number of items in this adapter
	 */
	int getItemsCount();

	// Layout-related methods

	/**
	 * Get a View that displays an item designated by the position and the
	 * recycled view.
	 * 
	 * @param index
	 *            the index of item
	 * @param convertView
	 *            the old view to reuse if possible
	 * @param parent
	 *            the parent that this view will eventually be attached to
	 * @return a View corresponding to the data at the specified position
	 */
	View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * Get a View for an empty item
	 * 
	 * @param convertView
	 *            the old view to reuse if possible
	 * @param parent
	 *            the parent that this view will eventually be attached to
	 * @return a View corresponding to the empty item
	 */
	View getEmptyItem(View convertView, ViewGroup parent);
}
