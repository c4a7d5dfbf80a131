/*
 * Sends an add or update of a ProductCorrect record. buildRequestJson reads the record and an
 * operation code from the parameter map, converts the record with CommerceDataConverter and
 * serializes the request with Gson. parseResponse only reports failures: when STATUS is non-zero
 * it writes the server's error message and code into STATUS_MESSAGE, and it returns the same map.
 */
package unnamed;

import com.google.gson.Gson;
import com.fennetor.protocol.CsManageProductCorrectRequest;
import com.fennetor.protocol.CsManageProductCorrectResponse;
import com.fennetor.protocol.CsRequest;
import com.welrotra.datatype.ProductCorrect;
import com.welrotra.datatype.converter.CommerceDataConverter;

import java.util.Map;

public class ManageProductCorrectHandler extends ServerApi {

	private final static CsRequest.ActionType actionType = CsRequest.ActionType.ManageProductCorrect;

	private static ManageProductCorrectHandler instance = null;

	private ManageProductCorrectHandler() {
	}

	public static ManageProductCorrectHandler getInstance() {
		if (instance == null) {
			instance = new ManageProductCorrectHandler();
		}
		return instance;
	}

	@Override
	CsRequest.ActionType getActionType() {
		return actionType;
	}

	@Override
	String buildRequestJson(Map<String, Object> paras) {
		CsManageProductCorrectRequest paraRequest = new CsManageProductCorrectRequest();
		ProductCorrect productCorrect = (ProductCorrect)paras.get("PRODUCT_CORRECT");
		// 1: add, 2: update
		int operation = (Integer)paras.get("PARA_OPERATION");
		// Any code other than 1 or 2 leaves the operation unset, and the request is still built
		// and sent without it.
		if (operation == 1){
			paraRequest.setOperation(CsManageProductCorrectRequest.Operation.Add);
		}else if (operation == 2){
			paraRequest.setOperation(CsManageProductCorrectRequest.Operation.Update);
		}
		paraRequest.setProductCorrect(CommerceDataConverter.convert(productCorrect));
		Gson gson = new Gson();
		String requestJson = gson.toJson(paraRequest, CsManageProductCorrectRequest.class);
		return requestJson;
	}

	@Override
	Map<String, Object> parseResponse(String responseJson,
			Map<String, Object> paras) {
		// When STATUS is 0, nothing is added to the map.
		int status = (Integer) paras.get("STATUS");
		try {
			Gson gson = new Gson();
			CsManageProductCorrectResponse csManageProductCorrectResponse = gson.fromJson(
					responseJson, CsManageProductCorrectResponse.class);
			if (status != 0) {
				// The message gets the code appended in brackets; for example, message "not found"
				// with code 3 gives "not found[3]".
				int error_code = csManageProductCorrectResponse.getErrorCode();
				String erroMsg = csManageProductCorrectResponse.getErrorMessage() + "["+error_code+"]";
				paras.put("STATUS_MESSAGE", erroMsg);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return paras;
	}

}
