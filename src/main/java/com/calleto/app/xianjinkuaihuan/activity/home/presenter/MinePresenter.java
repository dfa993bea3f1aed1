/*
 * Fetches the profile for a token and builds a UserInfo from the data's nickName and headImg for
 * the mine view, or passes on the server's message; optString turns a missing field into an empty
 * string.
 */
package com.calleto.app.xianjinkuaihuan.activity.home.presenter;

import com.calleto.app.common.base.BasePresenter;
import com.calleto.app.xianjinkuaihuan.activity.home.view.MineView;
import com.calleto.app.xianjinkuaihuan.bean.UserInfo;

import org.json.JSONObject;

public class MinePresenter extends BasePresenter<MineView> {
  public void getUserInfo(String token) {
    post("user/info", "token", token);
  }

  @Override
  protected void onSucceed(JSONObject data) {
    mView.onGetUserInfoSucceed(new UserInfo(data.optString("nickName"), data.optString("headImg")));
  }

  @Override
  protected void onFailed(String msg) {
    mView.onGetUserInfoFailed(msg);
  }
}
