/*
 * An activity with no behaviour, opened from the profile menu's third row.
 */
package com.calleto.app.xianjinkuaihuan.activity.certification;

import android.app.Activity;

public class AllCertListActivity extends Activity {
}
