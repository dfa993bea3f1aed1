package com.calleto.app.xianjinkuaihuan.activity.user.presenter;

import com.calleto.app.common.base.BasePresenter;
import com.calleto.app.xianjinkuaihuan.activity.user.view.LoginView;

import org.json.JSONObject;

public class LoginPresenter extends BasePresenter<LoginView> {
    public void login(String phone, String password) {
        post("login", new Callback() {
            @Override
            public void onSucceed(JSONObject data) {
                mView.onLoginSucceed(data.optString("uid"), data.optString("token"));
            }

            @Override
            public void onFailed(String msg) {
                mView.onLoginFailed(msg);
            }
        }, "phone", phone, "password", password);
    }
}
