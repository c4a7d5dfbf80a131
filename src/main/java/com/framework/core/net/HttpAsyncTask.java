package com.framework.core.net;

import android.os.AsyncTask;

/**
 * The framework's HTTP request task: params in, the response text out.
 */
public abstract class HttpAsyncTask extends AsyncTask<Object, Void, String> {
}
