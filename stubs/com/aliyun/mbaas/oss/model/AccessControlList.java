/*
 * Stand-in for the object-storage (OSS) client library, which no registry here serves: who may
 * read the objects of a bucket. Uploads are signed whatever the setting (neither value lets anyone
 * write), so the uploader here does not depend on it.
 */
package com.aliyun.mbaas.oss.model;

public enum AccessControlList {
    PRIVATE,
    PUBLIC_READ
}
