package com.qualetro.iot.view.city.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮视图适配器接口。<br>
 * 实现<code>getItem(int, View, ViewGroup)</code>
 * 和<code>getItemsCount()</code>即可为滚轮组件提供数据。
 * 
 */
public interface WheelViewAdapter {
	/**
	 * Gets common data set number
	 * 
	 * @return the number of items in common data set
	 */
	public int getItemsCount();

	/**
	 * Get a View that displays the data at the specified position in the data
	 * set. You can either create a View manually or inflate it from an XML
	 * layout file. When the View is inflated, the parent View (usually the
	 * AdapterView this item will be placed in) will be ignored.
	 * 
	 * @param index
	 *            The index of the item whose view we want.
	 * @param convertView
	 *            The old view to reuse, if possible. Note: You should check
	 *            that this view is non-null and of an appropriate type before
	 *            using. If it is not possible to convert this view to display
	 *            the correct data, this method can create a new view.
	 * @param parent
	 *            The parent that this view will eventually be attached to
	 * @return A View corresponding to the data at the specified position.
	 */
	public View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * Get a View that can be shown when this TextWheel cannot be scrolled any
	 * further in the specified direction. This view may be recycled in the for
	 * a previous direction. You can either create a View manually or inflate it
	 * from an XML layout file. When the View is inflated, the parent View will
	 * be ignored.
	 * 
	 * @param convertView
	 *            The old view to reuse, if possible. Note: You should check
	 *            that this view is non-null and of an appropriate type before
	 *            using. If it is not possible to convert this view to display
	 *            the correct data, this method can create a new view.
	 * @param parent
	 *            The parent that this view will eventually be attached to
	 * @return A View that can be shown when this TextWheel cannot be scrolled
	 *         any further in the specified direction. If there is no end view
	 *         to show by default, this method should return null.
	 */
	public View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * Register an observer that is called when changes happen to the data used
	 * by this adapter.
	 * 
	 * @param observer
	 *            the object that gets notified when the data set changes.
	 */
	public void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregister an observer that has previously been registered with this
	 * adapter via {@link #registerDataSetObserver}.
	 * 
	 * @param observer
	 *            the object to unregister.
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);

}
