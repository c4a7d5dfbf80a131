/*
 * Turns a picked or captured image into an uploaded one: onActivityResult finds the image file,
 * reads it fully into memory and starts a background thread that uploads the bytes to a storage
 * bucket. Progress and results reach the caller's Handler as messages: what 2 with a status text
 * once reading succeeds, what 0 with a map of the local path and the remote URL on success, and
 * what -1 on failure. The bytes and the file are kept in fields that the upload thread then reads.
 */
package com.fennetor.deliver.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.taltalor.imagepicker.ImagePicker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import unnamed.OssUploader;

public class TakePicHelper {
    private Activity activity;
    private byte[] imageData;
    private File realFile;
    private Handler uploadHandler;
    private String bucket = "lj-order"; //上传图片空间
    private String imageName;

    public TakePicHelper(Activity activity, Handler handler) {
        this.activity = activity;
        this.uploadHandler = handler;
        this.imageName = System.currentTimeMillis() + ".jpg";
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            File file = null;
            // Codes 3021 and 3022 both take the image picker's temp file, and 3023 resolves the
            // Uri returned in data; any other code leaves file null and returns.
            if (requestCode == 3022) {
                file = ImagePicker.createInstance(activity).getTempFile();
            } else if (requestCode == 3023) {
                file = uri2File(data.getData());
            } else if (requestCode == 3021) {
                file = ImagePicker.createInstance(activity).getTempFile();
            }
            if (file == null) {
                return;
            }

            // 读取图片数据并在后台线程上传
            String path = file.getAbsolutePath();
            realFile = new File(path);
            try {
                FileInputStream fis = new FileInputStream(realFile);
                int length = (int) realFile.length();
                byte[] imageData = new byte[length];
                fis.read(imageData);
                fis.close();
                // Assigned before the thread starts, and Thread.start guarantees that the upload
                // thread sees this value.
                this.imageData = imageData;
                Message.obtain(uploadHandler, 2, "图片上传中").sendToTarget();

                new Thread() {
                    public void run() {
                        upLoadImage2Oss();
                    }
                }.start();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    private File uri2File(Uri uri) {
        String img_path;
        String[] proj = {MediaStore.Images.Media.DATA};
        // A null cursor or a null DATA value makes this return null, which onActivityResult treats
        // as nothing to upload.
        Cursor actualimagecursor = activity.managedQuery(uri, proj, null, null, null);
        if (actualimagecursor == null) {
            return null;
        }
        int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        actualimagecursor.moveToFirst();
        img_path = actualimagecursor.getString(actual_image_column_index);
        if (img_path == null) {
            return null;
        }
        File file = new File(img_path);
        return file;
    }


    /**
     * 上传图片到服务器
     */
    private void upLoadImage2Oss() {
        // Each upload gets a new name from its own start time, replacing the name set in the
        // constructor.
        imageName = System.currentTimeMillis() + ".jpg";
        if (OssUploader.uploadToBucket(imageData, imageName, bucket)) {
            // The public URL is built from the bucket and the image name rather than taken from
            // the uploader.
            String imageUrl = "http://" + bucket + ".oss.aliyuncs.com/" + imageName;
            Map<String, String> data = new HashMap<>();
            String filePath = null;
            try {
                // If the Uri cannot be built, the path entry is stored as null, but the message
                // still reports success.
                filePath = Uri.fromFile(realFile).toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            data.put("path", filePath);
            data.put("url", imageUrl);
            Message.obtain(uploadHandler, 0, data).sendToTarget();
        } else {
            Message.obtain(uploadHandler, -1).sendToTarget();
        }
    }
}
