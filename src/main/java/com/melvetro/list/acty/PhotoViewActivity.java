/*
 * Shows one image full screen with pinch zoom. The URL comes from the imageUrl intent extra, and
 * Picasso loads it into the PhotoView with a grey placeholder and error colour. The back button
 * closes the screen after any shared-element exit transition. The layout and the view setup are
 * given to BaseActivity through provideContentView and onViewInitialized.
 */
package com.melvetro.list.acty;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.melvetro.list.R;
import com.drarorix.df.base.BaseActivity;
import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * 功能描述：查看大图
 */
public class PhotoViewActivity extends BaseActivity {

    private PhotoView photoView;
    private ImageView imageView;

    /**
     * On onBitmapLoaded, keeps the bitmap, shows it in photoView and makes imageView visible.
     * onBitmapFailed and onPrepareLoad do nothing.
     */
    private Target picassoTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
            PhotoViewActivity.setBitmap(PhotoViewActivity.this, bitmap);
            PhotoViewActivity.getPhotoView(PhotoViewActivity.this).setImageBitmap(bitmap);
            PhotoViewActivity.getImageView(PhotoViewActivity.this).setVisibility(View.VISIBLE);

        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };
    private Bitmap bitmap;

    public static Bitmap setBitmap(PhotoViewActivity photoViewActivity, Bitmap b) {
        photoViewActivity.bitmap = b;
        return b;
    }

    public static PhotoView getPhotoView(PhotoViewActivity photoViewActivity) {
        return photoViewActivity.photoView;
    }

    public static ImageView getImageView(PhotoViewActivity photoViewActivity) {
        return photoViewActivity.imageView;
    }

    @Override
    public int provideContentView() {
        return R.layout.activity_photo_view;
    }

    @Override
    public void onViewInitialized() {
        photoView = (PhotoView) findViewById(R.id.float_image);
        String url = getIntent().getStringExtra("imageUrl");
        Picasso.get().load(url).placeholder(R.color.grey_0).error(R.color.grey_0).into(photoView);
        findViewById(R.id.back).setOnClickListener(v -> finishWithTransition(v));
    }

    /**
     * finishAfterTransition plays the reverse shared-element transition where the platform
     * supports it and otherwise just finishes.
     */
    private void finishWithTransition(View v) {
        ActivityCompat.finishAfterTransition(this);
    }

    @Override
    public void performDataRequest() {
    }
}
