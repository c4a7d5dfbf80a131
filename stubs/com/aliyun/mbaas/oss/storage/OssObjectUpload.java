/*
 * Stand-in for the object-storage (OSS) client library, which no registry here serves: one object
 * to store in a bucket. upload() sends the content with an HTTP PUT to
 * http://<bucket>.<endpoint>/<objectKey>, signed by OssConfig's signature provider, and throws
 * when the request fails or the server answers with anything but 2xx.
 */
package com.aliyun.mbaas.oss.storage;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class OssObjectUpload {

    private final OssClient client;
    private final String objectKey;
    private byte[] content;
    private String contentType;

    public OssObjectUpload(OssClient client, String objectKey) {
        this.client = client;
        this.objectKey = objectKey;
    }

    public void setContent(byte[] content, String contentType) {
        this.content = content;
        this.contentType = contentType;
    }

    public void upload() throws IOException {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = format.format(new Date());
        String resource = "/" + client.getBucket() + "/" + objectKey;

        URL url = new URL("http://" + client.getBucket() + "." + client.getEndpoint() + "/" + objectKey);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(content.length);
            connection.setRequestProperty("Content-Type", contentType);
            connection.setRequestProperty("Date", date);
            if (OssConfig.getSignatureProvider() != null) {
                connection.setRequestProperty("Authorization",
                        OssConfig.getSignatureProvider().sign("PUT", "", contentType, date, "", resource));
            }
            OutputStream out = connection.getOutputStream();
            try {
                out.write(content);
            } finally {
                out.close();
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("upload of " + resource + " failed: HTTP " + code);
            }
        } finally {
            connection.disconnect();
        }
    }
}
