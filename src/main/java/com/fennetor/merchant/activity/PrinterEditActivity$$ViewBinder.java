/*
 * Butter Knife binder for PrinterEditActivity. bind looks up five required views by id and stores
 * each in its field: the SN, key and remark inputs, the status row and the status checkbox. unbind
 * nulls all five.
 */
package com.fennetor.merchant.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.fennetor.merchant2.R;

// Generated code from Butter Knife. Do not modify!
public class PrinterEditActivity$$ViewBinder<T extends PrinterEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView fails with a message naming its field if the layout lacks that id, so
    // all five ids must exist in the layout.
    view = finder.findRequiredView(source, R.id.printer_edit_sn_edt, "field 'snEdt'");
    target.snEdt = finder.castView(view, R.id.printer_edit_sn_edt, "field 'snEdt'");
    view = finder.findRequiredView(source, R.id.printer_edit_key_edt, "field 'keyEdt'");
    target.keyEdt = finder.castView(view, R.id.printer_edit_key_edt, "field 'keyEdt'");
    view = finder.findRequiredView(source, R.id.printer_edit_remark_edt, "field 'remarkEdt'");
    target.remarkEdt = finder.castView(view, R.id.printer_edit_remark_edt, "field 'remarkEdt'");
    view = finder.findRequiredView(source, R.id.printer_edit_status_ll, "field 'statusLl'");
    target.statusLl = finder.castView(view, R.id.printer_edit_status_ll, "field 'statusLl'");
    view = finder.findRequiredView(source, R.id.printer_edit_status_cb, "field 'statusCb'");
    target.statusCb = finder.castView(view, R.id.printer_edit_status_cb, "field 'statusCb'");
  }

  /**
   * Clears every bound field so the activity no longer holds the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.snEdt = null;
    target.keyEdt = null;
    target.remarkEdt = null;
    target.statusLl = null;
    target.statusCb = null;
  }
}
