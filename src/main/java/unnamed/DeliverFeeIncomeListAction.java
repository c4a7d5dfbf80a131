/*
 * Fetches one page of a deliverer's fee income records. buildRequestJson packs the deliverer id
 * and paging values from the caller's map into JSON. parseResponse decodes the reply, copies each
 * protocol record into a DeliverFeeIncome and writes the page back into that same map. Callers use
 * the single instance from getInstance.
 */
package unnamed;

import com.google.gson.Gson;
import com.fennetor.protocol.CsDeliverFeeIncome;
import com.fennetor.protocol.CsDeliverFeeIncomeRequest;
import com.fennetor.protocol.CsDeliverFeeIncomeResponse;
import com.fennetor.protocol.CsRequest;
import com.welrotra.datatype.commerce.DeliverFeeIncome;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DeliverFeeIncomeListAction extends ServerApi {
	private static final CsRequest.ActionType m_actionType = CsRequest.ActionType.DeliverFeeIncomeList;
	private static DeliverFeeIncomeListAction s_instance = null;
	
	@Override
	String buildRequestJson(Map<String, Object> paraRequest) {
		CsDeliverFeeIncomeRequest request = new CsDeliverFeeIncomeRequest();
		// DELIVER_USER_ID is unboxed to int and must be present. PAGE_SIZE and START_INDEX are
		// read as Integer and handed to the setters unchanged.
		int userId = (Integer)paraRequest.get("DELIVER_USER_ID");
		Integer pageSize = (Integer)paraRequest.get("PAGE_SIZE");
		Integer startIndex = (Integer)paraRequest.get("START_INDEX");
		request.setDeliverId(userId);
		request.setStartIndex(startIndex);
		request.setPageSize(pageSize);

		Gson gson = new Gson();
		return gson.toJson(request, CsDeliverFeeIncomeRequest.class);
	}

	@Override
	Map<String, Object> parseResponse(String rawResponse,Map<String, Object> paraRequest) {
		// No copy is made: the request map itself receives the results and is returned, so inputs
		// and outputs share one map.
		Map<String, Object> returnMap = paraRequest;
		int status = (Integer)paraRequest.get("STATUS");
		try {
			Gson gson = new Gson();
			CsDeliverFeeIncomeResponse csResponse = gson.fromJson(rawResponse, CsDeliverFeeIncomeResponse.class);
			if(status == 0){
				// On success the list is always stored, even empty when the server sent no
				// incomes, so REWARD_INCOME is never absent after a good parse.
				@SuppressWarnings("unchecked")
				List<DeliverFeeIncome> feeIncomes = new ArrayList<DeliverFeeIncome>();
				List<CsDeliverFeeIncome> csFeeIncomes = csResponse.getIncomes();
				if(csFeeIncomes !=null){
					for (CsDeliverFeeIncome item : csFeeIncomes) {
						DeliverFeeIncome deliverFeeIncome = new DeliverFeeIncome();
						deliverFeeIncome.setCreateTime2(item.getCreateTime2());
						deliverFeeIncome.setDeliverId(item.getDeliverId());
						deliverFeeIncome.setId(item.getId());
						deliverFeeIncome.setIncome(item.getIncome());
						deliverFeeIncome.setOrderId(item.getOrderId());
						deliverFeeIncome.setType(item.getType());
						feeIncomes.add(deliverFeeIncome);
					}
				}
				returnMap.put("REWARD_INCOME", feeIncomes);
				// If hasMore is absent, any HAS_MORE already in the map is left as it was.
				if (csResponse.getHasMore() !=null) {
					returnMap.put("HAS_MORE", csResponse.getHasMore());
				}
				// START_INDEX is replaced by the server's index, so passing the same map back
				// requests from the returned index.
				returnMap.put("START_INDEX", csResponse.getStartIndex());
			} else{
				//获取列表失败 
				String error = csResponse.getErrorMessage();
				returnMap.put("STATUS_MESSAGE", error);
			}
		}catch (Exception e) {
			// A parse failure is only printed, and the map returns with whatever entries were
			// added before the exception.
			e.printStackTrace();
		}
		return returnMap;
	}
	
	@Override
	CsRequest.ActionType getActionType() {
		return m_actionType;
	}

	public static DeliverFeeIncomeListAction getInstance() {
		if(s_instance == null) {
			s_instance = new DeliverFeeIncomeListAction();
		}
		return s_instance;
	}

	private DeliverFeeIncomeListAction() {
	}
}
