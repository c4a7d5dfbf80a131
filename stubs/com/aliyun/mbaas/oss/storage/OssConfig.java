/*
 * Stand-in for the object-storage (OSS) client library, which no registry here serves: the
 * settings shared by all uploads. The signature provider signs every upload.
 */
package com.aliyun.mbaas.oss.storage;

import com.aliyun.mbaas.oss.model.AccessControlList;
import com.aliyun.mbaas.oss.model.SignatureProvider;

public class OssConfig {

    private static SignatureProvider signatureProvider;

    /**
     * Who may read buckets by default. Uploads are signed whatever the setting, so it is not
     * kept.
     */
    public static void setDefaultAcl(AccessControlList acl) {
    }

    public static void setSignatureProvider(SignatureProvider provider) {
        signatureProvider = provider;
    }

    static SignatureProvider getSignatureProvider() {
        return signatureProvider;
    }
}
