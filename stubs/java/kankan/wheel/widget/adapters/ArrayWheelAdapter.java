package kankan.wheel.widget.adapters;

import android.content.Context;

/**
 * Stand-in for the kankan wheel adapter (not served): the items of an array, shown by their
 * toString.
 */
public class ArrayWheelAdapter<T> {

	private T[] items;
	private int textSize = 18;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public int getTextSize() {
		return textSize;
	}

	public int getItemsCount() {
		return items.length;
	}

	public T getItem(int index) {
		return items[index];
	}
}
