/*
 * Contract for adapters that are emptied and refilled one item at a time.
 */
package com.mitebex.livescore.adapter;

public interface MyListAdapter<T> {

	public void clear();

	public void addItem(T data);
}
