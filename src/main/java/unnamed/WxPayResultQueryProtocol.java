/*
 * Asks the server for a payment result, using the out-trade number and the trade type, through one
 * shared instance. A zero status adds nothing to the data map, and any other status adds the
 * server's error message.
 */
package unnamed;

import com.google.gson.Gson;
import com.fennetor.protocol.CsRequest;
import com.fennetor.protocol.CsWXPayResultQueryRequest;
import com.fennetor.protocol.CsWXPayResultQueryResponse;

import java.util.Map;

/**
 * 微信支付结果 查询
 */
public class WxPayResultQueryProtocol extends ServerApi {

    private static WxPayResultQueryProtocol instance = null;
    /**
     * Unlike the sibling protocols, the action type is a public, non-final instance field.
     * Assigning it changes what getActionType returns for every later call on the shared instance.
     */
    public CsRequest.ActionType actionType = CsRequest.ActionType.WXPayResultQuery;

    @Override
    String buildRequestJson(Map<String, Object> paramData) {
        CsWXPayResultQueryRequest request = new CsWXPayResultQueryRequest();
        String outTradeNo =(String)paramData.get("OUT_TRADE_NO");
        // Both values go into the request as given, null included. TRADE_TYPE must hold a
        // CsWXPayResultQueryRequest.Type, or the cast fails.
        CsWXPayResultQueryRequest.Type type =(CsWXPayResultQueryRequest.Type)paramData.get("TRADE_TYPE");

        request.setOutTradeNo(outTradeNo);
        request.setType(type);

        return new Gson().toJson(request, CsWXPayResultQueryRequest.class);
    }

    @Override
    Map<String, Object> parseResponse(String json, Map<String, Object> data) {
        int status = (Integer) data.get("STATUS");
        // Parsing runs before the try, so malformed JSON throws to the caller instead of being
        // printed.
        CsWXPayResultQueryResponse response = new Gson().fromJson(json, CsWXPayResultQueryResponse.class);
        try {
            if (status != 0) {
                data.put("STATUS_MESSAGE", response.getErrorMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    CsRequest.ActionType getActionType() {
        return actionType;
    }

    public static WxPayResultQueryProtocol getInstance() {
        if (instance == null) {
            instance = new WxPayResultQueryProtocol();
        }
        return instance;
    }

    private WxPayResultQueryProtocol() {
    }
}
