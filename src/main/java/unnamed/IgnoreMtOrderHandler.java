/*
 * Handles the IgnoreMtOrder action as a pass-through. The caller puts a ready request object under
 * PARA_REQUEST, and buildRequestJson serializes it with Gson. parseResponse deserializes the reply
 * and, when STATUS is 0, stores the whole response object under PARA_RESPONSE in the same map it
 * was given.
 */
package unnamed;

import com.google.gson.Gson;
import com.fennetor.protocol.CsIgnoreMtOrderRequest;
import com.fennetor.protocol.CsIgnoreMtOrderResponse;
import com.fennetor.protocol.CsRequest;

import java.util.Map;

public class IgnoreMtOrderHandler extends ServerApi {

	private final static CsRequest.ActionType actionType = CsRequest.ActionType.IgnoreMtOrder;

	private static IgnoreMtOrderHandler instance = null;

	private IgnoreMtOrderHandler() {
	}

	/**
	 * Creates the single instance on the first call and returns that same object on every later
	 * call.
	 */
	public static IgnoreMtOrderHandler getInstance() {
		if (instance == null) {
			instance = new IgnoreMtOrderHandler();
		}
		return instance;
	}

	@Override
	CsRequest.ActionType getActionType() {
		return actionType;
	}

	@Override
	String buildRequestJson(Map<String, Object> paras) {
		CsIgnoreMtOrderRequest paraRequest = (CsIgnoreMtOrderRequest)paras.get("PARA_REQUEST");
		Gson gson = new Gson();
		String requestJson = gson.toJson(paraRequest, CsIgnoreMtOrderRequest.class);
		return requestJson;
	}

	@Override
	Map<String, Object> parseResponse(String responseJson,
			Map<String, Object> paras) {
		// STATUS is read before the try block, so a missing entry throws NullPointerException on
		// unboxing rather than being caught.
		int status = (Integer) paras.get("STATUS");
		try {
			Gson gson = new Gson();
			CsIgnoreMtOrderResponse csIgnoreMtOrderResponse = gson.fromJson(
					responseJson, CsIgnoreMtOrderResponse.class);
			if (status == 0) {
				paras.put("PARA_RESPONSE", csIgnoreMtOrderResponse);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return paras;
	}

}
