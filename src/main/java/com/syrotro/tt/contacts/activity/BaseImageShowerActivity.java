/*
 * Base screen for showing one image. It applies the image theme before the superclass onCreate and
 * inflates a layout holding one ImageView. It then shows a progress dialog that closes itself
 * after one second and calls loadImage, which subclasses implement to fill mImageView.
 */
package com.syrotro.tt.contacts.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.tt.contacts.R;

/**
 * 显示图片
 */

public abstract class BaseImageShowerActivity extends TTCoreBaseActivity {

    protected ImageView mImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.ImageShowerImageStyle);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imageshower);

        initView();
		showProgressDialog();
        loadImage();
    }

    private void initView() {
        mImageView = (ImageView)findViewById(R.id.imageshower_image);
    }

    private void showProgressDialog(){
        final CommonProgressDialog dialog = new CommonProgressDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The timer closes the dialog whether or not loadImage has finished.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                   dialog.dismiss();
            }
        }, 1000);
    }

    /**
     * 加载图片
     */
    protected abstract void loadImage();
}
