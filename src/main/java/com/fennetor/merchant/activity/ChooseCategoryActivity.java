/*
 * Lets the user pick a category from a list that LoadCategoriesTask loads in the background and
 * hands back through showCategories, which redraws the rows inside rgCategory. The category passed
 * in the CATEGORY extra is highlighted as the starting choice. Listener and task classes outside
 * this class reach its private state only through the static accessors, which set the selected
 * category, open the add dialog, render a list or finish with the result.
 */
package com.fennetor.merchant.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fennetor.merchant.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import unnamed.AddCategoryClickListener;
import unnamed.AddCategoryConfirmListener;
import unnamed.CategoryCheckedChangeListener;
import unnamed.CategoryItemClickListener;
import unnamed.LoadCategoriesTask;

public class ChooseCategoryActivity extends BaseActionBarActivity {

    private final String tag = getClass().getSimpleName();

    /**
     * Category preselected by the caller. It stays null when the intent has no extras or no
     * CATEGORY key, and then no row is highlighted.
     */
    private String initialCategory;

    /**
     * Value sent back under PRODUCT_CATEGORY. It stays null until setSelectedCategory is called.
     */
    private String selectedCategory;

    @Bind(R.id.rg_category)
    RadioGroup rgCategory;

    // Accessors used by the listener and task classes
    public static String setSelectedCategory(ChooseCategoryActivity activity, String category) {
        activity.selectedCategory = category;
        return category;
    }

    public static void openAddDialog(ChooseCategoryActivity activity) {
        activity.showAddDialog();
    }

    public static void showCategories(ChooseCategoryActivity activity, List list) {
        activity.renderCategories(list);
    }

    public static void finishWithResult(ChooseCategoryActivity activity) {
        activity.returnResult();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_category);
        // Binding must follow setContentView, because rgCategory is looked up in the inflated
        // layout and gets its listener a few lines below.
        ButterKnife.bind(this);
        setTitleText("选择分类");

        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("CATEGORY")) {
                initialCategory = getIntent().getExtras().getString("CATEGORY");
            }
        }

        setActionButtonText("新增", new AddCategoryClickListener(this));

        rgCategory.setOnCheckedChangeListener(new CategoryCheckedChangeListener(this));

        // The list arrives later, so rows appear only once the task calls showCategories.
        new LoadCategoriesTask(this).execute();
    }

    private void showAddDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("新增分类");
        final View view = LayoutInflater.from(ChooseCategoryActivity.this)
                .inflate(R.layout.dialog_add_category, null);
        builder.setView(view);
        // The confirm listener receives the inflated dialog view so it can work with the dialog's
        // fields. The dialog has no negative button.
        builder.setPositiveButton("确定", new AddCategoryConfirmListener(this, view));
        builder.create().show();
    }

    private void renderCategories(List<String> categoryList) {
        // Clearing first makes each call replace the rows rather than add to them. For example,
        // rendering a three-name list twice leaves three rows, not six.
        rgCategory.removeAllViews();
        for (int i = 0; i < categoryList.size(); i++) {
            View childView = LayoutInflater.from(ChooseCategoryActivity.this)
                    .inflate(R.layout.item_category, null);
            childView.setOnClickListener(new CategoryItemClickListener(this));
            // Highlighting compares only against initialCategory, so a row picked later is not
            // recolored here. An empty or null initialCategory leaves every row gray with
            // check_inactive.
            if (!TextUtils.isEmpty(initialCategory) && initialCategory.equals(categoryList.get(i))) {
                TextView tvTitle = (TextView) childView.findViewById(2131624501);
                tvTitle.setText(categoryList.get(i));
                tvTitle.setTextColor(Color.BLACK);
                ImageView ivChoose = (ImageView) childView.findViewById(R.id.iv_choose);
                ivChoose.setBackgroundResource(R.drawable.check_active);
            } else {
                TextView tvTitle = (TextView) childView.findViewById(2131624501);
                tvTitle.setText(categoryList.get(i));
                tvTitle.setTextColor(Color.GRAY);
                ImageView ivChoose = (ImageView) childView.findViewById(R.id.iv_choose);
                ivChoose.setBackgroundResource(R.drawable.check_inactive);
            }
            rgCategory.addView(childView);
        }
    }

    private void returnResult() {
        Intent intent = new Intent();
        // If nothing was ever picked, the extra carries null.
        intent.putExtra("PRODUCT_CATEGORY", selectedCategory);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ChooseCategoryActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ChooseCategoryActivity");
        MobclickAgent.onPause(this);
    }
}
