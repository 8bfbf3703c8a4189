/*
 * Stand-in for MobTech's MobSDK (com.mob, delivered through MobTech's own Gradle plugin, not served
 * by the registry here): the members app.helper.InitHelper calls. It keeps the application context
 * and the user's privacy answer; the share services it would start are not part of this build.
 */
package com.mob;

import android.content.Context;

public final class MobSDK {

    private static Context context;
    private static Boolean policyGranted;

    private MobSDK() {
    }

    public static void init(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /** records whether the user agreed to the privacy policy and reports it back */
    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        policyGranted = granted;
        if (callback != null) {
            callback.onComplete(null);
        }
    }

    public static boolean isPolicyGranted() {
        return Boolean.TRUE.equals(policyGranted);
    }
}
