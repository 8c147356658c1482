/*
 * Retrofit declaration of the server's REST endpoints, all relative to the base URL chosen in
 * RetrofitHelper and returned as RxJava Observables. Calls whose result the screens read as typed
 * data return BaseResponse with a data type. The cancel, verification code and registration calls
 * return the raw ResponseBody, which ComUtils parses by hand. REQUESTMAP is handed to the shared
 * Api factory together with this interface.
 */
package com.dravevel.exitandentryxz.http;

import com.dravevel.exitandentryxz.login.TokenEntity;
import com.dravevel.exitandentryxz.login.UserRoleEntity;
import com.dravevel.exitandentryxz.tourtrip.adapter.TourInfo;
import com.dravevel.exitandentryxz.tourtrip.entity.CheckedRecord;
import com.dravevel.exitandentryxz.tourtrip.entity.TourList;
import com.example.tomasyb.baselib.base.net.entity.BaseResponse;

import io.reactivex.Observable;

import java.util.Collections;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 服务端接口
 */
public interface HttpApiService {
    /**
     * 每个请求的公共请求头
     */
    Map<String, String> REQUESTMAP = Collections.singletonMap("Accept-Language", "zh-cn,zh;q=0.9");

    /**
     * Credentials travel only in the Authorization header. LoginActivity passes "Basic " plus the
     * Base64 of account:password, and the data that comes back holds the access and refresh
     * tokens.
     */
    @POST("rest/authenticate")
    Observable<BaseResponse<TokenEntity>> authenticate(@Header("Authorization") String authorization);

    @GET("rest/user/roleMenu")
    Observable<BaseResponse<UserRoleEntity>> getUserRoleMenu();

    /**
     * All filters and paging values are sent as strings. Retrofit leaves out a query parameter
     * whose value is null, so a caller can pass null to skip that filter.
     */
    @GET("rest/entryTourism")
    Observable<BaseResponse<TourList>> getEntryTourismInfo(@Query("endDate") String endDate, @Query("startDate") String startDate,
                                                           @Query("checkStatus") String checkStatus, @Query("teamStatus") String teamStatus,
                                                           @Query("page") String page, @Query("rows") String rows, @Query("name") String name);

    @GET("rest/entryTourism/{id}")
    Observable<BaseResponse<TourInfo>> getEntryTourDetail(@Path("id") String id);

    @GET("rest/entryTourism/{id}/checks")
    Observable<BaseResponse<CheckedRecord>> getEntryTourDetailChecked(@Path("id") String id);

    @FormUrlEncoded
    @POST("rest/entryTourism/{id}/checks")
    Observable<BaseResponse> addEntryTourCheck(@Path("id") String id, @Field("site") String site, @Field("remark") String remark,
                                               @Field("longitude") String longitude, @Field("latitude") String latitude);

    @GET("rest/checks/{id}")
    Observable<BaseResponse<CheckedRecord>> getCheckedRecord(@Path("id") String id);

    @FormUrlEncoded
    @POST("rest/user/phone")
    Observable<BaseResponse> modifyPhone(@Field("code") String code, @Field("phone") String phone, @Field("account") String account);

    @FormUrlEncoded
    @POST("rest/user/password")
    Observable<BaseResponse> modifyPassword(@Field("oldPwd") String oldPwd, @Field("newPwd") String newPwd);

    @POST("rest/user/cancel")
    Observable<ResponseBody> cancelAccount();

    @FormUrlEncoded
    @POST("rest/sms/code")
    Observable<ResponseBody> getVerificationCode(@Field("phone") String phone);

    /**
     * The field names come from the map keys built in ComUtils.checkRegister.
     */
    @FormUrlEncoded
    @POST("rest/register")
    Observable<ResponseBody> register(@FieldMap Map<String, String> fields);

    @GET("rest/register/resources")
    Observable<ResponseBody> getRegisterResource(@Query("userType") String userType);
}
