/*
 * Wraps one Activity and builds the camera or gallery intent, then sends it through the protected
 * startActivityForResult, which a subclass can override to send from elsewhere. The camera intent
 * carries a file Uri of getTempFile as its output, so the caller reads the photo from that same
 * path when the result arrives. The file name is fixed, so each new photo replaces the last one.
 */
package com.taltalor.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Starts the camera or the gallery for one picture, with the result coming back to the activity's
 * onActivityResult: a photo is written to getTempFile() (request 3022), a gallery pick returns its
 * Uri as the result data (request 3023).
 */
public class ImagePicker {
    private static final int REQUEST_TAKE_PHOTO = 3022;
    private static final int REQUEST_PICK_IMAGE = 3023;
    private static final String TEMP_FILE_NAME = "image_picker_temp.jpg";

    private final Activity activity;

    /**
     * Protected so that ImagePickerFragment can pass in its fragment's activity.
     */
    protected ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public static ImagePicker createInstance(Activity activity) {
        return new ImagePicker(activity);
    }

    /**
     * The file the camera writes the photo to, in the app's cache folder (the external one when
     * there is one).
     */
    public File getTempFile() {
        // getExternalCacheDir returns null when external storage is unavailable, hence the
        // fallback to the internal cache.
        File dir = activity.getExternalCacheDir();
        if (dir == null) {
            dir = activity.getCacheDir();
        }
        return new File(dir, TEMP_FILE_NAME);
    }

    public void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT has the camera write the photo to this file rather than return it in the
        // result data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getTempFile()));
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    /**
     * @param localOnly with true the gallery offers only pictures already on the device
     */
    public void chooseImageFromGallery(boolean localOnly) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, localOnly);
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /**
     * ImagePickerFragment sends the request from its fragment instead.
     */
    protected void startActivityForResult(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
