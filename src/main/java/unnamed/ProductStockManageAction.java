/*
 * Sends one merchant's stock changes and reports back only a failure message. The request carries
 * MERCHANT_ID and the map stored under PRODUCT_STOCK_MAP. The reply adds STATUS_MESSAGE only when
 * STATUS is nonzero.
 */
package unnamed;

import com.google.gson.Gson;
import com.fennetor.protocol.CsProductStockManageRequest;
import com.fennetor.protocol.CsProductStockManageResponse;
import com.fennetor.protocol.CsRequest.ActionType;

import java.util.Map;

public class ProductStockManageAction extends ServerApi {

	private static final ActionType actionType = ActionType.ProductStockManage;
	private static ProductStockManageAction instance = null;

	@Override
	ActionType getActionType() {
		return actionType;
	}

	@Override
	String buildRequestJson(Map<String, Object> parameterMap) {
		CsProductStockManageRequest request = new CsProductStockManageRequest();

		Long merchantId = (Long) parameterMap.get("MERCHANT_ID");
		// This raw Map goes straight into the request, so its keys and values must already have
		// the form CsProductStockManageRequest expects.
		Map productIdStockMap = (Map) parameterMap.get("PRODUCT_STOCK_MAP");

		request.setMerchantId(merchantId);
		request.setStocks(productIdStockMap);
		
		return (new Gson()).toJson(request, CsProductStockManageRequest.class);
	}

	@Override
	Map<String, Object> parseResponse(String jsonContent,
			Map<String, Object> parameterMap) {
		// STATUS is unboxed outside the try, so a missing entry throws instead of being caught.
		int status = (Integer) parameterMap.get("STATUS");
		
		try{
			CsProductStockManageResponse response = (new Gson()).fromJson(jsonContent, CsProductStockManageResponse.class);
			
			// A success adds nothing to the map.
			if(status != 0){
				parameterMap.put("STATUS_MESSAGE", response.getErrorMessage());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return parameterMap;
	}

	public static ProductStockManageAction getInstance() {
		if (instance == null) {
			instance = new ProductStockManageAction();
		}

		return instance;
	}

	private ProductStockManageAction() {

	}

}
