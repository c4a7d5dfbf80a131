/*
 * Sends an edit of a deliverer's profile to the server and, on success, replaces the session user
 * and saves it to Prefs. The given activity shows a loading indicator from onPreExecute until
 * onUpdateResult dismisses it and shows the outcome as a toast.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.fennetor.merchant2.R;
import com.fennetor.v2.activity.ParentActivity;
import com.welrotra.datatype.DeliverUser;

import java.util.HashMap;
import java.util.Map;

public class UpdateUserTask extends AsyncTask<DeliverUser, Void, Map<String, Object>> {

    /**
     * Must stay valid until the result arrives, because it hosts the loading indicator and the
     * toasts.
     */
    protected ParentActivity activity;

    @Override
    protected Map<String, Object> doInBackground(DeliverUser... params) {
        return updateUser(params);
    }

    @Override
    protected void onPostExecute(Map<String, Object> result) {
        onUpdateResult(result);
    }

    public UpdateUserTask(ParentActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.showLoading("正在更新");
        super.onPreExecute();
        Log.d("UpdateUserAsyncTask", "onPreExecute");
    }

    protected Map<String, Object> updateUser(DeliverUser... params) {
        Log.d("UpdateUserAsyncTask", "doInBackground");
        if (params == null || params.length == 0) {
            return null;
        }
        DeliverUser deliverUser = params[0];
        Map<String, Object> requestParas = new HashMap<>();
        requestParas.put("DELIVER_USER", deliverUser);
        // Marks the request as a deliverer edit for the user protocol.
        requestParas.put("USER_ACTION", UserProtocol.ACTION_DELIVER_EDIT);
        Map<String, Object> responseParas = UserProtocol.getInstance().sendRequest(requestParas);
        return responseParas;
    }

    protected void onUpdateResult(Map<String, Object> result) {
        Log.d("UpdateUserAsyncTask", "onPostExecute");
        activity.dismissLoading();
        int status = (int) result.get("STATUS");
        if (status == 0) {
            DeliverUser deliverUser = (DeliverUser) result.get("DELIVER_USER");
            // If the server returns no user, the session and Prefs are left as they were, but the
            // success toast is still shown.
            if (deliverUser != null) {
                AppUtils.getSession().setUser(deliverUser);
                Prefs.saveUserInfo();
            }
            Toast.makeText(activity, activity.getString(R.string.update_success), Toast.LENGTH_SHORT).show();
        } else {
            // On failure, the server's STATUS_MESSAGE is shown.
            String statusMessage = (String) result.get("STATUS_MESSAGE");
            Toast.makeText(activity, statusMessage, Toast.LENGTH_LONG).show();
        }
    }

}
