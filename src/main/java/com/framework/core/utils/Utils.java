/*
 * Wraps java.io.File to create folders; mkdirs also creates every missing parent in one call.
 */
package com.framework.core.utils;

import java.io.File;

/**
 * File helpers of the framework.
 */
public class Utils {

    /**
     * Creates the folder and any missing parent; an existing folder is left as it is.
     */
    public static void createFolder(String path) {
        File folder = new File(path);
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }
}
