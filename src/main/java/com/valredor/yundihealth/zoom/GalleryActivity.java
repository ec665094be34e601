/*
 * setContenView reads the index from the intent before changeTitleText and startInvoke use it for
 * the "n/total" title and the picture, so those hooks rely on it being set first. Removing through
 * the menu changes the shared list in place, shifting later items down by one index, and closes
 * the screen.
 */
package com.valredor.yundihealth.zoom;

import android.view.View;
import android.widget.ImageView;

import com.valredor.yundihealth.R;
import com.valredor.yundihealth.activity.TitleActivity;
import com.valredor.yundihealth.activity.common.Constants;
import com.valredor.yundihealth.activity.utils.BitMapUtil;

/**
 * Shows the chosen picture at index "ID" of BitMapUtil.tempSelectBitmap, large, with a menu button
 * that removes it from the selection.
 */
public class GalleryActivity extends TitleActivity {
    private ImageView mImageView;
    private int mId;

    @Override
    protected void setContenView() {
        setContentView(R.layout.activity_gallery);
        // Defaults to 0 when the extra is absent.
        mId = getIntent().getIntExtra("ID", 0);
    }

    @Override
    protected void changeTitleText() {
        displayTitleLayout(Constants.SHOW_TITLE_BACKTEXTVIEW_MENUTEXTVIEW);
        // One-based for display: index 2 of 5 reads 3/5.
        mTopTitleTextView.setText((mId + 1) + "/" + BitMapUtil.tempSelectBitmap.size());
        mTopTitleMenu.setText(R.string.gallery_remove);
    }

    @Override
    protected void initWidget() {
        mImageView = (ImageView) findViewById(R.id.activity_gallery_imageview);
    }

    @Override
    protected void startInvoke() {
        // An out-of-range index leaves the image view empty instead of throwing.
        if (mId < BitMapUtil.tempSelectBitmap.size()) {
            mImageView.setImageBitmap(BitMapUtil.tempSelectBitmap.get(mId).getBitmap());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mTopTitleMenu && mId < BitMapUtil.tempSelectBitmap.size()) {
            // remove(int) removes by position, not by object.
            BitMapUtil.tempSelectBitmap.remove(mId);
            // The grids' loaders count max up until it equals the list size, so it must not stay
            // above the smaller size.
            if (BitMapUtil.max > BitMapUtil.tempSelectBitmap.size()) {
                BitMapUtil.max = BitMapUtil.tempSelectBitmap.size();
            }
            finish();
        }
    }
}
