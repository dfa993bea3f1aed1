/*
 * Binds MineFragment's views. It stores the list, the version label and three clickable views in
 * the fragment's fields, and it hooks taps on the settings icon to gotoSetting and taps on the
 * avatar or user name to doLogin. unbind clears those fields and listeners, and it throws if
 * called a second time.
 */
package com.calleto.app.xianjinkuaihuan.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calleto.app.R;
import com.calleto.app.common.base.NestedListView;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  private View ivSetting;

  private View ivMineAvatar;

  private View tvUsername;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    target.mLvOperate = Utils.findRequiredViewAsType(source, R.id.lv_operate, "field 'mLvOperate'", NestedListView.class);
    // These three views are both a bound field and a click target, so each is found once, cast to
    // its field type and also kept here for unbind.
    view = Utils.findRequiredView(source, R.id.iv_setting, "field 'mIvSetting' and method 'gotoSetting'");
    target.mIvSetting = Utils.castView(view, R.id.iv_setting, "field 'mIvSetting'", ImageView.class);
    ivSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // gotoSetting is the only handler here that takes the clicked view, so p0 is passed
        // through.
        target.gotoSetting(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_mine_avatar, "field 'mIvAvatar' and method 'doLogin'");
    target.mIvAvatar = Utils.castView(view, R.id.iv_mine_avatar, "field 'mIvAvatar'", ImageView.class);
    ivMineAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doLogin();
      }
    });
    // The avatar and the user name share doLogin, which acts only when no user is logged in.
    view = Utils.findRequiredView(source, R.id.tv_username, "field 'mTvUserName' and method 'doLogin'");
    target.mTvUserName = Utils.castView(view, R.id.tv_username, "field 'mTvUserName'", TextView.class);
    tvUsername = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doLogin();
      }
    });
    target.mTvAppVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvAppVersion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLvOperate = null;
    target.mIvSetting = null;
    target.mIvAvatar = null;
    target.mTvUserName = null;
    target.mTvAppVersion = null;

    // Each listener is detached before its reference is dropped; the fragment fields were already
    // cleared above.
    ivSetting.setOnClickListener(null);
    ivSetting = null;
    ivMineAvatar.setOnClickListener(null);
    ivMineAvatar = null;
    tvUsername.setOnClickListener(null);
    tvUsername = null;
  }
}
