/*
 * Shows one stored symptom case as read-only. onCreate takes a serialized SCBasicSymptomsModel
 * from the launching intent's extras. It fills the time label and a description field that cannot
 * take focus. It then passes the model's attachment list to an inner BaseAdapter, which draws each
 * attachment as an image cell in a grid. Tapping an image opens BlownUpImageActivity with that
 * image's URL, and the back button just finishes the screen.
 */
package com.valredor.yundihealth.activity.myuser.manage.healthrecord;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.valredor.sdk.model.SCBasicSymptomsAttachModel;
import com.valredor.sdk.model.SCBasicSymptomsModel;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.yundihealth.R;
import com.valredor.yundihealth.activity.BasisActivity;
import com.valredor.yundihealth.activity.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看病例信息（只读）
 */
public class IllCaseInfoActivity extends BasisActivity{

    private TextView mTextView;

    private Button mButton;

    private GridView mGridView;

    private EditText mEditText;

    private IllCaseInfoAdapter adapter;

    private Bundle mBundle;

    /**
     * Starts as an empty list so the adapter built in init has a non-null list before any case
     * data arrives.
     */
    private List<SCBasicSymptomsAttachModel> mScBasicSymptomsAttachModels = new ArrayList<SCBasicSymptomsAttachModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myuser_manage_health_record_ill_info);

        // Must run after setContentView so findViewById can find the views, and before the bundle
        // block, which uses mTextView, mEditText and adapter.
        init();

        if (getIntent() != null && getIntent().getExtras() != null) {
            mBundle = getIntent().getExtras();
        }

        // Without this extra the screen keeps its layout defaults and the grid never gets an
        // adapter, so no attachments show.
        if (mBundle != null && mBundle.getSerializable("basicSymptomsModel") != null) {
            SCBasicSymptomsModel basicSymptomsModel = (SCBasicSymptomsModel) mBundle.getSerializable("basicSymptomsModel");
            // Drops the seconds from the stored timestamp, so a time of 10:05:30 is shown as
            // 10:05.
            mTextView.setText(Utils.StringPattern(basicSymptomsModel.getRecordDate(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"));
            mEditText.setText(basicSymptomsModel.getSymptomsDescription());
            // Clearing both focus modes stops the keyboard from opening, so the description can
            // only be read.
            mEditText.setFocusable(false);
            mEditText.setFocusableInTouchMode(false);
            mGridView.setAdapter(adapter);
            // The field now points at the model's own list, and refresh hands that same list to
            // the adapter; a null list draws an empty grid because getCount returns 0.
            mScBasicSymptomsAttachModels = basicSymptomsModel.getSymptomAttachFiles();
            adapter.refresh(mScBasicSymptomsAttachModels);
        }
    }

    private void init() {
        mTextView = (TextView) findViewById(R.id.health_record_add_ill_case_time_r_textview);
        mGridView = (GridView) findViewById(R.id.image_view_grid_view);
        mEditText = (EditText) findViewById(R.id.health_record_add_ill_case_content_r_edittext);
        mButton = (Button) findViewById(R.id.health_record_add_ill_case_info_back);
        adapter = new IllCaseInfoAdapter(this, mScBasicSymptomsAttachModels);

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 展示症状病例附件的适配器
     */
    public class IllCaseInfoAdapter extends BaseAdapter {

        private Context context;

        private List<SCBasicSymptomsAttachModel> mSCBasicSymptomsAttachList;

        public IllCaseInfoAdapter(Context context, List<SCBasicSymptomsAttachModel> attachList) {
            this.context = context;
            this.mSCBasicSymptomsAttachList = attachList;
        }

        @Override
        public int getCount() {
            // A null list counts as zero cells, so getView is never called for it.
            return mSCBasicSymptomsAttachList != null ? mSCBasicSymptomsAttachList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the attachment, so code that needs the model must
            // index the list directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when no recycled view is offered, and keeps the holder in the tag so
            // later reuses skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.activity_ill_case_info_image_item, null);
                convertView.setTag(new ViewHolder(convertView));
            }

            SCBasicSymptomsAttachModel attachModel = mSCBasicSymptomsAttachList.get(position);

            final ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            // Cells are recycled, so each branch sets the image again; the else branch shows the
            // default picture and drops the old cell's click when there is no URL.
            if (attachModel.getSymptomsAttachUrl() != null) {
            // Final so both the loading listener and the click listener below can capture this
            // cell's URL.
            final String attachUrl = attachModel.getSymptomsAttachUrl();
            // Only onLoadingComplete acts, setting the bitmap on the view the loader passes back;
            // a failed or cancelled load leaves the cell's current image as it is.
            SCSDKOpenAPI.getInstance(context).imageLoader(attachUrl, viewHolder.mImageView, null, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    ImageView imageView = (ImageView) view;
                    imageView.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                }
            });

            // Replaces any listener left from the cell's previous position, so a tap always opens
            // this position's URL.
            viewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(IllCaseInfoActivity.this, BlownUpImageActivity.class);
                    intent.putExtra("blownupimage", attachUrl);
                    startActivity(intent);
                }
            });
            } else {
                viewHolder.mImageView.setImageResource(R.drawable.health_record_add_ill_case_pics_default_bg);
                viewHolder.mImageView.setOnClickListener(null);
            }

            return convertView;
        }

        /**
         * Keeps the given list reference rather than a copy, then notifyDataSetChanged makes the
         * grid query getCount and getView again.
         */
        public void refresh(List<SCBasicSymptomsAttachModel> attachList) {
            this.mSCBasicSymptomsAttachList = attachList;
            notifyDataSetChanged();
        }

        public class ViewHolder {

            public ImageView mImageView;

            public ViewHolder(View cellView) {
                mImageView = (ImageView) cellView.findViewById(R.id.ill_case_info_item);
            }
        }
    }

}
