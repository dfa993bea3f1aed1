/*
 * An activity with no behaviour, opened from home's service icon and the profile menu.
 */
package com.calleto.app.xianjinkuaihuan.activity.user;

import android.app.Activity;

public class HelpCenterActivity extends Activity {
}
