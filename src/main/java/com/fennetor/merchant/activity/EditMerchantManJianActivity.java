/*
 * Edits a list of item_manjian rows held in llManJianBg, each with a man value, a jian value and,
 * when shown, a fixed pt value. The incoming MERCHANT_MANJIAN text is parsed into rows by
 * restoreItems and addItemView; when it is empty, one blank row is added instead. Rows are added
 * with addManJianItem and removed through each row's delete control. saveManJian reads the rows
 * back in order, validates them, and returns "man-pt-jian" entries joined by ";" under MANJIAN.
 */
package com.fennetor.merchant.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.lib.tiny3rd.xutils.view.annotation.Event;
import com.fennetor.merchant2.R;
import com.fennetor.v2.activity.ParentActivity;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.edit_merchant_man_jian)
public class EditMerchantManJianActivity extends ParentActivity {

    @Bind(R.id.ll_manjian_bg)
    LinearLayout llManJianBg;
    private LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        ButterKnife.bind(this);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        setAppBar("活动设置", "保存");

        String manjianLsit = getIntent().getStringExtra("MERCHANT_MANJIAN");

        if (!TextUtils.isEmpty(manjianLsit)) {
            restoreItems(manjianLsit);
        } else {
            addManJianItem();
        }
    }

    private void restoreItems(String manjianLsit) {

        // Example: "30-0-5;50-5-10" gives the rows (30, pt 0, 5) and (50, pt 5, 10). A two-part
        // entry such as "30-10" gives man 30, pt 10 and jian 0. Entries with any other part count
        // are skipped.
        String[] m = manjianLsit.split(";");
        if (m != null) {
            for (int i = 0; i < m.length; i++) {
                String mjItem = m[i];
                String[] mjString = mjItem.split("-");
                if (mjString.length == 3) {
                    addItemView(mjString[0], mjString[1], mjString[2]);
                } else if (mjString.length == 2) {
                    addItemView(mjString[0], mjString[1], "0");
                }
            }

        }
    }

    private void addItemView(String man, String pt, String jian) {
        final View itemView = inflater.inflate(R.layout.item_manjian, null);
        ((EditText) itemView.findViewById(R.id.et_manjian_man_e)).setText(man);
        ((EditText) itemView.findViewById(R.id.et_manjian_jian_e)).setText(jian);
        ((EditText) itemView.findViewById(R.id.et_manjian_jian_e)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only rows with a subsidy keep tv_gj up to date: with tv_ptbt 5, typing jian 10
                // shows 15. The sum is skipped while either value is empty.
                if (itemView.findViewById(R.id.tv_ptzb_bg).getVisibility() == View.VISIBLE) {
                    if (!TextUtils.isEmpty(((EditText) itemView.findViewById(R.id.et_manjian_jian_e)).getText().toString())
                            && !TextUtils.isEmpty(((TextView) itemView.findViewById(R.id.tv_ptbt)).getText().toString())
                            ) {

                        ((TextView) itemView.findViewById(R.id.tv_gj))
                                .setText(Integer.valueOf(((EditText) itemView.findViewById(R.id.et_manjian_jian_e)).getText().toString()) +
                                        Integer.valueOf(((TextView) itemView.findViewById(R.id.tv_ptbt)).getText().toString()) + "");

                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Double.valueOf makes a pt of "0" or "0.0" count as no subsidy; such rows get no pt
        // display and stay fully editable.
        if (TextUtils.isEmpty(pt) || !(Double.valueOf(pt) > 0d)) {
            itemView.findViewById(R.id.tv_ptzb_bg).setVisibility(View.GONE);
        } else {
            // A positive pt shows the subsidy block and locks the man field, so tapping it only
            // shows a toast. tv_gj is filled with pt + jian: "5" and "10" give "15".
            itemView.findViewById(R.id.tv_ptzb_bg).setVisibility(View.VISIBLE);
            ((TextView) itemView.findViewById(R.id.tv_ptbt)).setText(pt);

            ((EditText) itemView.findViewById(R.id.et_manjian_man_e)).setFocusable(false);
            ((EditText) itemView.findViewById(R.id.et_manjian_man_e)).setFocusableInTouchMode(false);
            ((EditText) itemView.findViewById(R.id.et_manjian_man_e)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mHelper.showToast("含平台补贴，购买商品额度暂不支持修改");
                }
            });
            ((TextView) itemView.findViewById(R.id.tv_gj))
                    .setText(Integer.valueOf(pt) + Integer.valueOf(jian) + "");
        }
        llManJianBg.addView(itemView);

        itemView.findViewById(R.id.ll_del_xinghao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A row with a subsidy cannot be removed. Its delete control only resets jian to
                // "0", and the watcher then sets tv_gj to the pt value.
                if (itemView.findViewById(R.id.tv_ptzb_bg).getVisibility() == View.VISIBLE) {
                    ((EditText) itemView.findViewById(R.id.et_manjian_jian_e)).setText("0");
                } else {
                    removeItem(itemView);
                }
            }
        });
    }

    /**
     * Adds an empty row whose delete control always removes it. It is bound to tv_add_manjian by
     * the ViewBinder and also called from onCreate when no list was passed in.
     */
    @OnClick(R.id.tv_add_manjian)
    public void addManJianItem() {
        final View itemView = inflater.inflate(R.layout.item_manjian, null);
        llManJianBg.addView(itemView);
        itemView.findViewById(R.id.ll_del_xinghao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeItem(itemView);
            }
        });
    }

    private void removeItem(View itemView) {
        if (llManJianBg.getChildCount() > 0) {
            llManJianBg.removeView(itemView);
        }
    }

    @Event(R.id.ll_app_bar_menu_1)
    private void saveManJian(View v) {

        String manjian = "";
        List<String> mList = new ArrayList<>();
        for (int i = 0; i < llManJianBg.getChildCount(); i++) {
            String man = ((EditText) llManJianBg.getChildAt(i).findViewById(R.id.et_manjian_man_e)).getText().toString();
            String jian = ((EditText) llManJianBg.getChildAt(i).findViewById(R.id.et_manjian_jian_e)).getText().toString();
            String pt = "0";//平台补贴
            int ptVisibility = llManJianBg.getChildAt(i).findViewById(R.id.tv_ptzb_bg).getVisibility();

            // Per row, a check fails when only one of man and jian is filled, when man is not
            // above jian, or when jian is 0 or less on a row without a subsidy. A row with both
            // empty passes every check and is left out later.
            if (!TextUtils.isEmpty(man) && TextUtils.isEmpty(jian)
                    || TextUtils.isEmpty(man) && !TextUtils.isEmpty(jian)
                    ) {
                mHelper.showToast("请将信息填写完整");
                return;
            } else if (!TextUtils.isEmpty(man) && !TextUtils.isEmpty(jian)
                    && Double.valueOf(man) <= Double.valueOf(jian)) {
                mHelper.showToast("满减额度必须小于购买商品总价");
                return;
            } else if ((!TextUtils.isEmpty(jian) && Double.valueOf(jian) <= 0d)

                    && ptVisibility != View.VISIBLE) {
                mHelper.showToast("不含平台补贴的活动，立减额度必须大于0");
                return;
            }

            //重复判断！
            if (!TextUtils.isEmpty(man) && mList.contains(man.trim().replace(" ", ""))) {

                mHelper.showToast("满减设置有重复，请检查后重新编辑提交");
                return;
            }

            mList.add(man.trim().replace(" ", ""));

            if (ptVisibility == View.VISIBLE) {//含有平台补贴
                pt = ((TextView) llManJianBg.getChildAt(i).findViewById(R.id.tv_ptbt)).getText().toString();

                // Rows with a subsidy also need man above jian + pt: man 20, jian 10 and pt 10
                // fail, since 20 <= 20.
                if (!TextUtils.isEmpty(man) && !TextUtils.isEmpty(jian)
                        && Double.valueOf(man) <= Double.valueOf(jian) + Double.valueOf(pt)) {
                    mHelper.showToast("满减额度必须小于购买商品总价");
                    return;
                }

            }

            if (TextUtils.isEmpty(man) || TextUtils.isEmpty(jian)) {
            } else {
                // Integer.valueOf normalises each value, so "030" is written as "30". pt stays "0"
                // for rows without a subsidy.
                manjian += (Integer.valueOf(man).toString() + "-" + Integer.valueOf(pt).toString() + "-" + Integer.valueOf(jian).toString() + ";");
            }

        }

        if (!TextUtils.isEmpty(manjian)) {
            // Drops the trailing ";" left by the last entry. If every row was empty, an empty
            // string is returned.
            manjian = manjian.substring(0, manjian.length() - 1);
        }

        Log.d("TAG", "manjian = " + manjian);

        Intent intent = new Intent();
        intent.putExtra("MANJIAN", manjian);
        // Returned under MANJIAN, not under the MERCHANT_MANJIAN key it was read from, and with
        // RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED, intent);

        finish();
    }

}
