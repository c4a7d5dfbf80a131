/*
 * Drives a chain of activity results keyed by request code: 1 for the camera, 2 for the gallery
 * and 3 for the crop screen. Tapping the image opens PhotoPopupWindow. Its camera button goes
 * through ParentActivity's permission callbacks, writeStorageOver and then takeCameraOver, before
 * the camera starts; its gallery button starts a pick directly. Both picture sources meet in
 * startCrop, and applyCropResult decodes the crop from cropResultUri, saves it and shows it.
 * localImagePath is the state these steps share: it starts as the caller's MERCHANT_LOCAL_IMG,
 * moves to each new saved crop, and submit returns it.
 */
package com.fennetor.merchant.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.fennetor.merchant2.R;
import com.fennetor.v2.activity.ParentActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import unnamed.AppUtils;
import unnamed.PhotoPopupWindow;
import unnamed.Prefs;

/**
 * Lets the merchant replace its image by camera or gallery, crops the picture, saves it under
 * Prefs.imagesDir and hands the saved local path back to the caller.
 */
@ContentView(R.layout.edit_merchant_img)
public class EditMerchantImgActivity extends ParentActivity {

    private ImageView uploadImageView;
    private PhotoPopupWindow imagePopup;
    private View popupMaskView;

    private String remoteImageUrl;
    private String localImagePath;//选择的商家图片
    private final int maxImageSize = 100;

    /**
     * The camera writes its photo here through EXTRA_OUTPUT in takeCameraOver, and case 1 of
     * onActivityResult crops from it, so both steps must use this same Uri.
     */
    private Uri tempPhotoUri = Uri.parse("file://" + "/sdcard/merchant_temp.jpg");//拍照保存文件
    /**
     * Passed to the crop screen as EXTRA_OUTPUT; applyCropResult reads the cropped picture back
     * from here rather than from the returned Intent.
     */
    private Uri cropResultUri = Uri.parse("file://" + "/sdcard/merchant_result.jpg");//裁剪后的图文件
    private String pendingImagePath = null;

    /**
     * Reassigned to a fresh timestamped path on every saved crop.
     */
    String merchantImagePath = Prefs.imagesDir + "/merchant_info_img.jpg";

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        uploadImageView = (ImageView) findViewById(R.id.iv_upload_img);

        // Sizes are in pixels: 354x194 when MERCHANT_TYPE is 13, otherwise the height is raised to
        // give a 354x354 square. These ratios roughly follow startCrop's outputs: 354/194 is about
        // 1.82, as is 710/390.
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(354,194);
        if (Prefs.getInt("MERCHANT_TYPE") == 13) {
            setAppBar("编辑拿手菜图片");
            uploadImageView.setLayoutParams(lp);
        }else{
            setAppBar("编辑商家图片");
            lp.height=354;
            uploadImageView.setLayoutParams(lp);
        }




        popupMaskView = findViewById(R.id.popup_mask);

        remoteImageUrl = getIntent().getStringExtra("MERCHANT_IMG");
        localImagePath = getIntent().getStringExtra("MERCHANT_LOCAL_IMG");

        // A local file from an earlier edit wins over the remote URL, and with neither extra the
        // layout's own image stays. If the file cannot be read, decodeLocalFile gives null and
        // setImageBitmap(null) clears the view.
        if (!TextUtils.isEmpty(localImagePath)) {
            Bitmap bitmap = decodeLocalFile(localImagePath);
            uploadImageView.setImageBitmap(bitmap);
        } else if (!TextUtils.isEmpty(remoteImageUrl)) {
            AppUtils.displayImage2(remoteImageUrl, uploadImageView);
        }

        uploadImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImagePopup();//本地图片
            }
        });

        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra still holds the caller's own path if no crop was made. It is sent with
                // RESULT_CANCELED, so a caller that needs it must read it without requiring
                // RESULT_OK.
                Intent intent = new Intent();
                intent.putExtra("MERCHANT_LOCAL_IMG", localImagePath);
                setResult(Activity.RESULT_CANCELED, intent);
                finish();
            }
        });
    }

    /**
     * A new popup is built on each tap. The mask shown under it is hidden only by the dismiss
     * listener, so every way of closing the popup has to go through dismiss().
     */
    private void showImagePopup() {//显示上传图片的pop

        imagePopup = new PhotoPopupWindow(EditMerchantImgActivity.this, popupClickListener);
        imagePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupMaskView.setVisibility(View.GONE);
            }
        });
        popupMaskView.setVisibility(View.VISIBLE);
        imagePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Returns null when the file is missing or BitmapFactory cannot decode it.
     */
    private Bitmap decodeLocalFile(String bitmapFile) {
        Bitmap bitmap = null;

        try {
            FileInputStream fis =new FileInputStream(bitmapFile);
            bitmap = BitmapFactory.decodeStream(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private View.OnClickListener popupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Dismissing first also hides the mask, through the listener set in showImagePopup.
            imagePopup.dismiss();

            switch (view.getId()) {
                case R.id.btn_take_photo:// 拍照
                    // Only starts the permission chain; the camera itself is opened later, from
                    // takeCameraOver.
                    writeStorageInParent();
                    break;
                case R.id.btn_pick_photo:// 从相册中选择
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, 2);
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed steps are ignored, which leaves the current image and localImagePath
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:// 拍照
                    // The camera was given EXTRA_OUTPUT, so the photo is read from tempPhotoUri
                    // and data is not used.
                    startCrop(tempPhotoUri);
                    break;

                case 2://图库
                    if (null != data)
                        startCrop(data.getData());
                    break;

                case 3://裁剪
                    if (data != null) {
                        applyCropResult(data);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //打开裁剪界面
    private void startCrop(Uri uri) {
        // Uses the system crop action. MERCHANT_TYPE 13 gets a 710x390 output and every other type
        // a 710x710 square.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        if (Prefs.getInt("MERCHANT_TYPE") == 13) {//拿手菜
            intent.putExtra("aspectX", 710);
            intent.putExtra("aspectY", 390);
            intent.putExtra("outputX", 710);
            intent.putExtra("outputY", 390);
        }else{
            intent.putExtra("aspectX", 710);
            intent.putExtra("aspectY", 710);
            intent.putExtra("outputX", 710);
            intent.putExtra("outputY", 710);
        }

        // With return-data false the bitmap is kept out of the result Intent; the crop is written
        // to cropResultUri instead.
        intent.putExtra("return-data", false);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropResultUri);

        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());

        intent.putExtra("noFaceDetection", true); // no face detection

        startActivityForResult(intent, 3);
    }

    //裁剪完成
    private void applyCropResult(Intent data) {
        // data is not read. cropResultUri is set where it is declared and never reassigned, so
        // this check always passes.
        if (cropResultUri != null) {
            Bitmap bitmap = decodeUri(cropResultUri);
            saveResultBitmap(bitmap);
            uploadImageView.setImageBitmap(bitmap);
        }
    }

    //保存裁剪后的图片
    private void saveResultBitmap(Bitmap bitmap) {
        // Each crop gets a new name from System.currentTimeMillis(), so saving a crop does not
        // overwrite the caller's file.
        merchantImagePath = Prefs.imagesDir + "/" + System.currentTimeMillis() + ".jpg";
        Prefs.saveBitmap(bitmap, merchantImagePath);
        // A previous crop made here is deleted before localImagePath moves on, so only the newest
        // crop stays on disk. The caller's own file is kept, since it may still be in use.
        if (!TextUtils.equals(localImagePath, getIntent().getStringExtra("MERCHANT_LOCAL_IMG"))) {
            deleteImageFile(localImagePath);
        }
        localImagePath = merchantImagePath;
        uploadImageView.setImageBitmap(bitmap);
    }

    private Bitmap decodeUri(Uri selectedImage){
        Bitmap bitmap = null;
        try {
            bitmap= BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    //删除原图片
    private void deleteImageFile(String fileName) {
        // File.delete() reports failure by returning false, which is ignored here; the catch
        // covers only thrown exceptions, such as a null name.
        try {
            File file = new File(fileName);
            file.delete();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Leaves without setResult, so the caller gets RESULT_CANCELED with no data, and
                // any crop saved here stays on disk.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void writeStorageOver(boolean isOk) {
        takeCameraInParent();
    }

    @Override
    public void takeCameraOver(boolean isOk) {
        super.takeCameraOver(isOk);
        // Only a granted camera step opens the camera, with request code 1 so the photo comes back
        // to onActivityResult.
        if (isOk) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, tempPhotoUri);
            startActivityForResult(intent, 1);
        }
    }
}
