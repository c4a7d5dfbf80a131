/*
 * Form for adding or editing a Wi-Fi printer, with the isEdit extra choosing the mode. In edit
 * mode, the fields are filled from the printer JSON extra and the text inputs are locked, so only
 * the online checkbox can change. Submit builds a printer from the inputs and sends UPDATE or ADD;
 * the delete menu sends DEL. A response with code 35 shows a toast and closes the screen.
 */
package com.fennetor.merchant.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.lib.tiny3rd.xutils.view.annotation.Event;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsFeiEPrinter;
import com.fennetor.protocol.CsFeiEPrinterOperateRequest;
import com.fennetor.v2.activity.ParentActivity;

/**
 * WIFI打印机编辑
 */
@ContentView(R.layout.ac_printer_edit)
public class PrinterEditActivity extends ParentActivity {

    @Bind(R.id.printer_edit_sn_edt)
    EditText snEdt;

    @Bind(R.id.printer_edit_key_edt)
    EditText keyEdt;

    @Bind(R.id.printer_edit_remark_edt)
    EditText remarkEdt;

    @Bind(R.id.printer_edit_status_ll)
    LinearLayout statusLl;

    @Bind(R.id.printer_edit_status_cb)
    CheckBox statusCb;

    /**
     * Chooses UPDATE over ADD on submit, and is fixed once onCreate finishes.
     */
    private boolean editMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        editMode = getIntent().getBooleanExtra("isEdit", false);
        if (editMode) {
            CsFeiEPrinter printer = null;
            try {
                // Malformed JSON leaves printer null. The form then stays empty, yet the text
                // inputs are still locked.
                printer = new Gson().fromJson(getIntent().getStringExtra("printer"),CsFeiEPrinter.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }

            setAppBar("WIFI打印机", "删除");

            if (printer != null) {
                snEdt.setText(printer.getSn());
                keyEdt.setText(printer.getKey());
                remarkEdt.setText(printer.getRemark());
                statusCb.setChecked(printer.getOnLine() != null && printer.getOnLine());
            }
            snEdt.setEnabled(false);
            keyEdt.setEnabled(false);
            remarkEdt.setEnabled(false);
        } else {
            // In add mode the status row is hidden and the checkbox forced on, so every new
            // printer is sent with online true.
            statusCb.setChecked(true);
            statusLl.setVisibility(View.GONE);
            setAppBar("WIFI打印机");
        }
    }

    @Event(R.id.printer_edit_submit_btn)
    private void savePrinter(View view) {
        CsFeiEPrinter printer = buildPrinter();
        if (printer != null)
            mWebApi.operateFeiEPrinter(printer, editMode ? CsFeiEPrinterOperateRequest.OperateType.UPDATE : CsFeiEPrinterOperateRequest.OperateType.ADD);
    }

    /**
     * Returns null after a toast when SN is empty, and checks the key only after that. Example:
     * both empty shows only the SN message. The remark may be empty.
     */
    private CsFeiEPrinter buildPrinter() {
        CsFeiEPrinter p = null;
        if (TextUtils.isEmpty(snEdt.getText().toString())) {
            mHelper.showToast("打印机SN不能为空");
        } else if (TextUtils.isEmpty(keyEdt.getText().toString())) {
            mHelper.showToast("打印机Key不能为空");
        } else {
            p = new CsFeiEPrinter();
            p.setSn(snEdt.getText().toString());
            p.setKey(keyEdt.getText().toString());
            p.setRemark(remarkEdt.getText().toString());
            p.setOnLine(statusCb.isChecked());
        }
        return p;
    }

    @Event(R.id.ll_app_bar_menu_1)
    private void delPrinter(View view) {
        // Delete rebuilds the printer from the inputs, so it needs the same non-empty SN and key
        // as a save.
        CsFeiEPrinter printer = buildPrinter();
        if (printer != null)
            mWebApi.operateFeiEPrinter(printer, CsFeiEPrinterOperateRequest.OperateType.DEL);
    }

    @Override
    public void onResponse(int reqCode, Object result) {
        super.onResponse(reqCode, result);
        // Only code 35 ends the screen. Finishing returns to PrintSetActivity, whose onResume
        // fetches the list again.
        if (reqCode == 35) {
            mHelper.showToast("操作成功");
            finish();
        }
    }

}
