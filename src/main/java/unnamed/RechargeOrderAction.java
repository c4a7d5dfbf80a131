/*
 * Creates a recharge order and hands back the data each payment channel needs. buildRequestJson
 * gathers the ids, item, amounts, pay way and WX_PAY text from the parameter map. parseResponse
 * never looks at STATUS. It copies the order id and every channel's fields into the map on every
 * reply.
 */
package unnamed;

import com.google.gson.Gson;
import com.fennetor.protocol.CsRechargeOrderRequest;
import com.fennetor.protocol.CsRechargeOrderResponse;
import com.fennetor.protocol.CsRequest.ActionType;

import java.util.Map;

public class RechargeOrderAction extends ServerApi {

	private static final ActionType actionType = ActionType.RechargeOrder;
	private static RechargeOrderAction instance = null;

	@Override
	ActionType getActionType() {
		return actionType;
	}

	@Override
	String buildRequestJson(Map<String, Object> parameterMap) {
		CsRechargeOrderRequest request = new CsRechargeOrderRequest();

		Long userId = (Long) parameterMap.get("USER_ID");
		Long merchantId = (Long) parameterMap.get("MERCHANT_ID");
		// The variable name aside, this is the Integer under DELIVER_USER_ID, and it is sent as
		// the deliver id.
		Integer userRole = (Integer) parameterMap.get("DELIVER_USER_ID");
		Integer rechargeItemId = (Integer) parameterMap.get("RECHARGE_ITEM_ID");
		Double amount = (Double) parameterMap.get("RECHARGE_MONEY");
		Double usableMoney = (Double) parameterMap.get("USABLE_MONEY");
		String wxPayParas = (String)parameterMap.get("WX_PAY");

        // PAY_WAYS must hold a Byte, such as (byte) 1 and not an Integer 1, or the cast throws
        // ClassCastException before any JSON is built.
        Byte payWay = (Byte) parameterMap.get("PAY_WAYS");

		// The three ids are set only when present; the item id, amounts, pay way and WX parameters
		// below are passed through even when null.
		if (userId != null) {
			request.setUserId(userId);
		}
		
		if(merchantId != null){
			request.setMerchantId(merchantId);
		}
		if(userRole != null){
			request.setDeliverId(userRole);
		}
		request.setRechargeItemId(rechargeItemId);
		request.setRechargeMoney(amount);
		request.setUsableMoney(usableMoney);
        request.setPayWay(payWay);
		
		request.setWxPayParams(wxPayParas);

		return (new Gson()).toJson(request,
				CsRechargeOrderRequest.class);
	}

	@Override
	Map<String, Object> parseResponse(String jsonContent,
			Map<String, Object> parameterMap) {

		try {
			CsRechargeOrderResponse response = (new Gson()).fromJson(
					jsonContent, CsRechargeOrderResponse.class);
			String packageValue = response.getWxPackage();
			
			
			String appKey = response.getWxAppKey();
			String appSecrect = response.getWxAppSecret();

			// WeChat, CMB and UnionPay fields are all written on every reply, so entries for
			// channels this order does not use hold whatever the reply had.
			parameterMap.put("RECHARGE_ORDER_ID", response.getId());
			parameterMap.put("APP_KEY", appKey);
			parameterMap.put("PACKAGE", packageValue);
			parameterMap.put("APP_SECRET", appSecrect);

			parameterMap.put("WX_NONCE_STR", response.getWxNoncestr());
			parameterMap.put("WX_PARTNER_ID", response.getWxPartnerid());
			parameterMap.put("WX_PREPAY_ID", response.getWxPrepayid());
			parameterMap.put("WX_TIMESTAMP", response.getWxTimestamp());
			parameterMap.put("WX_SIGN", response.getWxSign());
			parameterMap.put("WX_OUT_TRADE_NUM", response.getWxOutTradeNumber());
			parameterMap.put("PARA_CMB_PAY_URL", response.getCmbPayUrl());
			parameterMap.put("PARA_UNION_PAY_PACKAGE", response.getUnionPayPackage());
			parameterMap.put("PARA_UNION_PAY_TRADENUMBER", response.getUnionPayTradeNumber());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return parameterMap;
	}

	public static RechargeOrderAction getInstance() {
		if (instance == null) {
			instance = new RechargeOrderAction();
		}

		return instance;
	}

	private RechargeOrderAction() {

	}

}
