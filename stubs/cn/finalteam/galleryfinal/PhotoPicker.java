/*
 * Stand-in for the photo-picker library, which no registry here serves: picks photos with the
 * system's own screens. openGallery starts the system picker (ACTION_GET_CONTENT for images,
 * several at once when more than one is allowed), openCamera starts the camera
 * (MediaStore.ACTION_IMAGE_CAPTURE, writing into a new MediaStore image). Each picked photo is
 * copied into the app's cache directory, and the callback gets their file paths as PhotoInfo.
 * The result comes back through a headless fragment added to the activity from init's config, so
 * the activity needs no onActivityResult of its own. Cancelling calls no callback.
 */
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class PhotoPicker {

    private static final String FRAGMENT_TAG = "cn.finalteam.galleryfinal.PhotoPicker";
    private static final int PICK_REQUEST = 1;

    private static GalleryConfig config;
    private static int pendingRequestCode;
    private static int pendingMaxSize;
    private static Callback pendingCallback;
    private static Uri pendingCameraUri;

    public static void init(GalleryConfig galleryConfig) {
        config = galleryConfig;
    }

    /**
     * At most maxSize photos are handed back. The system picker cannot show which photos are
     * already selected, so selected is not shown.
     */
    public static void openGallery(int requestCode, int maxSize, Callback callback, List<PhotoInfo> selected) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (maxSize > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        start(intent, requestCode, maxSize, callback, null, "没有可用的相册");
    }

    public static void openCamera(int requestCode, Callback callback) {
        Uri output;
        try {
            output = config.getActivity().getContentResolver()
                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        } catch (RuntimeException e) {
            output = null;
        }
        if (output == null) {
            callback.onFailure(requestCode, "无法创建照片文件");
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(intent, requestCode, 1, callback, output, "没有可用的相机");
    }

    private static void start(Intent intent, int requestCode, int maxSize, Callback callback, Uri cameraUri,
                              String noActivityMessage) {
        Activity activity = config.getActivity();
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            if (cameraUri != null) {
                activity.getContentResolver().delete(cameraUri, null, null);
            }
            callback.onFailure(requestCode, noActivityMessage);
            return;
        }
        pendingRequestCode = requestCode;
        pendingMaxSize = maxSize;
        pendingCallback = callback;
        pendingCameraUri = cameraUri;
        FragmentManager fragmentManager = activity.getFragmentManager();
        ResultFragment fragment = new ResultFragment();
        fragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commit();
        fragmentManager.executePendingTransactions();
        fragment.startActivityForResult(intent, PICK_REQUEST);
    }

    private static void onResult(Context context, int resultCode, Intent data) {
        Callback callback = pendingCallback;
        int requestCode = pendingRequestCode;
        Uri cameraUri = pendingCameraUri;
        pendingCallback = null;
        pendingCameraUri = null;
        if (callback == null) {
            // The process was restarted while the picker was open; the caller is gone.
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            if (cameraUri != null) {
                context.getContentResolver().delete(cameraUri, null, null);
            }
            return;
        }
        List<Uri> uris = new ArrayList<Uri>();
        if (cameraUri != null) {
            uris.add(cameraUri);
        } else if (data != null) {
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount() && uris.size() < pendingMaxSize; i++) {
                    uris.add(clipData.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        List<PhotoInfo> photos = new ArrayList<PhotoInfo>();
        try {
            for (int i = 0; i < uris.size(); i++) {
                photos.add(new PhotoInfo(copyToCache(context, uris.get(i), i)));
            }
        } catch (IOException e) {
            callback.onFailure(requestCode, "读取照片失败");
            return;
        }
        callback.onSuccess(requestCode, photos);
    }

    private static String copyToCache(Context context, Uri uri, int index) throws IOException {
        File file = new File(context.getCacheDir(), "photo_" + System.currentTimeMillis() + "_" + index + ".jpg");
        InputStream in = context.getContentResolver().openInputStream(uri);
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
        return file.getAbsolutePath();
    }

    /**
     * Receives the picker's or camera's result for PhotoPicker, then removes itself. Public with
     * a no-argument constructor, as the framework requires of fragments.
     */
    public static class ResultFragment extends Fragment {

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            Activity activity = getActivity();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            onResult(activity, resultCode, data);
        }
    }

    public interface Callback {
        void onSuccess(int requestCode, List<PhotoInfo> resultList);

        void onFailure(int requestCode, String errorMsg);
    }
}
