/*
 * Changes a deliver user's password by sending DELIVER_USER_ID with the new and old passwords. The
 * reply adds STATUS_MESSAGE only when STATUS is nonzero; a success adds nothing.
 */
package unnamed;

import com.google.gson.Gson;
import com.fennetor.protocol.CsRequest.ActionType;
import com.fennetor.protocol.CsUpdateDeliverPasswordRequest;
import com.fennetor.protocol.CsUpdateDeliverPasswordResponse;

import java.util.Map;

public class UpdateDeliverPasswordAction extends ServerApi {

	private static final ActionType actionType = ActionType.UpdateDeliverPassword;

	@Override
	ActionType getActionType() {
		return actionType;
	}

	@Override
	String buildRequestJson(Map<String, Object> parameterMap) {
		CsUpdateDeliverPasswordRequest request = new CsUpdateDeliverPasswordRequest();

		// All three values are sent as given; a missing entry goes into the request as null.
		Integer deliverUserId = (Integer) parameterMap.get("DELIVER_USER_ID");
		String newPassWord = (String) parameterMap.get("DELIVER_NEW_PASSWORD");
		String oldPassWord = (String) parameterMap.get("DELIVER_OLD_PASSWORD");

		request.setDeliverId(deliverUserId);
		request.setNewPassword(newPassWord);
		request.setOldPassword(oldPassWord);

		return (new Gson()).toJson(request, CsUpdateDeliverPasswordRequest.class);
	}

	@Override
	Map<String, Object> parseResponse(String jsonContent,
			Map<String, Object> parameterMap) {
		// STATUS must already be an Integer in the map; unboxing happens outside the try, so a
		// missing value throws.
		int status = (Integer) parameterMap.get("STATUS");
		
		try{
			CsUpdateDeliverPasswordResponse response = (new Gson()).fromJson(jsonContent, CsUpdateDeliverPasswordResponse.class);
			
			if(status != 0){
				parameterMap.put("STATUS_MESSAGE", response.getErrorMessage());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return parameterMap;
	}

	/**
	 * No instance is kept: each call builds a new object and returns it typed as ServerApi.
	 */
	public static ServerApi getInstance() {

		return new UpdateDeliverPasswordAction();
	}

}
