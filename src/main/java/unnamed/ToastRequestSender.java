/*
 * Sends one protocol request to the server and delivers the parsed result to a callback on the
 * main thread, showing toasts for error messages. The caller sets request body and class, action
 * type, response class, request id and the optional listeners, then calls send. send wraps the
 * body JSON in a CsRequest with a mandatory header, gzips it and posts it. The HTTP callback
 * decompresses and parses the reply and passes it to a main-looper Handler through sendMessage;
 * the Handler chooses between onResponse and onError, then notifies the lifecycle listener.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.fennetor.protocol.AbstractActionResponse;
import com.fennetor.protocol.CsMandatoryRequest;
import com.fennetor.protocol.CsMandatoryResponse;
import com.fennetor.protocol.CsRequest;
import com.fennetor.protocol.CsResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ToastRequestSender {

    private ActivityHelper2 toastHelper;

    /**
     * Copied into each message's arg1 and passed back to the callback, so one callback can tell
     * several requests apart.
     */
    private int requestId;

    private Class<?> requestClass;

    private Object requestBody;

    private CsRequest.ActionType actionType;

    private Class<?> responseClass;

    /**
     * Message.what values: successCode for replies whose status is SUCCESSFUL or FAILED; errorCode
     * for any other status, network failures and parse errors.
     */
    private final int successCode = 0;
    private final int errorCode = 1;

    private ResponseCallback callback;

    private LifecycleListener lifecycleListener;

    /**
     * Bound to the main looper, so callback and toast calls run on the UI thread whichever thread
     * posts the message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (callback != null) {
                CsResponse response = (CsResponse)msg.obj;
                if(msg.what == successCode)
                {
                    String json = response.getResponse();

                    // FAILED replies also arrive as successCode and are split here. SUCCESSFUL
                    // parses the inner JSON as responseClass. Otherwise a non-empty header message
                    // is toasted; failing that, the inner JSON is parsed for its own error
                    // message. If both are empty, neither callback method runs.
                    if(response.getMandatoryResponse().getStatus() == CsMandatoryResponse.Status.SUCCESSFUL) {
                        callback.onResponse(msg.arg1, new Gson().fromJson(json, responseClass));
                    } else {
                        if(response.getMandatoryResponse() != null && !TextUtils.isEmpty(response.getMandatoryResponse().getMessage())) {
                            if(toastHelper != null) {
                                toastHelper.showToast(response.getMandatoryResponse().getMessage());
                            }
                            callback.onError(msg.arg1, null);
                        } else {
                            if(!TextUtils.isEmpty(json)) {
                                // This cast requires responseClass to extend
                                // AbstractActionResponse whenever a failed reply carries inner
                                // JSON.
                                AbstractActionResponse errorResponse = (AbstractActionResponse)new Gson().fromJson(json, responseClass);
                                if(toastHelper != null && !TextUtils.isEmpty(errorResponse.getErrorMessage())) {
                                    toastHelper.showToast(errorResponse.getErrorMessage());
                                }
                                callback.onError(msg.arg1, new Gson().fromJson(json, responseClass));
                            }
                        }
                    }
                }else if(msg.what == errorCode){
                    // Here onError runs before the toast, the opposite order from the
                    // failed-status path above.
                    callback.onError(msg.arg1, null);
                    // obj is null for network failures and parse errors, and a CsResponse when the
                    // status was neither SUCCESSFUL nor FAILED.
                    if(msg.obj == null)
                    {
                        if(toastHelper != null)
                        {
                            toastHelper.showToast("");
                        }
                    }
                    else
                    {
                        CsResponse errorResponse = (CsResponse)msg.obj;
                        if(toastHelper != null)
                        {
                            toastHelper.showToast(errorResponse.getMandatoryResponse().getMessage());
                        }
                    }
                }
            }

            // Runs even when no callback is set, pairing with the onRequestBegin call in send.
            if (lifecycleListener != null) {
                lifecycleListener.onReqeustComplete();
            }
        }
    };

    /**
     * Without a context no toasts are shown, but callbacks still run.
     */
    public ToastRequestSender(Context context)
    {
        if(context != null)
        {
            toastHelper = new ActivityHelper2(context);
        }
    }

    private ToastRequestSender() {
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public void setLifecycleListener(LifecycleListener lifecycleListener) {
        this.lifecycleListener = lifecycleListener;
    }

    public void setCallback(ResponseCallback callback) {
        this.callback = callback;
    }

    public void setActionType(CsRequest.ActionType actionType) {
        this.actionType = actionType;
    }

    public void setRequestBody(Object requestBody) {
        this.requestBody = requestBody;
    }

    public void setRequestClass(Class<?> requestClass) {
        this.requestClass = requestClass;
    }

    public void setResponseClass(Class<?> responseClass) {
        this.responseClass = responseClass;
    }

    private void sendMessage(int what, int requestId, Object response)
    {
        Message message = Message.obtain();
        message.what = what;
        message.arg1 = requestId;
        message.obj = response;
        handler.sendMessage(message);
    }

    /**
     * The setters have to be called first: requestClass and responseClass drive Gson, actionType
     * goes into the envelope, and requestId is attached to every reply message.
     */
    public void send() {
        if (lifecycleListener != null) {
            lifecycleListener.onRequestBegin();
        }
        // The body is serialized with requestClass and then stored as a string inside the outer
        // CsRequest, so the payload is JSON nested in JSON.
        String reqeustJson = new Gson().toJson(requestBody, requestClass);

        Map<String, String> params = new HashMap<>();

        final CsMandatoryRequest mandatoryRequest = buildMandatoryRequest();

        CsRequest csRequest = new CsRequest();
        csRequest.setMandatoryRequest(mandatoryRequest);
        csRequest.setAction(actionType);
        csRequest.setRequest(reqeustJson);

        String csRequestStr = new Gson().toJson(csRequest, CsRequest.class);
        Logger.logError(csRequestStr);

        try{
            // The UTF-8 bytes are gzip-compressed before upload, and onResponse decompresses every
            // reply in the same format.
            byte[] data = GzipUtils.gzipCompress(csRequestStr.getBytes("UTF-8"));

            String url = SessionStore.getServerUrl() + "/cserver/protocol";
            Log.e("TAG", "jdoe-debug, url = " + url);
            // Both outcomes of this callback go through sendMessage, so the Handler processes them
            // on the main thread.
            HttpClient.getInstance().postBytes(url, data, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            sendMessage(errorCode, requestId, null);
                            call.cancel();
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            try {
                                byte[] data = GzipUtils.gzipDecompress(response.body().byteStream());
                                String json = new String(data, "UTF-8");
                                Logger.logError(json);
                                CsResponse csResponse = new Gson().fromJson(json, CsResponse.class);

                                // A missing mandatory response or body throws inside this try, and
                                // the catch turns that into errorCode with a null object.
                                CsMandatoryResponse.Status status = csResponse.getMandatoryResponse().getStatus();
                                if (status == CsMandatoryResponse.Status.SUCCESSFUL) {
                                    sendMessage(successCode, requestId, csResponse);
                                } else if (status == CsMandatoryResponse.Status.FAILED) {
                                    sendMessage(successCode, requestId, csResponse);
                                } else {
                                    sendMessage(errorCode, requestId, csResponse);
                                }
                            } catch (Exception e) {
                                sendMessage(errorCode, requestId, null);
                            }
                            call.cancel();
                        }
                    }
            );


        } catch (Exception e){
            // Failures while building or compressing the request use the same error path; the
            // exception message is also toasted here, on the calling thread.
            sendMessage(errorCode, requestId, null);
            if(toastHelper != null) {
                toastHelper.showToast(e.getMessage());
            }
        }
    }

    /**
     * Every field is read from AppConfig when send runs, so changes there apply to the next
     * request.
     */
    private CsMandatoryRequest buildMandatoryRequest()
    {
        CsMandatoryRequest request = new CsMandatoryRequest();
        request.setApp(AppConfig.getInstance().getChannel());
        request.setDeviceId(AppConfig.getInstance().getDeviceBrand());
        request.setAccessToken(AppConfig.getInstance().getAddress());
        request.setAppVersion(AppConfig.getInstance().getVersion());
        request.setDeviceName(AppConfig.getInstance().getDevice());
        request.setPlatform(AppConfig.getInstance().getPlatform());
        request.setProtocolVersion(47);
        request.setUserId(AppConfig.getInstance().getUserId());
        request.setLatitude(AppConfig.getInstance().getLatitude());
        request.setLongitude(AppConfig.getInstance().getLongitude());
        return request;
    }



    public interface ResponseCallback
    {
        /**
         * response is null after network, parse or header-message failures, and a parsed
         * responseClass object when the failed reply carried inner JSON.
         */
        void onError(int requestId, Object response);

        void onResponse(int requestId, Object response);
    }

    public interface LifecycleListener
    {
        void onRequestBegin();

        void onReqeustComplete();
    }
}
