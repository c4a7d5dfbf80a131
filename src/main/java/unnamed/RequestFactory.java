package unnamed;

/**
 * A factory class that returns the request handlers.
 */
public class RequestFactory {

	public static RequestSender getProductManageHandler() {

		return BannerApi.getInstance();
	}

	public static RequestSender getProductStockHandler() {

		return StartupAction.getInstance();
	}

	public static RequestSender getHandler03() {

		return ProductDetailHandler.getInstance();
	}

	public static RequestSender getHandler04() {

		return MerchantGetHandler.getInstance();
	}

	public static RequestSender getHandler05() {

		return MerchantUpdateHandler.getInstance();
	}

	public static RequestSender getHandler06() {

		return ShareInfoHandler.getInstance();
	}

	public static RequestSender getHandler07() {

		return AddInviteCodeApi.getInstance();
	}

	public static RequestSender getHandler08() {

		return ManageProductCorrectHandler.getInstance();
	}

	public static RequestSender getHandler09() {

		return ProductCorrectHandler.getInstance();
	}

	public static RequestSender getHandler10() {

		return ProductCorrectListHandler.getInstance();
	}

	public static RequestSender getHandler11() {

		return RechargeItemHandler.getInstance();
	}

	public static RequestSender getRechargeOrderHandler() {

		return RechargeOrderAction.getInstance();
	}

	public static RequestSender getHandler13() {

		return UpdateDeliverPasswordAction.getInstance();
	}

	public static RequestSender getHandler14() {

		return MerchantProfileManageHandler.getInstance();
	}

	public static RequestSender getProductManageHandlerAlt() {

		return ProductManageAction.getInstance();
	}

	public static RequestSender getHandler16() {

		return MerchantProductGetHandler.getInstance();
	}

	public static RequestSender getProductStockHandlerAlt() {

		return ProductStockManageAction.getInstance();
	}

	public static RequestSender getHandler18() {

		return MerchantDealSearchHandler.getInstance();
	}

	public static RequestSender getHandler19() {

		return MerchantBalanceHandler.getInstance();
	}

	public static RequestSender getHandler20() {

		return MerchantWithdrawMoneyHandler.getInstance();
	}

	public static RequestSender getHandler21() {

		return MerchantWithdrawHandler.getInstance();
	}

	public static RequestSender getHandler22() {

		return MerchantRewardHandler.getInstance();
	}

	public static RequestSender getHandler23() {

		return MerchantOutcomeHandler.getInstance();
	}

	public static RequestSender getHandler24() {

		return MerchantVerifyHandler.getInstance();
	}

	public static RequestSender getHandler25() {

		return UserProtocol.getInstance();
	}

	public static RequestSender getHandler26() {
		return ChangePasswordApi.getInstance();
	}

	public static RequestSender getHandler27() {
		
		return MerchantMoneyUpdateLogHandler.getInstance();
	}

}
