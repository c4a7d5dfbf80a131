/*
 * Pages through a merchant's outcome records within a time window. buildRequestJson turns the
 * caller's params map into a JSON request, and parseResponse decodes the reply and writes results
 * back into that same map, which is shared state in both directions. parseResponse requires a
 * STATUS entry already in the map, where 0 means success. getInstance lazily creates the single
 * handler tied to the MerchantOutcome action type.
 */
package unnamed;

import com.google.gson.Gson;
import com.fennetor.protocol.CsMerchantOutcome;
import com.fennetor.protocol.CsMerchantOutcomeRequest;
import com.fennetor.protocol.CsMerchantOutcomeResponse;
import com.fennetor.protocol.CsRequest;
import com.welrotra.datatype.converter.CommerceDataConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MerchantOutcomeHandler extends ServerApi {
    private static final CsRequest.ActionType actionType = CsRequest.ActionType.MerchantOutcome;
    private static MerchantOutcomeHandler instance = null;

    @Override
    String buildRequestJson(Map<String, Object> params) {
        CsMerchantOutcomeRequest csmor = new CsMerchantOutcomeRequest();
        csmor.setMerchantId((Long) params.get("MERCHANT_ID"));
        csmor.setStartIndex((Integer) params.get("START_INDEX"));
        csmor.setPageSize((Integer) params.get("PAGE_SIZE"));
        csmor.setStartTime((Long) params.get("START_TIME"));
        csmor.setEndTime((Long) params.get("END_TIME"));
        return new Gson().toJson(csmor, CsMerchantOutcomeRequest.class);
    }

    @Override
    Map<String, Object> parseResponse(String response, Map<String, Object> params) {
        // STATUS must be present; it is unboxed before the try block, so its absence is not caught
        // below.
        int code = (Integer) params.get("STATUS");
        try {
            CsMerchantOutcomeResponse csmor = new Gson().fromJson(response,
                    CsMerchantOutcomeResponse.class);
            if (code == 0) {
                List<CsMerchantOutcome> lso = csmor.getOutcomes();
                // OUTCOME is always put on success, as an empty list when the server sent none.
                List coutcomes = new ArrayList<>();
                if (lso != null) {
                    for (CsMerchantOutcome cmp : lso) {
                        coutcomes.add(CommerceDataConverter.convert(cmp));
                    }
                }
                params.put("OUTCOME", coutcomes);
                if (csmor.getHasMore() != null) {
                    params.put("HAS_MORE", csmor.getHasMore());
                }
                // Replaces the caller's START_INDEX with the server's value, so the map carries
                // the index the server reports for this page.
                params.put("START_INDEX", csmor.getStartIndex());
            } else {
                String msg = csmor.getErrorMessage();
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

    public static MerchantOutcomeHandler getInstance() {
        if (instance == null) {
            instance = new MerchantOutcomeHandler();
        }
        return instance;
    }

    private MerchantOutcomeHandler() {
        super();
    }
}
