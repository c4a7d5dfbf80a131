/*
 * Last registration step: shows the service categories fetched from the server as a single-choice
 * list and registers the merchant with the chosen one. The merchant arrives as JSON in the first
 * intent parameter and a referrer string in the second. buildView requests categories (response
 * type 3), and tapping a row writes that category into the merchant. The app bar button sends
 * register (response type 1). On success the merchant is saved in SessionStore, the result screen
 * opens, and the earlier registration screens are finished.
 */
package com.fennetor.v2.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.lib.tiny3rd.xutils.view.annotation.Event;
import com.lib.tiny3rd.xutils.view.annotation.ViewInject;
import com.fennetor.deliver.ui.activity.SelectTypeActivity;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsCategory;
import com.fennetor.protocol.CsGetCategoryResponse;
import com.fennetor.protocol.CsMerchant;
import com.fennetor.protocol.CsUserResponse;

import java.util.List;

import unnamed.SessionStore;

@ContentView(R.layout.activity_register_step_three)
public class RegisterActivityStepThreeActivity extends ParentActivity {
    @ViewInject(R.id.rv_multi_line)
    private RecyclerView categoryList;

    /**
     * Parallel to chosenFlags index by index; the adapter shows these entries.
     */
    private List<CsCategory> categories;
    /**
     * Allocated when categories arrive, one flag per category; after any tap exactly one flag is
     * true.
     */
    private boolean[] chosenFlags;
    /**
     * Second intent parameter, passed unchanged to register.
     */
    private String referrer;

    private CsMerchant merchant;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void buildView() {
        super.buildView();

        setAppBar("请选择服务类型", "完成");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        categoryList.setLayoutManager(layoutManager);

        String jsonString = mHelper.getParam1(getIntent());
        merchant = new Gson().fromJson(jsonString, CsMerchant.class);
        referrer = mHelper.getParam2(getIntent());

        //获取服务类型
        mWebApi.getCategories();
        mProgressDialogHelper.show("正在为您获取服务类型");
    }

    @Event(R.id.ll_app_bar_menu_1)
    private void appBarMenu1OnClick(View view) {
        // The category is normally set by tapping a row, so this stops a submit before any choice
        // is made.
        if (merchant == null || merchant.getCategory() == null) {
            mHelper.showToast("请选择商家分类");
        } else  {
            mProgressDialogHelper.show("注册中");
            // The login type is fixed here, right before sending.
            merchant.setLoginType(CsMerchant.LOGIN_TYPE_WAIMAI);
            mWebApi.register(merchant, referrer);
        }

    }

    @Override
    protected void buildData() {
        super.buildData();

    }

    @Override
    public void onResponse(int type, Object data) {
        super.onResponse(type, data);
        if (type == 1) {
            mProgressDialogHelper.dismiss();
            CsUserResponse response = (CsUserResponse) data;
            // When an error message is present, it is shown as a toast and the flow stops.
            if (!TextUtils.isEmpty(response.getErrorMessage())) {
                mHelper.showToast(response.getErrorMessage());
                return;
            }

            SessionStore.saveMerchant(response.getMerchant());


            mHelper.startActivity(RegisterResultActivity.class);
            // Finishing each earlier screen of the flow, and this one, leaves the result screen on
            // top.
            mHelper.finishActivity(RegisterActivityStepOneActivity.class);
            mHelper.finishActivity(RegisterActivityStepTwoActivity.class);
            mHelper.finishActivity(SelectTypeActivity.class);
            mHelper.finishActivity(RegisterActivityStepThreeActivity.class);
            mHelper.finishActivity(ChooseLoginActivity.class);

            return;
        } else if (type == 3) {
            mProgressDialogHelper.dismiss();

            CsGetCategoryResponse response1 = (CsGetCategoryResponse) data;
            categories = response1.getCategorys();
            if (categories != null) {
                // New flags are all false, so no row is marked until the user taps.
                chosenFlags = new boolean[categories.size()];

                RecyclerViewAdapter adapter = new RecyclerViewAdapter(this, R.layout.item_choose_service_category_line);
                categoryList.setAdapter(adapter);
                adapter.addCategories(categories);
            }
        }

    }

    @Override
    public void onError(int type, Object data) {
        super.onError(type, data);

        mProgressDialogHelper.dismiss();
    }

    public class RecyclerViewAdapter extends RecyclerView.Adapter {
        protected Context context;
        protected int layoutId;
        protected List<CsCategory> categories;

        public RecyclerViewAdapter(Context context, int layoutId) {
            this.context = context;
            this.layoutId = layoutId;
        }

        /**
         * Adopts the first list by reference and appends later ones to it, so the adapter and
         * activity share one list after a single call.
         */
        public void addCategories(List<CsCategory> categories) {
            if (categories != null) {
                if (this.categories == null) {
                    this.categories = categories;
                } else {
                    this.categories.addAll(categories);
                }

                notifyDataSetChanged();
            }
        }

        public CategoryViewHolder createHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(context).inflate(layoutId, viewGroup, false);
            return new CategoryViewHolder(view);
        }


        public void bindHolder(CategoryViewHolder categoryViewHolder, final int position) {
            CsCategory category = categories.get(position);
            categoryViewHolder.lineText.setText(category.getTag());


            // Both branches set the mark on every bind because rows are recycled and may still
            // show a previous row's mark.
            if (chosenFlags[position]) {
                categoryViewHolder.lineLayout.findViewById(R.id.iv_choosed).setVisibility(View.VISIBLE);
            } else {
                categoryViewHolder.lineLayout.findViewById(R.id.iv_choosed).setVisibility(View.INVISIBLE);
            }

            categoryViewHolder.lineLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //复位
                    for (int index = 0; index < chosenFlags.length; index++) {
                        if (chosenFlags[index]) {
                            chosenFlags[index] = false;
                        }
                    }

                    //置位
                    chosenFlags[position] = true;

                    // Reads the activity's list; it is the same object as the adapter's when
                    // addCategories ran once.
                    merchant.setCategory(RegisterActivityStepThreeActivity.this.categories.get(position));

                    // Rebinding all rows redraws every mark from chosenFlags, which clears the old
                    // one.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return categories == null ? 0 : categories.size();
        }

        class CategoryViewHolder extends RecyclerView.ViewHolder {
            View lineLayout;
            TextView lineText;

            public CategoryViewHolder(View view) {
                super(view);
                lineLayout = view.findViewById(R.id.ll_line);
                lineText = (TextView) view.findViewById(R.id.tv_line1);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((CategoryViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }
    }
}
