/*
 * Stand-in for the Easemob customer-service demo module, which is not in this tree and not served here: the base of the demo's screens, a
 * plain Activity.
 */
package com.easemob.helpdeskdemo.activity;

import android.app.Activity;

public class BaseActivity extends Activity {
}
