/*
 * Pages through a merchant's money update log. buildRequestJson copies the merchant id, paging
 * fields and a log type from the parameter map into a request serialized by Gson. When STATUS is
 * 0, parseResponse converts each returned log entry with CommerceDataConverter into
 * MERCHANT_UPDATE_LOG and writes the paging state. Otherwise it stores the error message.
 */
package unnamed;

import com.google.gson.Gson;
import com.fennetor.protocol.CsMerchantMoneyUpdateLog;
import com.fennetor.protocol.CsMerchantMoneyUpdateLogRequest;
import com.fennetor.protocol.CsMerchantMoneyUpdateLogResponse;
import com.fennetor.protocol.CsRequest;
import com.welrotra.datatype.converter.CommerceDataConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MerchantMoneyUpdateLogHandler extends ServerApi {

	private final static CsRequest.ActionType actionType = CsRequest.ActionType.MerchantMoneyUpdateLog;

	private static MerchantMoneyUpdateLogHandler instance = null;

	private MerchantMoneyUpdateLogHandler() {
	}

	public static MerchantMoneyUpdateLogHandler getInstance() {
		if (instance == null) {
			instance = new MerchantMoneyUpdateLogHandler();
		}
		return instance;
	}

	@Override
	CsRequest.ActionType getActionType() {
		return actionType;
	}

	@Override
	String buildRequestJson(Map<String, Object> paras) {
		CsMerchantMoneyUpdateLogRequest paraRequest = new CsMerchantMoneyUpdateLogRequest();
		// Entries are cast without a check, so a wrong boxed type, such as an Integer under
		// MERCHANT_ID, throws ClassCastException to the caller.
		paraRequest.setMerchantId((Long)paras.get("MERCHANT_ID"));
		paraRequest.setStartIndex((Integer)paras.get("START_INDEX"));
		paraRequest.setPageSize((Integer)paras.get("PAGE_SIZE"));
		paraRequest.setType((CsMerchantMoneyUpdateLogRequest.Type)paras.get("MERCHANT_MONEY_TYPE"));
		Gson gson = new Gson();
		String requestJson = gson.toJson(paraRequest,CsMerchantMoneyUpdateLogRequest.class);
		return requestJson;
	}

	@Override
	Map<String, Object> parseResponse(String responseJson,
			Map<String, Object> paras) {
		int status = (Integer) paras.get("STATUS");
		try {
			Gson gson = new Gson();
			CsMerchantMoneyUpdateLogResponse csResponse = gson.fromJson(
					responseJson, CsMerchantMoneyUpdateLogResponse.class);
			if (status == 0) {
				List<CsMerchantMoneyUpdateLog> csLogs = csResponse.getMerchantMoneyUpdateLogs();
				List<Object> logs = new ArrayList<Object>();
				// MERCHANT_UPDATE_LOG is written on every success, as an empty list when the reply
				// has no logs.
				if(csLogs != null){
					for(CsMerchantMoneyUpdateLog csLog : csLogs){
						logs.add(CommerceDataConverter.convert(csLog));
					}
				}
				paras.put("MERCHANT_UPDATE_LOG", logs);
				// HAS_MORE is written only when present, so an earlier value in the map survives a
				// reply without it; START_INDEX is written unconditionally.
				if(csResponse.getHasMore() != null){
					paras.put("HAS_MORE", csResponse.getHasMore());
				}
				paras.put("START_INDEX", csResponse.getStartIndex());
			} else {
				// Only the message is stored on failure, without the error code.
				paras.put("STATUS_MESSAGE",csResponse.getErrorMessage());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return paras;
	}

}
