/*
 * Asks the server to price one phone model and passes the data's price string, or the server's
 * message, to the home view.
 */
package com.calleto.app.xianjinkuaihuan.activity.home.presenter;

import com.calleto.app.common.base.BasePresenter;
import com.calleto.app.xianjinkuaihuan.activity.home.view.HomeView;

import org.json.JSONObject;

public class HomePresenter extends BasePresenter<HomeView> {
  public void getPhonePrice(String model) {
    post("phone/price", "model", model);
  }

  @Override
  protected void onSucceed(JSONObject data) {
    mView.onGetPriceSucceed(data.optString("price"));
  }

  @Override
  protected void onFailed(String msg) {
    mView.onGetPriceFailed(msg);
  }
}
