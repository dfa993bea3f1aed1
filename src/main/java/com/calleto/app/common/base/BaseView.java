/*
 * Callbacks a presenter drives around each request and on a network failure.
 */
package com.calleto.app.common.base;

public interface BaseView {
  void showLoading();

  void hideLoading();

  void onNetworkConnectFailed();
}
