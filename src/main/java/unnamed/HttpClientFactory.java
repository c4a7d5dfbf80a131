/*
 * Lazily builds one shared Apache HttpClient backed by a thread-safe pooled connection manager,
 * with 10-second timeouts and plain HTTP on port 80 plus HTTPS on 443. The method is synchronized,
 * so concurrent first calls build the client once and later calls return the same object. If
 * building throws, the caller gets a default client that is not cached, so the next call tries the
 * full setup again.
 */
package unnamed;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.http.HttpVersion;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpClientFactory {

    private static DefaultHttpClient client;
    private static int timeoutMillis = 10000;
    private static int maxConnectionsPerRoute = 10;


    public synchronized static DefaultHttpClient getClient() {
        if (null == client) {
            try {
                // Create an HTTP and HTTPS protocol scheme
                BasicHttpParams httpParams = new BasicHttpParams();
                // This timeout bounds the wait for a pooled connection. The socket timeout bounds
                // each read, and the connection timeout bounds the TCP connect.
                ConnManagerParams.setTimeout(httpParams, timeoutMillis);
                // The per-route cap and the total cap are both 10, so requests to a single host
                // can take the whole pool.
                ConnManagerParams.setMaxConnectionsPerRoute(httpParams, new ConnPerRouteBean(maxConnectionsPerRoute));
                ConnManagerParams.setMaxTotalConnections(httpParams, 10);
                HttpConnectionParams.setSoTimeout(httpParams, timeoutMillis);
                HttpConnectionParams.setConnectionTimeout(httpParams, timeoutMillis);
                HttpConnectionParams.setTcpNoDelay(httpParams, true);
                HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
                HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
                httpParams.setParameter("http.method.retry-handler", new DefaultHttpMethodRetryHandler());

                SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
                // Host names are checked with the library's browser-compatible rules, which let a
                // wildcard certificate name match nested subdomains.
                socketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

                SchemeRegistry registry = new SchemeRegistry();
                registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
                registry.register(new Scheme("https", socketFactory, 443));

                // The thread-safe manager lets the one shared client serve requests from several
                // threads at once.
                ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(httpParams, registry);

                client = new DefaultHttpClient(manager, httpParams);
                return client;
            } catch (Exception e) {
                e.printStackTrace();
                return new DefaultHttpClient();
            }
        }
        return client;
    }
}
