/*
 * Lets the user enter one blood-pressure reading (measure time, systolic and diastolic pressure,
 * pulse and a remark) and sends it to the server either as a new record or as a change to an
 * existing one. The base activity's hooks read the mode and model from the intent extras, wire up
 * the rows and the title bar, and create the result callback. The pressure, pulse and time rows
 * each open a dialog that writes back into the integer fields and their labels. The confirm item
 * in the title builds a fresh pressure model from those fields and calls the SDK's add or modify
 * method. The inner callback closes the screen on success or shows the error on failure.
 */
package com.valredor.yundihealth.activity.myuser.healthprofile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCPressureModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.yundihealth.R;
import com.valredor.yundihealth.activity.TitleActivity;
import com.valredor.yundihealth.activity.common.Constants;
import com.valredor.yundihealth.activity.common.ErrorOperation;
import com.valredor.yundihealth.activity.utils.DateTimePickerDialog;
import com.valredor.yundihealth.activity.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyUserBPAddOrEditRecordActivity extends TitleActivity implements View.OnClickListener {
	
	//Pressure
	private static final int SYSTOLIC_MAX_VALUE = 300;		//systolic max value
	/**
	 * Picker bounds: systolic runs from 30 to 300 and opens at 120 on a new record.
	 */
	private static final int SYSTOLIC_MIN_VALUE = 30;			//systolic min value
	private static final int SYSTOLIC_DEFAULT_VALUE = 120;	//systolic default
	private static final int DIASTOLIC_MAX_VALUE = 150;		//diastolic max value
	private static final int DIASTOLIC_MIN_VALUE = 30;		//diastolic min value	
	private static final int DIASTOLIC_DEFAULT_VALUE = 70;	//diastolic default
	//Pulse
	private static final int PULSE_MAX_VALUE = 150;		//pulse max value
	private static final int PULSE_MIN_VALUE = 30;		//pulse min value	
	private static final int PULSE_DEFAULT_VALUE = 70;	//pulse default
	
	/**
	 * saveBpToServer sends these three ints, not the label text. They start at the defaults in
	 * initWidget and change in populateBPView or when a dialog is confirmed.
	 */
	private int mCurrentSystolicValue;		//record current systolic value
	private int mCurrentDiastolicValue;		//record current diastolic value
	private int mCurrentPulse;				//record current pulse
	
	/**
	 * Only one of these two models is filled: the pressure model in edit mode and the user model
	 * in add mode.
	 */
	private SCPressureModel mScPressureModel;
	private SCUserModel mSCUserModel;
	private NumberPicker mSystolicPicker;
	private NumberPicker mDiastolicPicker;
	private NumberPicker mPulsePicker;
	private TextView mPulse;
	private View mMeasureTimeView;
	private View mPressureView;
	private View mPulseView;
	private TextView mTime;
	private TextView mPressure;
	private EditText mContent;
	private Bundle mBundle;
	private int mMode = Constants.MODE_ADD; // selected mode, 1=adding mode, 2=editing mode
	/**
	 * Built in startInvoke with the mode current at that moment, so mMode must already be read
	 * from the extras.
	 */
	private AddOrEditResultInterface mResultInterface = null;
	
	@Override
	protected void changeTitleText() {
		displayTitleLayout(Constants.SHOW_TITLE_BACKTEXTVIEW_MENUTEXTVIEW);
		
		// The title is set only for the two known modes; any other mode value leaves it unchanged.
		if (mMode == Constants.MODE_ADD) {
			mTopTitleTextView.setText(getResources().getString(R.string.add_bp));
		} else if (mMode == Constants.MODE_EDIT) {
			mTopTitleTextView.setText(getResources().getString(R.string.edit_bp));
		}
		
		mTopTitleMenu.setText(R.string.button_confirm);
		mTopTitleBack.setOnClickListener(backToPrevious());
		mTopTitleMenu.setOnClickListener(saveOnClick());
	}

	@Override
	protected void setContenView() {
		setContentView(R.layout.activity_myuser_manage_healthprofile_add_edit_bp);
		if (getIntent() != null && getIntent().getExtras() != null) {
			mBundle = getIntent().getExtras();
			if (mBundle != null) {
				// Bundle.getInt returns 0 when the key is absent, and that 0 overwrites the
				// initial MODE_ADD.
				mMode = mBundle.getInt("bp_mode");
				if (mMode == Constants.MODE_ADD) {
					mSCUserModel = (SCUserModel) mBundle.get("userinfo");
				} else if (mMode == Constants.MODE_EDIT) {
					mScPressureModel = (SCPressureModel) mBundle.get("pressuremodel");
				}
			}
		}
	}

	@Override
	protected void initWidget() {
		mMeasureTimeView = findViewById(R.id.view_time);
		mPressureView = findViewById(R.id.view_pressure);	
		mPulseView = findViewById(R.id.view_pulse);	
		mMeasureTimeView.setOnClickListener(this);
		mPressureView.setOnClickListener(this);
		mPulseView.setOnClickListener(this);
		
		mTime = (TextView) findViewById(R.id.health_record_add_bg_assess_time_textview);
		mPressure = (TextView) findViewById(R.id.health_record_add_bg_assess_status_textview);
		mPulse = (TextView) findViewById(R.id.health_record_add_bp_pulse_textview);
		mContent = (EditText) findViewById(R.id.health_record_add_bg_assess_content_edittext);
		
		// A new record starts at the current time to the minute, for example "2020-03-05 08:07".
		Date date = new Date();
		SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String currentTime = simpleFormat.format(date);
		if (null != currentTime && !TextUtils.isEmpty(currentTime)) {
			mTime.setText(currentTime);
		}
		
		// The defaults apply on every open. In edit mode populateBPView then replaces them with
		// the loaded record's values.
		mCurrentSystolicValue = SYSTOLIC_DEFAULT_VALUE;
		mCurrentDiastolicValue = DIASTOLIC_DEFAULT_VALUE;
		mCurrentPulse = PULSE_DEFAULT_VALUE;
		
		if (mMode == Constants.MODE_EDIT) {
			populateBPView();
		}
	}

	private void populateBPView() {
		if (mScPressureModel != null) {
			mTime.setText(mScPressureModel.getMeasureTime());
			// The model keeps its values as strings. parseInt throws NumberFormatException if one
			// is not a plain integer. The label reads, for example, "120/80" followed by the
			// pressure unit.
			mCurrentSystolicValue = Integer.parseInt(mScPressureModel.getSystolic());
			mCurrentDiastolicValue = Integer.parseInt(mScPressureModel.getDiastolic());
			StringBuffer buffer = new StringBuffer();
			buffer.append(mCurrentSystolicValue)
					.append("/").append(mCurrentDiastolicValue)
					.append(getString(R.string.pressure_unit));
			mPressure.setText(buffer.toString());
			mCurrentPulse = Integer.parseInt(mScPressureModel.getPluse());
			mPulse.setText(mCurrentPulse + getResources().getString(R.string.pulse_unit));
			mContent.setText(mScPressureModel.getRemark());
		}
	}

	@Override
	protected void startInvoke() {
		mResultInterface = new AddOrEditResultInterface(mMode);
	}
	
	private View.OnClickListener saveOnClick() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				saveBpToServer();
			}
		};
	}

	@Override
	public void onClick(View v) {
		// The time row opens the date-time picker, and the pressure and pulse rows open
		// number-picker dialogs.
		switch (v.getId()) {
		case R.id.view_pressure:
			selectPressure();
			break;
		case R.id.view_time:
			showDialog();
			break;
		case R.id.view_pulse:
			selectPulse();
		default:
			break;
		}
	}

	private void saveBpToServer() {
		// If any label's text is null, an "empty" toast is shown and nothing is sent.
		if (mPulse.getText() == null) {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.empty), Toast.LENGTH_SHORT).show();
		} else if (mPressure.getText() == null) {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.empty), Toast.LENGTH_SHORT).show();
		} else if (mTime.getText() == null) {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.empty), Toast.LENGTH_SHORT).show();
		} else {
			// The time text may be "yyyy-MM-dd HH:mm" (initial) or "yyyy-MM-dd HH:mm:ss" (after
			// picking). getMinuteDate always reduces it to whole minutes with ":00" seconds. It gives ""
			// if parsing fails.
			String sTime = getMinuteDate(Utils.StringPattern(mTime.getText()
					.toString().trim(), "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss"));
			// Values are sent as decimal strings, so a systolic of 120 becomes "120".
			String systolic = mCurrentSystolicValue + "";
			String diastolic = mCurrentDiastolicValue + "";
			String pulse = mCurrentPulse + "";
			String remark = mContent.getText().toString().trim();
			if (mMode == Constants.MODE_ADD) {
				// Add mode needs a user model with a non-empty id. Without one, the tap does
				// nothing and shows no message.
				if (mSCUserModel != null && mSCUserModel.getUserId() != null && !TextUtils.isEmpty(mSCUserModel.getUserId())) {
					SCPressureModel scPressureModel = new SCPressureModel();
					scPressureModel.setUserId(mSCUserModel.getUserId());
					scPressureModel.setDiastolic(diastolic);
					scPressureModel.setSystolic(systolic);
					scPressureModel.setPluse(pulse);
					scPressureModel.setMeasureTime(sTime);
					// The remark is set only when Utils.isEmpty reports it non-empty; otherwise
					// the model's remark stays unset.
					if (!Utils.isEmpty(remark)) {
						scPressureModel.setRemark(remark);
					}
					// The progress dialog is dismissed in the callback's onSuccess or onFailure.
					showProgressDialog();
					SCSDKOpenAPI.getInstance(this).addPressureData(scPressureModel, mResultInterface, SCEnum.STYLE_GETDATA.SERVERONLY);
				}
			} else if (mMode == Constants.MODE_EDIT) {
				if (mScPressureModel != null && mScPressureModel.getUserId() != null && !TextUtils.isEmpty(mScPressureModel.getUserId())) {
					SCPressureModel scPressureModel = new SCPressureModel();
					// The pressure id and user id come from the loaded record; every other field
					// comes from the screen.
					scPressureModel.setPressureId(mScPressureModel.getPressureId());
					scPressureModel.setUserId(mScPressureModel.getUserId());
					scPressureModel.setDiastolic(diastolic);
					scPressureModel.setSystolic(systolic);
					scPressureModel.setPluse(pulse);
					scPressureModel.setMeasureTime(sTime);
					if (!Utils.isEmpty(remark)) {
						scPressureModel.setRemark(remark);
					}
					showProgressDialog();
					SCSDKOpenAPI.getInstance(this).modifyPressureData(scPressureModel, mResultInterface, SCEnum.STYLE_GETDATA.SERVERONLY);
				}
			}
		}
	}
	
	private void selectPressure() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(null);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View choosePressureView = inflater.inflate(R.layout.dialog_choose_pressure, null);
		mSystolicPicker = (NumberPicker) choosePressureView.findViewById(R.id.picker_systolic);
		mDiastolicPicker = (NumberPicker) choosePressureView.findViewById(R.id.picker_diastolic);

		// The defaults set here are replaced just before the dialog is shown.
		mSystolicPicker.setMaxValue(SYSTOLIC_MAX_VALUE);
		mSystolicPicker.setMinValue(SYSTOLIC_MIN_VALUE);
		mSystolicPicker.setValue(SYSTOLIC_DEFAULT_VALUE);				//Default systolic value
		mDiastolicPicker.setMaxValue(DIASTOLIC_MAX_VALUE);
		mDiastolicPicker.setMinValue(DIASTOLIC_MIN_VALUE);
		mDiastolicPicker.setValue(DIASTOLIC_DEFAULT_VALUE);				//Default diastolic value
		
		builder.setView(choosePressureView);
		builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Only confirm writes back to the fields and the label; cancel leaves the last
				// values in place.
				mCurrentSystolicValue = mSystolicPicker.getValue();
				mCurrentDiastolicValue = mDiastolicPicker.getValue();
				StringBuffer buffer = new StringBuffer();
				buffer.append(mCurrentSystolicValue)
						.append("/").append(mCurrentDiastolicValue)
						.append(getString(R.string.pressure_unit));
				mPressure.setText(buffer.toString());
			}
		}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		// The pickers reopen at the last confirmed (or loaded) values rather than the defaults.
		mSystolicPicker.setValue(mCurrentSystolicValue);
		mDiastolicPicker.setValue(mCurrentDiastolicValue);
		builder.create().show();
	}
	
	private void selectPulse() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(null);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View choosePulseView = inflater.inflate(R.layout.dialog_choose_pulse, null);
		mPulsePicker = (NumberPicker) choosePulseView.findViewById(R.id.picker_pulse);
		
		mPulsePicker.setMaxValue(PULSE_MAX_VALUE);
		mPulsePicker.setMinValue(PULSE_MIN_VALUE);
		mPulsePicker.setValue(PULSE_DEFAULT_VALUE);
		
		builder.setView(choosePulseView);
		builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				mCurrentPulse = mPulsePicker.getValue();
				mPulse.setText(mCurrentPulse + getResources().getString(R.string.pulse_unit));
			}
		}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		mPulsePicker.setValue(mCurrentPulse);
		builder.create().show();
	}

	private void showDialog() {
		// The picker always starts at the current time, not at the time shown in the label.
		DateTimePickerDialog pickerDialog = new DateTimePickerDialog(this, System.currentTimeMillis());
		pickerDialog.setOnDateTimeSetListener(new DateTimePickerDialog.OnDateTimeSetListener() {
			@Override
			public void OnDateTimeSet(AlertDialog dialog, long date) {
				// After a pick, the label holds seconds, for example "2020-03-05 08:07:42".
				mTime.setText(getStringDate(date));
			}
		});
		pickerDialog.show();
	}
	
	/**
	 * The picked time is shown with seconds. getMinuteDate later drops them again.
	 */
	private static String getStringDate(Long date) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString = formatter.format(date);
		return dateString;
	}
	
	private View.OnClickListener backToPrevious() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		};
	}
	
	/**
	 * The "yyyy-MM-dd HH:mm" parser reads only the leading part of the text and ignores trailing
	 * seconds. So "2020-03-05 08:07:42" parses to 08:07 and is output as "2020-03-05 08:07:00". If
	 * the text does not start in that pattern, the stack trace is printed and "" is returned.
	 */
	private String getMinuteDate(String data) {
		String reTime = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date dDate;
		try {
			dDate = sdf.parse(data);
			SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			reTime = sdf2.format(dDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return reTime;
	}
	
	/**
	 * add/modify pressure data result interface
	 */
	private class AddOrEditResultInterface implements SCResultInterface {
		
		/**
		 * This holds the mode the callback was built with. It decides which broadcast, toast and
		 * result code are used.
		 */
		private int mOperation;
		
		public AddOrEditResultInterface(int operation) {
			mOperation = operation;
		}
		
		@Override
		public <T> void onSuccess(T result, SCSuccess success, SCError error) {
			dismissProgressDialog();
			// The screen treats a call as done only when the success code is 3000. With any other
			// code the progress dialog closes, but the screen stays open and shows no message.
			if (3000 == success.getSuccessCode()) {
				hiddenKeyboart();
				if (mOperation == Constants.MODE_ADD) {
					// Each mode sends its own broadcast action, so receivers registered for that
					// action can react to the new or changed record.
					Intent intent = new Intent("com.valredor.broadcast.addbp");
					sendBroadcast(intent);
					Toast.makeText(getApplicationContext(), R.string.add_success, Toast.LENGTH_SHORT).show();
					// The caller gets a result code specific to the mode before the activity
					// finishes.
					setResult(Constants.ACTIVITY_RESULT_CODE_ADD_BP);
					finish(); 
				} else if (mOperation == Constants.MODE_EDIT) {
					Intent intent = new Intent("com.valredor.broadcast.updatebp");
					sendBroadcast(intent);
					Toast.makeText(getApplicationContext(), R.string.modify_success, Toast.LENGTH_SHORT).show();
					setResult(Constants.ACTIVITY_RESULT_CODE_EDIT_BP);
					finish();
				}
				
			}
		}

		/**
		 * Nothing happens here. Closing the progress dialog is left to onSuccess and onFailure.
		 */
		@Override
		public void onFinish(SCSuccess success, SCError error) {
			
		}

		@Override
		public void onFailure(SCSuccess success, SCError error, Throwable throwable) {
			// Both modes show the same message, which ErrorOperation builds from the SDK error.
			// The screen stays open so the user can retry.
			dismissProgressDialog();
			if (mOperation == Constants.MODE_ADD) {
				Toast.makeText(getApplicationContext(), ErrorOperation.getErrorMessage(error, getApplicationContext()), Toast.LENGTH_SHORT).show();
			} else if (mOperation == Constants.MODE_EDIT) {
				Toast.makeText(getApplicationContext(), ErrorOperation.getErrorMessage(error, getApplicationContext()), Toast.LENGTH_SHORT).show();
			}
		}

		/**
		 * A cancelled call does nothing, and the progress dialog is not dismissed here.
		 */
		@Override
		public void onCancle(SCSuccess success, SCError error) {
			
		}
	}
}
