package com.melvetro.list.acty;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import c.v.a.b0;

import com.melvetro.list.R;
import com.drarorix.df.base.BaseActivity;
import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.Picasso;

/**
 * 功能描述：查看大图
 */
public class PhotoViewActivity extends BaseActivity {

    private PhotoView photoView;
    private ImageView imageView;

    /**
     * On c, keeps the bitmap, shows it in photoView and makes imageView visible. a and b do
     * nothing.
     */
    private b0 picassoTarget = new b0() {
        @Override
        public void c(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
            PhotoViewActivity.setBitmap(PhotoViewActivity.this, bitmap);
            PhotoViewActivity.getPhotoView(PhotoViewActivity.this).setImageBitmap(bitmap);
            PhotoViewActivity.getImageView(PhotoViewActivity.this).setVisibility(View.VISIBLE);

        }

        @Override
        public void a(Exception e, Drawable errorDrawable) {

        }

        @Override
        public void b(Drawable placeHolderDrawable) {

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
        // The URL comes from the "imageUrl" extra and is null when the extra is missing.
        String url = getIntent().getStringExtra("imageUrl");
        Picasso.k().u(url).C(R.color.grey_0).g(R.color.grey_0).o(photoView);
        findViewById(R.id.back).setOnClickListener(v -> finishWithTransition(v));
    }

    /**
     * finishAfterTransition lets a shared-element return transition play where the platform
     * supports it; otherwise it just finishes.
     */
    private void finishWithTransition(View v) {
        ActivityCompat.finishAfterTransition(this);
    }

    /**
     * Nothing to fetch here, since the image load starts in onViewInitialized.
     */
    @Override
    public void performDataRequest() {
    }
}
