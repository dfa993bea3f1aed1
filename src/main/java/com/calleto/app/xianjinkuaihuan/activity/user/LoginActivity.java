/*
 * Sends the typed phone and password to LoginPresenter when the login button is tapped. On success
 * it stores the uid and token in UserManager, broadcasts MineFragment.ACTION_LOGIN_SUCCEED through
 * LocalBroadcastManager and closes. On a failure it toasts the server's message and stays open.
 */
package com.calleto.app.xianjinkuaihuan.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.calleto.app.R;
import com.calleto.app.xianjinkuaihuan.activity.home.MineFragment;
import com.calleto.app.xianjinkuaihuan.activity.user.presenter.LoginPresenter;
import com.calleto.app.xianjinkuaihuan.activity.user.view.LoginView;
import com.calleto.app.xianjinkuaihuan.config.UserManager;

public class LoginActivity extends Activity implements LoginView, View.OnClickListener {
  private LoginPresenter mLoginPresenter = new LoginPresenter();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login);
    // The presenter calls the view as soon as a request starts, so attach has to precede the first
    // click.
    mLoginPresenter.attach(this);
    findViewById(R.id.btn_login).setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    // Both fields are read anew on each click, so empty fields go out as empty values.
    mLoginPresenter.login(((EditText) findViewById(R.id.et_phone)).getText().toString(),
        ((EditText) findViewById(R.id.et_password)).getText().toString());
  }

  @Override
  public void showLoading() {
  }

  @Override
  public void hideLoading() {
  }

  @Override
  public void onNetworkConnectFailed() {
  }

  @Override
  public void onLoginSucceed(String uid, String token) {
    // Saving before the broadcast means anything that reads UserManager when the broadcast arrives
    // already sees the new login.
    UserManager.getInstance().saveLogin(uid, token);
    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(MineFragment.ACTION_LOGIN_SUCCEED));
    finish();
  }

  @Override
  public void onLoginFailed(String msg) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
  }
}
