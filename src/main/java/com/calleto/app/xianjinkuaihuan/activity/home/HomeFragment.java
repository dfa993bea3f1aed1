/*
 * The home tab prices a phone model that the user picks from the phones string array. Picking a
 * model, tapping either evaluate button and pulling to refresh all go through phonePrice.
 * phonePrice asks HomePresenter for the price of the model held in mPhone, which stays set for
 * later requests. The presenter shows and hides the loading bar around each request and answers
 * with a price or a message for the price label.
 */
package com.calleto.app.xianjinkuaihuan.activity.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calleto.app.R;
import com.calleto.app.xianjinkuaihuan.activity.home.presenter.HomePresenter;
import com.calleto.app.xianjinkuaihuan.activity.home.view.HomeView;
import com.calleto.app.xianjinkuaihuan.activity.user.HelpCenterActivity;

public class HomeFragment extends Fragment implements HomeView, SwipeRefreshLayout.OnRefreshListener {
  @BindView(R.id.iv_msg)
  ImageView mIvMsg;

  @BindView(R.id.iv_phone)
  ImageView mIvPhone;

  @BindView(R.id.iv_banner)
  ImageView mIvBanner;

  @BindView(R.id.iv_msg_point)
  View mVMsgPoint;

  @BindView(R.id.tv_phone_name)
  TextView mTvPhoneName;

  @BindView(R.id.tv_phone_price)
  TextView mTvPhonePrice;

  @BindView(R.id.ll_loading)
  LinearLayout mLlLoading;

  @BindView(R.id.sr_refresh)
  SwipeRefreshLayout mRefreshLayout;

  HomePresenter mHomePresenter;
  /**
   * Null until a model is picked, and while it is null phonePrice sends no request.
   */
  private String mPhone;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_home, container, false);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Binds the fields and @OnClick handlers to the view inflated in onCreateView; until this runs
    // every bound field is null.
    ButterKnife.bind(this, getView());
    mRefreshLayout.setOnRefreshListener(this);
    mHomePresenter = new HomePresenter();
    mHomePresenter.attach(this);
  }

  @Override
  public void onRefresh() {
    // A pull reuses the evaluate path, so the spinner is stopped either by hideLoading after the
    // reply or by the no-model branch.
    phonePrice();
  }

  @OnClick({R.id.tv_evaluate, R.id.tv_get_money})
  public void phonePrice() {
    if (mPhone == null) {
      // No request goes out here, so hideLoading won't run and the spinner has to be stopped
      // directly.
      mRefreshLayout.setRefreshing(false);
      Toast.makeText(getActivity(), "请先选择手机型号", Toast.LENGTH_SHORT).show();
    } else {
      mHomePresenter.getPhonePrice(mPhone);
    }
  }

  @OnClick(R.id.iv_service)
  public void openService() {
    startActivity(new Intent(getActivity(), HelpCenterActivity.class));
  }

  @OnClick(R.id.ll_choose_phone)
  public void choosePhone() {
    final String[] phones = getResources().getStringArray(R.array.phones);
    new AlertDialog.Builder(getActivity()).setTitle("请选择手机型号").setItems(phones, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        mPhone = phones[which];
        mTvPhoneName.setText(mPhone);
        // Picking a model asks for its price at once.
        phonePrice();
      }
    }).show();
  }

  @Override
  public void showLoading() {
    mLlLoading.setVisibility(View.VISIBLE);
  }

  @Override
  public void hideLoading() {
    mLlLoading.setVisibility(View.GONE);
    // Also ends a pull-to-refresh, since every request, however it started, ends here.
    mRefreshLayout.setRefreshing(false);
  }

  @Override
  public void onNetworkConnectFailed() {
  }

  @Override
  public void onGetPriceSucceed(String price) {
    // The price gets a ¥ sign, so 1200 shows as ¥1200; a failure puts the server's message in this
    // same label.
    mTvPhonePrice.setText("¥" + price);
  }

  @Override
  public void onGetPriceFailed(String msg) {
    mTvPhonePrice.setText(msg);
  }
}
