/*
 * Sends a merchant withdrawal check by serializing a request object the caller has already built,
 * then reports the server's error message back. The shared instance is created on first use and
 * always uses the VertificationMerchantWithdraw action. Replies parse as CsWithdrawMoneyResponse,
 * the same type the withdraw-money call reads.
 */
package unnamed;

import com.google.gson.Gson;
import com.fennetor.protocol.CsRequest;
import com.fennetor.protocol.CsVertificationMerchantWithdrawRequest;
import com.fennetor.protocol.CsWithdrawMoneyResponse;

import java.util.Map;

/**
 * 商家提现校验
 */

public class VerifyMerchantWithdrawProtocol extends ServerApi {

    private static final CsRequest.ActionType ACTION_TYPE = CsRequest.ActionType.VertificationMerchantWithdraw;
    private static VerifyMerchantWithdrawProtocol instance = null;

    @Override
    String buildRequestJson(Map<String, Object> paramData) {
        // The whole request comes under the lowercase key "request". A missing entry gives null,
        // which Gson writes as the JSON text null.
        CsVertificationMerchantWithdrawRequest request = (CsVertificationMerchantWithdrawRequest)paramData.get("request");
        return new Gson().toJson(request, CsVertificationMerchantWithdrawRequest.class);
    }

    @Override
    Map<String, Object> parseResponse(String json, Map<String, Object> data) {
        // STATUS is unboxed before the try, so data must hold an Integer there.
        int status = (Integer) data.get("STATUS");
        try {
            CsWithdrawMoneyResponse response = new Gson().fromJson(json, CsWithdrawMoneyResponse.class);
            // Both branches store the error message, so STATUS_MESSAGE is set on every status. On
            // success it may hold null.
            if (status == 0) {
                data.put("STATUS_MESSAGE", response.getErrorMessage());
            }else{
                data.put("STATUS_MESSAGE", response.getErrorMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    CsRequest.ActionType getActionType() {
        return ACTION_TYPE;
    }

    public static VerifyMerchantWithdrawProtocol getInstance() {
        if (instance == null) {
            instance = new VerifyMerchantWithdrawProtocol();
        }
        return instance;
    }

    private VerifyMerchantWithdrawProtocol() {
    }
}
