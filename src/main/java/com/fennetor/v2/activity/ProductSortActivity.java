/*
 * Shows the product sort screen. start launches it for a result; buildView sets the title and adds
 * one sort fragment into fl_content, with the fragment class chosen by AppUtils.isDeliverType().
 */
package com.fennetor.v2.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.fennetor.merchant2.R;

import unnamed.AppUtils;
import unnamed.ProductSortLifeFragment;
import unnamed.ProductSortTakeOutFragment;

@ContentView(R.layout.activity_product_sort)
public class ProductSortActivity extends ParentActivity {

    public static void start(Activity activity, int requestCode) {
        Intent i = new Intent();
        i.setClass(activity, ProductSortActivity.class);
        // Started for a result, so the caller receives the given request code in onActivityResult;
        // ProductListActivity uses code 2.
        activity.startActivityForResult(i, requestCode);
    }

    private Fragment contentFragment;

    @Override
    public void buildView() {
        // Overrides buildView without calling super, so ParentActivity's status-bar filler sizing
        // does not run on this screen.
        setAppBar("商品排序");
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (AppUtils.isDeliverType()) {
            ProductSortLifeFragment f = ProductSortLifeFragment.newInstance();
            contentFragment = f;
            fragmentTransaction.add(R.id.fl_content, contentFragment).commit();
        } else {
            ProductSortTakeOutFragment f = ProductSortTakeOutFragment.newInstance();
            contentFragment = f;
            fragmentTransaction.add(R.id.fl_content, contentFragment).commit();
        }
    }
}
