/*
 * Wires HomeFragment to its inflated layout. The constructor looks up eight views by id and stores
 * them in the fragment's fields, then attaches debounced click listeners so taps on four more
 * views call the fragment's phonePrice, openService and choosePhone methods. unbind reverses this
 * by nulling the fragment's fields and detaching each listener, and it may be called only once per
 * binding.
 */
package com.calleto.app.xianjinkuaihuan.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calleto.app.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Kept only so unbind can remove the click listener; the fragment holds no field for these four
   * clickable views.
   */
  private View tvEvaluate;

  private View tvGetMoney;

  private View ivService;

  private View llChoosePhone;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the quoted field if the id is absent from source or
    // the view is not of the given class, so the layout must contain every one of these ids.
    target.mIvMsg = Utils.findRequiredViewAsType(source, R.id.iv_msg, "field 'mIvMsg'", ImageView.class);
    target.mIvPhone = Utils.findRequiredViewAsType(source, R.id.iv_phone, "field 'mIvPhone'", ImageView.class);
    target.mIvBanner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'mIvBanner'", ImageView.class);
    target.mVMsgPoint = Utils.findRequiredView(source, R.id.iv_msg_point, "field 'mVMsgPoint'");
    target.mTvPhoneName = Utils.findRequiredViewAsType(source, R.id.tv_phone_name, "field 'mTvPhoneName'", TextView.class);
    target.mTvPhonePrice = Utils.findRequiredViewAsType(source, R.id.tv_phone_price, "field 'mTvPhonePrice'", TextView.class);
    target.mLlLoading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'mLlLoading'", LinearLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.sr_refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    // The evaluate and get-money views both go to the same phonePrice handler, so a tap on either
    // has the same effect.
    view = Utils.findRequiredView(source, R.id.tv_evaluate, "method 'phonePrice'");
    tvEvaluate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.phonePrice();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_get_money, "method 'phonePrice'");
    tvGetMoney = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.phonePrice();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_service, "method 'openService'");
    ivService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openService();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_choose_phone, "method 'choosePhone'");
    llChoosePhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choosePhone();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second call finds target already null and throws, which makes unbinding a one-time step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvMsg = null;
    target.mIvPhone = null;
    target.mIvBanner = null;
    target.mVMsgPoint = null;
    target.mTvPhoneName = null;
    target.mTvPhonePrice = null;
    target.mLlLoading = null;
    target.mRefreshLayout = null;

    // Listeners are cleared before the references are dropped, so the views no longer hold the
    // anonymous listeners, which capture the fragment.
    tvEvaluate.setOnClickListener(null);
    tvEvaluate = null;
    tvGetMoney.setOnClickListener(null);
    tvGetMoney = null;
    ivService.setOnClickListener(null);
    ivService = null;
    llChoosePhone.setOnClickListener(null);
    llChoosePhone = null;
  }
}
