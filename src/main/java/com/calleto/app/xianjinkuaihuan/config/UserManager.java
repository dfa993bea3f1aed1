/*
 * Keeps the login and nickname in the private "user" preferences file through one shared instance,
 * opening the file afresh on each call.
 */
package com.calleto.app.xianjinkuaihuan.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.calleto.app.xianjinkuaihuan.MyApplication;

public class UserManager {
  private static final UserManager sInstance = new UserManager();

  public static UserManager getInstance() {
    return sInstance;
  }

  private SharedPreferences prefs() {
    return MyApplication.getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
  }

  public boolean isLogin() {
    // Logged in means a non-empty token, so a cleared file and an empty token from saveLogin both
    // count as logged out.
    return getToken().length() > 0;
  }

  public String getUid() {
    return prefs().getString("uid", "");
  }

  public String getToken() {
    return prefs().getString("token", "");
  }

  public String getNickName() {
    return prefs().getString("nickName", "");
  }

  public void saveNickName(String nickName) {
    prefs().edit().putString("nickName", nickName).apply();
  }

  public void saveLogin(String uid, String token) {
    // apply updates the in-memory values at once and writes to disk later, so a following getToken
    // already sees the new token.
    prefs().edit().putString("uid", uid).putString("token", token).apply();
  }

  public void clearLogin() {
    // Removes the nickname along with the uid and token.
    prefs().edit().clear().apply();
  }
}
