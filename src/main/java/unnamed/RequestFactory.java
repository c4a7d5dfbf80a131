/*
 * Static accessors that hand out ServerApi request handlers, one method per handler. Each method
 * only calls that handler's getInstance, so the caller gets whatever instance policy that class
 * has. The shown actions keep a lazily created singleton, except UpdateDeliverPasswordAction,
 * which builds a new object on every call.
 */
package unnamed;

/**
 * A factory class that returns the request handlers.
 */
public class RequestFactory {

	/**
	 * This returns BannerApi's instance; ProductManageAction is reached through
	 * getProductManageHandlerAlt.
	 */
	public static ServerApi getProductManageHandler() {

		return BannerApi.getInstance();
	}

	/**
	 * This returns the shared StartupAction; ProductStockManageAction is reached through
	 * getProductStockHandlerAlt.
	 */
	public static ServerApi getProductStockHandler() {

		return StartupAction.getInstance();
	}

	public static ServerApi getHandler03() {

		return ProductDetailHandler.getInstance();
	}

	public static ServerApi getHandler04() {

		return MerchantGetHandler.getInstance();
	}

	public static ServerApi getHandler05() {

		return MerchantUpdateHandler.getInstance();
	}

	public static ServerApi getHandler06() {

		return ShareInfoHandler.getInstance();
	}

	public static ServerApi getHandler07() {

		return AddInviteCodeApi.getInstance();
	}

	public static ServerApi getHandler08() {

		return ManageProductCorrectHandler.getInstance();
	}

	public static ServerApi getHandler09() {

		return ProductCorrectHandler.getInstance();
	}

	public static ServerApi getHandler10() {

		return ProductCorrectListHandler.getInstance();
	}

	public static ServerApi getHandler11() {

		return RechargeItemHandler.getInstance();
	}

	/**
	 * This returns the shared RechargeOrderAction, which is created on first use.
	 */
	public static ServerApi getRechargeOrderHandler() {

		return RechargeOrderAction.getInstance();
	}

	public static ServerApi getHandler13() {

		// Each call yields a new UpdateDeliverPasswordAction, because that class keeps no
		// instance.
		return UpdateDeliverPasswordAction.getInstance();
	}

	public static ServerApi getHandler14() {

		return MerchantProfileManageHandler.getInstance();
	}

	/**
	 * This returns the single ProductManageAction, which turns PRODUCT_MANAGE_ACTION into add,
	 * edit or delete.
	 */
	public static ServerApi getProductManageHandlerAlt() {

		return ProductManageAction.getInstance();
	}

	public static ServerApi getHandler16() {

		return MerchantProductGetHandler.getInstance();
	}

	/**
	 * This returns the single ProductStockManageAction.
	 */
	public static ServerApi getProductStockHandlerAlt() {

		return ProductStockManageAction.getInstance();
	}

	public static ServerApi getHandler18() {

		return MerchantDealSearchHandler.getInstance();
	}

	public static ServerApi getHandler19() {

		return MerchantBalanceHandler.getInstance();
	}

	public static ServerApi getHandler20() {

		return MerchantWithdrawMoneyHandler.getInstance();
	}

	public static ServerApi getHandler21() {

		return MerchantWithdrawHandler.getInstance();
	}

	public static ServerApi getHandler22() {

		return MerchantRewardHandler.getInstance();
	}

	public static ServerApi getHandler23() {

		return MerchantOutcomeHandler.getInstance();
	}

	public static ServerApi getHandler24() {

		return MerchantVerifyHandler.getInstance();
	}

	public static ServerApi getHandler25() {

		return UserProtocol.getInstance();
	}

	public static ServerApi getHandler26() {
		return ChangePasswordApi.getInstance();
	}

	public static ServerApi getHandler27() {
		
		return MerchantMoneyUpdateLogHandler.getInstance();
	}

}
