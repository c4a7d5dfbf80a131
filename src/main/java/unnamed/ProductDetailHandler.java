/*
 * Loads one product's detail for a given user and merchant. buildRequestJson copies the three Long
 * ids from the params map into the request. On STATUS 0, parseResponse stores the converted
 * product and the reply's favourite flag; otherwise it stores STATUS_MESSAGE. The package-private
 * getInstance lazily creates the single handler.
 */
package unnamed;

import com.google.gson.Gson;
import com.fennetor.protocol.CsGetProductDetailRequest;
import com.fennetor.protocol.CsGetProductDetailResponse;
import com.fennetor.protocol.CsRequest;
import com.welrotra.datatype.converter.CommerceDataConverter;

import java.util.Map;

public class ProductDetailHandler extends ServerApi {
    private static final CsRequest.ActionType actionType = CsRequest.ActionType.GetProductDetail;
    private static ProductDetailHandler instance = null;

    @Override
    String buildRequestJson(Map<String, Object> params) {
        CsGetProductDetailRequest csgpdr = new CsGetProductDetailRequest();
        // Each id is cast to Long; a missing key is sent as an unset field, and a value of another
        // type throws ClassCastException.
        Long userId = (Long)params.get("USER_ID");
        Long productId = (Long)params.get("PRODUCT_ID");
        Long merchantId = (Long)params.get("MERCHANT_ID");
        csgpdr.setProductId(productId);
        csgpdr.setMerchantId(merchantId);
        csgpdr.setUserId(userId);
        return new Gson().toJson(csgpdr, CsGetProductDetailRequest.class);
    }

    @Override
    Map<String, Object> parseResponse(String response, Map<String, Object> params) {
        int code = (Integer) params.get("STATUS");
        try {
            CsGetProductDetailResponse csgpdr = new Gson().fromJson(
                    response, CsGetProductDetailResponse.class);
            if (code == 0) {
                // The reply's product goes through the converter even when it is absent.
                // PRODUCT_FAVOURITE is stored as the reply returned it, null included.
                params.put("PRODUCT",
                        CommerceDataConverter.convert(csgpdr.getProduct()));
                params.put("PRODUCT_FAVOURITE", csgpdr.getIsFavorite());
            } else {
                params.put("STATUS_MESSAGE", csgpdr.getErrorMessage());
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

    static ProductDetailHandler getInstance() {
        if (instance == null) {
            instance = new ProductDetailHandler();
        }
        return instance;
    }

    private ProductDetailHandler() {
        super();
    }
}
