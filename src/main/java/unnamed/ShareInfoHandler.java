/*
 * Requests share content for one of several share kinds. buildRequestJson maps the numeric
 * SHARE_TYPE onto a request type, adds an order id for the order kind, and adds optional user,
 * merchant and deliver ids. When STATUS is 0, parseResponse copies the returned text and URL
 * fields into the map, with the raw reply JSON and the parsed reply object.
 */
package unnamed;

import com.google.gson.Gson;
import com.fennetor.protocol.CsGetShareInfoRequest;
import com.fennetor.protocol.CsGetShareInfoResponse;
import com.fennetor.protocol.CsRequest;

import java.util.Map;

public class ShareInfoHandler extends ServerApi{

    private final static CsRequest.ActionType actionType = CsRequest.ActionType.GetShareInfo;
    
    private static ShareInfoHandler instance = null;
    
    private ShareInfoHandler(){
    }
    
    static ShareInfoHandler getInstance(){
        if (instance == null){
            instance = new ShareInfoHandler();
        }
        return instance;
    }

    @Override
    CsRequest.ActionType getActionType() {
        return actionType;
    }

    @Override
    String buildRequestJson(Map<String, Object> paras) {
        CsGetShareInfoRequest csShareInfoRequest = new CsGetShareInfoRequest();
        
        Long userId = (Long)paras.get("USER_ID");
        Long merchantId = (Long)paras.get("MERCHANT_ID");
        Integer deliverUserId = (Integer) paras.get("DELIVER_USER_ID");
        // SHARE_TYPE must be stored as a Byte; an Integer there throws ClassCastException.
        Byte type = (Byte)paras.get("SHARE_TYPE");
        if (type != null){
        	// Codes 1 to 6 select Order, DeliverApp, MerchantApp, AddEmployee, MerchantWxApp and
        	// CustomerWxApp, and only Order also reads ORDER_ID. Any other code, or no SHARE_TYPE,
        	// leaves the type unset.
        	if (type == 1){
        		Long orderId = (Long)paras.get("ORDER_ID");
        		csShareInfoRequest.setType(CsGetShareInfoRequest.Type.Order);
        		csShareInfoRequest.setOrderId(orderId);
        	}else if (type == 2){
        		csShareInfoRequest.setType(CsGetShareInfoRequest.Type.DeliverApp);
        	}else if (type == 3){
        		csShareInfoRequest.setType(CsGetShareInfoRequest.Type.MerchantApp);
        	}else if (type == 4) {
        	    csShareInfoRequest.setType(CsGetShareInfoRequest.Type.AddEmployee);
            }else if (type == 5) {
                csShareInfoRequest.setType(CsGetShareInfoRequest.Type.MerchantWxApp);
            }else if (type == 6) {
                csShareInfoRequest.setType(CsGetShareInfoRequest.Type.CustomerWxApp);
            }
        }
        if (userId != null){
            csShareInfoRequest.setUserId(userId);
        }
        if (merchantId != null){
            csShareInfoRequest.setMerchantId(merchantId);
        }
        // DELIVER_USER_ID is passed even when null, while the user and merchant ids are skipped
        // when absent.
        csShareInfoRequest.setDeliverId(deliverUserId);
        
        String requestJson = new Gson().toJson(csShareInfoRequest, CsGetShareInfoRequest.class);
        return requestJson;
    }

    @Override
    Map<String, Object> parseResponse(String responseJson,
            Map<String, Object> paras) {
        int status = (Integer)paras.get("STATUS");
        try{
            CsGetShareInfoResponse csResponse = new Gson().fromJson(responseJson, CsGetShareInfoResponse.class);
            if (status == 0){
                String wxTitle = csResponse.getWxTitle();
                String wxContent = csResponse.getWxContent();
                String appSecret = csResponse.getWxAppSecret();
                String wxShareUrl = csResponse.getWxShareUrl(); 
                // These fields are written even when null, replacing any earlier value under those
                // keys.
                paras.put("WX_SHARE_TITLE", wxTitle);
                paras.put("APP_SECRET", appSecret);
                paras.put("WX_SHARE_CONTENT", wxContent);
                paras.put("WX_SHARE_URL", wxShareUrl);
                paras.put("WX_SHARE_IMAGE_URL", csResponse.getWxImageUrl());
                paras.put("ACTIVITY_URL", csResponse.getActivityUrl());
                // The raw JSON and the parsed reply give access to reply fields that are not
                // copied out one by one above.
                paras.put("PARA_RESPONSE_JSON", responseJson);
                paras.put("PARA_RESPONSE", csResponse);
            }else{
                // Only the message is stored on failure, without an error code.
                paras.put("STATUS_MESSAGE", csResponse.getErrorMessage());
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return paras;
    }

}
