/*
 * Retrieves one page of a deliverer's outcome records. The deliverer id and paging values from the
 * caller's map become a CsDeliverOutcomeRequest serialized with Gson. The reply is decoded, each
 * CsDeliverOutcome is copied into a DeliverOutcome, and the list, paging flags or an error message
 * go back into the same map.
 */
package unnamed;

import com.google.gson.Gson;
import com.fennetor.protocol.CsDeliverOutcome;
import com.fennetor.protocol.CsDeliverOutcomeRequest;
import com.fennetor.protocol.CsDeliverOutcomeResponse;
import com.fennetor.protocol.CsRequest;
import com.welrotra.datatype.commerce.DeliverOutcome;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DeliverOutcomeListAction extends ServerApi {
	private static final CsRequest.ActionType m_actionType = CsRequest.ActionType.DeliverOutcomeList;
	private static DeliverOutcomeListAction s_instance = null;
	
	@Override
	String buildRequestJson(Map<String, Object> paraRequest) {
		CsDeliverOutcomeRequest request = new CsDeliverOutcomeRequest();
		// DELIVER_USER_ID must be an Integer and present. PAGE_SIZE and START_INDEX may be null
		// here, since they stay boxed.
		int userId = (Integer)paraRequest.get("DELIVER_USER_ID");
		Integer pageSize = (Integer)paraRequest.get("PAGE_SIZE");
		Integer startIndex = (Integer)paraRequest.get("START_INDEX");
		request.setDeliverId(userId);
		request.setStartIndex(startIndex);
		request.setPageSize(pageSize);

		Gson gson = new Gson();
		return gson.toJson(request, CsDeliverOutcomeRequest.class);
	}

	@Override
	Map<String, Object> parseResponse(String rawResponse,Map<String, Object> paraRequest) {
		Map<String, Object> returnMap = paraRequest;
		// Reading STATUS before the try means a missing or non-Integer status escapes to the
		// caller instead of being printed.
		int status = (Integer)paraRequest.get("STATUS");
		try {
			Gson gson = new Gson();
			CsDeliverOutcomeResponse csResponse = gson.fromJson(rawResponse, CsDeliverOutcomeResponse.class);
			if(status == 0){
				// A fresh list is built each call and stored under OUTCOME, empty if the server's
				// outcomes were null.
				@SuppressWarnings("unchecked")
				List<DeliverOutcome> deliverOutcomes = new ArrayList<DeliverOutcome>();
				List<CsDeliverOutcome> csDeliverOutcome = csResponse.getOutcomes();
				if(csDeliverOutcome !=null){
					for (CsDeliverOutcome item : csDeliverOutcome ) {
						DeliverOutcome deliverOutcome = new DeliverOutcome();
						deliverOutcome.setCreateTime2(item.getCreateTime2());
						deliverOutcome.setDeliverId(item.getDeliverId());
						deliverOutcome.setId(item.getId());
						deliverOutcome.setOutcome(item.getOutcome());
						deliverOutcome.setOrderId(item.getOrderId());
						// Each record keeps its comment text along with amount, ids and creation
						// time.
						deliverOutcome.setComment(item.getComment());
						deliverOutcomes.add(deliverOutcome);
					}
				}
				returnMap.put("OUTCOME", deliverOutcomes);
				// HAS_MORE is written only when the server sent it, so an older value in the map
				// can survive.
				if (csResponse.getHasMore() != null){
					returnMap.put("HAS_MORE", csResponse.getHasMore());
				}
				returnMap.put("START_INDEX", csResponse.getStartIndex());
			} else{
					//获取列表失败 
					String error = csResponse.getErrorMessage();
					returnMap.put("STATUS_MESSAGE", error);
				}
		}catch (Exception e) {
			// A failed decode leaves OUTCOME, HAS_MORE and START_INDEX untouched, and the map is
			// returned anyway.
			e.printStackTrace();
		}
		return returnMap;
	}
	
	@Override
	CsRequest.ActionType getActionType() {
		return m_actionType;
	}

	public static DeliverOutcomeListAction getInstance() {
		if(s_instance == null) {
			s_instance = new DeliverOutcomeListAction();
		}
		return s_instance;
	}

	private DeliverOutcomeListAction() {
	}
}
