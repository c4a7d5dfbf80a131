/*
 * Fetches an account summary through the shared ServerApi request cycle. buildRequestJson puts an
 * optional DELIVER_USER_ID into the action-specific request. parseResponse copies the decoded
 * money and reward fields into an AccountOverview stored under ACCOUNT_OVERVIEW, and only when
 * STATUS is 0. A single instance is created on first use and reused.
 */
package unnamed;

import com.google.gson.Gson;
import com.fennetor.protocol.CsAccountOverviewRequest;
import com.fennetor.protocol.CsAccountOverviewResponse;
import com.fennetor.protocol.CsRequest;
import com.welrotra.datatype.commerce.AccountOverview;

import java.util.Map;

public class AccountOverviewApi extends ServerApi {

	private static final CsRequest.ActionType actionType = CsRequest.ActionType.AccountOverview;
	private static AccountOverviewApi instance = null;

	@Override
	String buildRequestJson(Map<String, Object> paraMap) {
		CsAccountOverviewRequest request = new CsAccountOverviewRequest();

		// The id is optional, so an absent key serializes the request without it. A present value
		// must be an Integer, or the cast throws.
		if (paraMap.get("DELIVER_USER_ID") != null)
			request.setDeliverId((Integer) paraMap.get("DELIVER_USER_ID"));

		return new Gson().toJson(request, CsAccountOverviewRequest.class);
	}

	@Override
	Map<String, Object> parseResponse(String JSonData,
			Map<String, Object> paraMap) {

		// ServerApi.sendRequest writes STATUS before it calls this method. The unboxing sits
		// outside the try, so a missing STATUS throws to the caller instead of being printed and
		// swallowed.
		int status = (Integer) paraMap.get("STATUS");

		try {
			CsAccountOverviewResponse response = new Gson().fromJson(JSonData,
					CsAccountOverviewResponse.class);

			if (status == 0) {
				AccountOverview overview = new AccountOverview();

				overview.setFeeIncomeOffline(response
						.getDeliverFeeIncomeOffline());
				overview.setFeeIncomeOnline(response.getDeliverFeeIncomeOnline());
				overview.setOutcome(response.getDeliverOutcome());
				overview.setRemainMoney(response.getDeliverRemainMoney());
				overview.setRewardIncome(response.getDeliverRewardIncome());
				overview.setWithdrawMoney(response.getDeliverWithdrawMoney());
				overview.setInviteReward(response.getDeliverInviteReward());
				overview.setProductCorrectReward(response.getProductCorrectReward());
				overview.setPaidanReward(response.getPaidanReward());
                overview.setRemainOutcome(response.getDeliverRemainOutcome());
                overview.setRemainSalary(response.getDeliverRemainSalary());
                overview.setMoney(response.getMoney());
				paraMap.put("ACCOUNT_OVERVIEW", overview);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return paraMap;
	}

	@Override
	CsRequest.ActionType getActionType() {
		return actionType;
	}

	public static AccountOverviewApi getInstance() {
		if (instance == null) {
			instance = new AccountOverviewApi();
		}
		return instance;
	}

	private AccountOverviewApi() {

	}
}
