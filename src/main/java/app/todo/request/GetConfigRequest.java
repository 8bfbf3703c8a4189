package app.todo.request;

import com.melvetro.list.moudle.user.UserHelper;
import com.melvetro.list.net.HttpType;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import app.core.PreferenceStore;
import app.core.model.Settings2;
import app.core.net.BaseResponse;
import app.core.net.RequestConfig;

public class GetConfigRequest extends RequestConfig {

    @Override
    public HttpType getHttpType() {
        return com.melvetro.list.net.HttpType.POST;
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        params.add("userId", UserHelper.getUserId() + "");
        // Both values become text by appending an empty string, so a null token is sent as "null".
        params.add("token", PreferenceStore.getInstance().getString("token") + "");

        return params;
    }

    @Override
    public BaseResponse createResponse() {
        return new ConfigParser();
    }

    @Override
    public String getUrl() {
        return "todoList/getConfig";
    }

    @Override
    public JSONObject getJsonBody() {
        return null;
    }

    @Override
    public boolean isJsonBody() {
        return false;
    }

    public class ConfigParser extends BaseResponse {

        @Override
        public Object parse(String responseString) {
            // The json and dataKey reads below depend on inherited BaseResponse state, so this
            // runs first.
            super.parse(responseString);

            Settings2 settings = new Settings2();

            try {
                if (json.has(dataKey)) {
                    String jsonstr = getString(dataKey);

                    // For null or the text "null", an empty Settings2 is returned and no
                    // preference is written.
                    if (jsonstr != null && !jsonstr.equals("null")) {

                        JSONObject data = new JSONObject(jsonstr);

                        // mediaOpen and mp4Url are only returned in settings; no preference is
                        // written for them.
                        settings.setActive(getBoolean(data,"mediaOpen"));
                        settings.setVideoUrl(getString(data,"mp4Url"));
                        settings.setPromoTextSize(getInt(data,"vipUpdateTimeKeep"));
                        settings.setMaxCount(getInt(data,"noVipSyncNumPerMouth"));
                        settings.setTimestamp(getLong(data,"vipSaleEndTime"));
                        settings.setPromoText(getString(data,"vipSaleText"));

                        // versionCode and the three version strings are likewise returned only and
                        // never persisted.
                        settings.setColumns(getInt(data,"versionCode"));
                        settings.setNote(getString(data,"versionName"));
                        settings.setTagOne(getString(data,"versionText"));
                        settings.setTagTwo(getString(data,"downloadUrl"));

                        // These four preference keys reuse the JSON key names, so later readers
                        // look up "vipUpdateTimeKeep" and the like, not the setter names.
                        PreferenceStore.getInstance().putInt2("vipUpdateTimeKeep",settings.getPromoTextSize());
                        PreferenceStore.getInstance().putInt2("noVipSyncNumPerMouth",settings.getMaxCount());
                        PreferenceStore.getInstance().putLong2("vipSaleEndTime",settings.getTimestamp());
                        PreferenceStore.getInstance().putString2("vipSaleText",settings.getPromoText());

                        settings.setEnabled(getBoolean(data,"activity101Open"));
                        settings.setVisible(getBoolean(data,"activityGiftOpen"));
                        settings.setAuthor(getString(data,"activity101OText"));
                        settings.setTitle(getString(data,"activity101OImageUrl1"));
                        settings.setSubtitle(getString(data,"activity101OImageUrl2"));
                        settings.setImageUrl(getString(data,"activity101OImageUrl3"));
                        settings.setRemark(getString(data,"activity101OImageUrl4"));
                        settings.setFooter(getString(data,"giftTitle"));
                        settings.setSummary(getString(data,"giftSubTitle"));
                        settings.setHint(getString(data,"desktopVersionUrl"));

                        // Here the stored keys are renamed: activity101Open becomes
                        // activity_101_open and activityGiftOpen becomes activity_gift_open.
                        // desktopVersionUrl keeps its JSON name.
                        PreferenceStore.getInstance().putBoolean2("activity_101_open",settings.isEnabled());
                        PreferenceStore.getInstance().putBoolean2("activity_gift_open",settings.isVisible());
                        PreferenceStore.getInstance().putString2("activity_101_text",settings.getAuthor());
                        PreferenceStore.getInstance().putString2("activity_101_image_1",settings.getTitle());
                        PreferenceStore.getInstance().putString2("activity_101_image_2",settings.getSubtitle());
                        PreferenceStore.getInstance().putString2("activity_101_image_3",settings.getImageUrl());
                        PreferenceStore.getInstance().putString2("activity_101_image_4",settings.getRemark());
                        PreferenceStore.getInstance().putString2("activity_gift_title",settings.getFooter());
                        PreferenceStore.getInstance().putString2("activity_gift_subtitle",settings.getSummary());
                        PreferenceStore.getInstance().putString2("desktopVersionUrl",settings.getHint());

                        // Prices arrive as doubles and are narrowed to float before storage, so
                        // very precise values can lose trailing digits.
                        settings.setScaleY((float)getDouble(data,"priceMonth"));
                        settings.setTranslateX((float)getDouble(data,"priceMonthDiffer"));
                        settings.setTranslateY((float)getDouble(data,"priceQuarter"));
                        settings.setRotation((float)getDouble(data,"priceQuarterDiffer"));
                        settings.setAlpha((float)getDouble(data,"priceYear"));
                        settings.setElevation((float)getDouble(data,"priceYearDiffer"));
                        settings.setScaleX((float)getDouble(data,"priceForever"));

                        PreferenceStore.getInstance().putFloat2("priceMonth",settings.getScaleY());
                        PreferenceStore.getInstance().putFloat2("priceMonthDiffer",settings.getTranslateX());
                        PreferenceStore.getInstance().putFloat2("priceQuarter",settings.getTranslateY());
                        PreferenceStore.getInstance().putFloat2("priceQuarterDiffer",settings.getRotation());
                        PreferenceStore.getInstance().putFloat2("priceYear",settings.getAlpha());
                        PreferenceStore.getInstance().putFloat2("priceYearDiffer",settings.getElevation());
                        PreferenceStore.getInstance().putFloat2("priceForever",settings.getScaleX());

                        settings.setPaddingLeft(getInt(data,"speechLimitDay"));
                        settings.setPaddingTop(getInt(data,"speechLimitTotal"));
                        // The speech limits are stored under speech_sdk_limit_day_max and
                        // speech_sdk_limit_total_max, not under their JSON keys.
                        PreferenceStore.getInstance().putInt2("speech_sdk_limit_day_max",settings.getPaddingLeft());
                        PreferenceStore.getInstance().putInt2("speech_sdk_limit_total_max",settings.getPaddingTop());

                        settings.setCaption(getString(data,"lotteryGiftTitle"));
                        settings.setLabel(getString(data,"lotteryGiftRule"));
                        PreferenceStore.getInstance().putString2("lotteryGiftTitle",settings.getCaption());
                        PreferenceStore.getInstance().putString2("lotteryGiftRule",settings.getLabel());
                    }
                }
            } catch (Exception e) {
                // An exception at any step skips everything after it. Preferences written earlier
                // hold the new values, later ones keep their old values, and the partly filled
                // Settings2 is still returned.
                e.printStackTrace();
            }
            return settings;
        }
    }
}
