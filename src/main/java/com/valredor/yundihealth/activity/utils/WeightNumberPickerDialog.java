/*
 * A confirm/cancel alert dialog that hosts a WeightNumberPicker and reports the chosen weight. The
 * picker's change listener keeps mNumber in step with each scroll. The confirm button then passes
 * mNumber to the OnWNumberSetListener, if one was registered before the click. The cancel button
 * has no listener, so it only closes the dialog.
 */
package com.valredor.yundihealth.activity.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.valredor.yundihealth.R;

public class WeightNumberPickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

	/**
	 * Matches the picker's own default, so confirming without scrolling reports the value that was
	 * shown.
	 */
	private int mNumber = 60;

	private WeightNumberPicker mWeightNumberPicker;

	private OnWNumberSetListener mOnNumberSetListener ;

	public interface OnWNumberSetListener {
		void OnNumberSet(AlertDialog dialog, int number);
	}

	public WeightNumberPickerDialog(Context context) {
		super(context);

		mWeightNumberPicker = new WeightNumberPicker(context);
		setView(mWeightNumberPicker);
		mWeightNumberPicker.setOnNumberChangedListener(new WeightNumberPicker.OnNumberChangedListener(){
			@Override
			public void onNumberChanged(WeightNumberPicker view, int number) {
				mNumber = number ;
			}
		});

		setButton(getContext().getResources().getString(R.string.confirm), this);
		setButton2(getContext().getResources().getString(R.string.cancle), (OnClickListener) null);
		setTitle(getContext().getResources().getString(R.string.choose_weight));
	}

	public WeightNumberPickerDialog(Context context, String weight) {
		super(context);

		// Expects text ending in "kg": "72kg" becomes "72", giving mNumber 72 and a picker that
		// starts at 72. Text without "kg" makes lastIndexOf return -1, and substring then throws
		// StringIndexOutOfBoundsException.
		if (weight != null && !weight.equals("")) {
			weight = weight.substring(0, weight.lastIndexOf("kg"));
			mNumber = Integer.valueOf(weight);
		}

		mWeightNumberPicker = new WeightNumberPicker(context, weight);
		setView(mWeightNumberPicker);
		mWeightNumberPicker.setOnNumberChangedListener(new WeightNumberPicker.OnNumberChangedListener(){
			@Override
			public void onNumberChanged(WeightNumberPicker view, int number) {
				mNumber = number ;
			}
		});

		setButton(getContext().getResources().getString(R.string.confirm), this);
		setButton2(getContext().getResources().getString(R.string.cancle), (OnClickListener) null);
		setTitle(getContext().getResources().getString(R.string.choose_weight));
	}

	public void setOnNumberSetListener(OnWNumberSetListener callBack){
		this.mOnNumberSetListener = callBack ;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(mOnNumberSetListener != null){
			mOnNumberSetListener.OnNumberSet(this, mNumber);
		}
	}

}
