/*
 * Turns accelerometer readings into one of four orientations, 0, 90, 180 or 270, and reports each
 * change to an OnOrientationListener with the old and new values. registerListener starts the
 * events and unregisterSensor stops them. mLastOrientation carries the last reported value from
 * one event to the next. startRotateAnim is a separate helper that turns a view through its
 * rotation property.
 */
package com.melvetro.list.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;

public class RotateSensorListener implements SensorEventListener {
    private Context context;
    private OnOrientationListener onOrientationListener;
    private SensorManager sensorManager;

    // 记录当前转的角度
    private int curAngle = 0;
    private int curRotateCode = 0;

    /**
     * Starts at 0, so the first result other than 0 is reported as a change from 0.
     */
    private int mLastOrientation = 0;

    public RotateSensorListener(Context context, OnOrientationListener listener) {
        this.context = context;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        onOrientationListener = listener;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] values = event.values;

        float x = -values[0];
        float y = -values[1];
        float z = -values[2];

        int orientation = -1;

        // 当 4*(x*x + y*y) < z*z 时，设备接近平放，无法判断方向
        if ((x * x + y * y) * 4 >= z * z) {
            // atan2 returns radians and the factor turns them into degrees. With x = 9.8 after
            // negation and y = 0, the angle is 0 and orientation is 90, which falls in the band
            // classed as 270.
            float angle = (float) Math.atan2(-y, x) * 57.29578F;
            orientation = 90 - Math.round(angle);
            // normalize to 0 - 359 range
            while (orientation >= 360) {
                orientation -= 360;
            }
            while (orientation < 0) {
                orientation += 360;
            }
        }

        int newOrientation = -1;
        // A flat device keeps the last orientation, so no callback fires. Values exactly on 45,
        // 135, 225 or 315 fall through to 0.
        if (orientation == -1) {
            newOrientation = mLastOrientation;
        } else if ((orientation > 45) && (orientation < 135)) {
            newOrientation = 270;
        } else if ((orientation > 135) && (orientation < 225)) {
            newOrientation = 180;
        } else if ((orientation > 225) && (orientation < 315)) {
            newOrientation = 90;
        } else {
            newOrientation = 0;
        }

        // The listener receives the previous value before mLastOrientation is overwritten.
        if (mLastOrientation != newOrientation) {
            if (onOrientationListener != null) {
                onOrientationListener.onOrientationChanged(mLastOrientation, newOrientation);
            }
            mLastOrientation = newOrientation;
        }
    }

    /**
     * Maps 0, 1, 8 and 9 to 90, 0, 270 and 180; any other input gives 0.
     */
    private int checkBundray(int angles) {

        if (angles == 0) {

            return 90;
        } else if (angles == 1) {

            return 0;
        } else if (angles == 8) {

            return 270;
        } else if (angles == 9) {

            return 180;
        }
        return 0;
    }




    public void registerListener() {
        // Listens to the default accelerometer at normal rate until unregisterSensor removes this
        // instance.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }




    /**
     * Animates the view's rotation from `from` to `to` degrees over duration milliseconds,
     * whatever the sensor state.
     */
    public void startRotateAnim(View view, long duration, int from, float to) {
        ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(
                view, "rotation", from, to);
        rotateAnim.setDuration(duration);
        rotateAnim.start();
    }






    public void unregisterSensor() {
        sensorManager.unregisterListener(this);
    }

    public interface OnOrientationListener {
        void onOrientationChanged(int oldOrientation, int newOrientation);
    }
}
