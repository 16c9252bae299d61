/*
 * Flat list adapter base that adds the clear and addItem contract.
 */
package com.mitebex.livescore.adapter;

import android.widget.BaseAdapter;

public abstract class MySimpleListAdapter<T> extends BaseAdapter implements MyListAdapter<T> {
}
