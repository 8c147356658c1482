/*
 * Lazily creates one HttpApiService on first use and reuses it afterwards. The base URL comes from
 * the server.url system property, or from the default when that property is not set.
 */
package com.dravevel.exitandentryxz.http;

import com.example.tomasyb.baselib.base.net.Api;

/**
 * 接口服务的单例
 */
public class RetrofitHelper {
    public static HttpApiService httpApiService;

    /**
     * 服务端地址, 系统属性server.url可改
     */
    public static String getBaseUrl() {
        return System.getProperty("server.url", "https://service.example");
    }

    public static HttpApiService getApiService() {
        if (httpApiService == null) {
            httpApiService = Api.getApiService(HttpApiService.class, getBaseUrl(), HttpApiService.REQUESTMAP);
        }
        return httpApiService;
    }
}
