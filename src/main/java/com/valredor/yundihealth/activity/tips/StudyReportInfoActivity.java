/*
 * Shows one study record passed in the launching intent. setContenView reads the
 * SCStudyRecordModel extra, initWidget finds the date, content and image-container views, and
 * startInvoke fills them. startInvoke relies on both the record and the views, so it must run
 * after the other two hooks.
 */
package com.valredor.yundihealth.activity.tips;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valredor.sdk.model.SCStudyRecordAttachModel;
import com.valredor.sdk.model.SCStudyRecordModel;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.yundihealth.R;
import com.valredor.yundihealth.activity.TitleActivity;
import com.valredor.yundihealth.activity.common.Constants;

/**
 * One study report from "userinfo": its date, its text and its attached images.
 */
public class StudyReportInfoActivity extends TitleActivity {
    /**
     * Stays null when the intent has no extras or no "userinfo" entry; startInvoke then leaves the
     * screen unfilled.
     */
    private SCStudyRecordModel mStudyRecordModel;
    private TextView mDateTextView, mContentTextView;
    private LinearLayout mImagesLayout;

    @Override
    protected void setContenView() {
        setContentView(R.layout.activity_study_report_info);
        if (getIntent().getExtras() != null) {
            mStudyRecordModel = (SCStudyRecordModel) getIntent().getExtras().getSerializable("userinfo");
        }
    }

    @Override
    protected void changeTitleText() {
        displayTitleLayout(Constants.SHOW_TITLE_BACKTEXTVIEW);
        mTopTitleTextView.setText(R.string.study_report_info);
    }

    @Override
    protected void initWidget() {
        mDateTextView = (TextView) findViewById(R.id.activity_study_report_info_date_textview);
        mContentTextView = (TextView) findViewById(R.id.activity_study_report_info_content_textview);
        mImagesLayout = (LinearLayout) findViewById(R.id.activity_study_report_info_images_layout);
    }

    @Override
    protected void startInvoke() {
        // With no record, no text is set and no images are added.
        if (mStudyRecordModel == null) {
            return;
        }
        mDateTextView.setText(mStudyRecordModel.getRecordDate());
        mContentTextView.setText(mStudyRecordModel.getContent());
        // A null attachment list adds no images; an empty one simply runs the loop zero times.
        if (mStudyRecordModel.getStudyRecordAttachFiles() != null) {
            for (SCStudyRecordAttachModel attach : mStudyRecordModel.getStudyRecordAttachFiles()) {
                // One ImageView per attachment, appended in list order, so the images appear in
                // the record's order.
                ImageView imageView = new ImageView(this);
                imageView.setAdjustViewBounds(true);
                // Padding values are raw pixels, so the 8-pixel gap above and below each image
                // does not scale with density.
                imageView.setPadding(0, 8, 0, 8);
                // Matching the parent's width while the height wraps, together with
                // adjustViewBounds, keeps each picture's aspect ratio.
                mImagesLayout.addView(imageView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The view is already in the layout when the loader is handed it together with the
                // attachment's URL.
                SCSDKOpenAPI.getInstance(this).imageLoader(attach.getStudyRecordAttachFileUrl(), imageView, null);
            }
        }
    }
}
