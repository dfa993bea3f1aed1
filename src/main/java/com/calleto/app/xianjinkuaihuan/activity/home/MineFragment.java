/*
 * Shows the "mine" tab: a header with avatar and user name, a menu list built from parallel title
 * and icon arrays, and the app version. Views are bound in onActivityCreated, after which initData
 * fills the menu and shows either the stored nickname or a login prompt. When a user is logged in,
 * each onResume asks a lazily created MinePresenter for user info; success updates the name and
 * avatar, and failure clears the login and opens the login screen. A local broadcast receiver
 * lives from onCreate to onDestroy and reacts to a login-succeeded action. Menu taps that need an
 * account show a login dialog when no one is logged in.
 */
package com.calleto.app.xianjinkuaihuan.activity.home;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calleto.app.R;
import com.calleto.app.common.base.NestedListView;
import com.calleto.app.common.utils.AppUtils;
import com.calleto.app.common.widget.CustomDialog;
import com.calleto.app.xianjinkuaihuan.MyApplication;
import com.calleto.app.xianjinkuaihuan.activity.SettingActivity;
import com.calleto.app.xianjinkuaihuan.activity.certification.AllCertListActivity;
import com.calleto.app.xianjinkuaihuan.activity.home.presenter.MinePresenter;
import com.calleto.app.xianjinkuaihuan.activity.home.view.MineView;
import com.calleto.app.xianjinkuaihuan.activity.loan.RecycleRecordActivity;
import com.calleto.app.xianjinkuaihuan.activity.user.FeedbackActivity;
import com.calleto.app.xianjinkuaihuan.activity.user.HelpCenterActivity;
import com.calleto.app.xianjinkuaihuan.activity.user.LoginActivity;
import com.calleto.app.xianjinkuaihuan.activity.user.UserInfoActivity;
import com.calleto.app.xianjinkuaihuan.bean.UserInfo;
import com.calleto.app.xianjinkuaihuan.config.UserManager;

public class MineFragment extends Fragment implements AdapterView.OnItemClickListener, MineView {
    /**
     * Action string that LoginSucceedReceiver listens for through LocalBroadcastManager; senders
     * must use this exact value.
     */
    public static final String ACTION_LOGIN_SUCCEED = "login_succeed";
    @BindView(R.id.iv_setting)
    ImageView mIvSetting;

    @BindView(R.id.iv_mine_avatar)
    ImageView mIvAvatar;

    @BindView(R.id.tv_username)
    TextView mTvUserName;

    @BindView(R.id.lv_operate)
    NestedListView mLvOperate;

    @BindView(R.id.tv_version)
    TextView mTvAppVersion;

    /**
     * Titles and icons are parallel arrays that the adapter indexes together, so both must keep
     * the same length and order; the list shows one more row than there are titles.
     */
    private String[] mMenuTitles = {"我的资料", "回收记录", "信用认证", "帮助中心", "意见反馈"};
    private int[] mMenuIcons = {R.mipmap.m1, R.mipmap.m2, R.mipmap.m3, R.mipmap.m4, R.mipmap.m5};
    /**
     * Set in initData; onResume and the click handlers read it, which relies on onActivityCreated
     * running before them.
     */
    private UserManager mUserManager;

    /**
     * Created on the first onResume that finds a logged-in user and reused after that, so attach
     * runs once per fragment instance.
     */
    MinePresenter mMinePresenter;
    private LoginSucceedReceiver mReceiver;

    public MineFragment() {
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration pairs with the unregister call in onDestroy, so each fragment instance
        // has one receiver registered between those two callbacks.
        registerSucceedReceiver();
    }

    private void registerSucceedReceiver() {
        mReceiver = new LoginSucceedReceiver();
        IntentFilter filter = new IntentFilter(ACTION_LOGIN_SUCCEED);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding must happen before initData, which writes to the bound views; getView() returns
        // the layout that onCreateView inflated.
        ButterKnife.bind(this, getView());
        initData();
    }

    private void initData() {
        mLvOperate.setAdapter(new OperateMenuAdapter());
        mLvOperate.setOnItemClickListener(this);
        mUserManager = UserManager.getInstance();
        if (mUserManager.isLogin()) {
            mTvUserName.setText(mUserManager.getNickName());
        } else {
            mTvUserName.setText("点击登录");
        }
        // Example: a version name of 1.2.0 gives "- 软件版本:1.2.0 -".
        mTvAppVersion.setText("- 软件版本:" + AppUtils.getVersionName(getActivity()) + " -");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the fragment, so the name and avatar refresh after a visit to
        // the login or profile screens.
        updateUserInfoFromServer();
    }

    private void updateUserInfoFromServer() {
        if (mUserManager.isLogin()) {
            if (mMinePresenter == null) {
                mMinePresenter = new MinePresenter();
                mMinePresenter.attach(this);
            }
            // The token is read from UserManager at call time; the result comes back through
            // onGetUserInfoSucceed or onGetUserInfoFailed.
            mMinePresenter.getUserInfo(UserManager.getInstance().getToken());
        } else {
            // Resets the label in case the user logged out while away, since initData runs only
            // when the view is created.
            mTvUserName.setText("点击登录");
        }

    }

    @OnClick({R.id.iv_mine_avatar, R.id.tv_username})
    public void doLogin() {
        // Tapping the avatar or name opens login only when logged out; when logged in the tap does
        // nothing.
        if (!mUserManager.isLogin()) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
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
    public void onGetUserInfoSucceed(final UserInfo userInfo) {
        mTvUserName.setText(userInfo.getNickName());
        // The nickname is cached so initData can show it the next time the view is created, before
        // the server responds.
        mUserManager.saveNickName(userInfo.getNickName());
        // Loads headImg into the avatar, with the default avatar as a placeholder while loading
        // and as the image shown if loading fails.
        Glide.with(this)
                .load(userInfo.getHeadImg())
                .apply(new RequestOptions().placeholder(R.mipmap.avatar).error(R.mipmap.avatar))
                .into(mIvAvatar);
    }

    @Override
    public void onGetUserInfoFailed(String msg) {
        // Any failure is handled as a lost session: the stored login is cleared before the login
        // screen opens, so later resumes skip the request until the user logs in again.
        UserManager.getInstance().clearLogin();
        startActivity(new Intent(getActivity(), LoginActivity.class));
        Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.iv_setting)
    public void gotoSetting(View view) {
        startActivity(new Intent(getActivity(), SettingActivity.class));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // These are list positions, not menu indices: 0–2 are the first three entries, 3 is the
        // spacer, and 4 and 5 are help center and feedback. Only 3 and 4 skip the login check.
        if (position != 3 && position != 4 && !UserManager.getInstance().isLogin()) {
            new CustomDialog.Builder(getActivity()).setTitle("需要登录").setContent("您尚未登录，现在是否立即登录？").setListener(new CustomDialog.OnButtonClickListener() {
                @Override
                public void onConfirm(Dialog dialog) {
                    dialog.dismiss();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }

                @Override
                public void onCancel(Dialog dialog) {
                    dialog.dismiss();
                }
            }).build().show();
        } else {
            // Cases follow list positions as described above; position 3, the spacer, falls to
            // default and does nothing.
            switch (position) {
                case 0: //我的资料
                    startActivity(new Intent(getActivity(), UserInfoActivity.class));
                    break;
                case 1: //回收记录
                    startActivity(new Intent(getActivity(), RecycleRecordActivity.class));
                    break;
                case 2: //信用认证
                    startActivity(new Intent(getActivity(), AllCertListActivity.class));
                    break;
                case 4: //帮助中心
                    startActivity(new Intent(getActivity(), HelpCenterActivity.class));
                    break;
                case 5: //意见反馈
                    startActivity(new Intent(getActivity(), FeedbackActivity.class));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
    }

    private class LoginSucceedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On a login broadcast the label shows the user id from UserManager rather than the
            // nickname; the nickname replaces it after the next successful user-info call.
            mTvUserName.setText(UserManager.getInstance().getUid());
        }
    }

    private class OperateMenuAdapter extends BaseAdapter {

        // one extra row: a spacer block at position 3
        @Override
        public int getCount() {
            // Five titles give six rows, positions 0 to 5, which match the cases in onItemClick.
            return mMenuTitles.length + 1;
        }

        @Override
        public Object getItem(int position) {
            // No item object backs the rows; onItemClick works from positions only.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Rows are recycled: a row is inflated and its child views cached in a Holder tag only
            // when convertView is null.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_my_operate, null);
                holder = new Holder();
                holder.mTitle = convertView.findViewById(R.id.tv_title);
                holder.mIcon = convertView.findViewById(R.id.iv_icon);
                holder.mBlock = convertView.findViewById(R.id.v_block);
                holder.mLine = convertView.findViewById(R.id.v_line);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // Every child's visibility is set on both branches because a recycled row may have
            // been the spacer or a menu row before.
            if (position == 3) {
                holder.mIcon.setVisibility(View.GONE);
                holder.mTitle.setVisibility(View.GONE);
                holder.mLine.setVisibility(View.GONE);
                holder.mBlock.setVisibility(View.VISIBLE);
            } else {
                if (position > 3) {
                    // Rows after the spacer shift back by one to index the arrays; for example,
                    // position 5 reads index 4, the feedback entry.
                    position--;
                }
                holder.mBlock.setVisibility(View.GONE);
                holder.mIcon.setVisibility(View.VISIBLE);
                holder.mTitle.setVisibility(View.VISIBLE);
                holder.mLine.setVisibility(View.VISIBLE);
                holder.mTitle.setText(mMenuTitles[position]);
                holder.mIcon.setImageResource(mMenuIcons[position]);
            }
            return convertView;
        }

        /**
         * Caches a row's child views so recycled rows skip findViewById.
         */
        private class Holder {
            public TextView mTitle;
            public ImageView mIcon;
            public View mBlock;
            public View mLine;
        }
    }
}
