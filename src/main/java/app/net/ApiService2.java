/*
 * Two form-encoded POST endpoints that return the raw response text. Being form bodies, they also
 * get the shared fields that CommonParamsInterceptor appends.
 */
package app.net;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ApiService2 {

    @FormUrlEncoded
    @POST("api/holiday/{pathParams}")
    Flowable<String> getHoliday(@Path("pathParams") String pathParams, @Field("invalid") int invalid);

    @FormUrlEncoded
    @POST("api/app/config")
    Flowable<String> getAppConfig(@Field("configId") String configId, @Field("installTime") String installTime);

}
