/*
 * Fetches a merchant's balance figures. buildRequestJson sends an optional MERCHANT_ID. When
 * STATUS is 0, parseResponse copies each non-null figure from the reply into the shared parameter
 * map under its own key. Keys whose reply value is null are not written, so any value already in
 * the map under that key stays. The same map object is returned, and parse errors are printed and
 * swallowed.
 */
package unnamed;

import com.google.gson.Gson;
import com.fennetor.protocol.CsMerchantBalanceRequest;
import com.fennetor.protocol.CsMerchantBalanceResponse;
import com.fennetor.protocol.CsRequest;

import java.util.Map;

public class MerchantBalanceHandler extends ServerApi {

	private final static CsRequest.ActionType actionType = CsRequest.ActionType.MerchantBalance;

	private static MerchantBalanceHandler instance = null;

	private MerchantBalanceHandler() {
	}

	/**
	 * Creates one instance on the first call and returns it on every later call.
	 */
	static MerchantBalanceHandler getInstance() {
		if (instance == null) {
			instance = new MerchantBalanceHandler();
		}
		return instance;
	}

	@Override
	CsRequest.ActionType getActionType() {
		return actionType;
	}

	@Override
	String buildRequestJson(Map<String, Object> paras) {
		CsMerchantBalanceRequest csMerchantBalanceRequest = new CsMerchantBalanceRequest();

		// Without MERCHANT_ID, the request goes out with no merchant id set; a present value must
		// be a Long, or the cast throws ClassCastException.
		if(paras.get("MERCHANT_ID") != null){
			csMerchantBalanceRequest.setMerchantId((Long)paras.get("MERCHANT_ID"));
		}

		Gson gson = new Gson();
		String requestJson = gson.toJson(csMerchantBalanceRequest,
				CsMerchantBalanceRequest.class);
		return requestJson;
	}

	@Override
	Map<String, Object> parseResponse(String responseJson,
			Map<String, Object> paras) {
		int status = (Integer) paras.get("STATUS");
		try {
			Gson gson = new Gson();
			CsMerchantBalanceResponse csMerchantBalanceResponse1 = gson.fromJson(
					responseJson, CsMerchantBalanceResponse.class);
			if (status == 0) {
				Double merchantBalance = csMerchantBalanceResponse1.getBanlance();
				Double merchantWithdraw = csMerchantBalanceResponse1.getWithdraw();
				String bankAccount = csMerchantBalanceResponse1.getBankAccount();
				Double totalOutCome = csMerchantBalanceResponse1.getTotalOutcome();
				Double totalReward = csMerchantBalanceResponse1.getTotalReward();
				Double remainMerchantRecharge = csMerchantBalanceResponse1.getRemainRechargeMoney();
				Double totalRechargeMerchant = csMerchantBalanceResponse1.getTotalRechargeMoney();
                Double totalRechargeRewardMerchant = csMerchantBalanceResponse1.getTotalRechargeRewardMoney();
                Double totalRechargePayMerchant = csMerchantBalanceResponse1.getTotalRechargePayMoney();
				Boolean neddVertify = csMerchantBalanceResponse1.getIsNeedVertify();
				// On success, isNeedVertify is always written and defaults to false when the reply
				// leaves it out, so that key never holds null once this point is reached.
				if(neddVertify == null){
					paras.put("isNeedVertify", false);
				}else{
					paras.put("isNeedVertify", neddVertify);
				}
				// Each remaining figure is copied only if present; an absent one leaves its key
				// untouched.
				if(merchantBalance != null){
					paras.put("MERCHANT_BALANCE",merchantBalance);
				}
				if(merchantWithdraw != null){
					paras.put("MERCHANT_WITHDRAW",merchantWithdraw);
				}
				if(bankAccount != null){
					paras.put("MERCHANT_BANK_ACCOUNT",bankAccount);
				}
				if(totalOutCome != null){
					paras.put("MERCHANT_TOTAL_OUTCOME",totalOutCome);
				}
				if(totalReward != null){
					paras.put("MERCHANT_TOTAL_REWARD",totalReward);
				}
				if(remainMerchantRecharge != null){
					paras.put("RAMAIN_RECHARGE_MERCHANT_MONEY",remainMerchantRecharge);
				}
				if(totalRechargeMerchant != null){
					paras.put("TOTAL_RECHARGE_MONEY",totalRechargeMerchant);
				}
				if(totalRechargeRewardMerchant != null){
                    paras.put("TOTAL_RECHARGE_REWARD_MONEY",totalRechargeRewardMerchant);
                }
				if(totalRechargePayMerchant != null){
                    paras.put("TOTAL_RECHARGE_PAY_MONEY",totalRechargePayMerchant);
                }
			}
		} catch (Exception ex) {
			// An exception, including one from a reply that deserializes to null, is printed, and
			// the map is returned with whatever was written before the failure.
			ex.printStackTrace();
		}
		return paras;
	}
}
