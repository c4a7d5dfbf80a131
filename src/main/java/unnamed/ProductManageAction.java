/*
 * Builds the request for adding, editing or deleting one merchant product and writes the server's
 * answer back into the same parameter map. The base class calls getActionType, buildRequestJson
 * and parseResponse. The request side reads PRODUCT_MANAGE_ACTION, MERCHANT_ID and PRODUCT. The
 * reply side reads STATUS and writes either PRODUCT or STATUS_MESSAGE.
 */
package unnamed;

import com.google.gson.Gson;
import com.fennetor.protocol.CsProduct;
import com.fennetor.protocol.CsProductManageRequest;
import com.fennetor.protocol.CsProductManageResponse;
import com.fennetor.protocol.CsRequest.ActionType;
import com.welrotra.datatype.commerce.Product;
import com.welrotra.datatype.converter.CommerceDataConverter;

import java.util.Map;

public class ProductManageAction extends ServerApi {

	private static final ActionType actionType = ActionType.ProductManage;
	private static ProductManageAction instance = null;

	/**
	 * These codes are compared with equals, so callers put 0, 1 or 2 as an Integer under
	 * PRODUCT_MANAGE_ACTION.
	 */
	public static final Integer ADD = 0;
	public static final Integer EDIT = 1;
	public static final Integer DELETE = 2;

	@Override
	ActionType getActionType() {
		return actionType;
	}
	
	@Override
	String buildRequestJson(Map<String, Object> parameterMap) {
		CsProductManageRequest request = new CsProductManageRequest();
		
		// A missing action makes action.equals throw NullPointerException; values other than 0 to
		// 2 leave the sub action unset.
		Integer action = (Integer) parameterMap.get("PRODUCT_MANAGE_ACTION");
		Long merchantId = (Long) parameterMap.get("MERCHANT_ID");
		Product product = (Product) parameterMap.get("PRODUCT");
		
		if(action.equals(ADD)){
			request.setSubAction(CsProductManageRequest.CsSubAction.Add);
		}else if(action.equals(EDIT)){
			request.setSubAction(CsProductManageRequest.CsSubAction.Edit);
		}else if(action.equals(DELETE)){
			request.setSubAction(CsProductManageRequest.CsSubAction.Delete);
		}
		
		request.setMerchantId(merchantId);
		request.setProduct(CommerceDataConverter.convert(product));
		
		return (new Gson()).toJson(request, CsProductManageRequest.class);
	}
	
	@Override
	Map<String, Object> parseResponse(String jsonContent,
			Map<String, Object> parameterMap) {
		// STATUS must already be an Integer in the map; it is unboxed before the try, so a missing
		// value throws out of this method.
		int status = (Integer) parameterMap.get("STATUS");
		
		try{
			CsProductManageResponse response = (new Gson()).fromJson(jsonContent, CsProductManageResponse.class);
			
			// On status 0 with a product in the reply, the converted server copy overwrites the
			// PRODUCT entry the request was built from.
			if(status == 0){
				CsProduct product = response.getProduct();
				if(product != null){
					parameterMap.put("PRODUCT", CommerceDataConverter.convert(product));
				}
				
			}else{
				parameterMap.put("STATUS_MESSAGE", response.getErrorMessage());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return parameterMap;
	}
	
	/**
	 * Created lazily on first call; the private constructor keeps this the only instance.
	 */
	public static ProductManageAction getInstance(){
		if(instance == null){
			instance = new ProductManageAction();
		}
		
		return instance;
	}
	
	private ProductManageAction(){
		
	}

}
