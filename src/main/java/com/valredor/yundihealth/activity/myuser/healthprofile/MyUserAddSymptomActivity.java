/*
 * Gathers one symptom record: checked symptoms from a grouped list, optional free text, a record
 * time, and up to six photos, then sends it through the SDK. Photos live in the shared static
 * BitMapUtil.tempSelectBitmap list. The camera flow here fills that list, the album screen can
 * open from here, and GridAdapter shows the list with one extra "add" cell that opens the photo
 * dialog. startInvoke relies on the views and the symptom list that initWidget prepares, so it
 * must run after it. On server success the shared photo state is cleared, a broadcast is sent and
 * the screen closes.
 */
package com.valredor.yundihealth.activity.myuser.healthprofile;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.litesuits.android.async.Log;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCBasicSymptomsAttachModel;
import com.valredor.sdk.model.SCBasicSymptomsModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.SCLog;
import com.valredor.yundihealth.BanTingApplication;
import com.valredor.yundihealth.R;
import com.valredor.yundihealth.activity.BaseFragmentActivity;
import com.valredor.yundihealth.activity.adapter.MyUserChooseSymptomListViewAdapter;
import com.valredor.yundihealth.activity.common.Constants;
import com.valredor.yundihealth.activity.common.ErrorOperation;
import com.valredor.yundihealth.activity.utils.BitMapUtil;
import com.valredor.yundihealth.activity.utils.DateTimePickerDialog;
import com.valredor.yundihealth.activity.utils.DateTimePickerDialog.OnDateTimeSetListener;
import com.valredor.yundihealth.activity.utils.FileUtils;
import com.valredor.yundihealth.activity.utils.Res;
import com.valredor.yundihealth.activity.utils.Utils;
import com.valredor.yundihealth.activity.widget.ListViewForScrollView;
import com.valredor.yundihealth.activity.widget.NoScrollGridView;
import com.valredor.yundihealth.model.ImageItem;
import com.valredor.yundihealth.zoom.AlbumActivity;
import com.valredor.yundihealth.zoom.GalleryActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Handles clicks on the title bar buttons and the time row itself; the photo dialog buttons and
 * the grid cells use their own listeners built by the factory methods below.
 */
public class MyUserAddSymptomActivity extends BaseFragmentActivity implements
		OnClickListener {
	private static final String TAG = MyUserAddSymptomActivity.class
			.getSimpleName();
	private Button mBackBtn;
	private TextView mTitleTextView;
	private Button mMenuBtn;
	private Bundle mBundle;

	private View mChangeTimeLayout;
	/**
	 * Holds the record time as display text only; addSymptom parses this text back into the server
	 * date, so it is the single source of the record date.
	 */
	private TextView mTimeTextView;
	// listview
	private ListViewForScrollView mSymptomListView;
	private MyUserChooseSymptomListViewAdapter mChooseAdapter;
	/**
	 * Flat list of group headings and symptoms in display order; a symptom's index here is the key
	 * used in the adapter's selected map, which getSelectedSymptomString walks by index.
	 */
	private List<SymptomItem> mSymptomList = new ArrayList<SymptomItem>();
	// about other check item
	protected EditText mAddOtherSymptomEditText;
	// about choose photo
	private Dialog mSelectPhotoDialog;
	/**
	 * Inflated with no parent from a separate layout and only used to start and clear the slide-in
	 * animation; the dialog's shown content comes from dialog_change_head.
	 */
	private LinearLayout mLinearLayoutPop;
	private Button mChangeCancel;
	private Button mChangeByTakePhoto;
	private Button mChangeBySelectImage;
	/**
	 * Request code that onActivityResult matches to route the camera result to takePicture.
	 */
	private static final int TAKE_PICTURE = 1;
	/**
	 * Set by photo() before the camera starts and read by addPicture after it returns; the image
	 * is read from this file, not from the returned intent.
	 */
	private Uri imageUri;
	private GridAdapter mGridAdapter;
	private NoScrollGridView mSymptomImageGridView;
	private SCUserModel mScUserModel;

	/**
	 * One row of the symptom list. Headings built by initDefaultSymptomItems have the placeholder
	 * flag set; the flag is stored here and read only through isPlaceHolder.
	 */
	public final class SymptomItem {
		public String description;
		private boolean mIsPlaceHolder = false;

		public SymptomItem(String description) {
			this.description = description;
		}

		public boolean isPlaceHolder() {
			return mIsPlaceHolder;
		}

		public void setPlaceHolder(boolean isPlaceHolder) {
			this.mIsPlaceHolder = isPlaceHolder;
		}
	}

	@Override
	protected void setContenView() {
		BanTingApplication.getInstance().pushActivity(this);
		setContentView(R.layout.activity_myuser_add_symptom);
		if ((getIntent() != null) && (getIntent().getExtras() != null)) {
			mBundle = getIntent().getExtras();
			// The user model is read into the field only when the extras also carry
			// "basicSymptomsModel".
			if ((mBundle != null)
					&& (mBundle.get("basicSymptomsModel") != null)) {
				mScUserModel = (SCUserModel) mBundle
						.get("userinfo");
			}
		}
	}

	@Override
	protected void initWidget() {
		try {
			Res.init(this);
			mBackBtn = (Button) findViewById(R.id.activity_title_layout_btn_back);
			mTitleTextView = (TextView) findViewById(R.id.activity_title_layout_title_textview);
			mMenuBtn = (Button) findViewById(R.id.activity_title_layout_btn_menu);
			mMenuBtn.setText(R.string.button_confirm);
			mTitleTextView.setText(R.string.symptom_add);
			mChangeTimeLayout = findViewById(R.id.activity_myuser_add_symptom_changetime_layout);
			mTimeTextView = (TextView) findViewById(R.id.activity_myuser_add_symptom_time_textview);
			// The same display pattern must be used in showChangeTimeDialog and addSymptom, which
			// parses this text.
			mTimeTextView.setText(Utils
					.getCurrentTime("yyyy\u5e74MM\u6708dd\u65e5 HH:mm"));
			mSymptomListView = (ListViewForScrollView) findViewById(R.id.myuser_addsymptom_listview);
			mAddOtherSymptomEditText = (EditText) findViewById(R.id.myuser_addsymptom_other_edittext);
			mSymptomImageGridView = (NoScrollGridView) findViewById(R.id.myuser_addsymptom_image_gridview);
			mSymptomImageGridView.setSelector(new ColorDrawable(
					Color.TRANSPARENT));

			// mSymptomList must be filled here, before startInvoke hands it to the list adapter.
			initSelectImageView();
			initDefaultSymptomItems();
		} catch (Exception e) {
			errorHappen(e);
		}
	}

	/**
	 * Builds a bottom-anchored dialog offering camera, album or cancel; touches outside do not
	 * close it, so the buttons decide what happens next.
	 */
	private void initSelectImageView() {
		mLinearLayoutPop = (LinearLayout) getLayoutInflater().inflate(
				R.layout.item_popupwindows, null).findViewById(R.id.ll_popup);
		mSelectPhotoDialog = new Dialog(this, R.style.mydialogstyle);
		mSelectPhotoDialog.getWindow().setGravity(Gravity.BOTTOM);// 设置窗口显示在底部
		mSelectPhotoDialog.setContentView(R.layout.dialog_change_head);
		mSelectPhotoDialog.setCanceledOnTouchOutside(false);
		mChangeCancel = (Button) mSelectPhotoDialog
				.findViewById(R.id.change_cancel);
		mChangeByTakePhoto = (Button) mSelectPhotoDialog
				.findViewById(R.id.change_by_take_photo);
		mChangeBySelectImage = (Button) mSelectPhotoDialog
				.findViewById(R.id.change_by_select_image);
		mChangeCancel.setOnClickListener(selectPicCancel());
		mChangeByTakePhoto.setOnClickListener(takePhoto());
		mChangeBySelectImage.setOnClickListener(selectImage());
	}

	/**
	 * Builds four groups, each a heading placeholder followed by the entries of its string array.
	 * Example: with three basic symptoms, index 0 is the heading, 1 to 3 are symptoms, and index 4
	 * is the microcirculation heading.
	 */
	private void initDefaultSymptomItems() {
		SymptomItem basicSymptomPlaceHolder = new SymptomItem(
				getString(R.string.basic_symptom));
		basicSymptomPlaceHolder.setPlaceHolder(true);
		mSymptomList.add(basicSymptomPlaceHolder);
		String[] basicSymptoms = getResources().getStringArray(
				R.array.basic_symptoms);
		for (String symptom : basicSymptoms) {
			mSymptomList.add(new SymptomItem(symptom));
		}

		SymptomItem microcirculationSymptomPlaceHolder = new SymptomItem(
				getString(R.string.microcirculation_symptom));
		microcirculationSymptomPlaceHolder.setPlaceHolder(true);
		mSymptomList.add(microcirculationSymptomPlaceHolder);
		String[] microcirculationSymptoms = getResources().getStringArray(
				R.array.microcirculation_symptoms);
		for (String symptom : microcirculationSymptoms) {
			mSymptomList.add(new SymptomItem(symptom));
		}

		SymptomItem neuropathySymptomPlaceHolder = new SymptomItem(
				getString(R.string.neuropathy_symptom));
		neuropathySymptomPlaceHolder.setPlaceHolder(true);
		mSymptomList.add(neuropathySymptomPlaceHolder);
		String[] neuropathySymptoms = getResources().getStringArray(
				R.array.neuropathy_symptoms);
		for (String symptom : neuropathySymptoms) {
			mSymptomList.add(new SymptomItem(symptom));
		}

		SymptomItem complicationSymptomPlaceHolder = new SymptomItem(
				getString(R.string.complication_symptom));
		complicationSymptomPlaceHolder.setPlaceHolder(true);
		mSymptomList.add(complicationSymptomPlaceHolder);
		String[] complicationSymptoms = getResources().getStringArray(
				R.array.complication_symptoms);
		for (String symptom : complicationSymptoms) {
			mSymptomList.add(new SymptomItem(symptom));
		}
	}

	/**
	 * Only prints the stack trace; callers carry on with whatever state was reached.
	 */
	private void errorHappen(Exception e) {
		if (e != null) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initFragments() {
	}

	@Override
	protected void startInvoke() {
		mBackBtn.setOnClickListener(this);
		mMenuBtn.setOnClickListener(this);
		mChangeTimeLayout.setOnClickListener(this);
		mChooseAdapter = new MyUserChooseSymptomListViewAdapter(mSymptomList,
				this);
		mSymptomListView.setAdapter(mChooseAdapter);
		mGridAdapter = new GridAdapter(this);
		mGridAdapter.update();
		mSymptomImageGridView.setAdapter(mGridAdapter);
		mSymptomImageGridView.setOnItemClickListener(gridViewOnItemListener());
	}

	/**
	 * The cell at index tempSelectBitmap.size() is the extra add cell from getCount and opens the
	 * photo dialog; any other cell opens GalleryActivity with its index as "ID". Example: with two
	 * photos, cells 0 and 1 open the gallery and cell 2 opens the dialog; with six photos getCount
	 * is 6, so every cell opens the gallery.
	 */
	private OnItemClickListener gridViewOnItemListener() {
		return new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == BitMapUtil.tempSelectBitmap.size()) {
					mLinearLayoutPop.startAnimation(AnimationUtils.loadAnimation(
							MyUserAddSymptomActivity.this,
							R.anim.activity_translate_in));
					mSelectPhotoDialog.show();
				} else {
					Intent intent = new Intent(MyUserAddSymptomActivity.this,
							GalleryActivity.class);
					intent.putExtra("position", "1");
					intent.putExtra("ID", position);
					startActivity(intent);
				}
			}
		};
	}

	@Override
	public void onClick(View view) {
		if (view == mChangeTimeLayout) {
			showChangeTimeDialog();
		} else if (view == mMenuBtn) {
			addSymptom();
		} else if (view == mBackBtn) {
			finish();
		}
	}

	/**
	 * The picker always starts at the current clock time, not the time shown. The chosen time is
	 * written back with the same pattern addSymptom parses.
	 */
	private void showChangeTimeDialog() {
		DateTimePickerDialog dialog = new DateTimePickerDialog(this,
				System.currentTimeMillis());
		dialog.setOnDateTimeSetListener(new OnDateTimeSetListener() {

			@Override
			public void OnDateTimeSet(AlertDialog dialog, long time) {
				mTimeTextView.setText(Utils.StringPattern(time,
						"yyyy\u5e74MM\u6708dd\u65e5 HH:mm"));
			}
		});
		dialog.show();
	}

	@Override
	protected void onRestart() {
		mGridAdapter.update();
		super.onRestart();
	}

	/**
	 * Creates an empty file in the public DCIM folder named by the current milliseconds, replacing
	 * any file of that name, and gives its URI to the camera as the output target. If creating the
	 * file throws, the error is printed and the camera is not started.
	 */
	public void photo() {
		try {
			String filename = String.valueOf(System.currentTimeMillis());
			File path = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
			File outputImage = new File(path, filename + ".jpg");
			if (outputImage.exists()) {
				outputImage.delete();
			}
			outputImage.createNewFile();
			imageUri = Uri.fromFile(outputImage);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(intent, TAKE_PICTURE);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("onActivityResult", "onActivityResult" + resultCode);
		switch (requestCode) {
		case TAKE_PICTURE:
			try {
				takePicture(resultCode, data);
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 现在去拍照
	 * 
	 * @param resultCode
	 * @param data
	 * @throws IOException
	 */
	private void takePicture(int resultCode, Intent data) throws IOException {
		// The limit of 6 matches the grid maximum, so a
		// photo returned while six images are held is not added.
		if (BitMapUtil.tempSelectBitmap.size() < 6 && resultCode == RESULT_OK) {
			addPicture(data);
		}
	}

	/**
	 * 
	 * 把图片添加到 adapter
	 * 
	 * @param data
	 */
	private void addPicture(Intent data) {
		// Decodes the captured file at reduced size, saves a copy through FileUtils and appends it
		// to the shared list. Any exception is printed and the photo is not added.
		try {
			Options options = new Options();
			options.inJustDecodeBounds = false;
			// A sample size of 5 asks for a smaller bitmap; the decoder rounds down to a power of
			// two, so a 4000x3000 photo comes back about 1000x750.
			options.inSampleSize = 5;
			InputStream photo = getContentResolver().openInputStream(imageUri);
			Bitmap bm = BitmapFactory
					.decodeStream(photo, null, options);
			// The stream is closed before saving; an exception before this line leaves it open and
			// skips the add.
			photo.close();
			String fileName = String.valueOf(System.currentTimeMillis());
			// The returned path replaces the timestamp name and is what addSymptom sends as the
			// attachment URL.
			fileName = FileUtils.saveBitmap(bm, fileName);
			ImageItem takePhoto = new ImageItem();
			takePhoto.setBitmap(bm);
			takePhoto.setImagePath(fileName);
			// Once in the shared list, the photo appears in the grid and is sent as an attachment
			// by addSymptom.
			BitMapUtil.tempSelectBitmap.add(takePhoto);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		BitMapUtil.tempSelectBitmap.clear();
		BitMapUtil.max = 0;
		super.onDestroy();
	}

	@SuppressLint("HandlerLeak")
	public class GridAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private int selectedPosition = -1;
		private boolean shape;

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public void update() {
			loading();
		}

		@Override
		public int getCount() {
			if (BitMapUtil.tempSelectBitmap.size() == 6) {
				return 6;
			}
			return (BitMapUtil.tempSelectBitmap.size() + 1);
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		/**
		 * Reuses recycled cells through ViewHolder. The cell at index tempSelectBitmap.size()
		 * shows the default add image; every other cell shows the photo's bitmap at that index.
		 */
		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.item_published_grida,
						parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (position == BitMapUtil.tempSelectBitmap.size()) {
				holder.image
						.setImageBitmap(BitmapFactory
								.decodeResource(
										getResources(),
										R.drawable.health_record_add_ill_case_pics_default_bg));
				if (position == 6) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setImageBitmap(BitMapUtil.tempSelectBitmap.get(
						position).getBitmap());
			}

			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}

		/**
		 * Created on the thread that builds the adapter, which is the UI thread in startInvoke, so
		 * message 1 runs notifyDataSetChanged there even when sent from the loading thread.
		 */
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					mGridAdapter.notifyDataSetChanged();
					break;
				}
				super.handleMessage(msg);
			}
		};

		/**
		 * Starts a thread that raises BitMapUtil.max one step at a time toward the list size,
		 * posting a refresh for each step and one final refresh when they match. Example: with max
		 * 0 and three photos, it posts three refreshes while counting to 3, then one more and
		 * stops.
		 */
		public void loading() {
			new Thread(new Runnable() {
				@Override
				public void run() {
					while (true) {
						if (BitMapUtil.max == BitMapUtil.tempSelectBitmap
								.size()) {
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
							break;
						} else {
							BitMapUtil.max += 1;
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						}
					}
				}
			}).start();
		}
	}

	/**
	 * Closes the dialog and opens AlbumActivity with a slide animation; the grid is reloaded in
	 * onRestart when this screen comes back.
	 */
	private OnClickListener selectImage() {

		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				mSelectPhotoDialog.dismiss();
				Intent intent = new Intent(MyUserAddSymptomActivity.this,
						AlbumActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_translate_in,
						R.anim.activity_translate_out);
				mLinearLayoutPop.clearAnimation();
			}
		};
	}

	/**
	 * Closes the dialog and starts the camera through photo(); the result arrives in
	 * onActivityResult.
	 */
	private OnClickListener takePhoto() {

		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				mSelectPhotoDialog.dismiss();
				photo();
				mLinearLayoutPop.clearAnimation();
			}
		};
	}

	/**
	 * Only dismisses the dialog when it is showing; the shared photo list is left unchanged.
	 */
	private OnClickListener selectPicCancel() {

		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != mSelectPhotoDialog && mSelectPhotoDialog.isShowing()) {
					mSelectPhotoDialog.dismiss();
				}
			}
		};
	}

	/**
	 * Rejects the record when no symptom is checked, no photo is held and the extra text is empty
	 * after emoji removal. It also rejects extra text longer than
	 * Constants.MAXLENGTH_BASIC_SYMPTOMS, measured before emoji removal. Otherwise it builds the
	 * model from the bundle user, the checked symptoms, the time text and the photo paths, and
	 * sends it to the server only.
	 */
	private void addSymptom() {
		if (getSelectSymptomSize() == 0
				&& (BitMapUtil.tempSelectBitmap == null || BitMapUtil.tempSelectBitmap
						.isEmpty())
				&& TextUtils.isEmpty(Utils.deleteEmoji(mAddOtherSymptomEditText
						.getText().toString().trim()))) {
			Toast.makeText(getApplicationContext(),
					R.string.symptom_noselect, Toast.LENGTH_SHORT).show();
		} else if (mAddOtherSymptomEditText.getText().toString().trim()
				.length() > Constants.MAXLENGTH_BASIC_SYMPTOMS) {
			Toast.makeText(getApplicationContext(),
					R.string.error_maxlength_basicsymptoms, Toast.LENGTH_SHORT)
					.show();
		} else {
			// Returns silently with no message and no progress dialog when the user model or its
			// id is missing.
			if ((mBundle == null)
					|| (mBundle.get("userinfo") == null)) {
				return;
			}
			SCUserModel scUserModel = (SCUserModel) mBundle
					.getSerializable("userinfo");
			if ((scUserModel == null) || (scUserModel.getUserId() == null)) {
				return;
			}
			SCBasicSymptomsModel scBasicSymptomsModel = new SCBasicSymptomsModel();
			scBasicSymptomsModel.setUserId(scUserModel.getUserId());
			// A record with only photos is sent with an empty description;
			// getSelectedSymptomString is called only when it has at least one part to add.
			if (getSelectSymptomSize() == 0
					&& Utils.isEmpty(Utils.deleteEmoji(mAddOtherSymptomEditText
							.getText().toString().trim()))) {
				scBasicSymptomsModel.setSymptomsDescription("");
			} else {
				Log.e(TAG, "SelectedSymptomString"
						+ getSelectedSymptomString());
				scBasicSymptomsModel
						.setSymptomsDescription(getSelectedSymptomString());
			}
			// Converts the shown time to the server pattern; it works only while the display
			// pattern matches the one set in initWidget and showChangeTimeDialog.
			scBasicSymptomsModel.setRecordDate(Utils.StringPattern(
					mTimeTextView.getText().toString().trim(),
					"yyyy\u5e74MM\u6708dd\u65e5 HH:mm",
					"yyyy-MM-dd HH:mm:ss"));
			List<SCBasicSymptomsAttachModel> list = new ArrayList<SCBasicSymptomsAttachModel>();
			if (BitMapUtil.tempSelectBitmap != null) {
				for (int i = 0; i < BitMapUtil.tempSelectBitmap.size(); i++) {
					SCBasicSymptomsAttachModel scBasicSymptomsAttachModel = new SCBasicSymptomsAttachModel();
					scBasicSymptomsAttachModel
							.setSymptomsAttachUrl(BitMapUtil.tempSelectBitmap
									.get(i).getImagePath());
					list.add(scBasicSymptomsAttachModel);
					SCLog.sysout(scBasicSymptomsAttachModel
							.getSymptomsAttachUrl());
					scBasicSymptomsModel.setSymptomAttachFiles(list);
				}
			}
			// Set again after the loop so the model gets an empty list when there are no photos.
			scBasicSymptomsModel.setSymptomAttachFiles(list);
			// The progress dialog is dismissed in both onSuccess and onFailure.
			showProgressDialog();
			SCSDKOpenAPI.getInstance(MyUserAddSymptomActivity.this)
					.addSymptomData(scBasicSymptomsModel, addSymptomResult(),
							SCEnum.STYLE_GETDATA.SERVERONLY);
		}
	}

	/**
	 * Success acts only on code 3000. It clears the shared photos, tells listeners of the
	 * broadcast action to reload symptoms, and closes the screen; any other code only dismisses
	 * the progress dialog and keeps the screen open.
	 */
	private SCResultInterface addSymptomResult() {
		return new SCResultInterface() {
			@Override
			public <T> void onSuccess(T result, SCSuccess information,
					SCError error) {
				dismissProgressDialog();
				if (3000 == information
						.getSuccessCode()) {
					Toast.makeText(getApplicationContext(),
							R.string.upload_success, Toast.LENGTH_SHORT).show();
					// 清除掉已经选择的那些图片
					BitMapUtil.tempSelectBitmap.clear();
					// Reset together with the list, so a later loading() counts from zero again.
					BitMapUtil.max = 0;
					Intent intent = new Intent(
							"com.valredor.broadcast.updateusersymptom");
					sendBroadcast(intent);
					finish();
				}
			}

			@Override
			public void onFinish(SCSuccess information, SCError error) {

			}

			@Override
			public void onFailure(SCSuccess information, SCError error,
					Throwable throwable) {
				dismissProgressDialog();
				// Code 1000 shows the generic upload failure text; every other error shows the
				// message ErrorOperation maps from it.
				if (error.getErrorCode() == 1000) {
					Toast.makeText(getApplicationContext(),
							R.string.upload_failed, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(
							getApplicationContext(),
							ErrorOperation.getErrorMessage(error,
									getApplicationContext()),
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onCancle(SCSuccess information, SCError error) {
			}
		};
	}

	/**
	 * Counts the true values in the adapter's selection map. Example: {1: true, 3: false, 5: true}
	 * gives 2.
	 */
	private int getSelectSymptomSize() {
		HashMap<Integer, Boolean> mapTemp = mChooseAdapter.getSelectedMap();
		Collection<Boolean> vals = mapTemp.values();
		int selectSize = 0;
		for (Boolean b : vals) {
			if (b) {
				selectSize++;
			}
		}
		return selectSize;
	}

	/**
	 * Walks mSymptomList in index order, adding each selected description followed by ";", then
	 * the emoji-free extra text. Example: "A" and "B" checked with text "C" give "A;B;C"; with no
	 * text, "A;B;" becomes "A;B".
	 */
	public String getSelectedSymptomString() {
		HashMap<Integer, Boolean> mapTemp = mChooseAdapter.getSelectedMap();
		StringBuffer strTemp = new StringBuffer();
		for (int i = 0; i < mSymptomList.size(); i++) {
			if (mapTemp.get(i)) {
				strTemp.append(mSymptomList.get(i).description);
				strTemp.append(";");
			}
		}
		if (!Utils.isEmpty(Utils.deleteEmoji(mAddOtherSymptomEditText
				.getText().toString().trim()))) {
			strTemp.append(Utils.deleteEmoji(mAddOtherSymptomEditText.getText()
					.toString().trim()));
		}
		// The buffer is not empty here because addSymptom calls this only when a symptom is
		// checked or extra text remains.
		if (strTemp.charAt(strTemp.length() - 1) == ';') {
			strTemp.deleteCharAt(strTemp.length() - 1);
		}
		return strTemp.toString();
	}
}
