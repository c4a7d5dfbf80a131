/*
 * Edits one employee passed in as JSON. The fields are filled from that employee. Saving checks
 * the name and phone and writes the edits back into the same object. If a new photo was picked, it
 * is uploaded to object storage on a worker thread, and then the web API is asked to update the
 * employee. Picking a photo runs click → storage permission → camera permission → album/camera
 * choice → picker callback, which keeps the picked photo in photos and previews it. uiHandler
 * brings the worker thread's outcome back to the main thread, and onResponse/onError report the
 * update and delete results.
 */
package com.fennetor.v2.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import cn.finalteam.galleryfinal.GlideImageLoader;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.google.gson.Gson;
import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.lib.tiny3rd.xutils.view.annotation.Event;
import com.lib.tiny3rd.xutils.view.annotation.ViewInject;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsEmployee;
import com.fennetor.protocol.CsEmployeeManageResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.finalteam.galleryfinal.GalleryConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.PhotoPicker;
import cn.finalteam.galleryfinal.EditConfig;
import unnamed.ActivityStack;
import unnamed.DialogUtils;
import unnamed.BitmapUtils;
import unnamed.SessionStore;
import unnamed.OssUploader;
import unnamed.AppUtils;

@ContentView(R.layout.activity_add_edit_employee)
public class AddEditEmployeeActivity extends ParentActivity {

    @ViewInject(R.id.iv_photo_url)
    private ImageView photoView;
    @ViewInject(R.id.et_name)
    private EditText nameEdit;
    @ViewInject(R.id.et_telephone)
    private EditText phoneEdit;
    @ViewInject(R.id.et_comment)
    private EditText commentEdit;

    /**
     * Parsed from the launching intent's first parameter in buildView. Save and delete both act on
     * this object, and save writes the edited fields into it in place before sending it.
     */
    private CsEmployee employee;

    /**
     * Holds the picked photo. Each accepted picker result replaces its contents, and only the
     * first entry is previewed and uploaded.
     */
    private ArrayList<PhotoInfo> photos;
    /**
     * Tags passed to the picker so that onSuccess can tell which kind of pick produced a result.
     */
    private final int cameraRequestCode = 1000;
    private final int galleryRequestCode = 1001;
    private final int cropRequestCode = 1002;
    /**
     * Upper bound of one photo, used as the picker's max size and again when opening the gallery.
     */
    private int maxPhotoCount = 1;
    /**
     * Gallery and camera results are taken only when non-empty, so backing out of the picker keeps
     * the current photo. A crop result is copied in without that check.
     */
    private PhotoPicker.Callback photoCallback = new PhotoPicker.Callback() {

        @Override
        public void onSuccess(int requestCode, List<PhotoInfo> resultList) {
            if (requestCode == galleryRequestCode) {
                if (resultList != null && !resultList.isEmpty()) {
                    photos.clear();
                    photos.addAll(resultList);
                    showSelectedPhoto();
                }
            } else if (requestCode == cameraRequestCode) {
                if (resultList != null && !resultList.isEmpty()) {
                    photos.clear();
                    photos.addAll(resultList);
                    showSelectedPhoto();
                }
            } else if (requestCode == cropRequestCode) {
                photos.clear();
                photos.addAll(resultList);
                showSelectedPhoto();
            }
        }

        @Override
        public void onFailure(int requestCode, String errorMsg) {
            // A failure for any request code is only toasted; photos is left unchanged.
            mHelper.showToast(errorMsg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creates photos and the picker configuration; openGallery and the callback rely on photos
        // being non-null.
        initPhotoPicker();
    }

    @Override
    protected void buildView() {
        String sJson = mHelper.getParam1(getIntent());
        // With no parameter, employee stays null and the fields start empty.
        if (!TextUtils.isEmpty(sJson)) {
            employee = new Gson().fromJson(sJson, CsEmployee.class);
            mHelper.loadImage(photoView, employee.getPhotoUrl(), com.lib.ui.R.drawable.ic_launcher);
            nameEdit.setText(employee.getName());
            phoneEdit.setText(employee.getPhoneNumber());
            commentEdit.setText(employee.getComment());
        }
        // The title reads "Edit employee" and the first app-bar menu item reads "Delete"; that
        // item is handled by llAppBarMenu1OnClick.
        setAppBar("编辑店员", "删除");
    }

    @Override
    public void onResponse(int requestCode, Object result) {
        super.onResponse(requestCode, result);
        dismissLoading();
        // Judging by the toasts, 19 carries the update result and 18 the delete result. In both
        // cases a non-empty error message from the response is shown instead of the success text,
        // and the screen closes either way.
        if (requestCode == 19) {
            CsEmployeeManageResponse response = (CsEmployeeManageResponse) result;
            if (response != null && !TextUtils.isEmpty(response.getErrorMessage())) {
                showToast(response.getErrorMessage());
            } else {
                showToast("编辑店员信息成功");
            }
            ActivityStack.getInstance().finishActivity(AddEditEmployeeActivity.class);
        } else if (requestCode == 18) {
            CsEmployeeManageResponse response = (CsEmployeeManageResponse) result;
            if (response != null && !TextUtils.isEmpty(response.getErrorMessage())) {
                showToast(response.getErrorMessage());
            } else {
                showToast("删除店员信息成功");
            }
            ActivityStack.getInstance().finishActivity(AddEditEmployeeActivity.class);
        }
    }

    @Override
    public void onError(int requestCode, Object error) {
        super.onError(requestCode, error);
        dismissLoading();
        // On failure the screen stays open so the user can try again. The error object is cast to
        // CsEmployeeManageResponse, and its message is preferred over the generic "please try
        // again later" text.
        if (requestCode == 19) {
            CsEmployeeManageResponse response = (CsEmployeeManageResponse) error;
            if (response != null && !TextUtils.isEmpty(response.getErrorMessage())) {
                showToast(response.getErrorMessage());
            } else {
                showToast("编辑店员信息失败,请稍后再试");
            }
        } else if (requestCode == 18) {
            CsEmployeeManageResponse response = (CsEmployeeManageResponse) error;
            if (response != null && !TextUtils.isEmpty(response.getErrorMessage())) {
                showToast(response.getErrorMessage());
            } else {
                showToast("删除店员信息失败,请稍后再试");
            }
        }
    }


    @Event(R.id.ll_app_bar_menu_1)
    private void llAppBarMenu1OnClick(View v) {
        // Only the confirm button starts the delete. The loading dialog it shows is dismissed in
        // onResponse or onError.
        DialogUtils.showConfirmDialog(this, "您确定要删除此店员吗?", "确定", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showLoading("正在删除店员");
                mWebApi.deleteEmployee(employee);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    @Event(R.id.ll_photo_url)
    private void llPhotoUrlOnClick(View v) {
        // Starts the permission chain: the storage result arrives in writeStorageOver, which then
        // asks for the camera, and takeCameraOver opens the source chooser.
        writeStorageInParent();
    }

    @Event(R.id.btn_save)
    private void btnSaveOnClick(View v) {
        // Spaces are stripped only for this emptiness check. A name made only of spaces is
        // rejected, but " A B " is saved with its spaces kept.
        if (TextUtils.isEmpty(nameEdit.getText().toString().replace(" ", ""))) {
            showToast("请填写店员姓名");
        } else if (TextUtils.isEmpty(phoneEdit.getText().toString().replace(" ", ""))) {
            showToast("请填写店员电话");
        } else {
            // The loading dialog stays up through the upload and the update request. It is
            // dismissed in onResponse/onError, or in the upload-failure branch of uiHandler.
            showLoading("正在更新店员");
            // The merchant id comes from the current session and replaces whatever the passed-in
            // employee carried.
            employee.setMerchantId(SessionStore.getMerchant().getId());
            employee.setName(nameEdit.getText().toString());
            employee.setPhoneNumber(phoneEdit.getText().toString());
            employee.setComment(commentEdit.getText().toString());
            uploadPhotoAndSave();
        }
    }

    private void initPhotoPicker() {
        // photos must exist before setMaxSize and setSelected read it; with the new empty list the
        // max size is 1 - 0 = 1.
        photos = new ArrayList<>();
        ThemeConfig theme = ThemeConfig.a_4;
        FunctionConfig.Builder builder = new FunctionConfig.Builder();
        GlideImageLoader imageLoader = new GlideImageLoader();
        EditConfig cropOptions = new EditConfig(false, true);
        builder.setMaxSize(maxPhotoCount - photos.size());
        builder.setEnableEdit(false);
        builder.setEnableCrop(false);
        builder.setEnableCamera(false);
        builder.setEnablePreview(true);
        builder.setEnableRotate(false);
        builder.setMultiSelect(false);
        builder.setHideCamera(true);
        builder.setShowCameraBack(false);
        builder.setEnableAdjust(false);
        builder.setForceCrop(true);
        // The crop output is a square whose side is the display width in pixels, e.g. 1080 x 1080
        // on a screen 1080 pixels wide.
        int imageSize = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        builder.setCropWidth(imageSize);
        builder.setCropHeight(imageSize);
        builder.setSelected(photos);

        final FunctionConfig imageConfig = builder.build();

        GalleryConfig coreConfig = new GalleryConfig.Builder(this, imageLoader, theme)
                .setFunctionConfig(imageConfig)
                .setEditConfig(cropOptions)
                .setEnableFloatCamera(false)
                .build();
        // Static init, so this configuration applies to the later openGallery and openCamera
        // calls.
        PhotoPicker.init(coreConfig);
    }

    private void openGallery() {
        // Results come back to photoCallback under galleryRequestCode, limited to maxPhotoCount.
        PhotoPicker.openGallery(galleryRequestCode, maxPhotoCount, photoCallback, photos);
    }

    private void openCamera() {
        PhotoPicker.openCamera(cameraRequestCode, photoCallback);
    }

    private void showSelectedPhoto() {
        // Only the first photo is previewed. An empty list leaves the image already shown, such as
        // the employee's existing photo.
        if (photos != null && photos.size() > 0) {
            mHelper.loadImage(photoView, photos.get(0).getPhotoPath(), com.lib.ui.R.drawable.ic_launcher);
        }
    }

    private void uploadPhotoAndSave() {
        // Without a picked photo, the update is sent at once with the employee's existing photo
        // URL. With a photo, compression and upload run on a separate thread, because Android does
        // not allow network I/O on the main thread, and the outcome is posted to uiHandler.
        if (photos != null && !photos.isEmpty()) {
            new Thread() {
                @Override
                public void run() {
                    Log.e("TAG", "上传图片到ALI：" + photos.get(0).getPhotoPath());
                    File fileUpload = new File(photos.get(0).getPhotoPath());
                    try {
                        byte[] buffer = BitmapUtils.compressImage(photos.get(0).getPhotoPath());
                        // The object key is built from the session merchant id and the current
                        // milliseconds; e.g. merchant 42 at 123456 ms gives mht/42/123456.jpg.
                        String filename = "mht/" + AppUtils.getSession().getMerchantId() + "/" + System.currentTimeMillis() + ".jpg";
                        Boolean set = OssUploader.upload((buffer), filename, "AD");
                        // On success the URL is the bucket base plus the same key, and it is
                        // written into employee before message 0 sends the update.
                        if (set) {
                            String imageUrl = "http://media-bucket.example/" + filename;
                            employee.setPhotoUrl(imageUrl);
                        } else {
                            // When the upload is refused, message 1 shows the retry dialog and no
                            // update is sent.
                            uiHandler.sendEmptyMessage(1);
                            return;
                        }
                    } catch (Exception e) {
                        // An exception is only printed. Control then falls through to message 0,
                        // so the update still goes out without a new photo URL.
                        e.printStackTrace();
                    }
                    uiHandler.sendEmptyMessage(0);
                }
            }.start();
        } else {
            uiHandler.sendEmptyMessage(0);
        }
    }

    // 0: save the employee; 1: photo upload failed, offer a retry
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The Handler is created with the activity on the main thread, so this runs there and
            // may touch views and mWebApi.
            switch (msg.what) {
                case 0:
                    Log.e("TAG", "uploadImg suc");
                    mWebApi.updateEmployee(employee);
                    break;
                case 1:
                    // The loading dialog is closed before asking. Choosing confirm reruns the
                    // whole compress-and-upload with the same photos entry.
                    dismissLoading();
                    new AlertDialog.Builder(AddEditEmployeeActivity.this).setTitle("提示")
                            .setMessage("是不是网络出问题？图片上传失败了，再试试呗～")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    uploadPhotoAndSave();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .create().show();
                    break;
            }
        }
    };

    @Override
    public void writeStorageOver(boolean isGranted) {
        // The camera permission request follows whatever the storage result was.
        takeCameraInParent();
    }

    @Override
    public void takeCameraOver(boolean isGranted) {
        super.takeCameraOver(isGranted);
        // The chooser (album, camera) appears only when camera permission is granted; index 0
        // opens the gallery and index 1 the camera.
        if (isGranted) {
            DialogUtils.showListDialog(this, "选择图片", new String[]{"相册", "拍照"}, new DialogUtils.ItemCallback() {
                @Override
                public void onItemSelected(int index) {
                    if (index == 0) {
                        openGallery();
                    } else if (index == 1) {
                        openCamera();
                    }
                }
            });
        }
    }
}
