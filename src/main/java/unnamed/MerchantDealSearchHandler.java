/*
 * Searches a merchant's deals in a time window, one page at a time. buildRequestJson copies the
 * merchant id, start and end time, paging fields, search type and an order-status list from the
 * parameter map into the request. When STATUS is 0, parseResponse converts the returned orders and
 * paging state back into the map; otherwise it writes an error message. START_INDEX in the map is
 * overwritten by the reply's value.
 */
package unnamed;

import com.google.gson.Gson;
import com.fennetor.protocol.CsMerchantDealSearchRequest;
import com.fennetor.protocol.CsMerchantDealSearchResponse;
import com.fennetor.protocol.CsOrder;
import com.fennetor.protocol.CsRequest;
import com.welrotra.datatype.converter.CommerceDataConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MerchantDealSearchHandler extends ServerApi {

	private final static CsRequest.ActionType actionType = CsRequest.ActionType.MerchantDealSearch;

	private static MerchantDealSearchHandler instance = null;

	private MerchantDealSearchHandler() {
	}

	static MerchantDealSearchHandler getInstance() {
		if (instance == null) {
			instance = new MerchantDealSearchHandler();
		}
		return instance;
	}

	@Override
	CsRequest.ActionType getActionType() {
		return actionType;
	}

	@Override
	String buildRequestJson(Map<String, Object> paras) {
		CsMerchantDealSearchRequest csMerchantDealSearchRequest = new CsMerchantDealSearchRequest();

		// Each entry is cast without a check, so a wrong boxed type, such as an Integer under
		// MERCHANT_ID, throws ClassCastException to the caller.
		csMerchantDealSearchRequest.setMerchantId((Long)paras.get("MERCHANT_ID"));
		csMerchantDealSearchRequest.setStartTime((Long)paras.get("START_TIME"));
		csMerchantDealSearchRequest.setEndTime((Long)paras.get("END_TIME"));
		csMerchantDealSearchRequest.setStartIndex((Integer)paras.get("START_INDEX"));
		csMerchantDealSearchRequest.setPageSize((Integer)paras.get("PAGE_SIZE"));
		csMerchantDealSearchRequest.setType((CsMerchantDealSearchRequest.Type)paras.get("MERCHANT_DEAL_SEARCH_TYPE"));
		// The raw List is passed through unchecked, so its element type is whatever the caller
		// stored under ORDER_STATUS_LIST.
		List orderStatusList = (List)paras
				.get("ORDER_STATUS_LIST");
		csMerchantDealSearchRequest.setOrderStatuses(orderStatusList);
		Gson gson = new Gson();
		String requestJson = gson.toJson(csMerchantDealSearchRequest,
				CsMerchantDealSearchRequest.class);
		return requestJson;
	}

	@Override
	Map<String, Object> parseResponse(String responseJson,
			Map<String, Object> paras) {
		int status = (Integer) paras.get("STATUS");
		try {
			Gson gson = new Gson();
			CsMerchantDealSearchResponse csMerchantDealSearchResponse1 = gson.fromJson(
					responseJson, CsMerchantDealSearchResponse.class);
			if (status == 0) {
				List<CsOrder> csOrders = csMerchantDealSearchResponse1.getOrders();
				List<Object> orders = new ArrayList<Object>();
				// ORDER is written only when the reply carries an order list; an empty list still
				// yields an empty ORDER entry.
				if (csOrders != null) {
					for (CsOrder csOrder : csOrders) {
						orders.add(CommerceDataConverter
								.convert(csOrder));
					}
					paras.put("ORDER", orders);
				}
				// START_INDEX and HAS_MORE are written on every success, even when the reply
				// leaves them null.
				paras.put("START_INDEX",
						csMerchantDealSearchResponse1.getStartIndex());
				paras.put("HAS_MORE",
						csMerchantDealSearchResponse1.getHasMore());
			} else {
				// The error text has the code appended in brackets; for example, message M with
				// code 7 gives M[7].
				int error_code = csMerchantDealSearchResponse1.getErrorCode();
				String erroMsg = csMerchantDealSearchResponse1.getErrorMessage() + "["+error_code+"]";
				paras.put("STATUS_MESSAGE", erroMsg);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return paras;
	}
}
