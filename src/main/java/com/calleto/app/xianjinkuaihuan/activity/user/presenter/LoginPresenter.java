/*
 * Posts phone and password to the login path and passes the uid and token, or the server's
 * message, to the login view; missing fields arrive as empty strings.
 */
package com.calleto.app.xianjinkuaihuan.activity.user.presenter;

import com.calleto.app.common.base.BasePresenter;
import com.calleto.app.xianjinkuaihuan.activity.user.view.LoginView;

import org.json.JSONObject;

public class LoginPresenter extends BasePresenter<LoginView> {
  public void login(String phone, String password) {
    post("login", "phone", phone, "password", password);
  }

  @Override
  protected void onSucceed(JSONObject data) {
    mView.onLoginSucceed(data.optString("uid"), data.optString("token"));
  }

  @Override
  protected void onFailed(String msg) {
    mView.onLoginFailed(msg);
  }
}
