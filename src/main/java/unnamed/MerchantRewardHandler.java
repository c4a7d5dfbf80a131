/*
 * Pages through a merchant's reward records. buildRequestJson builds the request from merchant id,
 * start index and page size in the params map. On STATUS 0, parseResponse converts each reward
 * into the REWARD list and copies HAS_MORE and the server's START_INDEX into the same map;
 * otherwise it stores the error text as STATUS_MESSAGE. getInstance lazily creates the single
 * handler.
 */
package unnamed;

import com.google.gson.Gson;
import com.fennetor.protocol.CsMerchantReward;
import com.fennetor.protocol.CsMerchantRewardRequest;
import com.fennetor.protocol.CsMerchantRewardResponse;
import com.fennetor.protocol.CsRequest;
import com.welrotra.datatype.converter.CommerceDataConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MerchantRewardHandler extends ServerApi {
    private static final CsRequest.ActionType actionType = CsRequest.ActionType.MerchantReward;
    private static MerchantRewardHandler instance = null;

    @Override
    String buildRequestJson(Map<String, Object> params) {
        CsMerchantRewardRequest csmrr = new CsMerchantRewardRequest();
        csmrr.setMerchantId((Long) params.get("MERCHANT_ID"));
        // START_INDEX and PAGE_SIZE must be Integer, MERCHANT_ID Long; a missing key leaves the
        // field null.
        csmrr.setStartIndex((Integer) params.get("START_INDEX"));
        csmrr.setPageSize((Integer) params.get("PAGE_SIZE"));
        return new Gson().toJson(csmrr, CsMerchantRewardRequest.class);
    }

    @Override
    Map<String, Object> parseResponse(String response, Map<String, Object> params) {
        int code = (Integer) params.get("STATUS");
        try {
            CsMerchantRewardResponse csmrr = new Gson().fromJson(response,
                    CsMerchantRewardResponse.class);
            if (code == 0) {
                List<CsMerchantReward> lsmrr = csmrr.getRewards();
                // REWARD is always put on success, as an empty list when the server sent none.
                List rewards = new ArrayList<>();
                if (lsmrr != null) {
                    for (CsMerchantReward cmr : lsmrr) {
                        rewards.add(CommerceDataConverter.convert(cmr));
                    }
                }
                params.put("REWARD", rewards);
                // HAS_MORE is put only when the reply carries it, so an earlier value in the map
                // is kept otherwise.
                if (csmrr.getHasMore() != null) {
                    params.put("HAS_MORE", csmrr.getHasMore());
                }
                // Overwrites the START_INDEX the caller sent with the server's value, even when
                // that value is null.
                params.put("START_INDEX", csmrr.getStartIndex());
            } else {
                String msg = csmrr.getErrorMessage();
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

    public static MerchantRewardHandler getInstance() {
        if (instance == null) {
            instance = new MerchantRewardHandler();
        }
        return instance;
    }

    private MerchantRewardHandler() {
        super();
    }
}
