/*
 * Reuses ImagePicker's intents and temp file, taken from the fragment's activity, but sends each
 * request from the fragment so the result reaches the fragment. The fragment must be attached when
 * the picker is created, because that is when the activity is read.
 */
package com.taltalor.imagepicker;

import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * ImagePicker for a fragment: the result comes back to the fragment's onActivityResult.
 */
public class ImagePickerFragment extends ImagePicker {
    private final Fragment fragment;

    private ImagePickerFragment(Fragment fragment) {
        super(fragment.getActivity());
        this.fragment = fragment;
    }

    public static ImagePickerFragment createInstance(Fragment fragment) {
        return new ImagePickerFragment(fragment);
    }

    @Override
    protected void startActivityForResult(Intent intent, int requestCode) {
        fragment.startActivityForResult(intent, requestCode);
    }
}
