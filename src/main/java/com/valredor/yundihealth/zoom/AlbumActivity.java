/*
 * startInvoke scans DCIM recursively into mImagePaths once, then shows the results in a grid whose
 * adapter reads that list and mChosenPaths. Each tap toggles a path in mChosenPaths and redraws
 * the grid. An addition is refused once the held selection plus the new choices reach six. Only
 * the title menu button commits: each chosen path is decoded and appended to the shared list in
 * the order chosen, and the screen closes. The choices are copied out nowhere else.
 */
package com.valredor.yundihealth.zoom;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.yundihealth.R;
import com.valredor.yundihealth.activity.TitleActivity;
import com.valredor.yundihealth.activity.common.Constants;
import com.valredor.yundihealth.activity.utils.BitMapUtil;
import com.valredor.yundihealth.model.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the pictures in the public DCIM folder, where the camera path writes. The chosen ones are
 * added to BitMapUtil.tempSelectBitmap when confirmed; with those held already, six at most.
 */
public class AlbumActivity extends TitleActivity implements AdapterView.OnItemClickListener {
    private GridView mGridView;
    /**
     * Filled once in directory-listing order, which listFiles does not promise to sort.
     */
    private final List<String> mImagePaths = new ArrayList<String>();
    /**
     * Paths in the order they were tapped; never more than six minus the count already held.
     */
    private final List<String> mChosenPaths = new ArrayList<String>();
    private BaseAdapter mAdapter;

    @Override
    protected void setContenView() {
        setContentView(R.layout.activity_album);
    }

    @Override
    protected void changeTitleText() {
        displayTitleLayout(Constants.SHOW_TITLE_BACKTEXTVIEW_MENUTEXTVIEW);
        mTopTitleTextView.setText(R.string.album_title);
        mTopTitleMenu.setText(R.string.button_confirm);
    }

    @Override
    protected void initWidget() {
        mGridView = (GridView) findViewById(R.id.activity_album_gridview);
        // The empty view shows whenever the adapter count is 0, such as when DCIM is missing or
        // holds no pictures.
        mGridView.setEmptyView(findViewById(R.id.activity_album_empty_textview));
    }

    @Override
    protected void startInvoke() {
        // Scanning runs before the adapter is created, so the grid sees the complete list from its
        // first layout.
        addImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mImagePaths.size();
            }

            @Override
            public Object getItem(int position) {
                return mImagePaths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled view is always an ImageView built below, so the cast holds.
                ImageView imageView = (ImageView) convertView;
                if (imageView == null) {
                    imageView = new ImageView(AlbumActivity.this);
                    // The 240 row height and the 8 padding are raw pixels.
                    imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 240));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // The padding leaves a border where the background colour shows as the
                    // selection frame.
                    imageView.setPadding(8, 8, 8, 8);
                }
                String path = mImagePaths.get(position);
                // A chosen picture is framed in the title bar colour.
                imageView.setBackgroundColor(mChosenPaths.contains(path) ? getResources().getColor(R.color.title_bar) : Color.TRANSPARENT);
                SCSDKOpenAPI.getInstance(AlbumActivity.this).imageLoader("file://" + path, imageView, null);
                return imageView;
            }
        };
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(this);
    }

    /**
     * Walks the folder and its sub-folders, skipping hidden ones such as .thumbnails.
     */
    private void addImages(File dir) {
        // Null for a missing or unreadable folder, which ends that branch without adding anything.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Dot names are skipped for files as well, so hidden pictures are left out too.
            if (file.getName().startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                addImages(file);
            } else if (file.getName().toLowerCase().matches(".*\\.(jpe?g|png)")) {
                mImagePaths.add(file.getPath());
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes mImagePaths directly, just as the adapter does.
        String path = mImagePaths.get(position);
        // Unchoosing is allowed even at the limit, so a choice can always be swapped.
        if (mChosenPaths.contains(path)) {
            mChosenPaths.remove(path);
        } else if (BitMapUtil.tempSelectBitmap.size() + mChosenPaths.size() >= 6) {
            Toast.makeText(getApplicationContext(), R.string.album_max_images, Toast.LENGTH_SHORT).show();
        } else {
            mChosenPaths.add(path);
        }
        // Redraws every cell so the frames follow the new choice.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mTopTitleMenu) {
            for (String path : mChosenPaths) {
                ImageItem item = new ImageItem();
                item.setImagePath(path);
                // A file that cannot be decoded still adds an item, with a null bitmap.
                item.setBitmap(decode(path));
                BitMapUtil.tempSelectBitmap.add(item);
            }
            // Closes only after every item is appended, so the previous screen finds the full
            // selection.
            finish();
        }
    }

    /**
     * Decodes the picture sampled down to about 800 pixels on its longer side.
     */
    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A 4000x3000 picture gives 4000/800 = 5, which BitmapFactory rounds down to 4, for
        // 1000x750. Anything under 1600 px gives 1. An unreadable file leaves the sizes at -1, and
        // the max with 1 keeps the sample size valid.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 800);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
