package com.drarorix.business.http;

import com.lanlelin.net.CysResponse;
import com.melvetro.list.moudle.user.backup.entity.BaseListEntity;
import com.drarorix.business.entity.AdConfigEntity;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The ad config of one ad slot, from the app config server (app.net.ApiClient's host).
 */
public interface IConfigService {

    /**
     * Express ads: the configs of the slot; time is how often this slot was requested so far.
     */
    @FormUrlEncoded
    @POST("api/ad/config")
    Observable<BaseListEntity<AdConfigEntity>> getAdConfig(@Field("adName") String adName, @Field("time") int time);

    /**
     * Self-render ads: one config, "single" = 1.
     */
    @FormUrlEncoded
    @POST("api/ad/config")
    Observable<CysResponse<AdConfigEntity>> getAdConfig(@Field("adName") String adName, @Field("time") int time, @Field("single") int single);
}
