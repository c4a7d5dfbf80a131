/*
 * Overrides DownloadManager.Request.setDestinationInExternalPublicDir under Robolectric so that
 * any dirType resolves to a public folder, which is created before the destination is set from it
 * by the inherited setDestinationFromBase. The @RealObject field is the request being shadowed;
 * returning it keeps calls chainable as on the framework.
 */
package com.fennetor.merchant2;

import android.app.DownloadManager;
import android.os.Environment;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * The host's download request as on a device for an app targeting API 28 (legacy storage): the
 * public folder is made as named. Robolectric's own request takes only the standard folder names,
 * as a device does for apps targeting API 29 and later.
 */
@Implements(DownloadManager.Request.class)
public class ShadowLegacyDownloadRequest extends ShadowDownloadManager.ShadowRequest {
    @RealObject
    private DownloadManager.Request request;

    @Implementation
    @Override
    protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
        File dir = Environment.getExternalStoragePublicDirectory(dirType);
        // The folder is made first so the destination exists; the result of mkdirs is ignored, so
        // a folder that is already there is fine.
        dir.mkdirs();
        setDestinationFromBase(dir, subPath);
        return request;
    }
}
