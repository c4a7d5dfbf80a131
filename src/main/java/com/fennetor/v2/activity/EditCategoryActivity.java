/*
 * Lets the user rename, drag to reorder, select and delete product categories loaded through
 * mWebApi. The loaded list goes into CategoryEditAdapter, whose ItemTouchHelper handles dragging,
 * and child clicks add or remove categories in selectedCategories. The bottom button acts as save
 * when nothing is selected and as delete otherwise. Save uploads the whole list, including local
 * renames; delete sends the selection after the user confirms. Replies arrive in onResponse and
 * onError by callback code, and a successful delete or sort sets RESULT_OK for the caller.
 */
package com.fennetor.v2.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.lib.tiny3rd.xutils.view.annotation.ViewInject;
import com.lib.ui.widget.multistateview.LQMultiStateView;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.AbstractActionResponse;
import com.fennetor.protocol.CsGetProductCategorysResponse;
import com.fennetor.protocol.CsProductCategory;

import java.util.ArrayList;

import unnamed.CategoryEditAdapter;
import unnamed.CollectionUtils;
import unnamed.DialogUtils;
import unnamed.ItemTouchCallback;

@ContentView(R.layout.activity_edit_category)
public class EditCategoryActivity extends ParentActivity implements View.OnClickListener, BaseQuickAdapter.a,
        LQMultiStateView.OnRetryListener {
    @ViewInject(R.id.rv_edit_category)
    RecyclerView recyclerView;
    @ViewInject(R.id.btn_bottom)
    Button bottomButton;
    @ViewInject(R.id.lq_msv)
    private LQMultiStateView stateView;

    private CategoryEditAdapter adapter;
    /**
     * Categories from the last load; adapter row positions index into this list, and the save
     * request sends it whole.
     */
    private ArrayList<CsProductCategory> categories;
    /**
     * Categories the user has checked. The same list is given to the adapter and to the delete
     * request, and it is cleared after a delete succeeds.
     */
    private ArrayList<CsProductCategory> selectedCategories = new ArrayList<>();
    /**
     * Mirrors whether selectedCategories is non-empty; only updateBottomButton sets it, and
     * onClick reads it to choose between delete and save.
     */
    private boolean hasSelection = false;

    /**
     * Opens the editor for a result, so the caller can reload when RESULT_OK comes back.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, EditCategoryActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void buildView() {
        super.buildView();
        setAppBar("编辑分类");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts without data. The drag helper is attached to the recycler view and
        // also handed to the adapter.
        adapter = new CategoryEditAdapter(R.layout.item_category, null);
        ItemTouchCallback callback = new ItemTouchCallback(adapter);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(recyclerView);
        adapter.setItemTouchHelper(helper);
        adapter.setRecyclerView(recyclerView);
        adapter.setOnChildClickListener(this);
        bottomButton.setOnClickListener(this);
        stateView.setOnRetryListener(this);
    }

    @Override
    protected void buildData() {
        loadCategories();
    }

    /**
     * Shows the loading state first; the list is handled in the code-30 branch of onResponse, and
     * failures are handled in onError.
     */
    private void loadCategories() {
        stateView.showLoading();
        mWebApi.getProductCategories();
    }

    @Override
    public void onResponse(int callBackCode, Object responseInfo) {
        // The progress dialog is dismissed for every reply, because delete and save both show it.
        mProgressDialogHelper.dismiss();
        switch (callBackCode) {
            case 27:
                // The deleted categories are removed locally and the selection is cleared, so the
                // button returns to save. RESULT_OK is set, but the screen stays open.
                categories.removeAll(selectedCategories);
                selectedCategories.clear();
                adapter.notifyDataSetChanged();
                updateBottomButton();
                setResult(RESULT_OK);
                break;
            case 29:
                mHelper.showToast("排序成功");
                // After the order is saved, the screen closes with RESULT_OK.
                setResult(RESULT_OK);
                finish();
                break;
            case 30:
                CsGetProductCategorysResponse response = (CsGetProductCategorysResponse) responseInfo;
                // The response list replaces categories; a null or empty list shows the empty
                // state instead of the content.
                categories = (ArrayList<CsProductCategory>) response.getCsProductCategorys();
                if (CollectionUtils.isEmpty(categories)) {
                    stateView.showEmpty();
                } else {
                    adapter.setCategories(categories);
                    adapter.setSelectedCategories(selectedCategories);
                    stateView.showContent();
                }
                break;
        }
    }

    @Override
    public void onError(int callBackCode, Object responseInfo) {
        mProgressDialogHelper.dismiss();
        AbstractActionResponse response = (AbstractActionResponse) responseInfo;
        // Any failure shows the server message when there is one, then switches to the error
        // state, whose retry reloads the list.
        if (response != null && !TextUtils.isEmpty(response.getErrorMessage())) {
            mHelper.showToast(response.getErrorMessage());
        }
        stateView.showError();
    }

    @Override
    public void a(BaseQuickAdapter adapter, View view, final int position) {
        switch (view.getId()) {
            case R.id.ll_content:
            case R.id.cb_choose:
                CheckBox checkBox = (CheckBox) adapter.a(position, R.id.cb_choose);
                if (view.getId() == R.id.ll_content) {
                    checkBox.setChecked(!checkBox.isChecked());
                }
                // The selection follows the checkbox: checked adds categories.get(position), and
                // unchecked removes it.
                if (checkBox.isChecked()) {
                    selectedCategories.add(categories.get(position));
                } else {
                    selectedCategories.remove(categories.get(position));
                }
                updateBottomButton();
                break;
            case R.id.iv_edit:
                // The rename dialog is prefilled with the current name, fully selected. An empty
                // name is refused with a toast; otherwise the name is changed in the list and only
                // that row is redrawn.
                View view1 = LayoutInflater.from(this).inflate(R.layout.widget_dialog_with_edittext, null);
                final EditText editText = (EditText) view1.findViewById(R.id.et_content);
                editText.setText(categories.get(position).getName());
                editText.selectAll();
                new AlertDialog.Builder(this).setTitle("修改名称").setView(view1).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = editText.getText().toString();
                        if (TextUtils.isEmpty(name)) {
                            mHelper.showToast("修改后的名称不能为空");
                        } else {
                            categories.get(position).setName(name);
                            // The outer adapter field is named explicitly because the parameter
                            // named adapter shadows it.
                            EditCategoryActivity.this.adapter.notifyItemChanged(position);
                        }
                    }
                }).setNegativeButton("取消", null).create().show();

                break;
        }
    }

    /**
     * An empty selection gives a green "保存" (save) button, and any selection gives a red "删除"
     * (delete) one. Checking one category switches the button to delete, and unchecking it
     * switches it back.
     */
    private void updateBottomButton() {
        if (selectedCategories.isEmpty()) {
            bottomButton.setText("保存");
            bottomButton.setBackgroundResource(R.drawable.bg_btn_bottom_green);
            hasSelection = false;
        } else {
            bottomButton.setText("删除");
            bottomButton.setBackgroundResource(R.drawable.bg_btn_bottom_red);
            hasSelection = true;
        }
    }

    @Override
    public void onClick(View v) {
        // With a selection, deletion is sent only after the user confirms a warning that the
        // products in those categories go off shelf; the cancel handler does nothing.
        if (hasSelection) {
            DialogUtils.showConfirmDialog(this, "提示", "删除分类后，此分类下的商品同时下架",
                    "确定", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mProgressDialogHelper.show("删除分类中");
                            mWebApi.deleteProductCategories(selectedCategories);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
        } else {
            mProgressDialogHelper.show("正在上传分类编辑");
            // With nothing selected, the current order and names of every category are uploaded.
            mWebApi.sortProductCategories(categories);
        }
    }

    @Override
    public void onRetry(int requestNumber, Button btn) {
        loadCategories();
    }
}
