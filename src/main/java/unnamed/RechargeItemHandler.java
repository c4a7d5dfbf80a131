/*
 * Fetches the recharge items for an optional user and merchant. buildRequestJson sets whichever of
 * USER_ID and MERCHANT_ID are present. parseResponse converts the returned items with
 * CommerceDataConverter into RECHARGE_ITEM and stores the reply's PAY_WAYS beside them.
 */
package unnamed;

import com.google.gson.Gson;
import com.fennetor.protocol.CsGetRechargeItemRequest;
import com.fennetor.protocol.CsGetRechargeItemResponse;
import com.fennetor.protocol.CsRechargeItem;
import com.fennetor.protocol.CsRequest;
import com.welrotra.datatype.converter.CommerceDataConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RechargeItemHandler extends ServerApi{

	private final static CsRequest.ActionType actionType = CsRequest.ActionType.GetRechargeItem;
	
	private static RechargeItemHandler instance = null;
	
	private RechargeItemHandler(){
	}
	
	public static RechargeItemHandler getInstance(){
		if (instance == null){
			instance = new RechargeItemHandler();
		}
		return instance;
	}

	@Override
	CsRequest.ActionType getActionType() {
		return actionType;
	}


	@Override
	String buildRequestJson(Map<String, Object> paras) {
		CsGetRechargeItemRequest csRequest = new CsGetRechargeItemRequest();
		// Absent ids are left unset; present values must be Long, or the cast throws
		// ClassCastException.
		Long userId = (Long)paras.get("USER_ID");
		if( userId!= null){
			csRequest.setUserId(userId);
		}
		Long merchantId = (Long)paras.get("MERCHANT_ID");
		if( merchantId!= null){
			csRequest.setMerchantId(merchantId);
		}
		
		Gson gson = new Gson();
		String requestJson = gson.toJson(csRequest, CsGetRechargeItemRequest.class);
		return requestJson;
	}


	@Override
	Map<String, Object> parseResponse(String responseJson,
			Map<String, Object> paras) {
		// STATUS is never read here, so items and pay ways are stored whenever the reply parses
		// with an item list, whatever its status.
		try{
			Gson gson = new Gson();
			CsGetRechargeItemResponse csResponse= gson.fromJson(responseJson, CsGetRechargeItemResponse.class);
			List<CsRechargeItem> csRechargeItems = csResponse.getRechargeItems();
			// Both keys are written only when the reply has an item list, so PAY_WAYS is also
			// skipped when the items are missing.
			if (csRechargeItems != null){
				List<Object> rechargeItems = new ArrayList<Object>();
				for (CsRechargeItem csRechargeItem: csRechargeItems){
					rechargeItems.add(CommerceDataConverter.convert(csRechargeItem));
				}
				paras.put("PAY_WAYS", csResponse.getPayWays());
				paras.put("RECHARGE_ITEM", rechargeItems);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return paras;
	}
	
}
