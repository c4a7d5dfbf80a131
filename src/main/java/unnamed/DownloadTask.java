/*
 * Downloads the bytes at a ShareData's URL on a background thread, stores them in that ShareData
 * as image data, then passes the same object to a callback on the main thread. When the context is
 * a ParentActivity, a loading indicator is shown before the download and dismissed after it. A
 * failed download is only logged: the callback still runs, and the ShareData keeps whatever image
 * data it held before.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.fennetor.v2.activity.ParentActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class DownloadTask extends AsyncTask<Void, Integer, Map<String, Object>> {
    private Context context;

    private ShareData request;

    private DownloadCallback callback;

    /**
     * callback must not be null, because onDownloadFinished calls it without checking.
     */
    DownloadTask(Context context, ShareData request, DownloadCallback callback)
    {
        this.context = context;
        this.request = request;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        if(context instanceof ParentActivity){
            ((ParentActivity)context).showLoading("加载中,请稍候");
        }
        super.onPreExecute();
    }

    @Override
    protected Map<String, Object> doInBackground(Void... voids) {
        try {
            // A malformed or null URL throws here and ends in the catch below, so the callback
            // then receives the ShareData without new image data.
            URL url = new URL(request.getUrl());
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            // 允许Input,不使用Cache
            conn.setDoInput(true);
            conn.setUseCaches(false);

            // 连接超时20秒,读取超时30秒
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(30000);

            InputStream inputStream = conn.getInputStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024 * 8];
            int len = 0;
            // Copies the whole response body in 8 KB chunks until read returns -1 at end of
            // stream.
            while ((len = inputStream.read(buffer)) > -1) {
                baos.write(buffer, 0, len);
            }
            byte[] imagedata = baos.toByteArray();
            // The callback sees the downloaded bytes only through this field, since the task
            // result is null on every path.
            request.setImageData(imagedata);
            baos.close();

            conn.disconnect();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Map<String, Object> result) {
        onDownloadFinished(result);
    }

    /**
     * Runs on the main thread after doInBackground, whether the download succeeded or failed.
     */
    protected void onDownloadFinished(Map<String, Object> result){
        if(context instanceof ParentActivity){
            ((ParentActivity)context).dismissLoading();
        }
        callback.onDownloaded(request);
    }

    public interface DownloadCallback{
        void onDownloaded(ShareData data);
    }
}
