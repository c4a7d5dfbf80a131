/*
 * Pages through a deliverer's withdrawal records. The deliverer id and paging values go into a
 * CsDeliverWithdrawRequest. Each returned CsDeliverWithdraw is copied into a DeliverWithdraw with
 * its money, status, type, times, failure details, link and quick withdraw fields. The list goes
 * under WITHDRAW with HAS_MORE and START_INDEX in the caller's map, or STATUS_MESSAGE on failure.
 */
package unnamed;

import com.google.gson.Gson;
import com.fennetor.protocol.CsDeliverWithdraw;
import com.fennetor.protocol.CsDeliverWithdrawRequest;
import com.fennetor.protocol.CsDeliverWithdrawResponse;
import com.fennetor.protocol.CsRequest;
import com.welrotra.datatype.commerce.DeliverWithdraw;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DeliverWithdrawListAction extends ServerApi {
	private static final CsRequest.ActionType m_actionType = CsRequest.ActionType.DeliverWithdrawList;
	private static DeliverWithdrawListAction s_instance = null;
	
	@Override
	String buildRequestJson(Map<String, Object> paraRequest) {
		CsDeliverWithdrawRequest request = new CsDeliverWithdrawRequest();
		// The id is unboxed to int, so DELIVER_USER_ID must be present. The paging values stay as
		// Integer.
		int userId = (Integer)paraRequest.get("DELIVER_USER_ID");
		Integer pageSize = (Integer)paraRequest.get("PAGE_SIZE");
		Integer startIndex = (Integer)paraRequest.get("START_INDEX");
		request.setDeliverId(userId);
		request.setStartIndex(startIndex);
		request.setPageSize(pageSize);

		Gson gson = new Gson();
		return gson.toJson(request, CsDeliverWithdrawRequest.class);
	}

	@Override
	Map<String, Object> parseResponse(String rawResponse,Map<String, Object> paraRequest) {
		Map<String, Object> returnMap = paraRequest;
		// A zero STATUS selects the success branch, and any other value selects the error branch.
		int status = (Integer)paraRequest.get("STATUS");
		try {
			Gson gson = new Gson();
			CsDeliverWithdrawResponse csResponse = gson.fromJson(rawResponse, CsDeliverWithdrawResponse.class);
			if(status == 0){
				@SuppressWarnings("unchecked")
				List<DeliverWithdraw> deliverWithdraws = new ArrayList<DeliverWithdraw>();
				List<CsDeliverWithdraw> csDeliverWithdraw = csResponse.getWithdraws();
					if (csDeliverWithdraw != null) {
						for (CsDeliverWithdraw item : csDeliverWithdraw) {
							DeliverWithdraw deliverWithdraw = new DeliverWithdraw();
							// Both the creation and end times are copied, along with the initial
							// processing time.
							deliverWithdraw.setCreateTime2(item.getCreateTime2());
							deliverWithdraw.setEndTime2(item.getEndTime2());
							deliverWithdraw.setDeliverId(item.getDeliverId());
							deliverWithdraw.setId(item.getId());
							deliverWithdraw.setMoney(item.getMoney());
							deliverWithdraw.setStatus(item.getStatus());
							deliverWithdraw.setType(item.getType());
							deliverWithdraw.setInitialProcessTime(item.getInitialProcessTime());
							// The failure reason, tip and link URL are copied as given, even for
							// records that did not fail.
							deliverWithdraw.setFailReason(item.getFailReason());
							deliverWithdraw.setFailTip(item.getFailTip());
							deliverWithdraw.setLinkUrl(item.getLinkUrl());
							// The quick withdraw support flag and its service fee are copied
							// unchanged, with no calculation applied.
							deliverWithdraw.setIsSupportWithdrawToQuick(item.getIsSupportWithdrawToQuick());
							deliverWithdraw.setQuickWithdrawServiceFee(item.getQuickWithdrawServiceFee());
							deliverWithdraws.add(deliverWithdraw);
						}
					}
				returnMap.put("WITHDRAW", deliverWithdraws);
				if (csResponse.getHasMore() != null) {
					returnMap.put("HAS_MORE", csResponse.getHasMore());
				}
				// The server's start index replaces the caller's, so the next request built from
				// this map continues from it.
				returnMap.put("START_INDEX", csResponse.getStartIndex());
			} else{
					//获取列表失败 
					String error = csResponse.getErrorMessage();
					// Only the message is kept under STATUS_MESSAGE, and the error code is not
					// read here.
					returnMap.put("STATUS_MESSAGE", error);
			}
		}catch (Exception e) {
			// A decoding exception is printed, and the map is returned without the page.
			e.printStackTrace();
		}
		return returnMap;
	}
	
	@Override
	CsRequest.ActionType getActionType() {
		return m_actionType;
	}

	public static DeliverWithdrawListAction getInstance() {
		if(s_instance == null) {
			s_instance = new DeliverWithdrawListAction();
		}
		return s_instance;
	}

	private DeliverWithdrawListAction() {
	}
}
