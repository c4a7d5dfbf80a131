/*
 * Uploads byte arrays to OSS buckets. The static block runs once when the class loads. It installs
 * a public-read default ACL and a signature provider that builds the string to sign and gets the
 * signature from OssTokenClient. The three upload methods differ only in how the bucket and key
 * are chosen and in content type. Each returns true on success, or prints the trace and returns
 * false on any exception.
 */
package unnamed;

import android.util.Log;

import com.aliyun.mbaas.oss.model.AccessControlList;
import com.aliyun.mbaas.oss.model.SignatureProvider;
import com.aliyun.mbaas.oss.storage.OssClient;
import com.aliyun.mbaas.oss.storage.OssConfig;
import com.aliyun.mbaas.oss.storage.OssObjectUpload;

public class OssUploader {
    static {
        OssConfig.setDefaultAcl(AccessControlList.PUBLIC_READ);
        OssConfig.setSignatureProvider(new SignatureProvider() {

            @Override
            public String sign(String verb, String contentMd5, String contentType, String date,
                               String canonicalizedOSSHeaders, String canonicalizedResource) {
                // Fields are joined with newlines, except that the canonicalized headers and the
                // resource are appended with no separator between them.
                String signData = verb + "\n" + contentMd5 + "\n" + contentType
                        + "\n" + date + "\n" + canonicalizedOSSHeaders + canonicalizedResource;
                return OssTokenClient.getInstance().fetchOssToken(signData);
            }
        });
    }

    /**
     * Maps the type tag to a bucket name; a null or unrecognised type yields null, which upload
     * passes straight to OssClient.
     */
    private static String bucketFor(String type) {
        String bucket = null;
        if (type != null) {
            if (type.equals("DELIVER")) {
                bucket = "lj-deliver";
            } else if (type.equals("IDENTITY")) {
                bucket = "lj-identity";
            } else if (type.equals("FEEDBACK")) {
                bucket = "lj-feedback";
            } else if (type.equals("ORDER")) {
                bucket = "lj-order";
            } else if (type.equals("AD")) {
                bucket = "lj-ad";
            }
        }
        return bucket;
    }

    public static boolean upload(byte[] bytes, String ossObjectContent, String type) {
        try {
            OssClient ossClient = new OssClient(bucketFor(type));
            ossClient.setEndpoint("oss.aliyuncs.com");
            // Each client sets a private ACL, unlike the public-read default set in the static
            // block.
            ossClient.setAcl(AccessControlList.PRIVATE);
            OssObjectUpload objectUpload = new OssObjectUpload(ossClient, ossObjectContent);
            // The content type is always image/jpg, whatever the bytes hold.
            objectUpload.setContent(bytes, "image/jpg");
            objectUpload.upload();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean uploadToBucket(byte[] bytes, String ossObjectContent, String bucket) {
        try {
            OssClient ossClient = new OssClient(bucket);
            ossClient.setEndpoint("oss.aliyuncs.com");
            ossClient.setAcl(AccessControlList.PRIVATE);
            OssObjectUpload objectUpload = new OssObjectUpload(ossClient, ossObjectContent);
            objectUpload.setContent(bytes, "image/jpg");
            objectUpload.upload();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean uploadLog(byte[] bytes, String ossObjectContent) {
        try {
            // Logs go to the bucket for "AD", under the key log/mtOrder/<merchant id>/<name>.
            OssClient ossClient = new OssClient(bucketFor("AD"));
            ossClient.setEndpoint("oss.aliyuncs.com");
            ossClient.setAcl(AccessControlList.PRIVATE);
            // id stays 0 when the session merchant lookup throws, so such logs land under
            // log/mtOrder/0/.
            long id = 0;
            try {
                id = SessionStore.getMerchant().getId();
            }catch (Exception e){
                e.printStackTrace();
            }
            OssObjectUpload objectUpload = new OssObjectUpload(ossClient, "log/mtOrder/"+id+"/"+ossObjectContent);
            objectUpload.setContent(bytes, "text/plain");
            objectUpload.upload();
            Log.v("mt-seven","上传日志完成，名称是==="+ossObjectContent);
            return true;
        } catch (Exception e) {
            Log.v("mt-seven","上传日志失败");
            e.printStackTrace();
            return false;
        }
    }
}
