/*
 * Lets the user edit one product name and hands it back to the caller over the event bus.
 * setupData prefills the field and fills imageList once from the incoming order. doConfirm then
 * reads the trimmed input together with that list. The photos returned are therefore exactly those
 * loaded at start.
 */
package com.fennetor.merchant.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.framework.core.event.recever.EventBus;
import com.framework.core.view.annotation.ViewInject;
import com.framework.core.view.annotation.event.OnClick;
import com.fennetor.frame.ParentActivity;
import com.fennetor.merchant2.R;
import com.welrotra.datatype.commerce.DaisongOrderItem;
import com.welrotra.datatype.commerce.Order;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Product name of a delivery order. The order comes in as the serializable param and prefills the
 * name of its first item. The name goes back to ShipForMeStepOneActivity through the event bus as
 * event 0, in a map with "productName" and "imageList" (the item's photo URLs, kept as they were).
 */
public class ShipForMeInputProductNameActivity extends ParentActivity {
    @ViewInject(R.id.productName)
    private EditText productNameInput;

    /**
     * Filled only in setupData and never edited here. It goes back unchanged in the confirm map,
     * so an order without photos returns an empty list rather than null.
     */
    private ArrayList<String> imageList = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(R.layout.activity_ship_for_me_input_product_name);
    }

    @Override
    public void setupView() {
        setTitleBar("物品名称", true);
    }

    @Override
    public void setupData() {
        Order order = (Order) getIntent().getSerializableExtra("serialize_param");
        // Each check guards the next call. A missing extra, a null item list or an empty one
        // leaves the field blank and imageList empty.
        if (order != null && order.getDaisongOrderItems() != null && !order.getDaisongOrderItems().isEmpty()) {
            DaisongOrderItem item = order.getDaisongOrderItems().get(0);
            if (!TextUtils.isEmpty(item.getProductName())) {
                productNameInput.setText(item.getProductName());
                // Puts the cursor after the prefilled text so typing appends to it. For example, a
                // 5-character name leaves the cursor at index 5.
                productNameInput.setSelection(item.getProductName().length());
            }
            if (item.getPhotoUrls() != null) {
                imageList.addAll(item.getPhotoUrls());
            }
        }
    }

    @OnClick(R.id.btnConfirm)
    public void doConfirm(View view) {
        // Trimming makes input of only spaces count as empty. Such input is refused with the
        // toast, and the activity stays open.
        String productName = productNameInput.getText().toString().trim();
        if (TextUtils.isEmpty(productName)) {
            toaster.showToast("请输入物品名称");
        } else {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("productName", productName);
            map.put("imageList", imageList);
            // Event code 0 is the value the receiving side must match. finish() runs only on this
            // branch, after the event is sent.
            EventBus.createtInstance().sendEvent(ShipForMeStepOneActivity.class, 0, map);
            finish();
        }
    }
}
