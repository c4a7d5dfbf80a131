/*
 * Lets the user pick a product category and returns it to the calling activity as the
 * PRODUCT_CATEGORY extra. onCreate sets up the list, marks the category passed in as CATEGORY, and
 * requests the merchant's categories; onResponse then fills the adapter with them. The user
 * finishes either by tapping a row or, when the merchant allows it, by typing a new name in the
 * bottom button's dialog, and both paths end in finishWithCategory. The edit menu opens
 * EditCategoryActivity instead.
 */
package com.fennetor.v2.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.lib.tiny3rd.xutils.view.annotation.Event;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsMerchantTagsResponse;

import java.util.List;

import unnamed.AppUtils;
import unnamed.DividerItemDecoration;
import unnamed.SessionStore;

@ContentView(R.layout.choose_category)
public class ChooseCategoryActivity extends ParentActivity implements View.OnClickListener, BaseQuickAdapter.a {

    @Bind(R.id.rv_choose_category)
    RecyclerView mRecyclerView;
    @Bind(R.id.btn_bottom)
    Button btnBottom;

    private CategoryAdapter adapter;
    private String selectedCategory;

    private List<String> categories;
    private final String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        boolean canEdit = SessionStore.isProductListCategoryEdit();
        // The edit menu is offered only when the session allows category editing and the app is
        // not of the delivery type.
        if(AppUtils.isDeliverType() || !canEdit){
            setAppBar("选择分类");
        }else{
            setAppBar("选择分类", "编辑");
        }

        if(getIntent().getExtras() != null && getIntent().getExtras().containsKey("CATEGORY")){
            selectedCategory = getIntent().getExtras().getString("CATEGORY");
        }

        Boolean supportAddSubCategoryEnable = SessionStore.getMerchant().getSupportAddSubCategoryEnable();
        // A null flag counts as off, which hides the add button.
        if(supportAddSubCategoryEnable != null && supportAddSubCategoryEnable){
            btnBottom.setVisibility(View.VISIBLE);
            btnBottom.setOnClickListener(this);
        }else{
            btnBottom.setVisibility(View.GONE);
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this
                , 0, 3, Color.parseColor("#CCCDCE")));

        adapter = new CategoryAdapter(R.layout.item_category);
        adapter.a(this);
        // The preselected name may be null, in which case no row shows as selected.
        adapter.setSelectedName(selectedCategory);
        adapter.a(mRecyclerView);

        // The tags response arrives in onResponse. Until then the list is empty and categories is
        // null.
        mWebApi.getMerchantTags();
    }

    @Event(R.id.ll_app_bar_menu_1)
    private void showAddCategoryDialog(View v){
        Intent intent = new Intent(this, EditCategoryActivity.class);
        startActivity(intent);
    }

    @Override
    public void onResponse(int reqId, Object response) {
        // Every response is cast to the tags type, because getMerchantTags is the only request
        // made here.
        CsMerchantTagsResponse categroyResponse = (CsMerchantTagsResponse) response;
        categories = categroyResponse.getMerchantTags();
        adapter.a(categories);
    }

    @Override
    public void a(BaseQuickAdapter adapter, View view, int position) {
        // Indexes the list from the last onResponse, so rows map one to one onto categories.
        selectedCategory = categories.get(position);
        this.adapter.setSelectedName(selectedCategory);
        finishWithCategory(selectedCategory);
    }

    class CategoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        private String selectedName;

        public void setSelectedName(String selectedName){
            this.selectedName = selectedName;
            notifyDataSetChanged();
        }

        public CategoryAdapter(@LayoutRes int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void a(BaseViewHolder helper, String item) {
            helper.a(R.id.tv_title, item);
            // A row counts as selected only when its text equals selectedName exactly; when
            // selectedName is null, no row matches.
            boolean selected = item.equals(selectedName);
            helper.b(R.id.cb_choose, selected);
            helper.a(R.id.ll_content);
        }
    }

    @Override
    public void onClick(View v) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.custom_dialog, null);
        final EditText et_input = (EditText) view.findViewById(R.id.txt_cusDiaInput);
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("新增分类")
                .setView(view)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String input = et_input.getText().toString();
                        // An empty name only shows a toast. The dialog still closes, because the
                        // positive button of an AlertDialog dismisses it, and the user stays on
                        // this screen.
                        if (TextUtils.isEmpty(input)){
                            mHelper.showToast("分类名无效");
                        }else{
                            // The typed name is returned as is and is not sent to the server here.
                            selectedCategory = input;
                            finishWithCategory(selectedCategory);
                        }
                    }
                });
        AlertDialog dialog =  builder.create();
        dialog.show();
    }

    private void finishWithCategory(String category){
        Intent intent = new Intent();
        intent.putExtra("PRODUCT_CATEGORY", category);
        // Result code 0 is the value of RESULT_CANCELED, so callers receive the category in the
        // PRODUCT_CATEGORY extra together with that code.
        setResult(0, intent);
        finish();
    }
}
