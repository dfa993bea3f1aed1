/*
 * Robolectric tests that drive the whole app against a local HTTP server on port 8090, started
 * once per run from stubs/ApiServer.java. The field initializers build a fresh MainActivity for
 * each test and take its two fragments. After each test the activity is destroyed and pending
 * main-looper work drained. tapOpens clicks, idles and checks which activity, if any, was started.
 * await polls the main looper until a condition holds, because presenter replies come back through
 * AsyncTask.
 */
package com.calleto.app.xianjinkuaihuan.activity.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.*;
import android.os.Looper;
import android.view.*;
import android.widget.*;
import butterknife.Unbinder;
import com.bumptech.glide.Glide;
import com.calleto.app.R;
import com.calleto.app.xianjinkuaihuan.activity.user.LoginActivity;
import com.calleto.app.xianjinkuaihuan.config.UserManager;
import java.io.FileOutputStream;
import java.net.Socket;
import java.util.function.BooleanSupplier;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
  /**
   * setup runs create, start and resume, so both fragments are attached and have views before any
   * test reads them.
   */
  org.robolectric.android.controller.ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
  MainActivity main = app.get();
  /**
   * Index 0 is home and 1 is mine because MainActivity adds them in that order.
   */
  HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
  MineFragment mine = (MineFragment) main.getSupportFragmentManager().getFragments().get(1);

  @BeforeClass
  public static void startServer() throws Exception {
    // a second sandbox's server finds the port taken and ends
    Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ApiServer.java").inheritIO().start();
    // Ends the server process when the test JVM exits.
    Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
    // Tries to connect up to 100 times, 100 ms apart, about ten seconds; if the port never opens
    // the method still returns and the requests in the tests go unanswered.
    for (int i = 0; i < 100; i++, Thread.sleep(100)) {
      try (Socket s = new Socket("localhost", 8090)) {
        return;
      } catch (Exception e) {
        // not up yet
      }
    }
  }

  @After
  public void tearDown() throws Exception {
    app.destroy(); // MineFragment leaves LocalBroadcastManager
    await(() -> true); // ButterKnife's debounce takes clicks again
    // Resets Glide's shared instance so the next test's activity starts with a fresh one.
    Glide.tearDown();
  }

  static void await(BooleanSupplier done) throws Exception {
    // The i == 0 term makes the first pass idle the looper before done is checked, so await(() ->
    // true) still drains pending work once; otherwise it idles up to 500 times, 20 ms apart, and
    // returns without failing if done never holds.
    for (int i = 0; i < 500 && (i == 0 || !done.getAsBoolean()); i++, Thread.sleep(20)) shadowOf(Looper.getMainLooper()).idle();
  }

  /** page: the simple name of the page that opens, "" for none */
  static void tapOpens(View view, String page) throws Exception {
    view.performClick();
    await(() -> true);
    // getNextStartedActivity takes the intent off the queue, so each call sees only activities
    // started since the last one.
    Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    // The class name is cut after its last dot, so a full LoginActivity name compares as
    // "LoginActivity".
    assertEquals(page, next == null ? "" : next.getComponent().getClassName().replaceAll(".*\\.", ""));
  }

  static String text(View root, int id) {
    return ((TextView) root.findViewById(id)).getText().toString();
  }

  View mineTab() throws Exception {
    // Switching tabs starts no activity, which tapOpens checks along the way.
    tapOpens(main.findViewById(R.id.rb_mine), "");
    return mine.getView();
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void startShowsHomeThenMine() throws Exception {
    View decor = main.getWindow().getDecorView();
    for (String tab : new String[] {"home", "mine"}) {
      boolean isHome = tab.equals("home");
      // Home is tapped first although it already shows, so both tab switches are checked.
      tapOpens(decor.findViewById(isHome ? R.id.rb_home : R.id.rb_mine), "");
      assertTrue(home.isHidden() != isHome && mine.isHidden() == isHome);
      System.out.println(shadowOf((isHome ? home : mine).getView()).innerText());
      // Draws the whole window into a PNG under target, one per tab; the target directory must
      // already exist.
      Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
      decor.draw(new Canvas(bitmap));
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/" + tab + ".png"));
    }
  }

  @Test
  public void profileLoggedOut() throws Exception {
    View root = mineTab();
    assertEquals("点击登录", text(root, R.id.tv_username));
    assertEquals("- 软件版本:1.0.0 -", text(root, R.id.tv_version));
    ListView menu = root.findViewById(R.id.lv_operate);
    assertEquals("帮助中心", text(menu.getChildAt(4), R.id.tv_title));
    // While logged out, the avatar opens the login page.
    tapOpens(root.findViewById(R.id.iv_mine_avatar), "LoginActivity");
    tapOpens(root.findViewById(R.id.iv_setting), "SettingActivity");
    // The menu row starts the activity; tapOpens on the list then serves to idle and read what was
    // started.
    menu.performItemClick(null, 4, 4);
    tapOpens(menu, "HelpCenterActivity");
    // Rows 0 and 5 ask for a login while logged out: confirming on row 0 opens LoginActivity,
    // cancelling on row 5 opens nothing, and either button closes the dialog.
    for (int row : new int[] {0, 5}) {
      menu.performItemClick(null, row, row);
      AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
      assertEquals("需要登录", shadowOf(dialog).getTitle());
      tapOpens(dialog.getButton(row == 0 ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE), row == 0 ? "LoginActivity" : "");
      assertFalse(dialog.isShowing());
    }
  }

  static LoginActivity login(String password) throws Exception {
    // Clearing toasts first lets await tell this attempt's toast from an earlier one.
    ShadowToast.reset();
    LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
    ((TextView) login.findViewById(R.id.et_phone)).setText("13800000001");
    ((TextView) login.findViewById(R.id.et_password)).setText(password);
    login.findViewById(R.id.btn_login).performClick();
    // Success finishes the activity and failure toasts, so either ends the wait.
    await(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
    return login;
  }

  @Test
  public void loginProfileMenuAndRefusedToken() throws Exception {
    View root = mineTab();
    // A wrong password keeps the activity open with the server's message; the right one closes it.
    assertFalse(login("wrong").isFinishing());
    assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
    assertTrue(login("123456").isFinishing());
    // The name first shows the uid 1001; the nickname appears only after the page is paused and
    // resumed.
    assertEquals("1001", text(root, R.id.tv_username));
    app.pause().resume();
    await(() -> text(root, R.id.tv_username).equals("小明"));
    // The fetched nickname is also stored in UserManager.
    assertEquals("小明", UserManager.getInstance().getNickName());
    tapOpens(root.findViewById(R.id.tv_username), "");
    // Row 3 of the menu opens no activity.
    String[] pages = {"UserInfoActivity", "RecycleRecordActivity", "AllCertListActivity", "", "HelpCenterActivity", "FeedbackActivity"};
    for (int row = 0; row < 6; row++) {
      ((ListView) root.findViewById(R.id.lv_operate)).performItemClick(null, row, row);
      tapOpens(root, pages[row]);
    }
    // A token the server never issued makes the next profile request fail with the expired-login
    // toast, after which the login is cleared and a click on the page opens LoginActivity.
    UserManager.getInstance().saveLogin("1001", "a token the server never gave");
    app.pause().resume();
    await(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
    assertFalse(UserManager.getInstance().isLogin());
    tapOpens(root, "LoginActivity");
  }

  void choose(int phone) {
    // Opens the model picker and picks the item at that index, which also requests its price.
    home.getView().findViewById(R.id.ll_choose_phone).performClick();
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(phone);
  }

  @Test
  public void homeEvaluatesChosenPhones() throws Exception {
    View root = home.getView();
    // With no model chosen, evaluate only toasts and no loading bar appears.
    tapOpens(root.findViewById(R.id.tv_evaluate), "");
    assertEquals("请先选择手机型号", ShadowToast.getTextOfLatestToast());
    assertEquals(View.GONE, home.mLlLoading.getVisibility());
    // Models 0 and 1 are picked; the get-money button and a refresh reuse the last model, and a
    // model the server doesn't price shows its message instead.
    Runnable[] evaluations = {() -> choose(0), () -> choose(1), () -> root.findViewById(R.id.tv_get_money).performClick(),
      home::onRefresh, () -> home.mHomePresenter.getPhonePrice("Nokia 3310")};
    String[] shown = {"¥1200", "¥2300", "¥2300", "¥2300", "暂不回收该型号"};
    for (int i = 0; i < 5; i++) {
      // Clearing the label first makes each check see only that run's answer.
      home.mTvPhonePrice.setText("");
      evaluations[i].run();
      // The loading bar shows as soon as the request is sent, before any reply.
      assertEquals(View.VISIBLE, home.mLlLoading.getVisibility());
      // hideLoading turns off both the spinner and the bar, so both being off marks the reply.
      await(() -> !home.mRefreshLayout.isRefreshing() && home.mLlLoading.getVisibility() == View.GONE);
      assertEquals(shown[i], text(root, R.id.tv_phone_price));
    }
    tapOpens(root.findViewById(R.id.iv_service), "HelpCenterActivity");
  }

  @Test
  public void unbindClearsBindingsOnce() {
    // Binds the current views again through ButterKnife; a second unbind throws with that message.
    for (Unbinder binder : new Unbinder[] {new HomeFragment_ViewBinding(home, home.getView()), new MineFragment_ViewBinding(mine, mine.getView())}) {
      binder.unbind();
      assertEquals("Bindings already cleared.", assertThrows(IllegalStateException.class, binder::unbind).getMessage());
    }
    // Unbinding nulls the bound fields and removes the click listeners added for @OnClick.
    assertNull(home.mRefreshLayout);
    assertFalse(mine.getView().findViewById(R.id.iv_setting).hasOnClickListeners());
  }
}
