/*
 * Sends a byte array as the body of a POST through the shared client from HttpClientFactory and
 * returns the response unread. Protocol and I/O exceptions propagate to the caller.
 */
package unnamed;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class HttpBytesPoster {
    /**
     * 发送字节给服务器端
     *
     * @param raw     字节
     * @param url     服务器端URL
     * @param timeout 超时时间
     */
    public static HttpResponse post(byte[] raw, String url, int timeout)
            throws ClientProtocolException, IOException {
        BasicHttpParams params = new BasicHttpParams();
        // The connect timeout is fixed at 10000 ms; the timeout argument only sets the socket read
        // timeout, and both apply to this request through setParams.
        HttpConnectionParams.setConnectionTimeout(params, 10000);
        HttpConnectionParams.setSoTimeout(params, timeout);
        DefaultHttpClient client = HttpClientFactory.getClient();
        HttpPost method = new HttpPost(url);
        method.setParams(params);
        ByteArrayEntity entity = new ByteArrayEntity(raw);
        method.setEntity(entity);
        HttpResponse response;
        response = client.execute(method);
        return response;
    }
}
