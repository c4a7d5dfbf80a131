/*
 * Requests a money withdrawal for a merchant. buildRequestJson copies MERCHANT_ID and MONEY into
 * the request only when each is present. parseResponse adds nothing on STATUS 0 and only
 * STATUS_MESSAGE otherwise. getInstance lazily creates the single handler.
 */
package unnamed;

import com.google.gson.Gson;
import com.fennetor.protocol.CsMerchantWithdrawMoneyRequest;
import com.fennetor.protocol.CsMerchantWithdrawMoneyResponse;
import com.fennetor.protocol.CsRequest;

import java.util.Map;

public class MerchantWithdrawMoneyHandler extends ServerApi {
    private static final CsRequest.ActionType actionType = CsRequest.ActionType.MerchantWithdrawMoney;
    private static MerchantWithdrawMoneyHandler instance = null;

    @Override
    String buildRequestJson(Map<String, Object> params) {
        CsMerchantWithdrawMoneyRequest csmwmr = new CsMerchantWithdrawMoneyRequest();
        if (params.get("MERCHANT_ID") != null) {
            csmwmr.setMerchantId((Long) params.get("MERCHANT_ID"));
        }
        // MONEY must be a Double; an Integer or Long value throws ClassCastException, which this
        // method does not catch.
        if (params.get("MONEY") != null) {
            csmwmr.setMoney((Double)params.get("MONEY"));
        }
        return new Gson().toJson(csmwmr, CsMerchantWithdrawMoneyRequest.class);
    }

    @Override
    Map<String, Object> parseResponse(String response, Map<String, Object> params) {
        int code = (Integer) params.get("STATUS");
        try {
            CsMerchantWithdrawMoneyResponse csmwmp = new Gson().fromJson(
                    response, CsMerchantWithdrawMoneyResponse.class);
            // Success adds nothing to the map, so STATUS alone tells the caller the withdrawal
            // went through.
            if (code != 0) {
                params.put("STATUS_MESSAGE", csmwmp.getErrorMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    CsRequest.ActionType getActionType() {
        return actionType;
    }

    public static MerchantWithdrawMoneyHandler getInstance() {
        if (instance == null) {
            instance = new MerchantWithdrawMoneyHandler();
        }
        return instance;
    }

    private MerchantWithdrawMoneyHandler() {
        super();
    }
}
