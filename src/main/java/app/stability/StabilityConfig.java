/*
 * Carries the settings for the stability screen: a Builder collects a title, subtitle, color
 * string, a Theme of text fields and an IconMap, and build() hands them to the private
 * constructor. Theme is a mutable holder of strings whose setters chain. IconMap starts from a
 * fixed table of drawable ids keyed by name and lets callers replace single entries. getColor
 * checks the stored color when it is read and falls back to a default. StabilityManager.setConfig
 * reads each getter once and keeps the results in static fields.
 */
package app.stability;

import android.text.TextUtils;

import com.melvetro.list.R;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>稳定性配置属性</p>
 *
 */
public class StabilityConfig {

  /**
   * StabilityManager.setConfig copies this value into its channel field, not into a title field.
   */
  private String title;
  private String subtitle;
  private IconMap icons;
  /**
   * Stored exactly as given to the Builder, possibly null or malformed; getColor does the checking
   * on each read.
   */
  private String color;
  private Theme theme;

  public static StabilityConfig.Builder builder() {
    return new StabilityConfig.Builder();
  }

  public String getTitle() {
    return title;
  }

  public String getSubtitle() {
    return subtitle;
  }

  public IconMap getIcons() {
    return icons;
  }

  /**
   * Returns the stored color only if it is non-empty, exactly 7 characters long and starts with
   * '#'. For example "#1A2B3C" passes, while "#FFF" (length 4), "1234567" (no '#') or null all
   * give "#222222". The characters after '#' are not checked to be hex digits, so "#ZZZZZZ" is
   * returned unchanged.
   */
  public String getColor() {
    if (TextUtils.isEmpty(color)) {
      return "#222222";
    }
    if (color.length() != 7) {
      return "#222222";
    }
    if (!color.startsWith("#")) {
      return "#222222";
    }
    return color;
  }

  public Theme getTheme() {
    return theme;
  }


  /**
   * Copies the Builder's fields one by one. Theme and IconMap are object references, so the config
   * and the Builder share the same instances, and later changes made through them show up here.
   */
  private StabilityConfig(StabilityConfig.Builder builder) {
    this.title = builder.title;
    this.subtitle = builder.subtitle;
    this.theme = builder.theme;
    this.color = builder.color;
    this.icons = builder.icons;
  }

  /**
   * Every field starts null. build() can run with nothing set, giving a config whose getters
   * return null, except getColor, which returns the default.
   */
  public static class Builder {

    private String title;
    private String subtitle;
    private Theme theme;
    private String color;
    private IconMap icons;

    /**
     * Each call makes a new config. Configs built from one Builder share its current Theme and
     * IconMap objects.
     */
    public StabilityConfig build() {
      return new StabilityConfig(this);
    }

    public Builder setTitle(String title) {
      this.title = title;
      return this;
    }

    public Builder setSubtitle(String subtitle) {
      this.subtitle = subtitle;
      return this;
    }

    public Builder setIcons(IconMap icons) {
      this.icons = icons;
      return this;
    }

    public Builder setColor(String color) {
      this.color = color;
      return this;
    }

    public Builder setTheme(Theme theme) {
      this.theme = theme;
      return this;
    }
  }

  /**
   * <p>配置的主题</p>
   */
  public static class Theme {

    /**
     * All eight text fields start null. Each setter returns this, so calls can be chained after
     * create().
     */
    private String title;
    private String subtitle;
    private String icon;
    private String desc;
    private String footer;
    private String tips;
    private String button;
    private String hint;

    public static Theme create() {
      return new Theme();
    }

    public String getTitle() {
      return title;
    }

    public String getSubtitle() {
      return subtitle;
    }

    public String getIcon() {
      return icon;
    }

    public String getDesc() {
      return desc;
    }

    public String getFooter() {
      return footer;
    }

    public String getTips() {
      return tips;
    }

    public String getButton() {
      return button;
    }

    public String getHint() {
      return hint;
    }

    public Theme setTitle(String title) {
      this.title = title;
      return this;
    }

    public Theme setSubtitle(String subtitle) {
      this.subtitle = subtitle;
      return this;
    }

    public Theme setIcon(String icon) {
      this.icon = icon;
      return this;
    }

    public Theme setDesc(String desc) {
      this.desc = desc;
      return this;
    }

    public Theme setFooter(String footer) {
      this.footer = footer;
      return this;
    }

    public Theme setTips(String tips) {
      this.tips = tips;
      return this;
    }

    public Theme setButton(String button) {
      this.button = button;
      return this;
    }

    public Theme setHint(String hint) {
      this.hint = hint;
      return this;
    }
  }

  /**
   * Maps icon names to drawable resource ids. Lookups fall back to one built-in icon.
   */
  public static class IconMap {

    public static IconMap create() {
      return new IconMap();
    }

    /**
     * Public and mutable, so entries can also be read or replaced directly, bypassing the zero
     * check in the setters.
     */
    public Map<String, Integer> icons;

    /**
     * Seeds 17 entries, each name mapped to the drawable of the same name. The constructor is
     * private, so create() is the only way to get an instance.
     */
    private IconMap() {
      icons = new HashMap<>();
      icons.put("as_ic_backend", R.drawable.as_ic_backend);
      icons.put("as_ic_backend_bright", R.drawable.as_ic_backend_bright);
      icons.put("as_ic_backend_lock", R.drawable.as_ic_backend_lock);
      icons.put("as_ic_background_notice", R.drawable.as_ic_background_notice);
      icons.put("as_ic_backstage", R.drawable.as_ic_backstage);
      icons.put("as_ic_battery", R.drawable.as_ic_battery);
      icons.put("as_ic_battery_opt", R.drawable.as_ic_battery_opt);
      icons.put("as_ic_message", R.drawable.as_ic_message);
      icons.put("as_ic_notice", R.drawable.as_ic_notice);
      icons.put("as_ic_remind_optimize", R.drawable.as_ic_remind_optimize);
      icons.put("as_ic_remind_ring", R.drawable.as_ic_remind_ring);
      icons.put("as_ic_start", R.drawable.as_ic_start);
      icons.put("as_ic_wifi", R.drawable.as_ic_wifi);
      icons.put("as_main_ic_permission_help", R.drawable.as_main_ic_permission_help);
      icons.put("as_lock_recent_one", R.drawable.as_lock_recent_one);
      icons.put("as_lock_recent_two", R.drawable.as_lock_recent_two);
      icons.put("as_lock_recent_three", R.drawable.as_lock_recent_three);
    }

    /**
     * Looks the name up in the map. An unknown name or null (HashMap allows a null key, and get
     * finds no entry for it) returns the built-in as_ic_backend drawable, not any id set through
     * setBackend. For example, after setBackend(5), getIcon("nope") still returns
     * R.drawable.as_ic_backend.
     */
    public int getIcon(String icon) {
      Integer result = icons.get(icon);
      if (result != null) return result;
      return R.drawable.as_ic_backend;
    }

    public IconMap setBackend(int aClass) {
      // Zero is not a valid Android resource id, so passing 0 leaves the existing entry unchanged
      // instead of storing it.
      if (aClass == 0) return this;
      icons.put("as_ic_backend", aClass);
      return this;
    }

    public IconMap setBackendBright(int aClass) {
      if (aClass == 0) return this;
      icons.put("as_ic_backend_bright", aClass);
      return this;
    }

    public IconMap setBackendLock(int aClass) {
      if (aClass == 0) return this;
      icons.put("as_ic_backend_lock", aClass);
      return this;
    }

    public IconMap setBackgroundNotice(int aClass) {
      if (aClass == 0) return this;
      icons.put("as_ic_background_notice", aClass);
      return this;
    }

    public IconMap setBackstage(int aClass) {
      if (aClass == 0) return this;
      icons.put("as_ic_backstage", aClass);
      return this;
    }

    public IconMap setBattery(int aClass) {
      if (aClass == 0) return this;
      icons.put("as_ic_battery", aClass);
      return this;
    }

    public IconMap setBatteryOpt(int aClass) {
      if (aClass == 0) return this;
      icons.put("as_ic_battery_opt", aClass);
      return this;
    }

    public IconMap setMessage(int aClass) {
      if (aClass == 0) return this;
      icons.put("as_ic_message", aClass);
      return this;
    }

    public IconMap setNotice(int aClass) {
      if (aClass == 0) return this;
      icons.put("as_ic_notice", aClass);
      return this;
    }

    /**
     * The three as_lock_recent_* entries have no setter here; only direct writes to icons change
     * them.
     */
    public IconMap setMainPermissionHelp(int aClass) {
      if (aClass == 0) return this;
      icons.put("as_main_ic_permission_help", aClass);
      return this;
    }

    public IconMap setRemindOptimize(int aClass) {
      if (aClass == 0) return this;
      icons.put("as_ic_remind_optimize", aClass);
      return this;
    }

    public IconMap setRemindRing(int aClass) {
      if (aClass == 0) return this;
      icons.put("as_ic_remind_ring", aClass);
      return this;
    }

    public IconMap setStart(int aClass) {
      if (aClass == 0) return this;
      icons.put("as_ic_start", aClass);
      return this;
    }

    public IconMap setWifi(int aClass) {
      if (aClass == 0) return this;
      icons.put("as_ic_wifi", aClass);
      return this;
    }
  }

}
