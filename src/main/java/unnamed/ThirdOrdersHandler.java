/*
 * Handles the GetThirdOrders action as a pass-through. The caller supplies a ready request object
 * under PARA_REQUEST, which is serialized with Gson. When STATUS is 0, the whole deserialized
 * reply is stored under PARA_RESPONSE.
 */
package unnamed;

import com.google.gson.Gson;
import com.fennetor.protocol.CsGetThirdOrdersRequest;
import com.fennetor.protocol.CsGetThirdOrdersResponse;
import com.fennetor.protocol.CsRequest;

import java.util.Map;

public class ThirdOrdersHandler extends ServerApi {

	private final static CsRequest.ActionType actionType = CsRequest.ActionType.GetThirdOrders;

	private static ThirdOrdersHandler instance = null;

	private ThirdOrdersHandler() {
	}

	/**
	 * Creates the single instance on the first call and returns that same object on every later
	 * call.
	 */
	public static ThirdOrdersHandler getInstance() {
		if (instance == null) {
			instance = new ThirdOrdersHandler();
		}
		return instance;
	}

	@Override
	CsRequest.ActionType getActionType() {
		return actionType;
	}

	@Override
	String buildRequestJson(Map<String, Object> paras) {
		CsGetThirdOrdersRequest paraRequest = (CsGetThirdOrdersRequest)paras.get("PARA_REQUEST");
		Gson gson = new Gson();
		String requestJson = gson.toJson(paraRequest, CsGetThirdOrdersRequest.class);
		return requestJson;
	}

	@Override
	Map<String, Object> parseResponse(String responseJson,
			Map<String, Object> paras) {
		int status = (Integer) paras.get("STATUS");
		try {
			Gson gson = new Gson();
			CsGetThirdOrdersResponse csThirdOrdersResponse = gson.fromJson(
					responseJson, CsGetThirdOrdersResponse.class);
			// On a non-zero STATUS nothing is added, not even an error message.
			if (status == 0) {
				paras.put("PARA_RESPONSE", csThirdOrdersResponse);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return paras;
	}

}
