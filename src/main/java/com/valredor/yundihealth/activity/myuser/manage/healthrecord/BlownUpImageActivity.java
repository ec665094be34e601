/*
 * Full-screen viewer for one image, with no title bar because it extends BasisActivity directly.
 * onCreate sets the layout, hands the URL from the intent to the SDK image loader for the image
 * view, and closes the screen when the image is tapped.
 */
package com.valredor.yundihealth.activity.myuser.manage.healthrecord;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.yundihealth.R;
import com.valredor.yundihealth.activity.BasisActivity;

/**
 * Shows the image whose URL comes under "blownupimage", large. A tap closes it.
 */
public class BlownUpImageActivity extends BasisActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blownup_image);
        ImageView imageView = (ImageView) findViewById(R.id.activity_blownup_image_imageview);
        SCSDKOpenAPI.getInstance(this).imageLoader(getIntent().getStringExtra("blownupimage"), imageView, null);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
