/*
 * Sends an updated merchant record and reads back the server's copy. Both directions use the
 * MERCHANT key: buildRequestJson converts it when present, and on STATUS 0 parseResponse replaces
 * it with the converted reply when the result is non-null. getInstance is package-private and
 * lazily creates the single handler.
 */
package unnamed;

import com.google.gson.Gson;
import com.fennetor.protocol.CsMerchantUpdateRequest;
import com.fennetor.protocol.CsMerchantUpdateResponse;
import com.fennetor.protocol.CsRequest;
import com.welrotra.datatype.Merchant;
import com.welrotra.datatype.converter.UserDataConverter;

import java.util.Map;

public class MerchantUpdateHandler extends ServerApi {
    private static final CsRequest.ActionType actionType = CsRequest.ActionType.MerchantUpdate;
    private static MerchantUpdateHandler instance = null;

    @Override
    String buildRequestJson(Map<String, Object> params) {
        CsMerchantUpdateRequest csmur = new CsMerchantUpdateRequest();
        // Without a MERCHANT entry the request is serialized with no merchant set.
        if (params.get("MERCHANT") != null) {
            csmur.setMerchant(
                    UserDataConverter.convert(
                            (Merchant)params.get("MERCHANT")));
        }
        return new Gson().toJson(csmur, CsMerchantUpdateRequest.class);
    }

    @Override
    Map<String, Object> parseResponse(String response, Map<String, Object> params) {
        int code = (Integer) params.get("STATUS");
        try {
            CsMerchantUpdateResponse csmur = new Gson().fromJson(
                    response, CsMerchantUpdateResponse.class);
            // No error key is written on failure, so callers have only STATUS to go on.
            if (code == 0) {
                // The reply's merchant goes to the converter even when the reply has none; only a
                // non-null result replaces the caller's entry.
                Merchant merchant = UserDataConverter.convert(csmur.getMerchant());
                if (merchant != null) {
                    params.put("MERCHANT", merchant);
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

    static MerchantUpdateHandler getInstance() {
        if (instance == null) {
            instance = new MerchantUpdateHandler();
        }
        return instance;
    }

    private MerchantUpdateHandler() {
        super();
    }
}
