/*
 * Asks the server for the location tied to a deliverer and an order, and copies the returned
 * latitude, longitude and merchants into the caller's map.
 */
package unnamed;

import com.google.gson.Gson;
import com.fennetor.protocol.CsGetLocationRequest;
import com.fennetor.protocol.CsGetLocationResponse;
import com.fennetor.protocol.CsRequest;

import java.util.Map;

public class GetLocationAction extends ServerApi {
	private static final CsRequest.ActionType m_actionType = CsRequest.ActionType.GetLocation;
	private static GetLocationAction s_instance = null;
	

	@Override
	String buildRequestJson(Map<String, Object> paraRequest) {
		CsGetLocationRequest request = new CsGetLocationRequest();
		// Both ids must be stored as Long here, not Integer, or the cast throws
		// ClassCastException.
		Long userId = (Long)paraRequest.get("DELIVER_USER_ID");
		Long orderId = (Long)paraRequest.get("ORDER_ID");
		// A missing DELIVER_USER_ID throws NullPointerException at intValue. intValue keeps only
		// the low 32 bits, so 4294967297L becomes 1.
		request.setDeliverId(userId.intValue());
		request.setOrderId(orderId);
		
		Gson gson = new Gson();
		return gson.toJson(request, CsGetLocationRequest.class);
	}

	@Override
	Map<String, Object> parseResponse(String rawResponse, Map<String, Object> paraRequest) {
		Map<String, Object> returnMap = paraRequest;
		int status = (Integer) paraRequest.get("STATUS");
		try {
			Gson gson = new Gson();
			CsGetLocationResponse csResponse = gson.fromJson(rawResponse, CsGetLocationResponse.class);
			// 检查状态是否成功
			if (status == 0) {
				returnMap.put("LATITUDE",csResponse.getLatitude());
				returnMap.put("LONGITUDE", csResponse.getLongitude());
				// Merchants are stored exactly as the response getter returns them, with no
				// conversion.
				returnMap.put("MERCHANTS", csResponse.getMerchants());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return returnMap;	
		
	}
	
	
	public static GetLocationAction getInstance() {
		if (s_instance == null) {
			s_instance = new GetLocationAction();
		}
		return s_instance;
	}

	
	@Override
	CsRequest.ActionType getActionType() {
		return m_actionType;
	}
		
	private GetLocationAction() {
   }
}
