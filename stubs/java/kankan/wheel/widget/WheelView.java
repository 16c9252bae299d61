/*
 * Imitates the kankan wheel on top of NumberPicker, whereas the library draws its own View; labels
 * come from the adapter's toString, and setCurrentItem tells the listeners when the value changes.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * Stand-in for the kankan wheel (not served): a NumberPicker showing the adapter's items by their
 * toString, which tells its listeners of each change of the current item.
 */
public class WheelView extends NumberPicker {

	private ArrayWheelAdapter<?> adapter;
	private final List<OnWheelChangedListener> listeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context) {
		super(context);
		init();
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		setOnValueChangedListener(new OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				for (OnWheelChangedListener listener : listeners) {
					listener.onChanged(WheelView.this, oldVal, newVal);
				}
			}
		});
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		String[] libelles = new String[Math.max(1, adapter.getItemsCount())];
		libelles[0] = "";
		for (int i = 0; i < adapter.getItemsCount(); i++) {
			libelles[i] = String.valueOf(adapter.getItem(i));
		}
		setDisplayedValues(null);
		setMinValue(0);
		setMaxValue(libelles.length - 1);
		setDisplayedValues(libelles);
		setWrapSelectorWheel(false);
		setTextSize(adapter.getTextSize());
	}

	public ArrayWheelAdapter<?> getViewAdapter() {
		return adapter;
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		listeners.add(listener);
	}

	public void setCurrentItem(int index) {
		int ancien = getValue();
		setValue(index);
		if (ancien != getValue()) {
			for (OnWheelChangedListener listener : listeners) {
				listener.onChanged(this, ancien, getValue());
			}
		}
	}
}
