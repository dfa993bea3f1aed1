package com.calleto.app.xianjinkuaihuan.activity.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calleto.app.R;
import com.calleto.app.xianjinkuaihuan.MyApplication;
import com.calleto.app.xianjinkuaihuan.activity.SettingActivity;
import com.calleto.app.xianjinkuaihuan.activity.certification.AllCertListActivity;
import com.calleto.app.xianjinkuaihuan.activity.loan.RecycleRecordActivity;
import com.calleto.app.xianjinkuaihuan.activity.user.FeedbackActivity;
import com.calleto.app.xianjinkuaihuan.activity.user.HelpCenterActivity;
import com.calleto.app.xianjinkuaihuan.activity.user.LoginActivity;
import com.calleto.app.xianjinkuaihuan.activity.user.UserInfoActivity;
import com.calleto.app.xianjinkuaihuan.config.UserManager;

import java.io.FileOutputStream;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import butterknife.Unbinder;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Runs the app from its launcher against stubs/ApiServer.java, which it starts once per JVM. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);

    @BeforeClass
    public static void startServer() throws Exception {
        if (serverAnswers()) return;
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ApiServer.java").inheritIO().start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        for (int i = 0; i < 100 && !serverAnswers(); i++) Thread.sleep(100);
    }

    static boolean serverAnswers() {
        try (Socket s = new Socket("localhost", 8090)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @After
    public void tearDown() {
        main.destroy(); // MineFragment leaves LocalBroadcastManager, which outlives the test
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife's debounce take clicks again
        Glide.tearDown();
    }

    /** Lets the main looper run until done, or ten seconds pass. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && !done.getAsBoolean(); Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    MineFragment mine() {
        MainActivity activity = main.setup().visible().get();
        activity.findViewById(R.id.rb_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (MineFragment) activity.getSupportFragmentManager().getFragments().get(1);
    }

    HomeFragment home() {
        return (HomeFragment) main.setup().get().getSupportFragmentManager().getFragments().get(0);
    }

    static void opens(Class<? extends Activity> page) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(page == null ? null : page.getName(), next == null ? null : next.getComponent().getClassName());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void print(View view) {
        if (view instanceof TextView && view.isShown()) System.out.println(((TextView) view).getText());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }

    static void screenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startShowsHomeThenMine() throws Exception {
        MainActivity activity = main.setup().visible().get();
        Fragment[] tabs = activity.getSupportFragmentManager().getFragments().toArray(new Fragment[0]);
        assertTrue(tabs[0].isVisible() && tabs[1].isHidden());
        print(activity.getWindow().getDecorView());
        screenshot(activity, "home");
        activity.findViewById(R.id.rb_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tabs[0].isHidden() && tabs[1].isVisible());
        print(activity.getWindow().getDecorView());
        screenshot(activity, "mine");
    }

    @Test
    public void profileLoggedOut() throws Exception {
        MineFragment mine = mine();
        View root = mine.getView();
        assertEquals("点击登录", text(root, R.id.tv_username));
        assertEquals("- 软件版本:1.0.0 -", text(root, R.id.tv_version));
        ListView menu = root.findViewById(R.id.lv_operate);
        assertEquals(6, menu.getChildCount());
        assertEquals("帮助中心", text(menu.getChildAt(4), R.id.tv_title));
        assertEquals(View.VISIBLE, menu.getChildAt(3).findViewById(R.id.v_block).getVisibility());
        root.findViewById(R.id.iv_mine_avatar).performClick();
        opens(LoginActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        root.findViewById(R.id.iv_setting).performClick();
        opens(SettingActivity.class);
        menu.performItemClick(null, 4, 4);
        opens(HelpCenterActivity.class);
        for (int row : new int[] {0, 5}) {
            menu.performItemClick(null, row, row);
            View dialog = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
            assertEquals("需要登录", text(dialog, R.id.tv_dialog_title));
            dialog.findViewById(row == 0 ? R.id.tv_confirm : R.id.tv_cancel).performClick();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            opens(row == 0 ? LoginActivity.class : null);
        }
    }

    LoginActivity login(String password) throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((TextView) login.findViewById(R.id.et_phone)).setText("13800000001");
        ((TextView) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        await(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
        return login;
    }

    @Test
    public void loginThenProfileAndMenu() throws Exception {
        MineFragment mine = mine();
        View root = mine.getView();
        assertTrue(login("123456").isFinishing());
        assertEquals("1001", text(root, R.id.tv_username));
        main.pause().resume();
        await(() -> text(root, R.id.tv_username).equals("小明"));
        assertEquals("小明", UserManager.getInstance().getNickName());
        root.findViewById(R.id.tv_username).performClick();
        opens(null);
        ListView menu = root.findViewById(R.id.lv_operate);
        Class<?>[] pages = {UserInfoActivity.class, RecycleRecordActivity.class, AllCertListActivity.class, null, HelpCenterActivity.class, FeedbackActivity.class};
        for (int row = 0; row < 6; row++) {
            menu.performItemClick(null, row, row);
            opens((Class<? extends Activity>) pages[row]);
        }
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        mine();
        assertFalse(login("wrong").isFinishing());
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.getInstance().isLogin());
    }

    @Test
    public void refusedTokenClearsLogin() throws Exception {
        UserManager.getInstance().saveLogin("1001", "a token the server never gave");
        mine();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.getInstance().isLogin());
        opens(LoginActivity.class);
    }

    @Test
    public void homeEvaluatesChosenPhones() throws Exception {
        HomeFragment home = home();
        View root = home.getView();
        root.findViewById(R.id.tv_evaluate).performClick();
        assertEquals("请先选择手机型号", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, home.mLlLoading.getVisibility());
        String[] prices = {"¥1200", "¥2300"};
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            root.findViewById(R.id.ll_choose_phone).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
            assertEquals(View.VISIBLE, home.mLlLoading.getVisibility());
            await(() -> home.mLlLoading.getVisibility() == View.GONE);
            assertEquals(prices[i], text(root, R.id.tv_phone_price));
        }
        home.mTvPhonePrice.setText("");
        root.findViewById(R.id.tv_get_money).performClick();
        await(() -> home.mLlLoading.getVisibility() == View.GONE);
        assertEquals("¥2300", text(root, R.id.tv_phone_price));
        home.mTvPhonePrice.setText("");
        home.onRefresh();
        await(() -> !home.mRefreshLayout.isRefreshing() && home.mLlLoading.getVisibility() == View.GONE);
        assertEquals("¥2300", text(root, R.id.tv_phone_price));
        home.mHomePresenter.getPhonePrice("Nokia 3310");
        await(() -> home.mLlLoading.getVisibility() == View.GONE);
        assertEquals("暂不回收该型号", text(root, R.id.tv_phone_price));
        root.findViewById(R.id.iv_service).performClick();
        opens(HelpCenterActivity.class);
    }

    @Test
    public void unbindClearsBindingsOnce() throws Exception {
        HomeFragment home = home();
        MineFragment mine = (MineFragment) main.get().getSupportFragmentManager().getFragments().get(1);
        Unbinder[] binders = {new HomeFragment_ViewBinding(home, home.getView()), new MineFragment_ViewBinding(mine, mine.getView())};
        for (Unbinder binder : binders) {
            binder.unbind();
            try {
                binder.unbind();
                fail();
            } catch (IllegalStateException e) {
                assertEquals("Bindings already cleared.", e.getMessage());
            }
        }
        assertNull(home.mRefreshLayout);
        assertNull(mine.mTvUserName);
        assertFalse(home.getView().findViewById(R.id.tv_evaluate).hasOnClickListeners());
        assertFalse(mine.getView().findViewById(R.id.iv_setting).hasOnClickListeners());
    }
}
