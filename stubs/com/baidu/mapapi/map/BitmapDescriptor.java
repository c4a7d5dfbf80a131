/*
 * Stand-in for the Baidu map SDK, which is not served here: an image for a marker or info window,
 * holding what it was made from (a resource id, a bitmap or a view).
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.view.View;

public class BitmapDescriptor {
    int resourceId;
    Bitmap bitmap;
    View view;

    BitmapDescriptor(int resourceId, Bitmap bitmap, View view) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
        this.view = view;
    }

    /** Lets go of what the image was made from. */
    public void recycle() {
        resourceId = 0;
        bitmap = null;
        view = null;
    }
}
