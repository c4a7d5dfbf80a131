/*
 * Printer settings screen that lists Wi-Fi printers and links to Bluetooth pairing and to adding a
 * printer. Each onResume requests the printer list; a response with code 34 replaces the list, and
 * renderPrinters rebuilds the rows. Tapping a row opens PrinterEditActivity in edit mode with that
 * printer passed as JSON. Because the fetch runs on every resume, returning from the editor
 * reloads the list.
 */
package com.fennetor.merchant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.lib.tiny3rd.xutils.view.annotation.Event;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsFeiEPrinter;
import com.fennetor.protocol.CsFeiEPrinterSelectResponse;
import com.fennetor.v2.activity.BLTPairActivity;
import com.fennetor.v2.activity.ParentActivity;

import java.util.List;

import unnamed.ActivityStack;

/**
 * 打印机设置
 */
@ContentView(R.layout.print_setting)
public class PrintSetActivity extends ParentActivity {

    /**
     * Holds the latest fetched list; each row's tag is an index into it.
     */
    private List<CsFeiEPrinter> printers;

    @Bind(R.id.feie_printer_ll)
    LinearLayout printersLl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppBar("打印设置");
        // Fills printersLl through the generated binder.
        ButterKnife.bind(this);
    }

    //蓝牙打印设置
    @Event(R.id.rlBuleTooth)
    private void rlBuleTooth(View view) {
        ActivityStack.getInstance().startActivity(this, BLTPairActivity.class);
    }

    //添加WIFI打印机
    @Event(R.id.tvAddPrinter)
    private void gotoAddPrinter(View view) {
        ActivityStack.getInstance().startActivity(this, PrinterEditActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebApi.getFeiEPrinters();
    }

    @Override
    public void onResponse(int reqCode, Object result) {
        super.onResponse(reqCode, result);
        // Only request code 34 is handled here. A failed cast leaves m null, so the previous list
        // is kept and rendered again.
        if (reqCode == 34) {
            CsFeiEPrinterSelectResponse m = null;
            try {
                m = (CsFeiEPrinterSelectResponse) result;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (m != null) {
                printers = m.getCsFeiEPrinterList();
            }
            renderPrinters();
        }
    }

    private void renderPrinters() {
        // Old rows are removed first, so repeated responses never duplicate entries. An empty or
        // null list leaves the container blank.
        printersLl.removeAllViews();
        if (printers != null && printers.size() > 0) {
            int ix = 0;
            for (CsFeiEPrinter printer : printers) {
                View v = getLayoutInflater().inflate(R.layout.print_wifi_item,null);
                // The tag stores the row's position in printers, so the click handler can find the
                // matching printer.
                v.setTag(ix);
                TextView tv_name = (TextView) v.findViewById(R.id.print_wifi_item_name_tv);
                TextView tv_status = (TextView) v.findViewById(R.id.print_wifi_item_status_tv);

                tv_name.setText(printer.getRemark());
                // A null online flag is shown as offline.
                tv_status.setText((printer.getOnLine() != null && printer.getOnLine()) ? "在线" : "不在线");
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The index is resolved against printers at click time. The editor reads
                        // the isEdit and printer extras that are set here.
                        int idx = (int) view.getTag();
                        CsFeiEPrinter p = printers.get(idx);
                        Intent intent = new Intent(PrintSetActivity.this, PrinterEditActivity.class);
                        intent.putExtra("isEdit", true);
                        intent.putExtra("printer", new Gson().toJson(p));
                        startActivity(intent);
                    }
                });
                printersLl.addView(v);
                ix++;
            }
        }
    }
}
