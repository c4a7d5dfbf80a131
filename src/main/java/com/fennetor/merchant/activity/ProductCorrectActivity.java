/*
 * Lets a user report the correct unit price of an ordered product, with an optional comment and
 * photo, and shows the review state of a report that already exists. onCreate takes either an
 * order item or a correction id from the intent. Unless a saved correction is restored from the
 * bundle, LoadCorrectTask fetches the correction from the server, or builds a new one from the
 * order item when none comes back. refreshViews runs after every load and photo change, and
 * switches between a read-only status view and an editable form. Capture, gallery pick and upload
 * all use one local photo file, which UploadCorrectTask sends before it submits the correction.
 */
package com.fennetor.merchant.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennetor.merchant2.R;
import com.fennetor.v2.activity.ParentActivity;
import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.welrotra.datatype.ProductCorrect;
import com.welrotra.datatype.commerce.OrderItem;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppUtils;
import unnamed.ManageProductCorrectHandler;
import unnamed.OssUploader;
import unnamed.RequestFactory;
import unnamed.ServerApi;
import unnamed.Prefs;

/**
 * 商品纠错功能
 */
@ContentView(R.layout.merchant_correct)
public class ProductCorrectActivity extends ParentActivity {
    /**
     * Request codes matched in onActivityResult. chooseImageOption and takeCameraOver pass the
     * literals 1 and 2, so those literals must stay equal to these values.
     */
    final int pickImageRequest = 1;
    final int captureImageRequest = 2;
    /**
     * Bundle keys written by onSaveInstanceState and read back in onCreate to restore the
     * correction and the typed text.
     */
    final String productKey = "PRODUCT_TO_CORRECT";
    final String priceKey = "CORRECT_PRICE";
    final String memoKey = "CORRECT_MEMO";
    /**
     * One local file serves as the camera output and as the target of compressed gallery picks.
     * UploadCorrectTask treats a photo URL equal to this path as a photo that has not been
     * uploaded yet.
     */
    final String photoPath = Prefs.imagesDir+"/" + "correct_photo.jpg";
    /**
     * Set only when the intent has "ID" and no "ORDER_ITEM". LoadCorrectTask then queries by
     * correction id (TYPE 1) instead of by order item (TYPE 2).
     */
    Integer correctId = null;
    ProductCorrect productCorrect = null;
    private EditText priceInput;
    private EditText commentInput;
    private LinearLayout commentLayout;
    ImageView photoView;
    String priceText = null;
    String memoText = null;
    boolean isNewCorrect = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppBar("商品价格纠错");
        commentLayout = (LinearLayout)findViewById(R.id.ll_input_comment);
        priceInput = (EditText)findViewById(R.id.et_right_price);
        commentInput = (EditText)findViewById(R.id.et_comment);
        photoView = (ImageView) findViewById(R.id.iv_photo);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                chooseImageOption();
            }
        });
        Intent intent = this.getIntent();
        OrderItem orderItem = null;
        // ORDER_ITEM takes priority over ID. When neither extra is present, orderItem and
        // correctId both stay null.
        if(intent.hasExtra("ORDER_ITEM"))
            orderItem = (OrderItem)intent.getSerializableExtra("ORDER_ITEM");
        else if(intent.hasExtra("ID"))
            correctId = (Integer)intent.getSerializableExtra("ID");
        // On restore with a saved correction, the correction and the typed text come from the
        // bundle and nothing is reloaded from the server.
        if(savedInstanceState != null && savedInstanceState.getSerializable(productKey) != null) {
            productCorrect = (ProductCorrect)savedInstanceState.getSerializable(productKey);
            priceText = savedInstanceState.getString(priceKey);
            memoText = savedInstanceState.getString(memoKey);
            priceInput.setText(priceText);
            commentInput.setText(memoText);
            refreshViews();
        } else {
            // When the activity is opened by correction id, orderItem is null here, so the task
            // must take the correctId branch.
            new LoadCorrectTask(orderItem).execute();
        }
    }

    /**
     * Fills every view from productCorrect, so it must only run after productCorrect is set. A
     * non-null id selects the read-only status mode; a null id selects the editable form.
     */
    private void refreshViews() {
        TextView name = (TextView)findViewById(R.id.tv_name);
        name.setText(productCorrect.getProductName());
        TextView countTip = (TextView)findViewById(R.id.tv_count);
        // Appending "" turns the count into text. Passing an int to setText would be read as a
        // string resource id.
        countTip.setText(productCorrect.getProductCount() + "");
        TextView wrongPrice = (TextView)findViewById(R.id.tv_wrong_price);
        wrongPrice.setText(productCorrect.getWrongPrice()+"元");
        View returnMoneyLayout = findViewById(R.id.rl_return_money);
        // The refund row is shown only when the correction carries a return amount, and is hidden
        // otherwise.
        if(productCorrect.getReturnMoney() == null) {
            returnMoneyLayout.setVisibility(View.GONE);
        } else {
            returnMoneyLayout.setVisibility(View.VISIBLE);
            TextView returnMoney = (TextView)returnMoneyLayout.findViewById(R.id.tv_return_money);
            returnMoney.setText(""+productCorrect.getReturnMoney());
        }
        View commentLayout = findViewById(R.id.ll_comment);
        // The comment section is only made visible here. Its visibility is not changed when the
        // comment is null.
        if(productCorrect.getComment() != null) {
            commentLayout.setVisibility(View.VISIBLE);
            TextView comment = (TextView)commentLayout.findViewById(R.id.tv_comment);
            comment.setText(productCorrect.getComment());
        }
        View commitBtn = findViewById(R.id.bt_correct_commit);
        View statusLayout = findViewById(R.id.ll_status);
        TextView statusView = (TextView) statusLayout.findViewById(R.id.tv_status);
        // A correction with an id already exists on the server, so the price is shown locked and
        // the comment input and commit button are hidden. The status row shows 0 as under review,
        // 1 as approved and 2 as rejected; any other value leaves the status text unset.
        if(productCorrect.getId() != null) {
            if(productCorrect.getRightPrice() != null)
                priceInput.setText(productCorrect.getRightPrice().toString());
            priceInput.setEnabled(false);
            this.commentLayout.setVisibility(View.GONE);
            statusLayout.setVisibility(View.VISIBLE);
            commitBtn.setVisibility(View.GONE);
            if(productCorrect.getStatus() == 0) {
                statusView.setText("审核中");
            } else {
                priceInput.setEnabled(false);
                commitBtn.setVisibility(View.GONE);
                if(productCorrect.getStatus() == 1) {
                    statusView.setText("审核通过");
                } else if(productCorrect.getStatus()  == 2) {
                    statusView.setText("审核未通过");
                }
            }
            // A saved correction holds the remote photo key from its upload, so it is shown
            // through AppUtils.displayImage2 rather than decoded from a local file.
            if(productCorrect.getPhotoUrl() != null) {
                AppUtils.displayImage2(productCorrect.getPhotoUrl(), photoView);
            }
        } else {
            commitBtn.setVisibility(View.VISIBLE);
            commitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty or unparsable input shows a prompt. A price of 10 or more that is also
                    // above five times the wrong price is refused. For example, with a wrong price
                    // of 1.5, an input of 8 passes because it is below 10, and 12 is refused
                    // because 12 > 7.5; with a wrong price of 3, an input of 12 passes because 12
                    // <= 15.
                    String inputPriceStr = priceInput.getText().toString();
                    Double inputPrice = null;
                    try {
                        inputPrice = Double.valueOf(inputPriceStr);
                    } catch (NumberFormatException e) {
                        inputPrice = null;
                    }
                    if(inputPriceStr.length() == 0 || inputPrice == null) {
                        Toast.makeText(ProductCorrectActivity.this,
                                "请输入商品的正确价格", Toast.LENGTH_LONG).show();
                    } else if (Double.valueOf(inputPriceStr) >= 10 && Double.valueOf(inputPriceStr) > productCorrect.getWrongPrice()*5) {
                        Toast.makeText(ProductCorrectActivity.this, "你输入的商品价格不合理，请输入商品的正确单价",
                                Toast.LENGTH_LONG).show();
                    } else {
                        // The price and comment are written into productCorrect before the task
                        // starts, so the background upload sends these values.
                        productCorrect.setRightPrice(Double.valueOf(inputPriceStr));
                        productCorrect.setComment(commentInput.getText().toString());
                        new UploadCorrectTask().execute();
                    }
                }
            });
            // For a new correction the photo URL is a local file path, so it is decoded from disk.
            // Without a photo, the add-photo placeholder invites a tap.
            if(productCorrect.getPhotoUrl() != null) {
                Bitmap bitmap = AppUtils.decodeFileSampled(productCorrect.getPhotoUrl(), 4);
                photoView.setImageBitmap(bitmap);
            } else {
                photoView.setImageResource(R.drawable.add_photo);
            }
        }
    }

    /**
     * Item 0 goes to writeStorageInParent, and takeCameraOver below later launches the camera. Any
     * other item opens a gallery picker.
     */
    private void chooseImageOption() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final CharSequence[] items = getResources().getStringArray(R.array.tag_image_source);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(which == 0) {
                    writeStorageInParent();
                } else {
                    Intent chooseIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    chooseIntent.setType("image/*");
                    // Request code 1 is pickImageRequest, so onActivityResult takes the gallery
                    // branch.
                    startActivityForResult(Intent.createChooser(chooseIntent, "选择照片"), 1);
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results skip both branches and the refresh. super is still called
        // below for every result.
        if(resultCode == RESULT_OK) {
            switch (requestCode) {
                case pickImageRequest:
                    // The picked image is resolved to a file path and compressed into photoPath,
                    // which then becomes the correction's photo URL.
                    Uri uri = data.getData();
                    String pathStr = getPathFromUri(uri);
                    AppUtils.compressImageFile(pathStr, photoPath, this);
                    productCorrect.setPhotoUrl(photoPath);
                    break;
                case captureImageRequest:
                    // The camera wrote to photoPath through EXTRA_OUTPUT. The file is reloaded
                    // scaled and rewritten in place as a JPEG. The photo URL is set even when no
                    // file exists.
                    File capturedFile = new File(photoPath);
                    if(capturedFile.exists()) {
                        Bitmap image = AppUtils.loadBitmapScaled(photoPath, 30000L);
                        saveBitmap(image, photoPath);
                    }
                    productCorrect.setPhotoUrl(photoPath);
                    break;
            }
            refreshViews();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 从URI获得图片的真实路径
     * @return 以路径形式返回的图片地址
     */
    private String getPathFromUri(Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        String pathStr = null;
        // The file path is read from the DATA column. When no path can be read from the cursor,
        // the URI's own path is used instead.
        Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
        if (cursor != null) {
            try {
                int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // getColumnIndex returns -1 when the column is absent, and moveToFirst is false on
                // an empty cursor; either case leaves pathStr null.
                if (column_index >= 0 && cursor.moveToFirst())
                    pathStr = cursor.getString(column_index);
            } finally {
                cursor.close();
            }
        }
        if (pathStr == null) {
            pathStr = uri.getPath();
        }
        return pathStr;
    }

    /**
     * Overwrites the file at bitName (append is false) with a quality-60 JPEG. Exceptions are
     * printed and not rethrown, so the caller gets no sign of failure.
     */
    public static void saveBitmap(Bitmap mBitmap, String bitName) {
        BufferedOutputStream mBufferedOS = null;
        try {
            mBufferedOS = new BufferedOutputStream(new FileOutputStream(bitName, false));
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 60, mBufferedOS);
            mBufferedOS.flush();
            mBufferedOS.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // State is saved only once a correction is loaded. Otherwise onCreate finds no saved
        // correction and loads it again from the server. Both text fields are saved so onCreate
        // can restore typed but unsubmitted input.
        if(productCorrect != null) {
            savedInstanceState.putSerializable(productKey, productCorrect);
            if(priceInput.getText() != null) {
                priceText = priceInput.getText().toString();
                savedInstanceState.putString(priceKey, priceText);
            }
            if(commentInput.getText() != null) {
                memoText = commentInput.getText().toString();
                savedInstanceState.putString(memoKey, memoText);
            }
        }
    }

    @Override
    public void writeStorageOver(boolean ok) {
        // Moves on to the camera step once the storage step reports back.
        takeCameraInParent();
    }

    /**
     *	照相回调
     */
    @Override
    public void takeCameraOver(boolean isFinish) {
        // When the camera step finishes, capture is launched with photoPath as its output and
        // request code 2, which is captureImageRequest.
        super.takeCameraOver(isFinish);
        if (isFinish) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
            startActivityForResult(intent, 2);
        }
    }

    /**
     * Shows a cancelable loading dialog, queries the server in the background, then passes the
     * result to onCorrectLoaded on the UI thread. It sets the activity's productCorrect field.
     */
    class LoadCorrectTask extends AsyncTask<Void, Void, Map<String, Object>> {
        private ProgressDialog progressDialog = null;
        private OrderItem orderItem = null;
        public LoadCorrectTask(OrderItem item) {
            super();
            orderItem = item;
            progressDialog = new ProgressDialog(ProductCorrectActivity.this);
            progressDialog.setMessage("加载中...");
            progressDialog.setCancelable(true);
        }

        @Override
        protected void onPreExecute() {
            if(progressDialog.isShowing() == false)
                progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(Void... params) {
            Map<String, Object> para = new HashMap<>();
            ServerApi serverApi = RequestFactory.getHandler09();
            // A correction id takes precedence. Otherwise orderItem must be non-null, because its
            // id is read here.
            if(correctId != null) {
                para.put("CORRECT_ID", correctId);
                para.put("TYPE", 1);
            } else {
                para.put("ORDER_ITEM_ID", orderItem.getId());
                para.put("TYPE", 2);
            }
            return serverApi.sendRequest(para);
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            onCorrectLoaded(result);
        }

        protected void onCorrectLoaded(Map<String, Object> result) {
            if(progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // STATUS 0 means a correction was returned. The result must be non-null and contain
            // STATUS, because it is unboxed here. Any other status leaves productCorrect
            // unchanged.
            if((Integer) result.get("STATUS") == 0){
                productCorrect = (ProductCorrect)result.get("PRODUCT_CORRECT");
            }
            // Opened by correction id with nothing returned, there is no order item to build from,
            // so the activity closes.
            if(productCorrect == null && orderItem == null) {
                Toast.makeText(ProductCorrectActivity.this, "加载纠错信息失败", Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            // No stored correction exists for the order item, so a new one is built from it. The
            // wrong price is taken from the product's real origin price, and the deliver id comes
            // from the current deliver user.
            if(productCorrect == null) {
                isNewCorrect = true;
                productCorrect = new ProductCorrect();
                productCorrect.setType((byte) 2);   //表示新建纠错
                productCorrect.setOrderItemId(orderItem.getId());
                productCorrect.setOrderId(orderItem.getOrderId());
                productCorrect.setDeliverId(AppUtils.getCurrentDeliverUser().getId());
                productCorrect.setProductId(orderItem.getProduct().getId());
                productCorrect.setProductName(orderItem.getProduct().getName());
                productCorrect.setProductCount(orderItem.getCount());
                productCorrect.setWrongPrice(orderItem.getProduct().getRealOriginPrice());
                productCorrect.setMerchantId(orderItem.getProduct().getMerchantId());
                productCorrect.setMerchantName(orderItem.getProduct().getMerchantName());
            } else {
                isNewCorrect = false;
            }
            refreshViews();
        }
    }
    /**
     *	上行纠错信息的异步线程
     */
    class UploadCorrectTask extends AsyncTask<String, Object, Map<String, Object>> {
        /**
         * Started only from the commit button after price validation.
         */
        private UploadCorrectTask() {
        }

        @Override
        protected void onPreExecute() {
            showLoading("正在上传纠错信息");
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(String... params) {
            //如果照片已更换，先上传新的照片
            String photoUrl = productCorrect.getPhotoUrl();
            // Only a local photo is uploaded, under the key orderId/millis.jpg; for example, order
            // 42 gives "42/<current millis>.jpg". The key then replaces the local path, so the
            // server receives the uploaded key.
            if(photoUrl != null && photoUrl.equals(photoPath)) {
                byte[] bytes = AppUtils.readFileBytes(photoUrl);
                String savePath = productCorrect.getOrderId() + "/" + System.currentTimeMillis() + ".jpg";
                if(!OssUploader.upload(bytes, savePath, "FEEDBACK")){
                    // A failed upload returns null, which onUploadResult reports as a timeout. The
                    // photo URL keeps the local path, so the next commit uploads the photo again.
                    return null;
                }
                productCorrect.setPhotoUrl(savePath);
            }
            Map<String, Object> para = new HashMap<>();
            para.put("PRODUCT_CORRECT", productCorrect);
            // Operation 1 creates a correction that has no id yet; operation 2 updates an existing
            // one.
            if(productCorrect.getId() == null)
                para.put("PARA_OPERATION", 1);
            else
                para.put("PARA_OPERATION", 2);
            return ManageProductCorrectHandler.getInstance().sendRequest(para);
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            onUploadResult(result);
        }

        protected void onUploadResult(Map<String, Object> result) {
            dismissLoading();
            if(result == null) {    //表示上传超时
                Toast.makeText(ProductCorrectActivity.this, "上传照片超时，请重试", Toast.LENGTH_LONG).show();
                return;
            }
            // Status 0 shows a success dialog whose button closes the activity. Status 2 is
            // reported as an upload timeout, and any other status shows the server's
            // STATUS_MESSAGE.
            int status = (Integer)result.get("STATUS");
            if(status == 0) {
                new AlertDialog.Builder(ProductCorrectActivity.this)
                        .setTitle("上传成功")
                        .setMessage("我们将尽快对纠错信息进行处理。")
                        .setIcon(com.lib.ui.R.drawable.ic_launcher)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton)
                            {
                                finish();
                            }
                        })
                        .create().show();
            } else if(status == 2) {
                Toast.makeText(ProductCorrectActivity.this, "上传照片超时，请重试", Toast.LENGTH_LONG).show();
            } else {
                String message = (String)result.get("STATUS_MESSAGE");
                Toast.makeText(ProductCorrectActivity.this, message, Toast.LENGTH_LONG).show();
            }
        }
    }
}
