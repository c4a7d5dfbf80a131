/*
 * Looks up one ProductCorrect record, either by its own id or by order item id. buildRequestJson
 * picks the lookup kind from TYPE and fills the matching field. When STATUS is 0, parseResponse
 * converts the returned record with CommerceDataConverter into PRODUCT_CORRECT; otherwise it
 * stores the error message.
 */
package unnamed;

import com.google.gson.Gson;
import com.fennetor.protocol.CsGetProductCorrectRequest;
import com.fennetor.protocol.CsGetProductCorrectResponse;
import com.fennetor.protocol.CsProductCorrect;
import com.fennetor.protocol.CsRequest;
import com.welrotra.datatype.ProductCorrect;
import com.welrotra.datatype.converter.CommerceDataConverter;

import java.util.Map;

public class ProductCorrectHandler extends ServerApi{

	private final static CsRequest.ActionType actionType = CsRequest.ActionType.GetProductCorrect;
	
	private static ProductCorrectHandler instance = null;
	
	private ProductCorrectHandler(){
	}
	
	public static ProductCorrectHandler getInstance(){
		if (instance == null){
			instance = new ProductCorrectHandler();
		}
		return instance;
	}

	@Override
	CsRequest.ActionType getActionType() {
		return actionType;
	}


	@Override
	String buildRequestJson(Map<String, Object> paras) {
		CsGetProductCorrectRequest paraRequest = new CsGetProductCorrectRequest();
		// 1: look up by correct id, 2: look up by order item id
		int type = (Integer)paras.get("TYPE");
		// TYPE 1 needs CORRECT_ID as an Integer, and TYPE 2 needs ORDER_ITEM_ID as a Long. Any
		// other TYPE builds the request without calling a setter, and a missing TYPE throws
		// NullPointerException on unboxing.
		if (type == 1){
			int correctId = (Integer)paras.get("CORRECT_ID");
			paraRequest.setType(CsGetProductCorrectRequest.Type.ById);
			paraRequest.setId(correctId);
		}else if (type == 2){
			Long orderItemId = (Long)paras.get("ORDER_ITEM_ID");
			paraRequest.setType(CsGetProductCorrectRequest.Type.ByOrderItemId);
			paraRequest.setOrderItemId(orderItemId);
		}
		Gson gson = new Gson();
		String requestJson = gson.toJson(paraRequest, CsGetProductCorrectRequest.class);
		return requestJson;
	}


	@Override
	Map<String, Object> parseResponse(String responseJson,
			Map<String, Object> paras) {
		int status = (Integer)paras.get("STATUS");
		try{
			Gson gson = new Gson();
			CsGetProductCorrectResponse csResponse= gson.fromJson(responseJson, CsGetProductCorrectResponse.class);
			if (status == 0){
				CsProductCorrect csProductCorrect = csResponse.getProductCorrect();
				// If the reply has no record, PRODUCT_CORRECT is not written, so any earlier value
				// under that key is kept.
				if (csProductCorrect != null){
					ProductCorrect productCorrect = CommerceDataConverter.convert(csProductCorrect);
					paras.put("PRODUCT_CORRECT", productCorrect);
				}
			}else{
				paras.put("STATUS_MESSAGE", csResponse.getErrorMessage());
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return paras;
	}
	
}
