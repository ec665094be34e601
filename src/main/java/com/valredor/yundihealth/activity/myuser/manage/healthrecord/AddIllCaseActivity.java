/*
 * Lets the user write a symptom description stamped with the current minute, attach up to six
 * camera or album photos, and send them as one symptom record through the SDK. Chosen photos live
 * in the static BitMapUtil.tempSelectBitmap list, so they outlive the activity; the back button,
 * the Back key and a successful send clear that list and reset BitMapUtil.max. A grid shows the
 * photos plus a trailing add cell that opens a bottom dialog for camera or album. Camera results
 * are appended in onActivityResult, onRestart refreshes the grid, and addSymptom builds and sends
 * the record.
 */
package com.valredor.yundihealth.activity.myuser.manage.healthrecord;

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
import com.valredor.yundihealth.R;
import com.valredor.yundihealth.activity.BasisActivity;
import com.valredor.yundihealth.activity.common.Constants;
import com.valredor.yundihealth.activity.common.ErrorOperation;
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

public class AddIllCaseActivity extends BasisActivity
{
    /**
     * Request code for the camera intent started in photo; onActivityResult acts only on this
     * code.
     */
    private static final int TAKE_PICTURE = 1;
    private GridView               noScrollgridview;
    private GridAdapter            mGridAdapter;
    /**
     * Decoded from the default add-picture drawable in onCreate; being static, one value is shared
     * by every instance of this activity.
     */
    public static Bitmap           mBitmap;

    private TextView mAddIllSendTextView;
    private TextView mAddIllCaseTimeTextView;
    private EditText       mAddIllEditText;
    private Button         mButton;
    private Dialog         mSelectPhotoDialog;
    private Button         mChangeCancel, mChangeByTakePhoto, mChangeBySelectImage;
    private LinearLayout   mLinearLayoutPop;
    private View           mParentView;
    /**
     * Intent extras; addSymptom needs a serializable SCUserModel under "userinfo" with a non-null
     * user id, or nothing is sent.
     */
    private Bundle         mBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The extras may be absent. mBundle then stays null, and addSymptom returns without
        // sending anything.
        if (null != getIntent() && null != getIntent().getExtras())
        {
            mBundle = getIntent().getExtras();
        }
        Res.init(this);
        mBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.health_record_add_ill_case_pics_default_bg);
        PublicWay.activityList.add(this);
        mParentView = getLayoutInflater().inflate(R.layout.activity_myuser_manage_health_record_ill_selecting, null);
        setContentView(mParentView);
        init();
        setTime();
    }

    /**
     * Must run after setContentView, since the time view, edit text, back button, send view and
     * grid are looked up in the content view; the photo dialog gets its own layout and its three
     * buttons are found in it, while mLinearLayoutPop comes from a separately inflated popup
     * layout and is used only for its animation.
     */
    public void init()
    {
        View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        
        mAddIllCaseTimeTextView = (TextView) findViewById(R.id.health_record_add_ill_case_time_textview);
        mAddIllEditText = (EditText) findViewById(R.id.health_record_add_ill_case_content_edittext);
        mButton = (Button) findViewById(R.id.health_record_add_ill_case_back);
        mAddIllSendTextView = (TextView) findViewById(R.id.activity_selectimg_send);

        mLinearLayoutPop = (LinearLayout) view.findViewById(R.id.ll_popup);
        
        // The dialog sits at the bottom of the window and ignores touches outside it, so only its
        // cancel button or one of the two choices closes it.
        mSelectPhotoDialog = new Dialog(AddIllCaseActivity.this, R.style.mydialogstyle);
        mSelectPhotoDialog.getWindow().setGravity(Gravity.BOTTOM);
        mSelectPhotoDialog.setContentView(R.layout.dialog_change_head);
        mSelectPhotoDialog.setCanceledOnTouchOutside(false);
        mChangeCancel = (Button) mSelectPhotoDialog.findViewById(R.id.change_cancel);
        mChangeByTakePhoto = (Button) mSelectPhotoDialog.findViewById(R.id.change_by_take_photo);
        mChangeBySelectImage = (Button) mSelectPhotoDialog.findViewById(R.id.change_by_select_image);
        mChangeCancel.setOnClickListener(selectPicCancel());
        mChangeByTakePhoto.setOnClickListener(takePhoto());
        mChangeBySelectImage.setOnClickListener(selectImage());
        mAddIllSendTextView.setOnClickListener(saveIllCase());
        // Needs mAddIllCaseTimeTextView, found above; onCreate sets the time once more after init
        // returns.
        setTime();
        mButton.setOnClickListener(backToUp());
        noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mGridAdapter = new GridAdapter(this);
        // Starts the background pass that brings BitMapUtil.max level with the photo count and
        // asks the grid to redraw.
        mGridAdapter.update();
        noScrollgridview.setAdapter(mGridAdapter);
        noScrollgridview.setOnItemClickListener(gridViewOnItemListener());
    }

    /**
     * Positions below the photo count are photos and the position equal to it is the add cell;
     * with two photos, positions 0 and 1 open GalleryActivity with "ID" set to that index, and
     * position 2 opens the photo dialog.
     */
    private OnItemClickListener gridViewOnItemListener()
    {
        return new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == BitMapUtil.tempSelectBitmap.size()) {
                    mLinearLayoutPop.startAnimation(AnimationUtils.loadAnimation(
                            AddIllCaseActivity.this, R.anim.activity_translate_in));
                    mSelectPhotoDialog.show();
                } else {
                    /** 点击预览图所要做的操作 */
                    Intent intent = new Intent(AddIllCaseActivity.this, GalleryActivity.class);
                    intent.putExtra("position", "1");
                    intent.putExtra("ID", position);
                    startActivity(intent);
                }
            }
        };
    }

    private OnClickListener backToUp()
    {
        return new OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Clearing here keeps the next opening of this screen from showing the photos
                // chosen now.
                BitMapUtil.tempSelectBitmap.clear();
                BitMapUtil.max = 0;
                AddIllCaseActivity.this.finish();
            }
        };
    }

    private OnClickListener saveIllCase()
    {
        return new OnClickListener() {

            @Override
            public void onClick(View v)
            {
                addSymptom();
            }
        };
    }

    private OnClickListener selectImage()
    {
        return new OnClickListener() {

            @Override
            public void onClick(View v)
            {
                // The dialog is closed before AlbumActivity starts, and the grid is refreshed by
                // onRestart when this activity comes back.
                mSelectPhotoDialog.dismiss();
                Intent intent = new Intent(AddIllCaseActivity.this, AlbumActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_translate_in,
                        R.anim.activity_translate_out);
                mLinearLayoutPop.clearAnimation();
            }
        };
    }

    private OnClickListener takePhoto()
    {
        return new OnClickListener() {

            @Override
            public void onClick(View v)
            {
                mSelectPhotoDialog.dismiss();
                photo();
                mLinearLayoutPop.clearAnimation();
            }
        };
    }

    private OnClickListener selectPicCancel()
    {
        return new OnClickListener() {

            @Override
            public void onClick(View view)
            {
                if (mSelectPhotoDialog != null && mSelectPhotoDialog.isShowing()) {
                    mSelectPhotoDialog.dismiss();
                }
            }
        };
    }

    /**
     * Checks in order: no text and no photos gives one toast, text longer than
     * Constants.MAXLENGTH_BASIC_SYMPTOMS gives another, so photos with empty text pass. Past the
     * checks it returns silently without "userinfo" or a user id; otherwise it builds the record
     * and sends it to the server only.
     */
    private void addSymptom()
    {
        if (TextUtils.isEmpty(mAddIllEditText.getText().toString().trim()) && BitMapUtil.tempSelectBitmap.size() == 0) {

            Toast.makeText(getApplicationContext(), R.string.ill_case_description,
                    Toast.LENGTH_SHORT).show();
        } else if (mAddIllEditText.getText().toString().trim().length() > Constants.MAXLENGTH_BASIC_SYMPTOMS) {

            Toast.makeText(getApplicationContext(), R.string.error_maxlength_basicsymptoms,
                    Toast.LENGTH_SHORT).show();

        } else {
            if (null == mBundle || null == mBundle.get("userinfo")) {
                return;
            }
            SCUserModel scUserModel = (SCUserModel) mBundle.getSerializable("userinfo");
            if (null != scUserModel && null != scUserModel.getUserId()) {
                SCBasicSymptomsModel scBasicSymptomsModel = new SCBasicSymptomsModel();
                scBasicSymptomsModel.setUserId(scUserModel.getUserId());
                scBasicSymptomsModel
                        .setSymptomsDescription(mAddIllEditText.getText().toString().trim());
                // The record date is the text setTime put in the time view, handed to
                // Utils.StringPattern with the minute pattern as input and a pattern with seconds
                // as output.
                scBasicSymptomsModel.setRecordDate(Utils.StringPattern(
                        mAddIllCaseTimeTextView.getText().toString().trim(), "yyyy-MM-dd HH:mm",
                        "yyyy-MM-dd HH:mm:ss"));
                List<SCBasicSymptomsAttachModel> list = new ArrayList<SCBasicSymptomsAttachModel>();
                // Each attachment carries only a photo's image path, for camera shots the path
                // returned by FileUtils.saveBitmap in addPicture; the bitmaps themselves are not
                // placed in the model, and no photos leaves the list empty.
                if (null != BitMapUtil.tempSelectBitmap) {
                    for (int i = 0; i < BitMapUtil.tempSelectBitmap.size(); i++) {
                        SCBasicSymptomsAttachModel scBasicSymptomsAttachModel = new SCBasicSymptomsAttachModel();
                        scBasicSymptomsAttachModel.setSymptomsAttachUrl(BitMapUtil.tempSelectBitmap.get(i).getImagePath());
                        list.add(scBasicSymptomsAttachModel);
                        SCLog.sysout(scBasicSymptomsAttachModel.getSymptomsAttachUrl());
                        scBasicSymptomsModel.setSymptomAttachFiles(list);
                    }
                }
                scBasicSymptomsModel.setSymptomAttachFiles(list);
                // The progress dialog is closed in onSuccess or onFailure of addIllCaseResult.
                showProgressDialog();
                SCSDKOpenAPI.getInstance(this).addSymptomData(scBasicSymptomsModel,
                        addIllCaseResult(), SCEnum.STYLE_GETDATA.SERVERONLY);
            }
        }
    }

    /**
     * Only success code 3000 clears the photos, sets Constants.ACTIVITY_CODE_ADD_ILL_CASE as the
     * result, which HealthRecordActivity checks before reloading its list, and finishes. Any other
     * success code just closes the progress dialog and leaves the screen open with its input.
     */
    private SCResultInterface addIllCaseResult()
    {
        return new SCResultInterface() {

            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                dismissProgressDialog();
                if (3000 == scInformation.getSuccessCode()) {

                    Toast.makeText(getApplicationContext(), R.string.ill_send_success,
                            Toast.LENGTH_SHORT).show();
                    BitMapUtil.tempSelectBitmap.clear();
                    BitMapUtil.max = 0;
                    setResult(Constants.ACTIVITY_CODE_ADD_ILL_CASE);
                    BitMapUtil.max=0;
                    finish();
                }
            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {

            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                // The text and photos stay in place, so the user can send again; the toast text
                // comes from ErrorOperation for the given error.
                dismissProgressDialog();
                Toast.makeText(getApplicationContext(),
                        ErrorOperation.getErrorMessage(scError, getApplicationContext()),
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {

            }
        };
    }

    /**
     * Runs when the user comes back from another screen such as AlbumActivity, GalleryActivity or
     * the camera, so the grid shows photos added to the shared list meanwhile.
     */
    @Override
    protected void onRestart()
    {
        mGridAdapter.update();
        super.onRestart();
    }

    /**
     * No output file is given, so the camera returns its picture in the result's "data" extra,
     * which addPicture reads.
     */
    public void photo()
    {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    /**
     * Shows the shared photo list as grid cells plus a trailing add cell; the suppression covers
     * the inner handler.
     */
    @SuppressLint("HandlerLeak")
    public class GridAdapter extends BaseAdapter
    {
        private LayoutInflater inflater;                                //视图容器 

        private int            selectedPosition = -1;// 选中的位置 
        private boolean         shape;
        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        public GridAdapter(Context context)
        {
            inflater = LayoutInflater.from(context);
        }

        public void update()
        {
            loading();
        }

        /**
         * One extra cell for adding until the cap of six photos: three photos give four cells, six
         * photos give six cells and no add cell.
         */
        public int getCount()
        {
            if (BitMapUtil.tempSelectBitmap.size() == 6)
            {
                return 6;
            }
            return (BitMapUtil.tempSelectBitmap.size() + 1);
        }

        public Object getItem(int position)
        {
            return null;
        }

        public long getItemId(int position)
        {
            return 0;
        }

        public void setSelectedPosition(int position)
        {
            selectedPosition = position;
        }

        public int getSelectedPosition()
        {
            return selectedPosition;
        }

        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder = null;
            // Recycled cells reuse the holder stored in their tag instead of looking up the image
            // view again.
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.item_published_grida,
                                               parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The cell at the photo count is the add cell and shows the default drawable.
            if (position == BitMapUtil.tempSelectBitmap.size()) {
                holder.image.setImageBitmap(BitmapFactory.decodeResource(
                        getResources(), R.drawable.health_record_add_ill_case_pics_default_bg));
                if (position == 6) {
                    holder.image.setVisibility(View.GONE);
                }
            } else {
                holder.image.setImageBitmap(BitMapUtil.tempSelectBitmap.get(position).getBitmap());
            }

            return convertView;
        }

        public class ViewHolder
        {
            public ImageView image;
        }

        /**
         * Created along with the adapter on the main thread, as init runs from onCreate, so its
         * messages are handled there; message 1 redraws the grid through mGridAdapter.
         */
        Handler handler = new Handler()
        {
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
         * A background thread raises BitMapUtil.max one step at a time toward the photo count,
         * posting a redraw for each step and a last one when they match; with max 0 and three
         * photos it increments three times and posts four messages.
         */
        public void loading() {
            new Thread(new Runnable() {
                public void run() {
                    while(true){
                        if (BitMapUtil.max == BitMapUtil.tempSelectBitmap.size()) {
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                            break;
                        } else {
                            BitMapUtil.max++;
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
     * Other request codes are ignored; an IOException while adding the shot is printed and the
     * shot is dropped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.e("add ill case onActivityResult", "onActivityResult"+resultCode);
        switch (requestCode) {
        case TAKE_PICTURE:
            try
            {
                takePicture(resultCode, data);
            }
            catch(IOException e) {
                e.printStackTrace();
            }
            break;
        default:
            break;
        }
    }

    private void takePicture(int resultCode, Intent data) throws IOException
    {
        // A cancelled capture, or a list already holding six photos, adds nothing.
        if (BitMapUtil.tempSelectBitmap.size() < 6 && resultCode == RESULT_OK) {
            addPicture(data);
        }
    }

    private void addPicture(Intent data) {
        // The current time in milliseconds is the base file name; the value FileUtils.saveBitmap
        // returns replaces it and becomes the image path later sent as the attachment URL.
        String fileName = String.valueOf(System.currentTimeMillis());
        // The same camera bitmap is also kept in the item so the grid cell can show it.
        Bitmap bm = (Bitmap) data.getExtras().get("data");
        // save file 这个saveBitmap是将bitmap保存为本地file文件了
        fileName = FileUtils.saveBitmap(bm, fileName);
        ImageItem takePhoto = new ImageItem();
        takePhoto.setBitmap(bm);
        takePhoto.setImagePath(fileName);
        BitMapUtil.tempSelectBitmap.add(takePhoto);
    }

    /** 点击back键做的操作 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back clears the shared selection in the same way as the back button and is consumed
        // here. Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            BitMapUtil.tempSelectBitmap.clear();
            BitMapUtil.max=0;
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows the current time as the record time; addSymptom reads it back from this view when
     * sending.
     */
    private void setTime()
    {
        // Minute precision matches the input pattern that addSymptom parses.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String sysTimeStr = simpleDateFormat.format(new Date());
        mAddIllCaseTimeTextView.setText(sysTimeStr);
    }
}
