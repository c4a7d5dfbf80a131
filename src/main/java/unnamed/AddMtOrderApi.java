/*
 * Relays a ready-made order request to the server. The caller puts a complete CsAddMtOrderRequest
 * under PARA_REQUEST, and on STATUS 0 the decoded response is returned under PARA_RESPONSE without
 * conversion.
 */
package unnamed;

import com.google.gson.Gson;
import com.fennetor.protocol.CsAddMtOrderRequest;
import com.fennetor.protocol.CsAddMtOrderResponse;
import com.fennetor.protocol.CsRequest;

import java.util.Map;

public class AddMtOrderApi extends ServerApi {
	private static final CsRequest.ActionType actionType = CsRequest.ActionType.AddMtOrder;
	private static AddMtOrderApi instance = null;

	public static AddMtOrderApi getInstance() {
		if (instance == null)
			instance = new AddMtOrderApi();
		return instance;
	}

	private AddMtOrderApi() {
	}

	@Override
	String buildRequestJson(Map<String, Object> paraMap) {

		// No fields are built here, so whatever the caller filled in is exactly what gets
		// serialized.
		CsAddMtOrderRequest request = (CsAddMtOrderRequest) paraMap
				.get("PARA_REQUEST");
		
		return new Gson().toJson(request, CsAddMtOrderRequest.class);
	}

	@Override
	Map<String, Object> parseResponse(String JSonData,
			Map<String, Object> paraMap) {
		int status = (Integer) paraMap.get("STATUS");

		try {
			CsAddMtOrderResponse response = new Gson().fromJson(JSonData,
					CsAddMtOrderResponse.class);

			// Other statuses add nothing, leaving only what ServerApi wrote.
			if (status == 0) {
				paraMap.put("PARA_RESPONSE", response);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return paraMap;
	}

	@Override
	CsRequest.ActionType getActionType() {
		return actionType;
	}
}
