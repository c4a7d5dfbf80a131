/*
 * Posts raw image bytes to an upload endpoint over HTTP and turns the JSON reply into a Photo that
 * holds a large and a small URL. The whole round trip runs inside one call. It returns null
 * whenever the server reports a nonzero error code or any step throws.
 */
package unnamed;

import com.google.gson.Gson;
import com.fennetor.protocol.CsPhoto;
import com.fennetor.protocol.CsUploadImageResponse;
import com.welrotra.datatype.Photo;

import org.apache.http.HttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 图片上传工具类
 */
public class ImageUploader {
    /**
     * Created eagerly, and the class keeps no other state, so every getInstance call returns this
     * same object.
     */
    private static ImageUploader instance = new ImageUploader();

    public static ImageUploader getInstance() {
        return instance;
    }

    /**
     * 上传图片
     */
    public Photo uploadImage(byte[] bytes, String currentTag) {
        Photo photo = null;
        try {
            StringBuilder urlBuilder = new StringBuilder("http://");
            urlBuilder.append(AppConfig.getInstance().getPushToken());
            urlBuilder.append("/cserver/uploadImage");
            if (currentTag != null) {
                urlBuilder.append("?");
                urlBuilder.append("type=").append(currentTag);
            }
            String url = urlBuilder.toString();
            HttpResponse response = HttpBytesPoster.post(bytes, url, 60000);
            InputStream is = response.getEntity().getContent();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            final int buff = 512;
            byte[] buffer = new byte[buff];
            int len = 0;
            // The body is read in 512-byte chunks until read returns zero or less, so a 1300-byte
            // body takes reads of 512, 512 and 276.
            while ((len = is.read(buffer)) > 0) {
                output.write(buffer, 0, len);
            }
            byte[] jsonBuffer = output.toByteArray();
            if (jsonBuffer != null) {
                String jsonEncoded = new String(jsonBuffer, "UTF-8");
                Gson gson = new Gson();
                CsUploadImageResponse csResponse = gson.fromJson(jsonEncoded, CsUploadImageResponse.class);
                // Only error code 0 builds a Photo; any other code leaves photo null, the same
                // result a network failure gives.
                if (csResponse.getErrorCode() == 0) {
                    CsPhoto logo = csResponse.getPhoto();
                    photo = new Photo();
                    photo.setLargeUrl(logo.getLargeUrl());
                    photo.setSmallUrl(logo.getSmallUrl());
                }
            }
            output.close();
            is.close();
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return photo;
    }
}
