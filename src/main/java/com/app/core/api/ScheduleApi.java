package com.app.core.api;

import com.melvetro.list.http.response.BaseNoDataResponse;
import com.melvetro.list.moudle.user.backup.entity.BatchPullResponse;
import com.lanlelin.net.CysResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 *
 * 同步安排
 */
public interface ScheduleApi {


    // 获取安排列表
    @POST("https://sync.example/Api/Schedule/ScheduleList")
    @FormUrlEncoded
    Call<CysResponse<BatchPullResponse>> fetchSchedules(
            @Field("uuid") String uuid
    );

    /**
     * 删除安排
     */
    @POST("https://sync.example/Api/Schedule/ScheduleDel")
    @FormUrlEncoded
    Call<BaseNoDataResponse> deleteSchedule(
            @Field("uuid") String uuid, @Field("schId") String schId
    );

    /**
     * 完成安排
     */
    @POST("https://sync.example/Api/Schedule/ScheduleFinish")
    @FormUrlEncoded
    Call<CysResponse<BaseNoDataResponse>> finishSchedule(
            @Field("uuid") String uuid,
            @Field("schId") String schId,
            @Field("action") String action,
            @Field("lis_finish_date") long lis_finish_date,
            @Field("lis_finish_dolist") String lis_finish_dolist,
            @Field("lis_finish_status") int lis_finish_status
    );



    // 提交安排操作
    @POST("https://sync.example/Api/Schedule/ScheduleOpreate")
    @FormUrlEncoded
    Call<BaseNoDataResponse> operateSchedule(
            @Field("baseBody") String body
    );

    // Same endpoint as operateSchedule
    @POST("https://sync.example/Api/Schedule/ScheduleOpreate")
    @FormUrlEncoded
    Call<BaseNoDataResponse> operateScheduleAgain(
            @Field("baseBody") String body
    );


}
