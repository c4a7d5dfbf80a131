/*
 * Fetches one page of a merchant's products. buildRequestJson reads merchant id, start index and
 * page size from the params map. On STATUS 0, parseResponse converts each product into
 * PRODUCT_LIST and stores the server's START_INDEX and HAS_MORE; otherwise it stores
 * STATUS_MESSAGE. The package-private getInstance lazily creates the single handler.
 */
package unnamed;

import com.google.gson.Gson;
import com.fennetor.protocol.CsMerchantProductGetRequest;
import com.fennetor.protocol.CsMerchantProductGetResponse;
import com.fennetor.protocol.CsProduct;
import com.fennetor.protocol.CsRequest;
import com.welrotra.datatype.converter.CommerceDataConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MerchantProductGetHandler extends ServerApi {
    private static final CsRequest.ActionType actionType = CsRequest.ActionType.MerchantProductGet;
    private static MerchantProductGetHandler instance = null;

    @Override
    String buildRequestJson(Map<String, Object> params) {
        CsMerchantProductGetRequest csmpgr = new CsMerchantProductGetRequest();
        csmpgr.setMerchantId((Long) params.get("MERCHANT_ID"));
        // START_INDEX and PAGE_SIZE must be Integer and MERCHANT_ID must be Long; a missing key
        // leaves that field null.
        csmpgr.setStartIndex((Integer) params.get("START_INDEX"));
        csmpgr.setPageSize((Integer) params.get("PAGE_SIZE"));
        return new Gson().toJson(csmpgr, CsMerchantProductGetRequest.class);
    }

    @Override
    Map<String, Object> parseResponse(String response, Map<String, Object> params) {
        int code = (Integer) params.get("STATUS");
        try {
            CsMerchantProductGetResponse csmpgr = new Gson().fromJson(response,
                    CsMerchantProductGetResponse.class);
            if (code == 0) {
                List<CsProduct> products = csmpgr.getProducts();
                List prods = new ArrayList<>();
                // PRODUCT_LIST is put only when the server sent a list, so a null list leaves the
                // key absent rather than empty, unlike the outcome, reward and withdraw handlers.
                if (products != null) {
                    for (CsProduct csp : products) {
                        prods.add(CommerceDataConverter.convert(csp));
                    }
                    params.put("PRODUCT_LIST", prods);
                }
                params.put("START_INDEX", csmpgr.getStartIndex());
                // HAS_MORE is put even when null, so a reply without the flag overwrites any
                // earlier value with null.
                params.put("HAS_MORE", csmpgr.getHasMore());
            } else {
                String msg = csmpgr.getErrorMessage();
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

    static MerchantProductGetHandler getInstance() {
        if (instance == null) {
            instance = new MerchantProductGetHandler();
        }
        return instance;
    }

    private MerchantProductGetHandler() {
        super();
    }
}
