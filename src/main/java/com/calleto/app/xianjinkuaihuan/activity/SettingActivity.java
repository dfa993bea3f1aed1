/*
 * An activity with no behaviour, opened from the profile page's settings icon.
 */
package com.calleto.app.xianjinkuaihuan.activity;

import android.app.Activity;

public class SettingActivity extends Activity {
}
