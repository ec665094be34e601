/*
 * A weight picker view that inflates the shared number-picker layout, labels it "KG" and limits
 * the picker to 10 through 200. Both constructors set up the layout and range in the same order,
 * then set a starting value. Only after that do they attach the internal change listener, so the
 * starting value fires no callback. Each later user change is copied into mNumber and then passed
 * to the single listener registered through setOnNumberChangedListener, if one is set.
 */
package com.valredor.yundihealth.activity.utils;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.valredor.yundihealth.R;

public class WeightNumberPicker extends FrameLayout {

	private OnNumberChangedListener mOnWeightNumberChangedListener;

	private NumberPicker mNumberPicker;

	public interface OnNumberChangedListener {
		public void onNumberChanged(WeightNumberPicker view, int number);
	}

	private TextView mTextView;

	private int mNumber;

	public WeightNumberPicker(Context context) {
		super(context);

		inflate(context, R.layout.height_number_picker, this);	

		mNumberPicker = (NumberPicker) findViewById(R.id.height_number_picker);
		mTextView = (TextView) findViewById(R.id.number_textview);

		mTextView.setText("KG");
		mNumberPicker.setMaxValue(200);
		mNumberPicker.setMinValue(10);
		// Shown when no starting weight is given; the dialog's mNumber default matches it.
		mNumberPicker.setValue(60);
		mNumberPicker.setOnValueChangedListener(mOnValueChangeListener);
	}

	public WeightNumberPicker(Context context, String weight) {
		super(context);

		inflate(context, R.layout.height_number_picker, this);

		mNumberPicker = (NumberPicker) findViewById(R.id.height_number_picker);
		mTextView = (TextView) findViewById(R.id.number_textview);

		mTextView.setText("KG");
		mNumberPicker.setMaxValue(200);
		mNumberPicker.setMinValue(10);
		// Null or empty weight falls back to 60; otherwise the string must be a plain integer such
		// as "72", or Integer.valueOf throws NumberFormatException.
		if (weight == null || weight.equals(""))
			mNumberPicker.setValue(60);
		else
			mNumberPicker.setValue(Integer.valueOf(weight));
		mNumberPicker.setOnValueChangedListener(mOnValueChangeListener);
	}

	public void setOnNumberChangedListener(OnNumberChangedListener callback) {
		mOnWeightNumberChangedListener = callback;
	}

	private NumberPicker.OnValueChangeListener mOnValueChangeListener = new NumberPicker.OnValueChangeListener() {
		@Override
		public void onValueChange(NumberPicker picker, int oldVal , int newVal) {
			// Reads the picker's current value rather than newVal; both give the value just
			// selected.
			mNumber = mNumberPicker.getValue() ;
			onNumberChanged() ;
		}
	} ;


	private void onNumberChanged(){
		// With no listener registered, a change is only stored in mNumber.
		if(mOnWeightNumberChangedListener != null){
			mOnWeightNumberChangedListener.onNumberChanged(this, mNumber);
		}
	}

}
