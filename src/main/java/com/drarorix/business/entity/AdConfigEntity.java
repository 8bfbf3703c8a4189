package com.drarorix.business.entity;

import c.m.b.a.JsonField;

import java.io.Serializable;
import java.util.List;

public class AdConfigEntity implements Serializable {
    @JsonField("is_show")
    public boolean showAd;

    @JsonField("requestTime")
    public int outTime;

    @JsonField("content")
    public List<AdConfigItem> items;

    @JsonField("countdown")
    public long countdown;

    @JsonField("ad_name")
    public String adName;

    /**
     * 推广应用下载方式
     */
    @JsonField("adDownloadType")
    public int adDownloadType;

    /**
     * 开屏可点击位置
     */
    @JsonField("kpClickArea")
    public int kpClickArea;

    public static class AdConfigItem implements Serializable{
        @JsonField("ad_id")
        public String adId;

        @JsonField("advertiser")
        public String advertiser;

        /**
         * 广告图片宽
         */
        @JsonField("imageWide")
        public int imageWide;

        /**
         * 广告图片高
         */
        @JsonField("imageLong")
        public int imageLong;

    }
}
