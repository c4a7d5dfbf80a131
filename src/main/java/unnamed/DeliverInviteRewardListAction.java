/*
 * Loads a page of invite rewards for a deliverer. The request carries the deliverer id, start
 * index and page size. Each CsDeliverInviteReward is copied into a DeliverInviteReward with the
 * invited deliverer's id and name, the reward, order id and description. Results are written into
 * the caller's map under INVITE_REWARD, HAS_MORE and START_INDEX, or under STATUS_MESSAGE when the
 * status is nonzero.
 */
package unnamed;

import com.google.gson.Gson;
import com.fennetor.protocol.CsDeliverInviteReward;
import com.fennetor.protocol.CsDeliverInviteRewardRequest;
import com.fennetor.protocol.CsDeliverInviteRewardResponse;
import com.fennetor.protocol.CsRequest;
import com.welrotra.datatype.commerce.DeliverInviteReward;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DeliverInviteRewardListAction extends ServerApi {
	private static final CsRequest.ActionType m_actionType = CsRequest.ActionType.DeliverInviteRewardList;
	private static DeliverInviteRewardListAction s_instance = null;
	
	@Override
	String buildRequestJson(Map<String, Object> paraRequest) {
		CsDeliverInviteRewardRequest request = new CsDeliverInviteRewardRequest();
		// The deliverer id is unboxed, so a missing DELIVER_USER_ID throws NullPointerException
		// before any JSON is built.
		int userId = (Integer)paraRequest.get("DELIVER_USER_ID");
		Integer pageSize = (Integer)paraRequest.get("PAGE_SIZE");
		Integer startIndex = (Integer)paraRequest.get("START_INDEX");
		request.setDeliverId(userId);
		request.setStartIndex(startIndex);
		request.setPageSize(pageSize);

		Gson gson = new Gson();
		return gson.toJson(request, CsDeliverInviteRewardRequest.class);
	}

	@Override
	Map<String, Object> parseResponse(String rawResponse,	Map<String, Object> paraRequest) {
		Map<String, Object> returnMap = paraRequest;
		// STATUS is set by the caller before parsing, and 0 means success.
		int status = (Integer)paraRequest.get("STATUS");
		try {
			Gson gson = new Gson();
			// The body is decoded before the status check because both branches read from it.
			CsDeliverInviteRewardResponse csResponse = gson.fromJson(rawResponse, CsDeliverInviteRewardResponse.class);
			if(status == 0){
				@SuppressWarnings("unchecked")
				List<DeliverInviteReward> rewards = new ArrayList<DeliverInviteReward>();
				List<CsDeliverInviteReward> csRewards = csResponse.getRewards();
			if (csRewards != null) {
				for (CsDeliverInviteReward item : csRewards) {
					DeliverInviteReward deliverInviteReward = new DeliverInviteReward();
					
					deliverInviteReward.setCreateTime2(item.getCreateTime2());
					deliverInviteReward.setInvitedDeliverId(item.getInvitedDeliverId());
					deliverInviteReward.setInvitedDeliverName(item.getInvitedDeliverName());
					deliverInviteReward.setId(item.getId());
					deliverInviteReward.setReward(item.getReward());
					deliverInviteReward.setOrderId(item.getOrderId());
					deliverInviteReward.setDesc(item.getDesc());
					
					rewards.add(deliverInviteReward);
				}
			}
			// The reward list is stored on every successful parse, empty if the server returned
			// none.
			returnMap.put("INVITE_REWARD", rewards);
			if (csResponse.getHasMore() != null){
				returnMap.put("HAS_MORE", csResponse.getHasMore());
			}
			// Overwriting START_INDEX lets a caller reuse this map to request the page at the
			// server's returned index.
			returnMap.put("START_INDEX", csResponse.getStartIndex());
		} else{
		//获取列表失败 
		String error = csResponse.getErrorMessage();
		// The server's message is stored without a fallback, so STATUS_MESSAGE can hold null if
		// the reply omitted it.
		returnMap.put("STATUS_MESSAGE", error);
	}
	}catch (Exception e) {
		// Exceptions from decoding or copying are printed and swallowed, and the partly filled map
		// is still returned.
		e.printStackTrace();
	}
		return returnMap;
}
	
	@Override
	CsRequest.ActionType getActionType() {
		return m_actionType;
	}

	public static DeliverInviteRewardListAction getInstance() {
		if(s_instance == null) {
			s_instance = new DeliverInviteRewardListAction();
		}
		return s_instance;
	}

	private DeliverInviteRewardListAction() {
	}
}
