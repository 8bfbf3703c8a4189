/*
 * Stand-in for the uTakePhoto photo picker (not served by the registry here): the members
 * app.core.net.PictureSelector calls, written from it.
 */
package com.sl.utakephoto.manager;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.sl.utakephoto.compress.CompressConfig;
import com.sl.utakephoto.crop.CropOptions;
import com.sl.utakephoto.exception.TakeException;

import java.util.Collections;

/**
 * One take: the album (ACTION_PICK) or the camera (ACTION_IMAGE_CAPTURE into a new MediaStore
 * entry), started from a headless fragment that receives the result and hands the Uri to the
 * callback. Crop and compress settings are kept for the caller; the photo itself is returned as
 * picked.
 */
public class TakePhotoManager {

    private static final int REQUEST_ALBUM = 0x5101;
    private static final int REQUEST_CAMERA = 0x5102;

    private final Activity activity;
    private boolean camera;
    private boolean cameraPhotoRotate;
    private CompressConfig compressConfig;
    private CropOptions cropOptions;

    TakePhotoManager(Activity activity) {
        this.activity = activity;
    }

    public TakePhotoManager openAlbum() {
        camera = false;
        return this;
    }

    public TakePhotoManager openCamera() {
        camera = true;
        return this;
    }

    public TakePhotoManager setCompressConfig(CompressConfig config) {
        compressConfig = config;
        return this;
    }

    public TakePhotoManager setCrop(CropOptions options) {
        cropOptions = options;
        return this;
    }

    /**
     * The flag is stored and never read, so camera photos come back as the camera app wrote them.
     */
    public TakePhotoManager setCameraPhotoRotate(boolean rotate) {
        cameraPhotoRotate = rotate;
        return this;
    }

    public CompressConfig getCompressConfig() {
        return compressConfig;
    }

    public CropOptions getCropOptions() {
        return cropOptions;
    }

    public void build(ITakePhotoResult callback) {
        FragmentManager fm = activity.getFragmentManager();
        ResultFragment fragment = new ResultFragment();
        fragment.callback = callback;
        fragment.camera = camera;
        fm.beginTransaction().add(fragment, "utakephoto").commitAllowingStateLoss();
    }

    /** starts the picker once attached and reports its result */
    public static class ResultFragment extends Fragment {
        ITakePhotoResult callback;
        boolean camera;
        private Uri output;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Intent intent;
            if (camera) {
                output = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output);
            } else {
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            }
            try {
                startActivityForResult(intent, camera ? REQUEST_CAMERA : REQUEST_ALBUM);
            } catch (RuntimeException e) {
                finish();
                if (callback != null) {
                    callback.takeFailure(new TakeException("no activity to take a photo: " + e.getMessage()));
                }
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            finish();
            if (callback == null) {
                return;
            }
            if (resultCode != Activity.RESULT_OK) {
                callback.takeCancel();
                return;
            }
            Uri uri = requestCode == REQUEST_CAMERA ? output : (data != null ? data.getData() : null);
            if (uri == null) {
                callback.takeFailure(new TakeException("no photo returned"));
            } else {
                callback.takeSuccess(Collections.singletonList(uri));
            }
        }

        private void finish() {
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
