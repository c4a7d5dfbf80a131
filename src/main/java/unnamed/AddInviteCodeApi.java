/*
 * Submits an invite code for a deliver user and, on success, converts the returned user record
 * into the app's user type under DELIVER_USER. On a non-zero STATUS it stores the response's own
 * error message, replacing any message ServerApi already put there. The instance is created lazily
 * on first use.
 */
package unnamed;

import com.google.gson.Gson;
import com.fennetor.protocol.CsAddInviteCodeRequest;
import com.fennetor.protocol.CsAddInviteCodeResponse;
import com.fennetor.protocol.CsDeliverUser;
import com.fennetor.protocol.CsRequest;
import com.welrotra.datatype.converter.UserDataConverter;

import java.util.Map;

public class AddInviteCodeApi extends ServerApi {
	private static final CsRequest.ActionType actionType = CsRequest.ActionType.AddInviteCode;
	private static AddInviteCodeApi instance = null;

	public static AddInviteCodeApi getInstance() {
		if (instance == null)
			instance = new AddInviteCodeApi();
		return instance;
	}

	@Override
	String buildRequestJson(Map<String, Object> paraMap) {

		// Both values are passed through unchecked, so a missing key sends that field unset.
		Integer deliverId = (Integer) paraMap.get("DELIVER_USER_ID");
		String inviteCode = (String) paraMap.get("PARA_INVITE_CODE");

		CsAddInviteCodeRequest request = new CsAddInviteCodeRequest();
		request.setDeliverId(deliverId);
		request.setInviteCode(inviteCode);

		return new Gson().toJson(request, CsAddInviteCodeRequest.class);
	}

	@Override
	Map<String, Object> parseResponse(String JSonData,
			Map<String, Object> paraMap) {
		int status = (Integer) paraMap.get("STATUS");

		try {
			CsAddInviteCodeResponse response = new Gson().fromJson(JSonData,
					CsAddInviteCodeResponse.class);

			if (status == 0) {
				CsDeliverUser csDeliverUser = response.getDeliverUser();
				// A successful reply without a user leaves DELIVER_USER absent rather than mapped
				// to null.
				if (csDeliverUser != null) {
					paraMap.put("DELIVER_USER",
							UserDataConverter.convert(csDeliverUser));
				}
			} else {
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
