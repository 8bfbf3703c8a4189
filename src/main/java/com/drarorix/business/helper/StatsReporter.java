package com.drarorix.business.helper;

import com.base.core.config.constant.MessageChannels;
import com.common.net.MessageSender;
import com.drarorix.business.utils.BusLogUtils;
import com.drarorix.business.utils.BusPackageUtils;

import java.util.HashMap;
import java.util.Map;

import toast.JsonUtils;

/**
 * Sends the ad show/click events (StaticsConstants keys) with the app's channel, version and
 * device id to the app server's message channel, key "adStatistics".
 */
public class StatsReporter {

    public static void report(Map<String, String> event) {
        if (event == null || event.isEmpty()) {
            return;
        }
        Map<String, String> data = new HashMap<>(event);
        data.put("channel", BusPackageUtils.getChannel());
        data.put("app_version", BusPackageUtils.getAppVersion());
        data.put("package_name", BusPackageUtils.getPackageName());
        data.put("android_id", BusPackageUtils.getAndroidId());
        data.put("time", String.valueOf(System.currentTimeMillis()));
        String json = JsonUtils.toJson(data);
        BusLogUtils.i("广告统计 " + json);
        MessageSender.getInstance().send(MessageChannels.COMMON, "adStatistics", json);
    }
}
