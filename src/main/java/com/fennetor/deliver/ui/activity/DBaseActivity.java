/*
 * Empty subclass of ParentActivity that adds no members or behavior of its own.
 */
package com.fennetor.deliver.ui.activity;

import com.fennetor.v2.activity.ParentActivity;

public class DBaseActivity extends ParentActivity {
}
