/*
 * Requests a page of reward income for a deliverer and turns the reply into DeliverRewardIncome
 * objects. buildRequestJson reads DELIVER_USER_ID, PAGE_SIZE and START_INDEX from the caller's
 * map. parseResponse writes the converted list under REWARD_INCOME, the same key the fee income
 * list action uses, together with HAS_MORE and START_INDEX, into that map. getInstance returns the
 * one shared object.
 */
package unnamed;

import com.google.gson.Gson;
import com.fennetor.protocol.CsDeliverRewardIncome;
import com.fennetor.protocol.CsDeliverRewardIncomeRequest;
import com.fennetor.protocol.CsDeliverRewardIncomeResponse;
import com.fennetor.protocol.CsRequest;
import com.welrotra.datatype.commerce.DeliverRewardIncome;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DeliverRewardIncomeListAction extends ServerApi {
	private static final CsRequest.ActionType m_actionType = CsRequest.ActionType.DeliverRewardIncomeList;
	private static DeliverRewardIncomeListAction s_instance = null;
	
	@Override
	String buildRequestJson(Map<String, Object> paraRequest) {
		CsDeliverRewardIncomeRequest request = new CsDeliverRewardIncomeRequest();
		// A missing DELIVER_USER_ID fails with NullPointerException on unboxing.
		int userId = (Integer)paraRequest.get("DELIVER_USER_ID");
		Integer pageSize = (Integer)paraRequest.get("PAGE_SIZE");
		Integer startIndex = (Integer)paraRequest.get("START_INDEX");
		request.setDeliverId(userId);
		request.setStartIndex(startIndex);
		request.setPageSize(pageSize);

		Gson gson = new Gson();
		return gson.toJson(request, CsDeliverRewardIncomeRequest.class);
	}

	@Override
	Map<String, Object> parseResponse(String rawResponse,Map<String, Object> paraRequest) {
		// The caller's map is mutated in place and returned, so a caller can hold on to its own
		// reference.
		Map<String, Object> returnMap = paraRequest;
		int status = (Integer)paraRequest.get("STATUS");
		try {
			Gson gson = new Gson();
			CsDeliverRewardIncomeResponse csResponse = gson.fromJson(rawResponse, CsDeliverRewardIncomeResponse.class);
			if(status == 0){
				// An empty list is stored rather than nothing when the server sends no incomes, so
				// readers can iterate the result without a null check.
				@SuppressWarnings("unchecked")
				List<DeliverRewardIncome> rewardIncomes = new ArrayList<DeliverRewardIncome>();
				List<CsDeliverRewardIncome> csRewardIncomes = csResponse.getIncomes();
				if(csRewardIncomes !=null){
					for (CsDeliverRewardIncome item : csRewardIncomes ) {
						DeliverRewardIncome deliverRewardIncome = new DeliverRewardIncome();
						deliverRewardIncome.setCreateTime2(item.getCreateTime2());
						deliverRewardIncome.setDeliverId(item.getDeliverId());
						// Unlike fee income records, these carry a description, which is copied
						// across.
						deliverRewardIncome.setDescription(item.getDescription());
						deliverRewardIncome.setId(item.getId());
						deliverRewardIncome.setIncome(item.getIncome());
						deliverRewardIncome.setOrderId(item.getOrderId());
						deliverRewardIncome.setType(item.getType());
						rewardIncomes.add(deliverRewardIncome);
					}
				}
				// Because the fee income action writes the same key, a map shared by both calls
				// keeps only the latest list.
				returnMap.put("REWARD_INCOME", rewardIncomes);
				if (csResponse.getHasMore() != null){
					returnMap.put("HAS_MORE", csResponse.getHasMore());
				}
				// START_INDEX comes from the server, so reusing the map asks for the page that
				// index points to.
				returnMap.put("START_INDEX", csResponse.getStartIndex());
			} else{
					//获取列表失败 
					String error = csResponse.getErrorMessage();
					// A nonzero status stores only the message text, without the error code.
					returnMap.put("STATUS_MESSAGE", error);
			}
		}catch (Exception e) {
			// If decoding fails, the stack trace is printed and the caller gets the map without
			// result entries.
			e.printStackTrace();
		}
		return returnMap;
	}
	
	@Override
	CsRequest.ActionType getActionType() {
		return m_actionType;
	}

	public static DeliverRewardIncomeListAction getInstance() {
		if(s_instance == null) {
			s_instance = new DeliverRewardIncomeListAction();
		}
		return s_instance;
	}

	private DeliverRewardIncomeListAction() {
	}
}
