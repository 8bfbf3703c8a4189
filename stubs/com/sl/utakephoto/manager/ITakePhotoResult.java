/*
 * Stand-in for the uTakePhoto photo picker (not served by the registry here): the members
 * app.core.net.PictureSelector calls, written from it.
 */
package com.sl.utakephoto.manager;

import android.net.Uri;

import com.sl.utakephoto.exception.TakeException;

import java.util.List;

/** The outcome of a take. */
public interface ITakePhotoResult {

    void takeSuccess(List<Uri> uriList);

    void takeFailure(TakeException ex);

    void takeCancel();
}
