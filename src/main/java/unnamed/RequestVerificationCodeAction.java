/*
 * Asks the server to send a verification code to a phone number. The request is built from
 * PHONE_NUMBER, a required APP code and the optional VERIFY_WAY and TYPE entries. parseResponse
 * ignores the reply body and returns the map unchanged.
 */
package unnamed;

import com.google.gson.Gson;
import com.fennetor.protocol.CsRequest.ActionType;
import com.fennetor.protocol.CsRequestVerificationCodeRequest;
import com.fennetor.protocol.CsRequestVerificationCodeRequest.App;
import com.fennetor.protocol.CsRequestVerificationCodeRequest.VerifyType;
import com.fennetor.protocol.CsRequestVerificationCodeRequest.VerifyWay;

import java.util.Map;

public class RequestVerificationCodeAction extends ServerApi {

	private static final ActionType actionType = ActionType.RequestVerificationCode;
	private static RequestVerificationCodeAction instance = null;

	@Override
	ActionType getActionType() {
		return actionType;
	}
	
	@Override
	String buildRequestJson(Map<String, Object> parameterMap) {
		CsRequestVerificationCodeRequest request = new CsRequestVerificationCodeRequest();
		request.setPhoneNumber((String)parameterMap.get("PHONE_NUMBER"));
		
		// APP must be a non-null Byte, or the cast or unboxing throws. 1 selects Customer, 2
		// Deliver and 3 Merchant; any other value leaves app unset.
		byte app = (Byte)parameterMap.get("APP");
		if(app == 1){
			request.setApp(App.Customer);
		}else if(app == 2){
			request.setApp(App.Deliver);
		}else if(app == 3){
			request.setApp(App.Merchant);
		}
		
		// VERIFY_WAY is optional: 1 selects SMS and 2 selects Voice. An absent or other value
		// leaves the way unset.
		if(parameterMap.get("VERIFY_WAY") != null){
			Byte verifyWay = (Byte)parameterMap.get("VERIFY_WAY");
			if(verifyWay.byteValue() == 1){
				request.setVerifyWay(VerifyWay.SMS);
			}else if(verifyWay.byteValue() == 2){
				request.setVerifyWay(VerifyWay.Voice);
			}
		}

		if (null != parameterMap.get("TYPE")) {
			
			// Unlike APP and VERIFY_WAY, TYPE must already be a VerifyType enum value, not a
			// number.
			request.setType( (VerifyType)(parameterMap.get("TYPE")));
		}
		return (new Gson()).toJson(request, CsRequestVerificationCodeRequest.class);
	}
	
	@Override
	Map<String, Object> parseResponse(String jsonContent,
			Map<String, Object> parameterMap) {
		return parameterMap;
	}
	
	public static RequestVerificationCodeAction getInstance(){
		if(instance == null){
			instance = new RequestVerificationCodeAction();
		}
		
		return instance;
	}
	
	private RequestVerificationCodeAction(){
		
	}

}
