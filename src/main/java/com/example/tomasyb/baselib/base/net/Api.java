/*
 * Builds a Retrofit service that returns RxJava 2 types and parses bodies with Gson. One
 * interceptor copies the given headers onto every request, then adds a saved bearer token.
 */
package com.example.tomasyb.baselib.base.net;

import com.example.tomasyb.baselib.util.ObjectUtils;
import com.example.tomasyb.baselib.util.SPUtils;

import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit服务: 每个请求带上公共请求头, 没有Authorization时带上保存的token
 */
public class Api {

    /**
     * headers is read on every request and is not copied, so later changes to the map reach later
     * requests.
     */
    public static <T> T getApiService(Class<T> service, String baseUrl, final Map<String, String> headers) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request.Builder builder = chain.request().newBuilder();
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        builder.header(header.getKey(), header.getValue());
                    }
                    String token = SPUtils.getInstance().getString("token");
                    // The check looks at the original request, so an Authorization set through
                    // headers is still replaced by the token. A missing token reads as "" and adds
                    // nothing.
                    if (ObjectUtils.isNotEmpty(token) && chain.request().header("Authorization") == null) {
                        builder.header("Authorization", "Bearer " + token);
                    }
                    return chain.proceed(builder.build());
                })
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }
}
