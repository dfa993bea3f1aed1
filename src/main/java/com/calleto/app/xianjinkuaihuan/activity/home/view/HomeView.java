/*
 * Results of a price request: the price, or the failure message.
 */
package com.calleto.app.xianjinkuaihuan.activity.home.view;

import com.calleto.app.common.base.BaseView;

public interface HomeView extends BaseView {
  void onGetPriceSucceed(String price);

  void onGetPriceFailed(String msg);
}
