/*
 * Sends a password change in one of the request's Type modes, built from up to five optional
 * CHANGE_PASSWORD_* entries. Success leaves the result map as ServerApi filled it. Any non-zero
 * STATUS that reaches this method gets the response's error message as STATUS_MESSAGE.
 */
package unnamed;

import com.google.gson.Gson;
import com.fennetor.protocol.CsChangePasswordRequest;
import com.fennetor.protocol.CsChangePasswordResponse;
import com.fennetor.protocol.CsRequest;

import java.util.Map;

public class ChangePasswordApi extends ServerApi {
	private static final CsRequest.ActionType actionType = CsRequest.ActionType.ChangePassword;
	private static ChangePasswordApi instance = null;

	public static ChangePasswordApi getInstance() {
		if (instance == null)
			instance = new ChangePasswordApi();
		return instance;
	}

	private ChangePasswordApi() {
	}

	@Override
	String buildRequestJson(Map<String, Object> paraMap) {
		CsChangePasswordRequest request = new CsChangePasswordRequest();

		CsChangePasswordRequest.Type type = (CsChangePasswordRequest.Type) paraMap.get("CHANGE_PASSWORD_TYPE");
		String loginName = (String) paraMap.get("CHANGE_PASSWORD_LOGIN_NAME");
		String code = (String) paraMap.get("CHANGE_PASSWORD_CODE");
		String oldPassword = (String) paraMap.get("CHANGE_PASSWORD_OLD_PASSWORD");
		String newPassword = (String) paraMap.get("CHANGE_PASSWORD_NEW_PASSWORD");
		
		// Each field is copied only when its key holds a value, so the same builder serves every
		// Type without sending fields the caller did not supply.
		if (type != null)
		    request.setType(type);
        
		if (loginName != null)
		    request.setLoginName(loginName);
        
		if (code != null)
		    request.setCode(code);
        
		if (oldPassword != null)
		    request.setOldPassword(oldPassword);
        
		if (newPassword != null)
		    request.setNewPassword(newPassword);
		
		return new Gson().toJson(request, CsChangePasswordRequest.class);
	}

	@Override
	Map<String, Object> parseResponse(String JSonData,
			Map<String, Object> paraMap) {

		int status = (Integer) paraMap.get("STATUS");
		try {
			CsChangePasswordResponse response = new Gson().fromJson(JSonData,
					CsChangePasswordResponse.class);

			// For STATUS 1 this replaces the message ServerApi took from the mandatory response. A
			// reply that fails to decode leaves that earlier message in place.
			if (status != 0) {
				paraMap.put("STATUS_MESSAGE", response.getErrorMessage());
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
