/*
 * Results of a profile request: the user's info, or the server's failure message.
 */
package com.calleto.app.xianjinkuaihuan.activity.home.view;

import com.calleto.app.common.base.BaseView;
import com.calleto.app.xianjinkuaihuan.bean.UserInfo;

public interface MineView extends BaseView {
  void onGetUserInfoSucceed(UserInfo userInfo);

  void onGetUserInfoFailed(String msg);
}
