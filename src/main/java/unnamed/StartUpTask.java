/*
 * Registers the merchant passed as the first argument with the server through getHandler05. On
 * STATUS 0 it copies that merchant's client id into the session. It returns nothing and touches no
 * UI.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;

import com.welrotra.datatype.Merchant;

import java.util.HashMap;
import java.util.Map;

public class StartUpTask extends AsyncTask<Merchant, Void, Void> {

    @Override
    protected Void doInBackground(Merchant... params) {
        return registerMerchant(params);
    }

    protected Void registerMerchant(Merchant... params) {
        Log.d("StartUpAsyncTask", "doInBackground");
        // With no merchant argument, no request is sent.
        if (params == null || params.length == 0) {
            return null;
        }
        Merchant merchant = params[0];
        Map<String, Object> requestParas = new HashMap<String, Object>();
        requestParas.put("MERCHANT", merchant);
        Map<String, Object> responseParas = RequestFactory.getHandler05().sendRequest(requestParas);
        int status = (int) responseParas
                .get("STATUS");
        if (status == 0) {
            AppUtils.getSession().setClientId(merchant.getClientId());
        }
        return null;
    }
}
