/*
 * Static helpers for requests that return a raw response body, plus small UI and formatting
 * utilities. Each public request method builds its call through RetrofitHelper and passes it to
 * request. request runs the call off the main thread, parses the JSON on the main thread and
 * reports to a DataBack. On success the callback gets the full raw text; on failure a toast is
 * shown first. Account cancellation supplies its own DataBack, which wipes the saved preferences
 * and restarts at the login screen.
 */
package com.dravevel.exitandentryxz.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSONObject;
import com.dravevel.exitandentryxz.http.RetrofitHelper;
import com.dravevel.exitandentryxz.login.LoginActivity;
import com.example.tomasyb.baselib.base.AppManager;
import com.example.tomasyb.baselib.util.ActivityUtils;
import com.example.tomasyb.baselib.util.SPUtils;
import com.example.tomasyb.baselib.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * 公共请求和工具
 */
public class ComUtils {

    /**
     * Receives the outcome of a request. Exactly one of its two methods is called on the main
     * thread for each finished request.
     */
    public interface DataBack {
        void DataSuccessBack(String result);

        void Faile();
    }

    public static void getVerificationCode(String phone, DataBack back) {
        request(RetrofitHelper.getApiService().getVerificationCode(phone), back);
    }

    public static void checkRegister(String confirmPwd, String pwd, String resourceInfo, String resourceCode,
                                     String userTypeNotice, String userType, String mail, String name, String phone,
                                     String code, String sexType, DataBack back) {
        // Collects the eleven registration values under the form field names that the register
        // endpoint reads. Map order does not matter for a form body.
        Map<String, String> fields = new HashMap<>();
        fields.put("confirmPwd", confirmPwd);
        fields.put("pwd", pwd);
        fields.put("resourceInfo", resourceInfo);
        fields.put("resourceCode", resourceCode);
        fields.put("userTypeNotice", userTypeNotice);
        fields.put("userType", userType);
        fields.put("mail", mail);
        fields.put("name", name);
        fields.put("phone", phone);
        fields.put("code", code);
        fields.put("sexType", sexType);
        request(RetrofitHelper.getApiService().register(fields), back);
    }

    public static void getResgisterResouce(String userType, DataBack back) {
        request(RetrofitHelper.getApiService().getRegisterResource(userType), back);
    }

    /**
     * 注销账号, 成功后清空保存的数据回到登录页
     */
    public static void cancellationAccount() {
        request(RetrofitHelper.getApiService().cancelAccount(), new DataBack() {
            @Override
            public void DataSuccessBack(String result) {
                // Preferences are cleared first, so the login screen starts with no saved token or
                // profile. The login screen is then started before the tracked activities are
                // finished.
                SPUtils.getInstance().clear();
                ActivityUtils.startActivity(LoginActivity.class);
                AppManager.getAppManager().finishAllActivity();
            }

            @Override
            public void Faile() {
            }
        });
    }

    /**
     * code为0时回调原始返回, 否则提示message
     */
    private static void request(Observable<ResponseBody> observable, final DataBack back) {
        // The network work runs on the io scheduler and both callbacks run on the main thread, so
        // a DataBack may touch views directly. The body is read once with string(), and a code of
        // 0 means success. For example, {"code":0,...} passes the whole text to DataSuccessBack,
        // while {"code":5,"message":"x"} shows x and calls Faile. fastjson's getIntValue reads a
        // missing code as 0.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(body -> {
                    String result = body.string();
                    JSONObject json = JSONObject.parseObject(result);
                    if (json.getIntValue("code") == 0) {
                        back.DataSuccessBack(result);
                    } else {
                        ToastUtils.showShort(json.getString("message"));
                        back.Faile();
                    }
                }, throwable -> {
                    ToastUtils.showShort("请求错误!");
                    back.Faile();
                });
    }

    public static void hideInputWindow(Activity activity) {
        // Only a focused view has a window token to hide the keyboard from. With nothing focused,
        // the call is skipped.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 行程类型编码 → 名称
     */
    public static String getType(String type) {
        // Maps the codes "1", "2" and "3" to the scenic spot, hotel and transport labels. Any
        // other value, including null, comes back unchanged, so "4" gives "4".
        if ("1".equals(type)) {
            return "景点";
        } else if ("2".equals(type)) {
            return "酒店";
        } else if ("3".equals(type)) {
            return "交通";
        }
        return type;
    }
}
