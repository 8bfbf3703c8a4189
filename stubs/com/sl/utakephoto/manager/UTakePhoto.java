/*
 * Stand-in for the uTakePhoto photo picker (not served by the registry here): the members
 * app.core.net.PictureSelector calls, written from it.
 */
package com.sl.utakephoto.manager;

import android.app.Activity;

/** Entry point: UTakePhoto.with(activity).openAlbum()/openCamera()...build(callback). */
public final class UTakePhoto {

    private UTakePhoto() {
    }

    public static TakePhotoManager with(Activity activity) {
        return new TakePhotoManager(activity);
    }
}
