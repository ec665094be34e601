/*
 * Collects a study report and submits it through the SDK. The report holds free text, the time
 * captured when the screen opened, and up to six images. Images live in the shared static list
 * BitMapUtil.tempSelectBitmap, which is filled here from the camera result or by AlbumActivity.
 * GridAdapter draws that list plus a trailing add tile. Tapping the add tile opens a bottom dialog
 * offering camera or album, and tapping an image opens GalleryActivity. The back button, the back
 * key and a successful send each clear the shared list and reset BitMapUtil.max so the next report
 * starts empty.
 */
package com.valredor.yundihealth.activity.tips;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCStaffModel;
import com.valredor.sdk.model.SCStudyRecordAttachModel;
import com.valredor.sdk.model.SCStudyRecordModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.SCLog;
import com.valredor.yundihealth.R;
import com.valredor.yundihealth.activity.BasisActivity;
import com.valredor.yundihealth.activity.common.Constants;
import com.valredor.yundihealth.activity.utils.BitMapUtil;
import com.valredor.yundihealth.activity.utils.FileUtils;
import com.valredor.yundihealth.activity.utils.PublicWay;
import com.valredor.yundihealth.activity.utils.Res;
import com.valredor.yundihealth.activity.utils.Utils;
import com.valredor.yundihealth.model.ImageItem;
import com.valredor.yundihealth.zoom.AlbumActivity;
import com.valredor.yundihealth.zoom.GalleryActivity;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 添加学习报告页面
 * 
 */

public class AddStudyReportActivity extends BasisActivity {
	private TextView mTimeTextView;
	private EditText mAddStudyReportEditText;
	private LinearLayout mLinearLayoutPop;
	private GridAdapter mGridAdapter; // gridView的适配器
	private GridView noScrollgridview;
	private Dialog mSelectPhotoDialog;
	private Button mChangeCancel, mChangeByTakePhoto, mChangeBySelectImage;
	private View mParentView;
	private final static int TAKE_PICTURE = 1;
	private Button mButton;
	private SCStaffModel scStaffModel;
	// 发送按钮
	private TextView mAddStudyReportSendTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Res.init(this);
		PublicWay.activityList.add(this);
		mParentView = getLayoutInflater().inflate(R.layout.activity_myuser_manage_health_record_add_study_report, null);
		setContentView(mParentView);
		// init assigns the views, so it must run before setTime and before the send listener below
		// is set.
		init();
		// addStudyReport reads the person ID from this model, so it must be loaded before any send
		// can run.
		scStaffModel = Utils.getStaffInfo(getApplicationContext());

		// This replaces the send listener set in init. Both call addStudyReport, so the behaviour is
		// the same.
		mAddStudyReportSendTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				addStudyReport();
			}
		});
		setTime();
	}

	/**
	 * 初始化布局
	 * 
	 */
	public void init() {
		// This layout is inflated only to reach ll_popup for the slide-in animation; the view is
		// not set as content or added to a parent here.
		View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
		mAddStudyReportEditText = (EditText) findViewById(R.id.health_record_add_study_report_content_edittext);
		mButton = (Button) findViewById(R.id.health_record_add_study_report_back);

		mTimeTextView = (TextView) findViewById(R.id.health_record_add_study_report_time_textview);

		mAddStudyReportSendTextView = (TextView) findViewById(R.id.activity_selectimg_send);
		mLinearLayoutPop = (LinearLayout) view.findViewById(R.id.ll_popup);
		// The photo-source dialog is built once and reused for every add-tile tap; it sits at the
		// bottom of the window and outside touches do not close it.
		mSelectPhotoDialog = new Dialog(this, R.style.mydialogstyle);
		mSelectPhotoDialog.getWindow().setGravity(Gravity.BOTTOM);
		mSelectPhotoDialog.setContentView(R.layout.dialog_change_head);
		mSelectPhotoDialog.setCanceledOnTouchOutside(false);
		mChangeCancel = (Button) mSelectPhotoDialog.findViewById(R.id.change_cancel);
		mChangeByTakePhoto = (Button) mSelectPhotoDialog.findViewById(R.id.change_by_take_photo);
		mChangeBySelectImage = (Button) mSelectPhotoDialog.findViewById(R.id.change_by_select_image);
		mChangeCancel.setOnClickListener(selectPicCancel());
		mChangeByTakePhoto.setOnClickListener(takePhoto());
		mChangeBySelectImage.setOnClickListener(selectImage());
		mAddStudyReportSendTextView.setOnClickListener(saveStudyReport());
		mButton.setOnClickListener(backToUp());
		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
		// A transparent selector hides the default highlight drawn behind a tapped cell.
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mGridAdapter = new GridAdapter(this);
		// update starts the background pass that steps BitMapUtil.max up to the list size and
		// refreshes the grid.
		mGridAdapter.update();
		noScrollgridview.setAdapter(mGridAdapter);

		noScrollgridview.setFocusable(true);
		noScrollgridview.setOnItemClickListener(gridViewOnItemListener());
	}

	private OnItemClickListener gridViewOnItemListener() {
		return new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cell at index equal to the list size is the add tile: with 2 images,
				// positions 0 and 1 are images and 2 opens the dialog.
				if (position == BitMapUtil.tempSelectBitmap.size()) {
					mLinearLayoutPop.startAnimation(AnimationUtils.loadAnimation(AddStudyReportActivity.this, R.anim.activity_translate_in));
					mSelectPhotoDialog.show();
				} else {
					Intent intent = new Intent(AddStudyReportActivity.this, GalleryActivity.class);
					intent.putExtra("position", "1");
					// The tapped index tells GalleryActivity which entry of the shared list to
					// show.
					intent.putExtra("ID", position);
					startActivity(intent);
				}
			}
		};
	}

	private OnClickListener backToUp() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The selection is static, so without this clear the images would still be there
				// the next time the screen opens.
				BitMapUtil.tempSelectBitmap.clear();
				BitMapUtil.max = 0;
				AddStudyReportActivity.this.finish();
			}
		};
	}

	private OnClickListener saveStudyReport() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				addStudyReport();
			}
		};
	}

	private OnClickListener selectImage() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is closed before leaving; on return, onRestart calls update so the
				// grid re-reads the shared list.
				mSelectPhotoDialog.dismiss();
				Intent intent = new Intent(AddStudyReportActivity.this, AlbumActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
				mLinearLayoutPop.clearAnimation();
			}
		};
	}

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

	private OnClickListener selectPicCancel() {

		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mSelectPhotoDialog != null && mSelectPhotoDialog.isShowing()) {
					mSelectPhotoDialog.dismiss();
				}
			}
		};
	}

	/**
	 * The send is refused only when both the trimmed, emoji-stripped text is empty and no image is
	 * selected; either one alone is enough. For example, text made only of emoji with no pictures
	 * shows the empty toast.
	 */
	private void addStudyReport() {

		if (TextUtils.isEmpty(Utils.deleteEmoji(mAddStudyReportEditText.getText().toString().trim())) && BitMapUtil.tempSelectBitmap.size() == 0) {
			Toast.makeText(getApplicationContext(), R.string.study_report_empty, Toast.LENGTH_SHORT).show();
		} else {
			SCStudyRecordModel scStudyRecordModel = new SCStudyRecordModel();
			scStudyRecordModel.setPersonId(scStaffModel.getPersonID());
			scStudyRecordModel.setContent(Utils.deleteEmoji(mAddStudyReportEditText.getText().toString().trim()));
			// The label holds the minute-precision text written by setTime, and it is reformatted
			// with a seconds field added. The time sent is therefore when the screen opened, not
			// when Send was tapped.
			scStudyRecordModel.setRecordDate(Utils.StringPattern(mTimeTextView.getText().toString().trim(), "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss"));
			scStudyRecordModel.setStatus("1");

			List<SCStudyRecordAttachModel> list = new ArrayList<SCStudyRecordAttachModel>();

			if (BitMapUtil.tempSelectBitmap != null) {
				for (int i = 0; i < BitMapUtil.tempSelectBitmap.size(); i++) {
					SCStudyRecordAttachModel scStudyRecordAttachModel = new SCStudyRecordAttachModel();
					// Each attachment carries only the saved image path, not the bitmap.
					scStudyRecordAttachModel.setStudyRecordAttachFileUrl(BitMapUtil.tempSelectBitmap.get(i).getImagePath());
					list.add(scStudyRecordAttachModel);
					SCLog.sysout(scStudyRecordAttachModel.getStudyRecordAttachFileUrl());
				}
			}

			scStudyRecordModel.setStudyRecordAttachFiles(list);
			// Both onSuccess and onFailure dismiss this dialog.
			showProgressDialog();
			SCSDKOpenAPI.getInstance(AddStudyReportActivity.this).addStudyRecordData(scStudyRecordModel, addStudyReportResult(), SCEnum.STYLE_GETDATA.SERVERONLY);
		}
	}

	private SCResultInterface addStudyReportResult() {
		return new SCResultInterface() {

			@Override
			public <T> void onSuccess(T object, SCSuccess info, SCError error) {
				// On success the shared selection is cleared and the result code is set before
				// finishing, so the caller sees it in its activity result.
				dismissProgressDialog();
				Toast.makeText(getApplicationContext(), R.string.study_report_send_success, Toast.LENGTH_SHORT).show();
				BitMapUtil.tempSelectBitmap.clear();
				BitMapUtil.max = 0;
				AddStudyReportActivity.this.setResult(Constants.ACTIVITY_RESULT_CODE_ADD_STUDY_REPORT);
				AddStudyReportActivity.this.finish();
			}

			@Override
			public void onFinish(SCSuccess info, SCError error) {
			}

			@Override
			public void onFailure(SCSuccess info, SCError error, Throwable throwable) {
				// On failure the screen, text and images stay as they were, so the user can send
				// again.
				dismissProgressDialog();
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.add_fail), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancle(SCSuccess info, SCError error) {
			}
		};
	}

	public String getString(String str) {
		String path = null;
		if (str == null) {
			path = "";
		} else {
			for (int i = str.length() - 1; i > 0; i++) {
				str.charAt(i);
			}
		}
		return path;
	}

	@Override
	protected void onRestart() {
		// This runs on returning from AlbumActivity, GalleryActivity or the camera, and it redraws
		// the grid from the shared list.
		mGridAdapter.update();
		super.onRestart();
	}

	/**
	 * 调取系统相机
	 * 
	 */
	public void photo() {
		// Without EXTRA_OUTPUT the camera app returns only a small bitmap in the "data" extra,
		// which takePicture reads.
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the camera request is handled. If saving the photo throws IOException, the trace is
		// printed and the photo is not added.
		switch (requestCode) {
		case TAKE_PICTURE:
			try {
				takePicture(resultCode, data);
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	private void takePicture(int resultCode, Intent data) throws IOException {
		// The 6-image cap matches the grid's maximum count.
		if ((BitMapUtil.tempSelectBitmap.size() < 6) && resultCode == RESULT_OK) {
			// The current time in milliseconds becomes the file name. The path returned by
			// saveBitmap is later sent as the attachment URL.
			String fileName = String.valueOf(System.currentTimeMillis());
			Bitmap bm = (Bitmap) data.getExtras().get("data");
			fileName = FileUtils.saveBitmap(bm, fileName);
			ImageItem takePhoto = new ImageItem();
			takePhoto.setBitmap(bm);
			takePhoto.setImagePath(fileName);
			BitMapUtil.tempSelectBitmap.add(takePhoto);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key does the same cleanup as the back button, and returning true stops the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			BitMapUtil.tempSelectBitmap.clear();
			BitMapUtil.max = 0;
			AddStudyReportActivity.this.finish();
			return true;
		}
		// Other keys get the default handling.
		return super.onKeyDown(keyCode, event);
	}

	@SuppressLint("HandlerLeak")
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private int selectedPosition = -1;
		private boolean shape;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void update() {
			loading();
		}

		public int getCount() {
			// With n images below 6 there are n + 1 cells, for example 3 images give 4 cells; at 6
			// the add tile is dropped.
			if (BitMapUtil.tempSelectBitmap.size() == 6) {
				return 6;
			}
			return (BitMapUtil.tempSelectBitmap.size() + 1);
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);

				convertView.setTag(holder);

			} else {
				// A recycled cell reuses the holder stored in its tag instead of looking up the
				// ImageView again.
				holder = (ViewHolder) convertView.getTag();
			}

			// This cell is the add tile and shows the default placeholder image.
			if (position == BitMapUtil.tempSelectBitmap.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.health_record_add_ill_case_pics_default_bg));
				if (position == 6) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setImageBitmap(BitMapUtil.tempSelectBitmap.get(position).getBitmap());
			}

			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}

		/**
		 * The no-argument Handler binds to the Looper of the thread that builds the adapter, which
		 * is the main thread in init. notifyDataSetChanged therefore runs on the UI thread even
		 * though loading posts from a worker thread.
		 */
		Handler handler = new Handler() {
			@Override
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
		 * A worker thread raises BitMapUtil.max one step at a time until it equals the list size,
		 * and it posts a refresh at each step. For example, with max 0 and 3 images, max becomes
		 * 1, 2 and 3, then the equal check posts once more and stops, giving 4 refreshes.
		 */
		public void loading() {
			new Thread(new Runnable() {
				public void run() {
					while (true) {
						if (BitMapUtil.max == BitMapUtil.tempSelectBitmap.size()) {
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

	private void setTime() {
		// The label format here must match the input pattern that addStudyReport passes to
		// Utils.StringPattern.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");// 设置日期格式
		String sysTimeStr = df.format(new Date());
		mTimeTextView.setText(sysTimeStr);
	}
}
