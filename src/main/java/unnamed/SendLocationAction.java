/*
 * Reports a deliver user's GPS fix to the server. The request takes DELIVER_USER_ID, LATITUDE,
 * LONGITUDE, GPS_TIME and an optional heading from the parameter map. On success, the reply's
 * paidan id list is stored under PAI_DAN_ID_LIST; on failure, its error text goes under
 * STATUS_MESSAGE.
 */
package unnamed;

import com.google.gson.Gson;
import com.fennetor.protocol.CsRequest.ActionType;
import com.fennetor.protocol.CsSendLocationRequest;
import com.fennetor.protocol.CsSendLocationResponse;

import java.util.Map;

public class SendLocationAction extends ServerApi {

	private static final ActionType actionType = ActionType.SendLocation;
	private static SendLocationAction instance = null;

	@Override
	ActionType getActionType() {
		return actionType;
	}

	@Override
	String buildRequestJson(Map<String, Object> parameterMap) {
		CsSendLocationRequest request = new CsSendLocationRequest();

		Integer deliverUserId = (Integer) parameterMap.get("DELIVER_USER_ID");
		Double latitude = (Double) parameterMap.get("LATITUDE");
		Double longitude = (Double) parameterMap.get("LONGITUDE");
		// The heading must be stored as a Float; a Double under this key makes the cast throw
		// ClassCastException.
		Float magneticHeading = (Float) parameterMap.get("PARA_GPS_MAGNETIC_HEADING");

		Long time = (Long)parameterMap.get("GPS_TIME");
		
		request.setDeliverId(deliverUserId);
		request.setLatitude(latitude);
		request.setLongitude(longitude);
		request.setTime(time);
		// A missing heading is sent as 0.0; a present one is widened to double, so 87.5f becomes
		// 87.5.
		request.setMagneticHeading( (magneticHeading == null) ? 0d : (double)magneticHeading);
		return (new Gson()).toJson(request, CsSendLocationRequest.class);
	}

	@Override
	Map<String, Object> parseResponse(String jsonContent,
			Map<String, Object> parameterMap) {
		// STATUS is unboxed before the try, so a missing entry throws out of this method.
		int status = (Integer) parameterMap.get("STATUS");
		
		try{
			CsSendLocationResponse response = (new Gson()).fromJson(jsonContent, CsSendLocationResponse.class);
			
			if(status == 0){
				// The reply's list is stored as is, without conversion.
				parameterMap.put("PAI_DAN_ID_LIST", response.getPaidanIds());
			}else{
				parameterMap.put("STATUS_MESSAGE", response.getErrorMessage());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return parameterMap;
	}

	public static SendLocationAction getInstance() {
		if (instance == null) {
			instance = new SendLocationAction();
		}

		return instance;
	}

	private SendLocationAction() {

	}
}
