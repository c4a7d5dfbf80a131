/*
 * Stand-in for the object-storage (OSS) client library, which no registry here serves: the
 * callback that signs a request. OssObjectUpload passes it the parts of the request and sends the
 * returned string as the request's Authorization header.
 */
package com.aliyun.mbaas.oss.model;

public interface SignatureProvider {
    String sign(String verb, String contentMd5, String contentType, String date,
                String canonicalizedOSSHeaders, String canonicalizedResource);
}
