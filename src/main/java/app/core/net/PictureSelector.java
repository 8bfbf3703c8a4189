/*
 * Picks images through UTakePhoto from the camera or the album, optionally cropped to a square,
 * and prepares picked images for upload. selectPicture routes to openCamera or selectFromAlbum,
 * which hand their results to the caller's ITakePhotoResult. uploadPicture looks up the Uri's file
 * path, decodes the image with decodeBitmap, encodes it with toPngBytes and then asks the server
 * for an upload token through ApiClient. getInstance creates the single instance on first use, and
 * the instance holds no other state.
 */
package app.core.net;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import app.core.model.TokenResult;
import app.todo.request.UploadTokenRequest;
import app.util.Logger;
import app.util.ToastUtils;

import com.sl.utakephoto.compress.CompressConfig;
import com.sl.utakephoto.manager.ITakePhotoResult;
import com.sl.utakephoto.manager.UTakePhoto;

import com.sl.utakephoto.crop.CropOptions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PictureSelector {
    private volatile static PictureSelector instance;
    public static int REQUEST_CODE_CROP = 420;
    public static int REQUEST_CODE_CAMERA = 421;
    public static int REQUEST_CODE_ALBUM = 422;

    /**
     * Halves width and height together until both are at most 500, which keeps the ratio up to
     * integer rounding. For example, 1200x900 becomes 600x450 and then 300x225, while a 400x300
     * image keeps its size.
     */
    public static Bitmap compressBitmap(Bitmap image) {
        int w = image.getWidth();
        int h = image.getHeight();
        Logger.logInfo(PictureSelector.class, "compressScaleBitmap start wid = " + w + "  hei = " + h);
        while (w > 500 || h > 500) {
            w = w / 2;
            h = h / 2;
        }
        Logger.logInfo(PictureSelector.class, "compressScaleBitmap end wid = " + w + "  hei = " + h);
        return Bitmap.createScaledBitmap(image, w, h, true);
    }

    private PictureSelector() {
    }

    /**
     * Double-checked locking: the volatile field lets a thread that sees a non-null instance skip
     * the lock, and the second check inside the lock stops two threads from both creating one.
     */
    public static PictureSelector getInstance() {
        if (instance == null) {
            synchronized (PictureSelector.class) {
                if (instance == null) {
                    instance = new PictureSelector();
                }
            }
        }
        return instance;
    }

    public void selectPicture(Context context, ITakePhotoResult callback, boolean fromCamera, boolean crop) {
        Logger.logInfo(getClass(), "SelectPicture fromCamera " + fromCamera);
        if (fromCamera) {
            openCamera(context, callback, crop);
        } else {
            selectFromAlbum(context, callback, crop);
        }
    }

    /**
     * 上传图片
     */
    public String uploadPicture(final Context context, Uri uri, String tokenString, final UploadCallback callback) {
        // if document type uri
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // get document id
            String documentId = DocumentsContract.getDocumentId(uri);
            // if from media, the authority is "com.android.providers.media.documents"
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // Media document ids look like type:number, so the part after the colon is the row
                // id used in an _id selection; for example, image:42 gives _id=42. An id without a
                // colon throws ArrayIndexOutOfBoundsException here.
                String id = documentId.split(":")[1];
                getImagePath(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=" + id);
                // if from download, the authority is "com.android.providers.downloads.documents"
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // The download document id is parsed as a long. A non-numeric id is logged and
                // skipped.
                try {
                    getImagePath(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId)), null);
                } catch (NumberFormatException e) {
                    Logger.logInfo(getClass(), "uploadPicture non-numeric download id " + documentId);
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // the scheme is content
            String path = getImagePath(context, uri, null);
            Logger.logInfo(getClass(), "uploadPicture content imagePath = " + path);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // the scheme is file
            uri.getPath();
        }
        Logger.logInfo(getClass(), "uploadPicture uri " + uri);
        // The image is read straight from the Uri through the content resolver, apart from the
        // path lookups above; a Uri that can't be opened leaves bitmap null and skips the PNG
        // step.
        Bitmap bitmap = decodeBitmap(context, uri);
        if (bitmap != null) {
            toPngBytes(bitmap);
        }
        // The token request is sent whether or not a bitmap was decoded. Success checks only
        // results for the token request's path and shows a toast when the token is missing; Failed
        // logs the error and reports it through the UploadCallback.
        ApiClient.send(new UploadTokenRequest(), new ResultCallback() {
            @Override
            public void Success(String url, Object result) {
                if (url.equals("todoList/get7nyUpToken")) {
                    TokenResult bean = (TokenResult) result;
                    if (bean == null || TextUtils.isEmpty(bean.getToken())) {
                        ToastUtils.showShortToast(context, "Get7nyUpToken null token");
                        return;
                    }

                }
            }

            @Override
            public void Failed(String url, int status, String msg) {
                Log.i("Failed", url + ",\r\n " + status + ",\r\n " + msg);
                callback.onError();
            }
        });

        // The caller always gets an empty string; outcomes arrive only through the callback and
        // toasts.
        return "";
    }

    /**
     * 显示图片
     */
    private void showImage(ImageView userIconImg, String imgPath) {
        if (imgPath != null && userIconImg != null) {
            userIconImg.setImageBitmap(BitmapFactory.decodeFile(imgPath));
        }
    }

    /**
     * 从Uri解码图片
     */
    public static Bitmap decodeBitmap(Context context, Uri uri) {
        ParcelFileDescriptor parcelFileDescriptor;
        try {
            // Opening the Uri read-only lets content Uris work without a file path; a missing or
            // inaccessible Uri raises FileNotFoundException, which is an IOException, so the
            // method returns null.
            parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
            Bitmap bitmap = null;
            bitmap = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor());
            parcelFileDescriptor.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the DATA column of the first row, or null when there is no cursor, no row or no
     * DATA column.
     */
    private String getImagePath(Context context, Uri uri, String selection) {
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (index >= 0 && cursor.moveToFirst()) {
                path = cursor.getString(index);
            }
            cursor.close();
        }
        return path;
    }

    public void selectFromAlbum(Context context, ITakePhotoResult callback, boolean crop) {
        CompressConfig options = new CompressConfig.Builder()
                .setFocusAlpha(false)
                .setLeastCompressSize(100)
                .create();
        // Cropping asks for a 1:1 aspect with a 500 by 500 output, the same as openCamera.
        if (crop) {
            // context must be an Activity; any other Context throws ClassCastException.
            UTakePhoto.with((Activity) context)
                    .setCompressConfig(options)
                    .openAlbum()
                    .setCrop(new CropOptions.Builder()
                            .setAspectX(1)
                            .setAspectY(1)
                            .setOutputX(500)
                            .setOutputY(500)
                            .setWithOwnCrop(false)
                            .create())
                    .setCameraPhotoRotate(true)
                    .build(callback);

        } else {
            UTakePhoto.with((Activity) context)
                    .setCompressConfig(options)
                    .openAlbum()
                    .setCameraPhotoRotate(true)
                    .build(callback);
        }
    }

    public void openCamera(Context context, ITakePhotoResult callback, boolean crop) {
        CompressConfig options = new CompressConfig.Builder()
                .setFocusAlpha(false)
                .setLeastCompressSize(100)
                .create();
        if (crop) {
            UTakePhoto.with((Activity) context)
                    .setCompressConfig(options)
                    .setCrop(new CropOptions.Builder()
                            .setAspectX(1)
                            .setAspectY(1)
                            .setOutputX(500)
                            .setOutputY(500)
                            .setWithOwnCrop(false)
                            .create())
                    .openCamera()
                    .build(callback);
        } else {
            UTakePhoto.with((Activity) context)
                    .setCompressConfig(options)
                    .openCamera()
                    .build(callback);
        }
    }

    /**
     * Lossless PNG encoding; Android's Bitmap.compress ignores the quality value 100 for PNG.
     */
    public byte[] toPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        return os.toByteArray();
    }

    /**
     * uploadPicture reports a failed token request through onError.
     */
    public interface UploadCallback {
        void onPicked(String path);

        void onError();
    }
}
