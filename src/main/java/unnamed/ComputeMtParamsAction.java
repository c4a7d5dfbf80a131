/*
 * Sends a caller-built request for the ComputeMtParams action as JSON and puts the decoded
 * response back into the caller's own map. getInstance supplies the one shared instance.
 */
package unnamed;

import com.google.gson.Gson;
import com.fennetor.protocol.CsComputeMtParamsRequest;
import com.fennetor.protocol.CsComputeMtParamsResponse;
import com.fennetor.protocol.CsRequest;

import java.util.Map;

public class ComputeMtParamsAction extends ServerApi {
	private static final CsRequest.ActionType m_actionType = CsRequest.ActionType.ComputeMtParams;
	private static ComputeMtParamsAction s_instance = null;
	
	@Override
	String buildRequestJson(Map<String, Object> paraRequest) {
		// The request object is serialized as is, so PARA_REQUEST must hold a
		// CsComputeMtParamsRequest or the cast throws ClassCastException.
		CsComputeMtParamsRequest request = (CsComputeMtParamsRequest)paraRequest.get("PARA_REQUEST");

		Gson gson = new Gson();
		return gson.toJson(request, CsComputeMtParamsRequest.class);
	}

	@Override 
	Map<String, Object> parseResponse(String rawResponse,Map<String, Object> paraRequest) {
		Map<String, Object> returnMap = paraRequest;
		// STATUS is unboxed outside the try, so a missing entry throws NullPointerException to the
		// caller.
		int status = (Integer)paraRequest.get("STATUS");
		try {
			Gson gson = new Gson();
			CsComputeMtParamsResponse csResp = gson.fromJson(rawResponse, CsComputeMtParamsResponse.class);
			// A nonzero status adds nothing to the map, not even an error message.
			if(status == 0){
				returnMap.put("PARA_RESPONSE", csResp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnMap;
	}

	@Override
	CsRequest.ActionType getActionType() {
		return m_actionType;
	}

	public static ComputeMtParamsAction getInstance() {
		if(s_instance == null) {
			s_instance = new ComputeMtParamsAction();
		}
		return s_instance;
	}

	private ComputeMtParamsAction() {
	}
}
