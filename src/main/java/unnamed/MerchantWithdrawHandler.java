package unnamed;

import com.google.gson.Gson;
import com.fennetor.protocol.CsMerchantWithdraw;
import com.fennetor.protocol.CsMerchantWithdrawRequest;
import com.fennetor.protocol.CsMerchantWithdrawResponse;
import com.fennetor.protocol.CsRequest;
import com.welrotra.datatype.converter.CommerceDataConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Pages through a merchant's withdraw records. buildRequestJson builds the request from merchant
 * id, start index and page size in the params map. On STATUS 0, parseResponse converts each record
 * into the WITHDRAW list and copies HAS_MORE and the server's START_INDEX back into the map;
 * otherwise it stores STATUS_MESSAGE. getInstance lazily creates the single handler.
 */
public class MerchantWithdrawHandler extends ServerApi {
    private static final CsRequest.ActionType actionType = CsRequest.ActionType.MerchantWithdraw;
    private static MerchantWithdrawHandler instance = null;

    @Override
    String buildRequestJson(Map<String, Object> params) {
        CsMerchantWithdrawRequest csmwr = new CsMerchantWithdrawRequest();
        csmwr.setMerchantId((Long) params.get("MERCHANT_ID"));
        // START_INDEX and PAGE_SIZE must be Integer, MERCHANT_ID Long; a missing key leaves the
        // field null.
        csmwr.setStartIndex((Integer) params.get("START_INDEX"));
        csmwr.setPageSize((Integer) params.get("PAGE_SIZE"));
        return new Gson().toJson(csmwr, CsMerchantWithdrawRequest.class);
    }

    @Override
    Map<String, Object> parseResponse(String response, Map<String, Object> params) {
        int code = (Integer) params.get("STATUS");
        try {
            CsMerchantWithdrawResponse csmwr = new Gson().fromJson(response,
                    CsMerchantWithdrawResponse.class);
            if (code == 0) {
                List<CsMerchantWithdraw> lsmwr = csmwr.getWithdraws();
                // WITHDRAW is always put on success, as an empty list when the server sent none.
                List withdraws = new ArrayList<>();
                if (lsmwr != null) {
                    for (CsMerchantWithdraw cmr : lsmwr) {
                        withdraws.add(CommerceDataConverter.convert(cmr));
                    }
                }
                params.put("WITHDRAW", withdraws);
                // HAS_MORE is written only when present in the reply, so an earlier value is
                // otherwise kept.
                if (csmwr.getHasMore() != null) {
                    params.put("HAS_MORE", csmwr.getHasMore());
                }
                // Replaces the caller's START_INDEX with the server's value, even when that value
                // is null.
                params.put("START_INDEX", csmwr.getStartIndex());
            } else {
                String msg = csmwr.getErrorMessage();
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

    public static MerchantWithdrawHandler getInstance() {
        if (instance == null) {
            instance = new MerchantWithdrawHandler();
        }
        return instance;
    }

    private MerchantWithdrawHandler() {
        super();
    }
}
