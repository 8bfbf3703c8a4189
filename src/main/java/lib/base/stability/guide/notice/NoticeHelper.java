package lib.base.stability.guide.notice;

import lib.base.stability.guide.rom.StabilityJumper;

/**
 * Guide for the app's notifications: the system notification settings of this app.
 */
public class NoticeHelper {

    public static void openNoticeGuide() {
        StabilityJumper.openNotificationSettings();
    }
}
