/*
 * Expandable list adapter base that also supports clear and addItem and exposes its children.
 */
package com.mitebex.livescore.adapter;

import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;

public abstract class MyExpandableListAdapter<T> extends BaseExpandableListAdapter implements MyListAdapter<T> {

	public abstract ArrayList<T> getChildren();
}
