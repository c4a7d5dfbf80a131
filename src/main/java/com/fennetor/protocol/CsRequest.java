/*
 * Wraps every call in one envelope: the shared mandatory part, the action constant, and the
 * action's own request already turned into a JSON string. The inner request is therefore encoded
 * twice, once into the string and again as a string field of the envelope, so its quotes are
 * escaped on the wire. The reply side is CsResponse, whose response string must likewise be parsed
 * a second time.
 */
package com.fennetor.protocol;

import java.io.Serializable;

/**
 * The request envelope posted to /cserver/protocol: the mandatory part, the action, and the
 * action's own request as a JSON string. Gson writes the action by its constant name.
 */
public class CsRequest implements Serializable
{
	/**
	 * Gson writes these constants by name, so renaming one changes the text the server sees, while
	 * reordering them does not.
	 */
	public enum ActionType
	{
		AccountOverview,
		AddInviteCode,
		AddMtOrder,
		AddressSearch,
		AssignOrder,
		Banner,
		ChangeMerchantMineDeliverStatus,
		ChangePassword,
		CmbcAccount,
		CommerceOrderUpdate,
		ComputeMtParams,
		DeliverFeeIncomeList,
		DeliverInviteRewardList,
		DeliverOutcomeList,
		DeliverRewardIncomeList,
		DeliverWithdrawList,
		EmployeeManage,
		FeiEPrint,
		FeiEPrinterOperate,
		FeiEPrinterSelect,
		GetCategory,
		GetCategoryPhotoList,
		GetCommentOptions,
		GetEmployeeList,
		GetInviteHistory,
		GetLocation,
		GetNoticeList,
		GetOrderDetail,
		GetProductCategorys,
		GetProductCorrect,
		GetProductCorrectList,
		GetProductDetail,
		GetRechargeItem,
		GetShareInfo,
		GetThirdOrders,
		GetUserAddress,
		H5Purchase,
		IgnoreMtOrder,
		Kfw,
		ManageProductCorrect,
		ManageUserAddress,
		MerchantAddTipFee,
		MerchantBalance,
		MerchantBalanceNotifyQuery,
		MerchantBalanceNotifySwitch,
		MerchantBalanceThresholdSet,
		MerchantDealSearch,
		MerchantGet,
		MerchantMineDelivers,
		MerchantMoneyUpdateLog,
		MerchantOutcome,
		MerchantPrePurchase,
		MerchantProductGet,
		MerchantProfileManage,
		MerchantPurchase,
		MerchantReward,
		MerchantTags,
		MerchantUpdate,
		MerchantVerify,
		MerchantWithdraw,
		MerchantWithdrawAgain,
		MerchantWithdrawMoney,
		MyCoupon,
		MyCouponCollection,
		OrderSearch,
		ProductCategoryDelete,
		ProductCategorySort,
		ProductManage,
		ProductSort,
		ProductStockManage,
		Purchase,
		ReAssignOrder,
		RechargeOrder,
		RequestVerificationCode,
		SendLocation,
		Startup,
		Topic,
		UnionPayResultQuery,
		UpdateDeliverPassword,
		UserService,
		VertificationMerchantWithdraw,
		WXMerchantPayResultQuery,
		WXPayResultQuery,
		WithdrawMoney
	}

	private static final long serialVersionUID = 1L;

	/**
	 * Null until set; nothing here requires it before the envelope is written.
	 */
	private CsMandatoryRequest mandatoryRequest = null;
	private ActionType action = null;
	/**
	 * Holds the inner request as JSON text rather than as an object, so the envelope's type does
	 * not depend on which action is sent.
	 */
	private String request = null;

	public CsMandatoryRequest getMandatoryRequest()
	{
		return mandatoryRequest;
	}

	public void setMandatoryRequest(CsMandatoryRequest mandatoryRequest)
	{
		this.mandatoryRequest = mandatoryRequest;
	}

	public ActionType getAction()
	{
		return action;
	}

	public void setAction(ActionType action)
	{
		this.action = action;
	}

	public String getRequest()
	{
		return request;
	}

	public void setRequest(String request)
	{
		this.request = request;
	}
}
