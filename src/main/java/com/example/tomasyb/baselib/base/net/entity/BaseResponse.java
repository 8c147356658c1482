/*
 * Gson-filled envelope for API replies: a status code and message, plus either one data item or a
 * datas list of the same type.
 */
package com.example.tomasyb.baselib.base.net.entity;

import java.util.List;

/**
 * 接口返回: {"code","message","data","datas"}
 */
public class BaseResponse<T> {
    private int code;
    private String message;
    private T data;
    private List<T> datas;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public List<T> getDatas() {
        return datas;
    }
}
