/*
 * Hosts the home and mine tabs in one container. Both fragments are added once, and a tab switch
 * only shows one and hides the other, so each keeps its views and state across switches.
 */
package com.calleto.app.xianjinkuaihuan.activity.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.RadioGroup;

import com.calleto.app.R;

public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {
  private Fragment mHomeFragment = new HomeFragment();
  private Fragment mMineFragment = new MineFragment();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    ((RadioGroup) findViewById(R.id.rg_tab)).setOnCheckedChangeListener(this);
    // Home starts visible because only the mine fragment is hidden in this first transaction.
    getSupportFragmentManager().beginTransaction().add(R.id.fl_content, mHomeFragment)
        .add(R.id.fl_content, mMineFragment).hide(mMineFragment).commit();
  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    // Any checked id other than rb_home shows the mine tab.
    boolean home = checkedId == R.id.rb_home;
    getSupportFragmentManager().beginTransaction().show(home ? mHomeFragment : mMineFragment)
        .hide(home ? mMineFragment : mHomeFragment).commit();
  }
}
