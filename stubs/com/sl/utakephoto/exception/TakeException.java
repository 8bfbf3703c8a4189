/*
 * Stand-in for the uTakePhoto photo picker (not served by the registry here): the members
 * app.core.net.PictureSelector calls, written from it.
 */
package com.sl.utakephoto.exception;

/** Why taking a photo failed. */
public class TakeException extends Exception {

    public TakeException(String message) {
        super(message);
    }
}
