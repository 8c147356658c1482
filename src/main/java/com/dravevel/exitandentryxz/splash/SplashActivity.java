/*
 * Shows a splash screen with a three-second countdown while it logs in with credentials saved in
 * the SPUtils store. initView starts the login and posts the runnable, which sends message 0 to
 * the handler; each message decrements time and reposts itself until time reaches zero. The login
 * posts Basic credentials to /rest/authenticate on an OkHttp background thread, saves the returned
 * tokens, then fetches the user's role, which sets isGetAccount for four accepted user types. When
 * the countdown ends, the handler opens the main activity if isGetAccount is true by then,
 * otherwise the login page, and finishes the splash.
 */
package com.dravevel.exitandentryxz.splash;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravevel.exitandentryxz.R;
import com.dravevel.exitandentryxz.http.HttpApiService;
import com.dravevel.exitandentryxz.http.RetrofitHelper;
import com.dravevel.exitandentryxz.login.TokenEntity;
import com.dravevel.exitandentryxz.login.UserRoleEntity;
import com.example.tomasyb.baselib.base.mvp.BaseActivity;
import com.example.tomasyb.baselib.base.mvp.IBasePresenter;
import com.example.tomasyb.baselib.base.net.Api;
import com.example.tomasyb.baselib.util.EncodeUtils;
import com.example.tomasyb.baselib.util.LogUtils;
import com.example.tomasyb.baselib.util.ObjectUtils;
import com.example.tomasyb.baselib.util.SPUtils;
import com.example.tomasyb.baselib.util.StatusBarUtil;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {

    /**
     * Becomes true only after the role fetch succeeds with an accepted user type; it is read once,
     * when the countdown reaches zero, so if the fetch has not finished by then the login page
     * opens.
     */
    private boolean isGetAccount = false;
    /**
     * Each run sends message 0, driving one countdown step in the handler.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            handler.sendEmptyMessage(0);
        }

    };
    /**
     * Seconds left on screen; the label shows it with an s suffix, such as 3s.
     */
    private int time = 3;
    @BindView(R.id.tv_minite)
    TextView tvMinite;
    /**
     * Created with the no-argument constructor while the activity is built, so it uses the main
     * thread's looper and every countdown step runs on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Trace from 3: the first tick shows 2s, the second shows 1s, the third makes
                    // time 0 and leaves, so the screen lasts about three seconds after initView.
                    time--;
                    if (time > 0) {
                        // The next tick is scheduled only while the bound TextView is present; if
                        // it is null, the countdown stops without navigating.
                        if (ObjectUtils.isNotEmpty(tvMinite)) {
                            tvMinite.setText(time + "s");
                            handler.postDelayed(runnable, 1000);
                        }
                    } else {
                        if (isGetAccount) {
                            ARouter.getInstance().build("/main/mainActivity").navigation();
                        } else {
                            ARouter.getInstance().build("/main/LoginActivity").withInt("pageType", 0).navigation();
                        }
                        // Finishing removes the splash so Back does not return to it.
                        finish();
                    }

                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void doBeforeSetContentView() {
        super.doBeforeSetContentView();
        // Status bar styling is applied here, before the layout is set.
        StatusBarUtil.setTranslucentForImageView(this, null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }


    @Override
    public void initView() {
        // Login starts first so the network work overlaps the countdown; it returns at once when
        // nothing is saved.
        login();
        tvMinite.setText(time + "s");
        // The first tick comes one second after the label reads 3s.
        handler.postDelayed(runnable, 1000);
    }

    @Override
    public IBasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending runnable stops a later tick from navigating or finishing after the
        // activity is destroyed.
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * 获取token
     */
    private void login() {
        String account = SPUtils.getInstance().getString("account");
        String pwd = SPUtils.getInstance().getString("pwd");
        // Both values must be non-empty; otherwise no request is made and isGetAccount stays
        // false, so the countdown ends on the login page.
        if (ObjectUtils.isEmpty(account) || ObjectUtils.isEmpty(pwd)) {
            return;
        }
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        // The body is empty; the credentials travel in the Authorization header.
        RequestBody body = RequestBody.create(mediaType, "");

        // HTTP Basic form: account and password joined by a colon, for example a:b, then
        // Base64-encoded into the header value.
        String beforeEncodeStr = account + ":" + pwd;
        String base64Str = EncodeUtils.base64Encode2String(beforeEncodeStr.getBytes());
        String url = RetrofitHelper.getBaseUrl() + "/rest/authenticate";
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Authorization", "Basic " + base64Str)
                .addHeader("Accept-Language", "zh-cn,zh;q=0.9")
                .post(body)
                .build();
        OkHttpClient mOkHttpClient = new OkHttpClient();

        // enqueue runs the call on OkHttp's own threads, so the callbacks below run off the UI
        // thread.
        Call call = mOkHttpClient.newCall(request);
        //请求加入调度
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {

                    // The whole body is read as one string; an OkHttp body can be consumed only
                    // once.
                    String result = response.body().string();// 请求成功返回的数据
                    Gson gson = new Gson();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Code 0 means success; any other code falls through to the message
                        // checks.
                        if (jsonObject.getInt("code") == 0) {
                            // The Retrofit service is recreated here, before getUserRoleInfo uses
                            // it.
                            RetrofitHelper.httpApiService = Api.getApiService(HttpApiService.class,
                                    RetrofitHelper.getBaseUrl(), HttpApiService.REQUESTMAP);
                            // The data field is parsed as TokenEntity, and its access token, that
                            // token's expiry and the refresh token are saved under token,
                            // expireTime and refreshToken.
                            TokenEntity tokenEntity = gson.fromJson(jsonObject.getString("data"), TokenEntity.class);
                            SPUtils.getInstance().put("token", tokenEntity.getAccessToken().getToken());
                            SPUtils.getInstance().put("expireTime", tokenEntity.getAccessToken().getExp());
                            SPUtils.getInstance().put("refreshToken", tokenEntity.getRefreshToken().getToken());
                            // pwd is passed on, so it is saved again only after the role fetch
                            // succeeds.
                            getUserRoleInfo(pwd);
                        } else {
                            // The server message is compared with a Chinese and an English
                            // bad-credentials text.
                            if ("坏的凭证".equals(jsonObject.getString("message"))) {

                            } else if ("Bad credentials".equals(jsonObject.getString("message"))) {

                            }
                        }
                    } catch (JSONException e) {
                        // Malformed JSON or a missing key is logged and skipped, so isGetAccount
                        // stays false.
                        e.printStackTrace();
                        LogUtils.e(e.toString());
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    LogUtils.e(e.toString());
                }
            }
        });
    }

    /**
     * 获取用户角色信息
     */
    public void getUserRoleInfo(String pwd) {
        // The request runs on the io scheduler and is observed on the main thread, so isGetAccount
        // is written on the same thread where the handler reads it.
        RetrofitHelper.getApiService().getUserRoleMenu().
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(bean -> {
                    if (bean.getCode() == 0) {
                        // Stored values change only when the response carries a user object.
                        if (ObjectUtils.isNotEmpty(bean.getData().getUser())) {
                            UserRoleEntity.User user = bean.getData().getUser();
                            // name, id, phone and idNo are joined with an empty string, so a null
                            // value is stored as the text null.
                            SPUtils.getInstance().put("name", user.getName() + "");
                            SPUtils.getInstance().put("account", user.getAccount());
                            SPUtils.getInstance().put("department", user.getDepartment());
                            SPUtils.getInstance().put("position", user.getPosition());
                            SPUtils.getInstance().put("id", user.getId() + "");
                            SPUtils.getInstance().put("gender", user.getGender());
                            SPUtils.getInstance().put("phone", user.getPhone() + "");
                            SPUtils.getInstance().put("idNo", user.getIdNo() + "");
                            SPUtils.getInstance().put("pwd", pwd);
                            // Only the user types BFZ, GAA, HCZ and JC count as having an account.
                            if (user.getUserType().equals("BFZ")
                                    || user.getUserType().equals("GAA")
                                    || user.getUserType().equals("HCZ")
                                    || user.getUserType().equals("JC")
                                    ) {
                                isGetAccount = true;
                            } else {
                                isGetAccount = false;
                            }
                        }
                    }
                }, throwable -> {

                });
    }

}
