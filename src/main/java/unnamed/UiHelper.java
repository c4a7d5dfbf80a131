/*
 * Helper bound to one Context for common UI tasks: starting activities with extras, showing
 * toasts, reading and writing the "sp_base" preferences and setting TextView text. Methods that
 * finish the caller or look up views cast the context to Activity, so they need an Activity.
 * responseHandler passes messages to the given ResponseHandler: what 0 carries a response string
 * for preprocResponse, and any other what goes to doError.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.framework.core.base.ConstantStore;
import com.framework.core.base.ResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UiHelper {

    private Context context;
    private ResponseHandler responseCallback;
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public UiHelper(Context context, ResponseHandler responseCallback) {
        this.context = context;
        this.responseCallback = responseCallback;
    }

    public void startActivity(Class<?> className, boolean finishCurActivity) {
        Intent intent = new Intent(context, className);
        // REORDER_TO_FRONT brings an existing instance of the target activity to the front instead
        // of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);

        if (finishCurActivity) {
            ((Activity) context).finish();
        }
    }

    public void startActivityWithString(Class<?> className, String value, boolean finishCurActivity) {
        Intent intent = new Intent(context, className);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // The receiving activity reads this value under the "string_param" key.
        intent.putExtra("string_param", value);
        context.startActivity(intent);

        if (finishCurActivity) {
            ((Activity) context).finish();
        }
    }

    public void startActivityWithSerializable(Class<?> className, Serializable value, boolean finishCurActivity) {
        Intent intent = new Intent(context, className);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("serialize_param", value);
        context.startActivity(intent);

        if (finishCurActivity) {
            ((Activity) context).finish();
        }
    }

    public void startActivityWithSerializableAndString(Class<?> className, Serializable v, String value, boolean finishCurActivity) {
        Intent intent = new Intent(context, className);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("serialize_param", v);
        // The string goes under "string_wparam" here, not "string_param", so the receiver must
        // read that key.
        intent.putExtra("string_wparam", value);
        context.startActivity(intent);

        if (finishCurActivity) {
            ((Activity) context).finish();
        }
    }

    public void startActivityWithThreeSerializables(Class<?> className, Serializable v1, Serializable v2, Serializable v3, boolean finishCurActivity) {
        Intent intent = new Intent(context, className);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // The three values go under "serialize_param", "serialize_wparam" and "serialize_dwparam",
        // in argument order.
        intent.putExtra("serialize_param", v1);
        intent.putExtra("serialize_wparam", v2);
        intent.putExtra("serialize_dwparam", v3);
        context.startActivity(intent);

        if (finishCurActivity) {
            ((Activity) context).finish();
        }
    }

    public void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public void showToast(int id) {
        Toast.makeText(context, id, Toast.LENGTH_LONG).show();
    }

    public void savePreference(String key, String info) {
        // commit writes synchronously on the calling thread.
        context.getSharedPreferences("sp_base", Activity.MODE_PRIVATE).edit().putString(key, info).commit();
    }

    public String getPreference(String key) {
        // A missing key gives an empty string rather than null.
        return context.getSharedPreferences("sp_base", Activity.MODE_PRIVATE).getString(key, "");
    }

    /**
     * Looks the view up in the context's Activity, so the id must be in that activity's current
     * layout and belong to a TextView.
     */
    public void setText(int id, String text) {
        ((TextView) ((Activity) context).findViewById(id)).setText(text);
    }

    public void setText(View v, int id, String text) {
        ((TextView) v.findViewById(id)).setText(text);
    }


    /**
     * Wraps each item of the list in its own map under the empty key.
     */
    public ArrayList<Map<String, Object>> wrapAsMaps(List list) {
        // One map per item, in list order, so row positions match list indexes.
        ArrayList<Map<String, Object>> result = new ArrayList<Map<String, Object>>();

        for (Object item : list) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("", item);

            result.add(map);
        }

        return result;
    }

    protected Handler responseHandler = new Handler() {

        public void handleMessage(Message msg) {
            // On what 0, obj holds the response text, arg1 the request key and arg2 the response
            // key.
            if (msg.what == 0) {
                String response = msg.obj.toString();

                // Empty responses are dropped without calling the callback.
                if (!TextUtils.isEmpty(response)) {
                    // Outside debug mode, exceptions from preprocResponse are caught and printed.
                    // In debug mode they propagate out of handleMessage.
                    if (!ConstantStore.getInstance().isDebugMode()) {
                        try {
                            responseCallback.preprocResponse(msg.arg1, msg.arg2, response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        responseCallback.preprocResponse(msg.arg1, msg.arg2, response);
                    }
                }
            } else {
                // Any nonzero what is passed to doError as the error code.
                responseCallback.doError(msg.what);
            }
        };

    };

}
