/*
 * Submits an order purchase together with a wx payment parameter string. The server's reply
 * supplies an updated order and the payment values for several channels. The request map carries
 * ORDER and WX_PAY in, and after parsing it carries the converted order, wx-prefixed payment
 * fields, a pay URL and union pay package data. On a failed status it carries an ERROR_MESSAGE
 * instead.
 */
package unnamed;

import com.google.gson.Gson;
import com.fennetor.protocol.CsPurchaseRequest;
import com.fennetor.protocol.CsPurchaseResponse;
import com.fennetor.protocol.CsRequest;
import com.welrotra.datatype.commerce.Order;
import com.welrotra.datatype.converter.CommerceDataConverter;

import java.util.Map;

public class PurchaseAction extends ServerApi {
	private static PurchaseAction s_instance = null;
	/**
	 * A public instance field, unlike the other actions' static constants: it can be reassigned on
	 * the shared instance, and getActionType returns whatever it currently holds.
	 */
	public CsRequest.ActionType m_actionType = CsRequest.ActionType.Purchase;
	
	private PurchaseAction() {}

	@Override
	String buildRequestJson(Map<String, Object> paraRequest) {
		com.fennetor.protocol.CsPurchaseRequest request = new com.fennetor.protocol.CsPurchaseRequest();
		// ORDER is converted to its protocol form before sending. WX_PAY is read as a String and
		// handed to the setter unchanged.
		Order order = (Order)paraRequest.get("ORDER");
		String wxPayParams = (String)paraRequest.get("WX_PAY");
		request.setOrder(CommerceDataConverter.convert(order));
		request.setWxPayParams(wxPayParams);
		return new Gson().toJson(request, CsPurchaseRequest.class);
	}

	@Override 
	Map<String, Object> parseResponse(String rawResponse,Map<String, Object> paraRequest) {
		Map<String, Object> returnMap = paraRequest;
		// STATUS must be present, because unboxing a null throws outside the try.
		int status = (Integer)paraRequest.get("STATUS");
		try {
			Gson gson = new Gson();
			CsPurchaseResponse csResponse = gson.fromJson(rawResponse, CsPurchaseResponse.class);
			if (status == 0) {
				// 更新order,key是服务端传来的
				Order updatedOrder = CommerceDataConverter.convert(csResponse.getOrder());
				String appKey = csResponse.getWxAppKey();
				String package1 = csResponse.getWxPackage();
				String secret = csResponse.getWxAppSecret();
				returnMap.put("ORDER", updatedOrder);
				returnMap.put("APP_KEY", appKey);
				returnMap.put("PACKAGE", package1);
				returnMap.put("APP_SECRET", secret);
				//返回wx参数
				returnMap.put("WX_NONCE_STR", csResponse.getWxNoncestr());
				returnMap.put("WX_PARTNER_ID", csResponse.getWxPartnerid());
				returnMap.put("WX_PREPAY_ID", csResponse.getWxPrepayid());
				returnMap.put("WX_TIMESTAMP", csResponse.getWxTimestamp());
				returnMap.put("WX_SIGN", csResponse.getWxSign());
				returnMap.put("WX_OUT_TRADE_NUM", csResponse.getWxOutTradeNumber());
				//招商打开网站直接支付URL
				returnMap.put("PARA_CMB_PAY_URL", csResponse.getCMBPayUrl());
				//银联支付
				returnMap.put("PARA_UNION_PAY_PACKAGE", csResponse.getUnionPayPackage());
				returnMap.put("PARA_UNION_PAY_TRADENUMBER", csResponse.getUnionPayTradeNumber());
			} else {
				//购买失败 
				int code = csResponse.getErrorCode();
				String error = csResponse.getErrorMessage();
				// Failure text goes under ERROR_MESSAGE rather than STATUS_MESSAGE. Message
				// "Denied" with code 2 becomes "Denied[2]".
				returnMap.put("ERROR_MESSAGE", error + "["+code+"]");
			}
		} catch (Exception e) {
			// Exceptions are printed, and the map may then lack both the payment fields and
			// ERROR_MESSAGE.
			e.printStackTrace();
		}
		return returnMap;
	}
	
	@Override
	CsRequest.ActionType getActionType() {
		return m_actionType;
	}

	/**
	 * The private constructor leaves this method as the only way to create the instance, and later
	 * calls return the same object.
	 */
	public static PurchaseAction getInstance() {
		if (s_instance == null) {
			s_instance = new PurchaseAction();
		}
		return s_instance;
	}
}
