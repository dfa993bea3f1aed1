/*
 * An activity with no behaviour, opened from the profile menu's second row.
 */
package com.calleto.app.xianjinkuaihuan.activity.loan;

import android.app.Activity;

public class RecycleRecordActivity extends Activity {
}
