/*
 * Stand-in for the object-storage (OSS) client library, which no registry here serves: one
 * bucket, reached at http://<bucket>.<endpoint>/.
 */
package com.aliyun.mbaas.oss.storage;

import com.aliyun.mbaas.oss.model.AccessControlList;

public class OssClient {

    private final String bucket;
    private String endpoint;

    public OssClient(String bucket) {
        this.bucket = bucket;
    }

    /**
     * The storage host, e.g. "oss.aliyuncs.com".
     */
    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    /**
     * Who may read this bucket. Uploads are signed whatever the setting, so it is not kept.
     */
    public void setAcl(AccessControlList acl) {
    }

    String getBucket() {
        return bucket;
    }

    String getEndpoint() {
        return endpoint;
    }
}
