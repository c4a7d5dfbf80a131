/*
 * Reads or updates a merchant's profile through one request type whose sub-action comes from the
 * params. buildRequestJson maps MERCHANT_PROFILE_MANAGE_ACTION to Get or Update and always
 * attaches the converted MERCHANT_PROFILE. On success, parseResponse puts any profile the server
 * returns under the same MERCHANT_PROFILE key, replacing what the caller sent. getInstance lazily
 * creates the single handler.
 */
package unnamed;

import com.google.gson.Gson;
import com.fennetor.protocol.CsMerchantProfile;
import com.fennetor.protocol.CsMerchantProfileManageRequest;
import com.fennetor.protocol.CsMerchantProfileManageResponse;
import com.fennetor.protocol.CsRequest;
import com.welrotra.datatype.MerchantProfile;
import com.welrotra.datatype.converter.UserDataConverter;

import java.util.Map;

public class MerchantProfileManageHandler extends ServerApi {
    private static final CsRequest.ActionType actionType = CsRequest.ActionType.MerchantProfileManage;
    private static MerchantProfileManageHandler instance = null;

    /**
     * Boxed Integer constants compared with equals below, so a caller may put these objects or any
     * Integer with the same value.
     */
    public static final Integer GET_ACTION = 0;
    public static final Integer UPDATE_ACTION = 1;

    @Override
    String buildRequestJson(Map<String, Object> params) {
        CsMerchantProfileManageRequest csmpmr = new CsMerchantProfileManageRequest();
        Integer actionNum = (Integer)params.get("MERCHANT_PROFILE_MANAGE_ACTION");
        Long merchantId = (Long)params.get("MERCHANT_ID");
        MerchantProfile merchantProfile = (MerchantProfile)
                params.get("MERCHANT_PROFILE");
        // The action must be present, because a null actionNum throws here. Any value other than 0
        // or 1 leaves the sub-action unset in the request.
        if (actionNum.equals(GET_ACTION)) {
            csmpmr.setSubAction(CsMerchantProfileManageRequest.CsSubAction.Get);
        } else if (actionNum.equals(UPDATE_ACTION)) {
            csmpmr.setSubAction(CsMerchantProfileManageRequest.CsSubAction.Update);
        }
        csmpmr.setMerchantId(merchantId);
        // The profile is converted for both actions, Get included.
        csmpmr.setMerchantProfile(UserDataConverter.convert(merchantProfile));
        return new Gson().toJson(csmpmr, CsMerchantProfileManageRequest.class);
    }

    @Override
    Map<String, Object> parseResponse(String response, Map<String, Object> params) {
        int code = (Integer) params.get("STATUS");
        try {
            CsMerchantProfileManageResponse csmpmr = new Gson().fromJson(response,
                    CsMerchantProfileManageResponse.class);
            if (code == 0) {
                CsMerchantProfile cprofile = csmpmr.getMerchantProfile();
                // If the reply has no profile, the caller's MERCHANT_PROFILE entry from the
                // request stays as it was.
                if (cprofile != null) {
                    MerchantProfile profile = UserDataConverter.convert(
                            cprofile);
                    params.put("MERCHANT_PROFILE", profile);
                }
            } else {
                String msg = csmpmr.getErrorMessage();
                params.put("STATUS_MESSAGE", msg);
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

    public static MerchantProfileManageHandler getInstance() {
        if (instance == null) {
            instance = new MerchantProfileManageHandler();
        }
        return instance;
    }

    private MerchantProfileManageHandler() {
        super();
    }
}
