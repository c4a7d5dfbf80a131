/*
 * Asks the server to verify a merchant by id. buildRequestJson sets the id only when MERCHANT_ID
 * is present. parseResponse writes nothing on STATUS 0; on any other status it copies the error
 * code and message into the caller's map. The package-private getInstance lazily creates the
 * single handler.
 */
package unnamed;

import com.google.gson.Gson;
import com.fennetor.protocol.CsMerchantVerifyRequest;
import com.fennetor.protocol.CsMerchantVerifyResponse;
import com.fennetor.protocol.CsRequest;

import java.util.Map;

public class MerchantVerifyHandler extends ServerApi {
    private static final CsRequest.ActionType actionType = CsRequest.ActionType.MerchantVerify;
    private static MerchantVerifyHandler instance = null;

    @Override
    String buildRequestJson(Map<String, Object> params) {
        CsMerchantVerifyRequest csmvr = new CsMerchantVerifyRequest();
        // The id is optional; without it the request carries no merchant id.
        if (params.get("MERCHANT_ID") != null) {
            csmvr.setMerchantId((Long) params.get("MERCHANT_ID"));
        }
        return new Gson().toJson(csmvr, CsMerchantVerifyRequest.class);
    }

    @Override
    Map<String, Object> parseResponse(String response,
                                      Map<String, Object> params) {
        int code = (Integer) params.get("STATUS");
        try {
            CsMerchantVerifyResponse csmvr = new Gson().fromJson(
                    response, CsMerchantVerifyResponse.class);
            // Only a non-zero STATUS adds keys, and each is added only when the reply carries it,
            // so earlier map values survive when the server omits one.
            if (code != 0) {
                Integer errorCode = csmvr.getErrorCode();
                if (errorCode != null) {
                    params.put("ERROR_CODE", errorCode);
                }
                String errorMsg = csmvr.getErrorMessage();
                if (errorMsg != null) {
                    params.put("ERROR_MESSAGE", errorMsg);
                }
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

    static MerchantVerifyHandler getInstance() {
        if (instance == null) {
            instance = new MerchantVerifyHandler();
        }
        return instance;
    }

    private MerchantVerifyHandler() {
        super();
    }
}
