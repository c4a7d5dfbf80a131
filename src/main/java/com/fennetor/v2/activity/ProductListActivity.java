/*
 * Shows the products as two pages, 0 and 1, in a horizontal fragment list. The fragment class
 * depends on AppUtils.isDeliverType(). The left and right header buttons switch pages, and
 * scrolling restyles them. The add button opens the add screen with request code 1. The sort
 * button opens ProductSortActivity with code 2, or a popup that offers sorting (code 2) or
 * category editing (code 3). When any of these returns RESULT_OK, an event with code 16 is posted,
 * with arg 3 for category editing.
 */
package com.fennetor.v2.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.lib.tiny3rd.xutils.view.annotation.Event;
import com.lib.tiny3rd.xutils.view.annotation.ViewInject;
import com.lib.ui.widget.HorizontalFragmentList;
import com.fennetor.merchant.activity.AddEditProductActivity;
import com.fennetor.merchant2.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.EventBusUtil;
import unnamed.MessageEvent;
import unnamed.PermissionBaseFragment;
import unnamed.PopupWindowHelper;
import unnamed.ProductListFragment;
import unnamed.ProductListFragment2;
import unnamed.SessionStore;

@ContentView(R.layout.activity_product_list)
public class ProductListActivity extends ParentActivity {

    @ViewInject(R.id.btn_sort)
    private Button sortBtn;
    @ViewInject(R.id.left_btn)
    private Button leftBtn;
    @ViewInject(R.id.right_btn)
    private Button rightBtn;
    @ViewInject(R.id.hfl)
    private HorizontalFragmentList fragmentList;
    /**
     * Holds the last sort popup so that its item clicks can dismiss it. It is null until the popup
     * is first shown.
     */
    private PopupWindowHelper popupWindow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void buildView() {
        super.buildView();

        List<Fragment> fragments = new ArrayList<>();
        PermissionBaseFragment fragment1;
        PermissionBaseFragment fragment2;
        // Both pages use the same fragment class, given page index 0 or 1. The order in which they
        // are added is the page order.
        if (AppUtils.isDeliverType()) {
            fragment1 = ProductListFragment.newInstance(0);
            fragment2 = ProductListFragment.newInstance(1);
        } else {
            fragment1 = ProductListFragment2.newInstance(0);
            fragment2 = ProductListFragment2.newInstance(1);
        }
        fragments.add(fragment1);
        fragments.add(fragment2);

        fragmentList.setFragments(fragments, getSupportFragmentManager());
        // Restyles the header buttons whenever the page is changed by scrolling.
        fragmentList.setOnScrollListener(new HorizontalFragmentList.OnPageScrollListener() {
            @Override
            public void onScrolled(int position) {
                updateTabState(position);
            }
        });
    }

    @Event({R.id.left_btn, R.id.right_btn})
    private void appBarLeftRightBtnOnClick(View view) {
        if (view.getId() == R.id.left_btn) {
            fragmentList.setCurPage(0);
        } else if (view.getId() == R.id.right_btn) {
            fragmentList.setCurPage(1);
        }
    }

    private void updateTabState(int position) {
        // Position 0 gives the left button the _s drawable and the right button the _n one;
        // position 1 reverses this. The text stays white either way, and any other position
        // changes nothing.
        if (position == 0) {
            leftBtn.setBackgroundResource(R.drawable.text_half_left_red_shape_s);
            leftBtn.setTextColor(Color.parseColor("#ffffff"));
            rightBtn.setBackgroundResource(R.drawable.text_half_right_red_shape_n);
            rightBtn.setTextColor(Color.parseColor("#ffffff"));
        } else if (position == 1) {
            leftBtn.setBackgroundResource(R.drawable.text_half_left_red_shape_n);
            leftBtn.setTextColor(Color.parseColor("#ffffff"));
            rightBtn.setBackgroundResource(R.drawable.text_half_right_red_shape_s);
            rightBtn.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    @Event(R.id.btn_add)
    private void addProduct(View v) {
        // Request code 1 is handled in onActivityResult without an arg.
        AddEditProductActivity.startForAdd(this, 1);
    }

    @Event(R.id.btn_sort)
    private void sortProduct(View v) {
        boolean isEdit = SessionStore.isProductListCategoryEdit();
        // Only a non-deliver type with category editing on gets the popup. Example: a deliver type
        // with editing on still goes straight to the sort screen.
        if (AppUtils.isDeliverType() || !isEdit) {
            ProductSortActivity.start(this, 2);
        } else {
            showSortPopup();
        }
    }

    private void showSortPopup() {
        // No parent view is passed, because the inflated view is hosted by the popup.
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_product, null);
        bindPopupItems(contentView);
        int[] location = new int[2];
        sortBtn.getLocationInWindow(location);
        // Example: with the sort button's top at y 1500 in the window and a height of 100, the
        // popup goes 1500 - 200 - 100 = 1200 px from the top and 70 px in from the end edge.
        popupWindow = new PopupWindowHelper.Builder(this)
                .setContentView(contentView)
                .setFocusable(true)
                .setBackgroundAlpha(0.7f)
                .build()
                .showAtLocation(sortBtn, Gravity.TOP | Gravity.END,
                        70, location[1] - 200 - sortBtn.getHeight());
    }

    private void bindPopupItems(View contentView) {
        View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before launching, so the popup does not stay over this activity. menu1
                // opens sorting with code 2; menu2 opens category editing with code 3.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                switch (v.getId()) {
                    case R.id.menu1:
                        ProductSortActivity.start(ProductListActivity.this, 2);
                        break;
                    case R.id.menu2:
                        EditCategoryActivity.start(ProductListActivity.this, 3);
                        break;
                }
            }
        };
        contentView.findViewById(R.id.menu1).setOnClickListener(itemClickListener);
        contentView.findViewById(R.id.menu2).setOnClickListener(itemClickListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results post nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.setCode(16);
        // Codes 1 and 2 post event code 16 with no arg. Code 3 also sets arg 3. Any other code
        // returns without posting.
        switch (requestCode) {
            case 1:
            case 2:
                break;
            case 3:
                messageEvent.setArg(3);
                break;
            default:
                return;
        }
        EventBusUtil.post2(messageEvent);
    }
}
