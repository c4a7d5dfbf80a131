/*
 * Fetches one merchant's profile. buildRequestJson sends an optional MERCHANT_ID. When STATUS is
 * 0, parseResponse converts the reply's merchant with UserDataConverter and stores it under
 * MERCHANT, with the reply's notices under PARA_NOTICES.
 */
package unnamed;

import com.google.gson.Gson;
import com.fennetor.protocol.CsMerchant;
import com.fennetor.protocol.CsMerchantGetRequest;
import com.fennetor.protocol.CsMerchantGetResponse;
import com.fennetor.protocol.CsRequest;
import com.welrotra.datatype.Merchant;
import com.welrotra.datatype.converter.UserDataConverter;

import java.util.Map;

public class MerchantGetHandler extends ServerApi {

	private final static CsRequest.ActionType actionType = CsRequest.ActionType.MerchantGet;

	private static MerchantGetHandler instance = null;

	private MerchantGetHandler() {
	}

	static MerchantGetHandler getInstance() {
		if (instance == null) {
			instance = new MerchantGetHandler();
		}
		return instance;
	}

	@Override
	CsRequest.ActionType getActionType() {
		return actionType;
	}

	@Override
	String buildRequestJson(Map<String, Object> paras) {
		CsMerchantGetRequest csMerchantGetRequest = new CsMerchantGetRequest();

		// With no MERCHANT_ID, the request carries no merchant id.
		if(paras.get("MERCHANT_ID") != null){
			csMerchantGetRequest.setMerchantId((Long)paras.get("MERCHANT_ID"));
		}

		Gson gson = new Gson();
		String requestJson = gson.toJson(csMerchantGetRequest,
				CsMerchantGetRequest.class);
		return requestJson;
	}

	@Override
	Map<String, Object> parseResponse(String responseJson,
			Map<String, Object> paras) {
		// A non-zero STATUS leaves the map unchanged; no error message is extracted here.
		int status = (Integer) paras.get("STATUS");
		try {
			Gson gson = new Gson();
			CsMerchantGetResponse csMerchantGetResponse1 = gson.fromJson(
					responseJson, CsMerchantGetResponse.class);
			if (status == 0) {
				CsMerchant csMerchant = csMerchantGetResponse1.getMerchant();
				Merchant merchant = UserDataConverter.convert(csMerchant);
				// MERCHANT is set only when the conversion yields an object, whereas PARA_NOTICES
				// is written on every success, even as null.
				if(merchant != null){
					paras.put("MERCHANT",merchant);
				}
				paras.put("PARA_NOTICES", csMerchantGetResponse1.getNotices());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return paras;
	}
}
