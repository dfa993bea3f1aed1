/*
 * Results of a login: uid and token, or the failure message.
 */
package com.calleto.app.xianjinkuaihuan.activity.user.view;

import com.calleto.app.common.base.BaseView;

public interface LoginView extends BaseView {
  void onLoginSucceed(String uid, String token);

  void onLoginFailed(String msg);
}
