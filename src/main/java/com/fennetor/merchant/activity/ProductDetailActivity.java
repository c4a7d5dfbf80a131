/*
 * Shows one product's details. onCreate reads the merchant and product ids from the intent and
 * starts LoadProductTask, which asks the server for the product, passing along the current deliver
 * user's id. onProductLoaded hides the progress view and reveals the info layout. On success it
 * fills the title and price from intent extras and the remaining fields from the returned product.
 */
package com.fennetor.merchant.activity;

import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennetor.merchant2.R;
import com.fennetor.v2.activity.ParentActivity;
import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.welrotra.datatype.commerce.Product;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppUtils;
import unnamed.RequestFactory;
import unnamed.ServerApi;

/**
 * 商品详情页
 */
@ContentView(R.layout.product_detail)
public class ProductDetailActivity extends ParentActivity {
    Product product = null;
    TextView titleView = null;
    TextView priceView,originPriceView,descriptionView,unitView;
    ImageView productImage = null;
    String largePhotoUrl = null;
    View infoLayout;
    TextView soldOutView = null;
    ImageView photoView = null;
    Integer count = 0;
    View progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        infoLayout = findViewById(R.id.ll_product_info);
        progressView = findViewById(R.id.searchProgressBar);
        priceView = (TextView) findViewById(R.id.tv_product_price);
        originPriceView =(TextView) findViewById(R.id.tv_product_origin_price);
        unitView = (TextView) findViewById(R.id.tv_product_unit);
        soldOutView = (TextView)findViewById(R.id.tv_soldout);
        descriptionView = (TextView) findViewById(R.id.tv_product_desc);
        productImage = (ImageView)findViewById(R.id.iv_product_image);
        // Missing extras default to 0, which is sent to the server unchanged.
        Long merchantId = this.getIntent().getLongExtra("MERCHANT_ID", 0);
        Long productId = this.getIntent().getLongExtra("PRODUCT_ID", 0);
        new LoadProductTask(productId, merchantId).execute();
    }



    public class LoadProductTask extends AsyncTask<Void, Void, Map<String, Object>> {
        Long userId, merchantId, productId;
        public LoadProductTask(Long productId, Long merchantId) {
            this.productId = productId;
            this.merchantId = merchantId;
            // The user id is read on the UI thread when the task is created, and converted to Long
            // through its decimal text.
            userId = Long.valueOf("" + AppUtils.getCurrentDeliverUser().getId());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(Void... params) {
            Map<String, Object> result = null;
            // Any exception during the request is printed and leaves result null, which
            // onProductLoaded treats as a failure.
            try {
                Map<String, Object> para = new HashMap<>();
                ServerApi serverApi = RequestFactory.getHandler03();
                para.put("USER_ID", userId);
                para.put("MERCHANT_ID", merchantId);
                para.put("PRODUCT_ID", productId);
                result = serverApi.sendRequest(para);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return  result;
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            onProductLoaded(result);
        }

        /**
         * 商品加载完成
         */
        protected void onProductLoaded(Map<String, Object> result) {
            // The progress view is hidden and the info layout shown even on failure, so a failed
            // load shows the layout's unfilled views.
            progressView.setVisibility(View.GONE);
            infoLayout.setVisibility(View.VISIBLE);
            if(result != null && (Integer) result.get("STATUS") ==0) {
                product = (Product) result.get("PRODUCT");
                //设置名称
                setAppBar(getIntent().getStringExtra("PRODUCT_NAME"));
                priceView.setText(AppUtils.getStringResource(R.string.rmb_symbol)
                        + AppUtils.formatTwoDecimals(getIntent().getDoubleExtra("PRODUCT_PRICE", 0)));

                // The original price is shown struck through. The flag mask replaces the paint's
                // other flags, so anti-aliasing is set again alongside the strike-through.
                if(product.getOriginPrice() != null) {
                    originPriceView.setText(AppUtils.formatTwoDecimals(product.getOriginPrice()) + AppUtils.getStringResource(R.string.yuan));
                    originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                } else {
                    originPriceView.setVisibility(View.GONE);
                }
                unitView.setText(getString(R.string.yuan_per) + product.getUnit());
                // Availability 2 shows as sold out and 1 as snapped up. Other values leave the
                // label's visibility unchanged.
                if(product.getAvailableStatus() == 2){
                    soldOutView.setText("已售完");
                    soldOutView.setVisibility(View.VISIBLE);
                }else if(product.getAvailableStatus() == 1){
                    soldOutView.setText("已抢光");
                    soldOutView.setVisibility(View.VISIBLE);
                }
                // A null or empty description shows a "none yet" placeholder.
                if (product.getDescription() == null || product.getDescription().length() == 0) {
                    descriptionView.setText("暂无");
                } else {
                    descriptionView.setText(product.getDescription());
                }
                largePhotoUrl = product.getLargePhotoUrl();
                if(largePhotoUrl != null) {
                    AppUtils.displayImage2(largePhotoUrl, productImage);
                }
            }
        }
    }


}
