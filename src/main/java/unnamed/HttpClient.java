/*
 * One lazily created OkHttpClient shared by all callers through getInstance, so every request uses
 * the same connection pool and threads; postBytes sends raw bytes without blocking the caller.
 */
package unnamed;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The app's shared OkHttp client for asynchronous posts.
 */
public class HttpClient {
    private static final MediaType BYTES = MediaType.parse("application/octet-stream");

    private static HttpClient instance;

    private final OkHttpClient client = new OkHttpClient();

    private HttpClient() {
    }

    public static synchronized HttpClient getInstance() {
        // Because the method is synchronized, concurrent first calls create only one instance.
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    /**
     * Posts the bytes as the request body. The answer, or the failure, reaches the callback on an
     * OkHttp thread.
     */
    public void postBytes(String url, byte[] data, Callback callback) {
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(BYTES, data))
                .build();
        client.newCall(request).enqueue(callback);
    }
}
