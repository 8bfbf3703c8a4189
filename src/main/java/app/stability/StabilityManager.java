/*
 * Keeps process-wide static copies of the stability settings for the list screen to read, and
 * opens that screen. setConfig unpacks a config into static fields. A null config clears config
 * but leaves the other fields as they were. getChannel falls back to AppInfo when no title has
 * been supplied.
 */
package app.stability;

import com.common.core.AppContext;
import app.util2.AppInfo;
import app.util.date.StringUtils;

/**
 * <p>稳定性管理</p>
 */
public class StabilityManager {

  public static StabilityConfig config;
  /**
   * Starts empty, so getChannel asks AppInfo until setConfig or that lookup gives it a non-empty
   * value.
   */
  private static String channel = "";
  public static String subtitle = "";
  public static String color = "#222222";
  public static StabilityConfig.Theme theme;
  public static StabilityConfig.IconMap icons;

  public static void setConfig(final StabilityConfig config) {
    StabilityManager.config = config;
    if (config != null) {
      StabilityManager.channel = config.getTitle();
      StabilityManager.subtitle = config.getSubtitle();
      StabilityManager.theme = config.getTheme();
      // Taken through getColor, so a malformed configured color arrives here as "#222222".
      StabilityManager.color = config.getColor();
      StabilityManager.icons = config.getIcons();
    }
  }

  /**
   * Caches the first non-empty value and asks AppInfo only while channel is empty.
   */
  public static String getChannel() {
    if (StringUtils.isNotEmpty(channel)) return channel;
    return channel = AppInfo.getChannel(AppContext.getContext());
  }

  /**
   * 打开稳定性管理
   */
  public static void open() {
    StabilityFragment.open();
  }

}
