/*
 * Gson-mapped ad configuration for one placement: a show flag, a request timeout, an ordered list
 * of advertiser items and display settings. Both classes are Serializable. The loaders consume the
 * items list in place, removing its first entry on each attempt.
 */
package com.drarorix.business.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AdConfigEntity implements Serializable {
    @SerializedName("is_show")
    public boolean showAd;

    @SerializedName("requestTime")
    public int outTime;

    /**
     * Order matters: index 0 is tried first, and the list shrinks as items are tried.
     */
    @SerializedName("content")
    public List<AdConfigItem> items;

    @SerializedName("countdown")
    public long countdown;

    @SerializedName("ad_name")
    public String adName;

    /**
     * 推广应用下载方式
     */
    @SerializedName("adDownloadType")
    public int adDownloadType;

    /**
     * 开屏可点击位置
     */
    @SerializedName("kpClickArea")
    public int kpClickArea;

    public static class AdConfigItem implements Serializable{
        @SerializedName("ad_id")
        public String adId;

        @SerializedName("advertiser")
        public String advertiser;

        /**
         * 广告图片宽
         */
        @SerializedName("imageWide")
        public int imageWide;

        /**
         * 广告图片高
         */
        @SerializedName("imageLong")
        public int imageLong;

    }
}
