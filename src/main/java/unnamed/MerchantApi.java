/*
 * Builds and sends the merchant app's server requests, one public method per server action. Each
 * method fills a fresh protocol request object, often with the current merchant id read from
 * SessionStore or AppUtils. It then takes a ToastRequestSender from createTask, which comes preset
 * with an action type, a numeric request id and the two listeners given to the constructor, sets
 * the request and response classes, attaches the body and calls send. No method returns a value,
 * so any outcome can only reach callers through those shared listeners. That makes the request id
 * the per-call value that separates one method's traffic from another's. Apart from the context
 * and the listeners, the only state is a page size used by the employee list.
 */
package unnamed;

import android.content.Context;

import com.fennetor.deliver.DateUtil;
import com.fennetor.protocol.AbstractActionResponse;
import com.fennetor.protocol.CsAddressSearchRequest;
import com.fennetor.protocol.CsAddressSearchResponse;
import com.fennetor.protocol.CsAssignOrderRequest;
import com.fennetor.protocol.CsAssignOrderResponse;
import com.fennetor.protocol.CsChangeMerchantMineDeliverRequest;
import com.fennetor.protocol.CsCommerceOrderUpdateRequest;
import com.fennetor.protocol.CsCommerceOrderUpdateResponse;
import com.fennetor.protocol.CsCouponCollectionRequest;
import com.fennetor.protocol.CsCouponCollectionResponse;
import com.fennetor.protocol.CsEmployee;
import com.fennetor.protocol.CsEmployeeManageRequest;
import com.fennetor.protocol.CsEmployeeManageResponse;
import com.fennetor.protocol.CsFeiEPrintRequest;
import com.fennetor.protocol.CsFeiEPrintResponse;
import com.fennetor.protocol.CsFeiEPrinter;
import com.fennetor.protocol.CsFeiEPrinterOperateRequest;
import com.fennetor.protocol.CsFeiEPrinterOperateResponse;
import com.fennetor.protocol.CsFeiEPrinterSelectRequest;
import com.fennetor.protocol.CsFeiEPrinterSelectResponse;
import com.fennetor.protocol.CsGetCategoryPhotoListRequest;
import com.fennetor.protocol.CsGetCategoryPhotoListResponse;
import com.fennetor.protocol.CsGetCategoryRequest;
import com.fennetor.protocol.CsGetCategoryResponse;
import com.fennetor.protocol.CsGetCommentOptionsRequest;
import com.fennetor.protocol.CsGetCommentOptionsResponse;
import com.fennetor.protocol.CsGetEmployeeListRequest;
import com.fennetor.protocol.CsGetEmployeeListResponse;
import com.fennetor.protocol.CsGetLocationRequest;
import com.fennetor.protocol.CsGetLocationResponse;
import com.fennetor.protocol.CsGetNoticeListRequest;
import com.fennetor.protocol.CsGetNoticeListResponse;
import com.fennetor.protocol.CsGetOrderDetailRequest;
import com.fennetor.protocol.CsGetOrderDetailResponse;
import com.fennetor.protocol.CsGetProductCategorysRequest;
import com.fennetor.protocol.CsGetProductCategorysResponse;
import com.fennetor.protocol.CsGetRechargeItemRequest;
import com.fennetor.protocol.CsGetRechargeItemResponse;
import com.fennetor.protocol.CsGetUserAddressRequest;
import com.fennetor.protocol.CsGetUserAddressResponse;
import com.fennetor.protocol.CsH5PurchaseRequest;
import com.fennetor.protocol.CsH5PurchaseResponse;
import com.fennetor.protocol.CsKfwRequest;
import com.fennetor.protocol.CsKfwResponse;
import com.fennetor.protocol.CsManageUserAddressRequest;
import com.fennetor.protocol.CsManageUserAddressResponse;
import com.fennetor.protocol.CsMerchant;
import com.fennetor.protocol.CsMerchantAddTipFeeRequest;
import com.fennetor.protocol.CsMerchantAddTipFeeResponse;
import com.fennetor.protocol.CsMerchantBalanceNotifyQueryResponse;
import com.fennetor.protocol.CsMerchantBalanceNotifySwitchRequest;
import com.fennetor.protocol.CsMerchantBalanceThresholdSetRequest;
import com.fennetor.protocol.CsMerchantDealSearchRequest;
import com.fennetor.protocol.CsMerchantDealSearchResponse;
import com.fennetor.protocol.CsMerchantGetRequest;
import com.fennetor.protocol.CsMerchantGetResponse;
import com.fennetor.protocol.CsMerchantMineDeliverRequest;
import com.fennetor.protocol.CsMerchantMineDeliverResponse;
import com.fennetor.protocol.CsMerchantMoneyUpdateLogRequest;
import com.fennetor.protocol.CsMerchantMoneyUpdateLogResponse;
import com.fennetor.protocol.CsMerchantPrePurchaseDaisongRequest;
import com.fennetor.protocol.CsMerchantPrePurchaseDaisongResponse;
import com.fennetor.protocol.CsMerchantProductGetRequest;
import com.fennetor.protocol.CsMerchantProductGetResponse;
import com.fennetor.protocol.CsMerchantProfileManageRequest;
import com.fennetor.protocol.CsMerchantProfileManageResponse;
import com.fennetor.protocol.CsMerchantTagsRequest;
import com.fennetor.protocol.CsMerchantTagsResponse;
import com.fennetor.protocol.CsMerchantUpdateRequest;
import com.fennetor.protocol.CsMerchantUpdateResponse;
import com.fennetor.protocol.CsMerchantWithdrawAgainRequest;
import com.fennetor.protocol.CsMerchantWithdrawAgainResponse;
import com.fennetor.protocol.CsMyCouponRequest;
import com.fennetor.protocol.CsMyCouponResponse;
import com.fennetor.protocol.CsOrder;
import com.fennetor.protocol.CsOrderSearchRequest;
import com.fennetor.protocol.CsOrderSearchResponse;
import com.fennetor.protocol.CsPayOrderDetail;
import com.fennetor.protocol.CsProduct;
import com.fennetor.protocol.CsProductCategory;
import com.fennetor.protocol.CsProductCategoryDeleteRequest;
import com.fennetor.protocol.CsProductCategoryDeleteResponse;
import com.fennetor.protocol.CsProductCategorySortRequest;
import com.fennetor.protocol.CsProductCategorySortResponse;
import com.fennetor.protocol.CsProductManageRequest;
import com.fennetor.protocol.CsProductManageResponse;
import com.fennetor.protocol.CsProductSortRequest;
import com.fennetor.protocol.CsProductSortResponse;
import com.fennetor.protocol.CsPurchaseRequest;
import com.fennetor.protocol.CsPurchaseResponse;
import com.fennetor.protocol.CsReAssignOrderRequest;
import com.fennetor.protocol.CsReAssignOrderResponse;
import com.fennetor.protocol.CsRechargeOrderRequest;
import com.fennetor.protocol.CsRechargeOrderResponse;
import com.fennetor.protocol.CsRequest;
import com.fennetor.protocol.CsRequestVerificationCodeRequest;
import com.fennetor.protocol.CsRequestVerificationCodeResponse;
import com.fennetor.protocol.CsTopicRequest;
import com.fennetor.protocol.CsTopicResponse;
import com.fennetor.protocol.CsUnionPayResultQueryRequest;
import com.fennetor.protocol.CsUnionPayResultQueryResponse;
import com.fennetor.protocol.CsUserAddress;
import com.fennetor.protocol.CsUserRequest;
import com.fennetor.protocol.CsUserResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One instance is bound to one Context and one pair of listeners, and every sender it creates
 * shares them, so a different pair of listeners needs a separate instance.
 */
public class MerchantApi
{
	/**
	 * Passed to the constructor of every ToastRequestSender that createTask builds.
	 */
	private Context context;
	/**
	 * Handed to every sender through setCallback; the constructor fills it from its errorListener
	 * argument.
	 */
	private ToastRequestSender.ResponseCallback errorListener;

	/**
	 * Handed to every sender through setLifecycleListener; the constructor fills it from its
	 * successListener argument.
	 */
	private ToastRequestSender.LifecycleListener successListener2;

	/**
	 * Read only by getEmployeeList. Other paged calls hard-code 10 or 15, and
	 * getCategoryPhotoList's parameter of the same name shadows this field.
	 */
	private int pageSize = 10;

	/**
	 * Only stores its arguments; nothing is sent until a public method runs. Null listeners are
	 * stored as given and passed on to every sender.
	 */
	public MerchantApi(Context context, ToastRequestSender.LifecycleListener successListener, ToastRequestSender.ResponseCallback errorListener) {
		this.context = context;
		successListener2 = successListener;

		this.errorListener = errorListener;
	}

	/**
	 * Builds a new sender on every call, so no sender is shared between requests. Action type and
	 * request id are the only per-call values set here. Callers must still set the request class,
	 * the response class and the body before calling send.
	 */
	private ToastRequestSender createTask(CsRequest.ActionType action, int requestId) {
		ToastRequestSender sender = new ToastRequestSender(context);
		sender.setActionType(action);
		sender.setRequestId(requestId);
		sender.setLifecycleListener(successListener2);
		sender.setCallback(errorListener);
		return sender;
	}

	/**
	 * Request id 0 appears only here. The app is fixed to Merchant and the verification channel to
	 * SMS, so the caller supplies just the phone number.
	 */
	public void sendRegisterCode(String phoneNumber) {
		ToastRequestSender task = createTask(CsRequest.ActionType.RequestVerificationCode, 0);
		task.setRequestClass(CsRequestVerificationCodeRequest.class);
		task.setResponseClass(CsRequestVerificationCodeResponse.class);

		CsRequestVerificationCodeRequest request = new CsRequestVerificationCodeRequest();
		request.setApp(CsRequestVerificationCodeRequest.App.Merchant);
		request.setPhoneNumber(phoneNumber);
		request.setVerifyWay(CsRequestVerificationCodeRequest.VerifyWay.SMS);
		task.setRequestBody(request);

		task.send();
	}

	/**
	 * Register, login and edit all go through UserService. The sub-action and the request ids 1, 2
	 * and 44 keep them apart. Each of the three copies device, version and platform from
	 * AppConfig onto the request.
	 */
	public void register(CsMerchant merchant, String invitedCode) {
		ToastRequestSender task = createTask(CsRequest.ActionType.UserService, 1);
		task.setRequestClass(CsUserRequest.class);
		task.setResponseClass(CsUserResponse.class);

		CsUserRequest reqBody = new CsUserRequest();
		reqBody.setDevice(AppConfig.getInstance().getDevice());
		reqBody.setVersion(AppConfig.getInstance().getVersion());
		reqBody.setPlatform(AppConfig.getInstance().getPlatform());
		reqBody.setMerchant(merchant);
		reqBody.setSubAction(CsUserRequest.CsSubAction.MerchantRegister);
		// Of the three UserService calls, only registration forwards an invited code; login and
		// edit leave it unset.
		reqBody.setInvitedCode(invitedCode);
		task.setRequestBody(reqBody);

		task.send();
	}

	/**
	 * Builds the same body as register without the invited code, with sub-action MerchantLogin and
	 * request id 2.
	 */
	public void loginMerchant(CsMerchant merchant) {
		ToastRequestSender task = createTask(CsRequest.ActionType.UserService, 2);
		task.setRequestClass(CsUserRequest.class);
		task.setResponseClass(CsUserResponse.class);

		CsUserRequest reqBody = new CsUserRequest();
		reqBody.setDevice(AppConfig.getInstance().getDevice());
		reqBody.setVersion(AppConfig.getInstance().getVersion());
		reqBody.setPlatform(AppConfig.getInstance().getPlatform());
		reqBody.setMerchant(merchant);
		reqBody.setSubAction(CsUserRequest.CsSubAction.MerchantLogin);
		task.setRequestBody(reqBody);

		task.send();
	}

	/**
	 * Sends an empty category request under id 3. getCategoriesForMerchant uses the same action
	 * with a merchant id and id 4, so the id is what separates the two calls.
	 */
	public void getCategories() {
		ToastRequestSender task = createTask(CsRequest.ActionType.GetCategory, 3);
		task.setRequestClass(CsGetCategoryRequest.class);
		task.setResponseClass(CsGetCategoryResponse.class);
		CsGetCategoryRequest request = new CsGetCategoryRequest();
		task.setRequestBody(request);
		task.send();
	}

	/**
	 * The boxed merchant id is passed straight to the request without a null check.
	 */
	public void getCategoriesForMerchant(Long merchantId) {
		ToastRequestSender task = createTask(CsRequest.ActionType.GetCategory, 4);
		task.setRequestClass(CsGetCategoryRequest.class);
		task.setResponseClass(CsGetCategoryResponse.class);
		CsGetCategoryRequest request = new CsGetCategoryRequest();
		request.setMerchantId(merchantId);
		task.setRequestBody(request);
		task.send();
	}

	/**
	 * Fetches the session merchant's products with the given status as one page of up to 1000
	 * items from index 0, so this call does no paging. A merchant must be in SessionStore, because
	 * the result of getMerchant() is dereferenced directly.
	 */
	public void getProducts(byte status) {

		ToastRequestSender task = createTask(CsRequest.ActionType.MerchantProductGet, 5);
		task.setRequestClass(CsMerchantProductGetRequest.class);
		task.setResponseClass(CsMerchantProductGetResponse.class);
		CsMerchantProductGetRequest reqBody = new CsMerchantProductGetRequest();
		CsMerchant merchant = SessionStore.getMerchant();
		reqBody.setMerchantId(merchant.getId());
		reqBody.setStatus(status);

		reqBody.setPageSize(1000);
		reqBody.setStartIndex(0);

		task.setRequestBody(reqBody);
		task.send();
	}

	/**
	 * Sends the product ids in list order for the session merchant under request id 28.
	 * sortProductsByTag uses the same id and differs only in also setting a tag.
	 */
	public void sortProducts(ArrayList<Long> ids) {
		CsProductSortRequest request = new CsProductSortRequest();
		CsMerchant merchant = SessionStore.getMerchant();
		request.setMerchantId(merchant.getId());

		request.setProductIds(ids);
		ToastRequestSender task = createTask(CsRequest.ActionType.ProductSort, 28);
		task.setRequestClass(CsProductSortRequest.class);
		task.setResponseClass(CsProductSortResponse.class);
		task.setRequestBody(request);
		task.send();

	}

	/**
	 * Same request as sortProducts plus a tag, and also sent under id 28, so results from the two
	 * methods carry the same request id.
	 */
	public void sortProductsByTag(String tag, ArrayList<Long> ids) {
		CsProductSortRequest request = new CsProductSortRequest();
		CsMerchant merchant = SessionStore.getMerchant();
		request.setMerchantId(merchant.getId());
		request.setTag(tag);
		request.setProductIds(ids);
		ToastRequestSender task = createTask(CsRequest.ActionType.ProductSort, 28);
		task.setRequestClass(CsProductSortRequest.class);
		task.setResponseClass(CsProductSortResponse.class);
		task.setRequestBody(request);
		task.send();
	}

	/**
	 * Writes the availability into the caller's product object before sending, so the product
	 * keeps the new value even if the request later fails. It goes out as an Edit with the session
	 * merchant's id under id 100006, which keeps it apart from editProduct's id 6 on the same
	 * action.
	 */
	public void setProductAvailability(CsProduct product, boolean status) {
		ToastRequestSender task = createTask(CsRequest.ActionType.ProductManage, 100006);
		task.setRequestClass(CsProductManageRequest.class);
		task.setResponseClass(CsProductManageResponse.class);

		CsProductManageRequest reqBody = new CsProductManageRequest();
		// true maps to 0 and false maps to 1; for example setProductAvailability(p, false) leaves
		// p with availableStatus 1.
		product.setAvailableStatus((byte) (status ? 0 : 1));
		reqBody.setSubAction(CsProductManageRequest.CsSubAction.Edit);
		reqBody.setMerchantId(SessionStore.getMerchant().getId());
		reqBody.setProduct(product);
		task.setRequestBody(reqBody);

		task.send();
	}

	/**
	 * Unlike setProductAvailability, the merchant id comes from the caller and the product is sent
	 * unchanged. Ids 6, 7 and 8 mark edit, add and delete on the same ProductManage action.
	 */
	public void editProduct(long merchantId, CsProduct product) {
		ToastRequestSender task = createTask(CsRequest.ActionType.ProductManage, 6);
		task.setRequestClass(CsProductManageRequest.class);
		task.setResponseClass(CsProductManageResponse.class);

		CsProductManageRequest reqBody = new CsProductManageRequest();
		reqBody.setSubAction(CsProductManageRequest.CsSubAction.Edit);
		reqBody.setMerchantId(merchantId);
		reqBody.setProduct(product);
		task.setRequestBody(reqBody);

		task.send();
	}

	/**
	 * Same shape as editProduct with sub-action Add and request id 7.
	 */
	public void addProduct(long merchantId, CsProduct product) {
		ToastRequestSender task = createTask(CsRequest.ActionType.ProductManage, 7);
		task.setRequestClass(CsProductManageRequest.class);
		task.setResponseClass(CsProductManageResponse.class);

		CsProductManageRequest reqBody = new CsProductManageRequest();
		reqBody.setSubAction(CsProductManageRequest.CsSubAction.Add);
		reqBody.setMerchantId(merchantId);
		reqBody.setProduct(product);
		task.setRequestBody(reqBody);

		task.send();
	}

	/**
	 * Same shape as editProduct with sub-action Delete and request id 8; the whole product object
	 * is sent, not just its id.
	 */
	public void deleteProduct(long merchantId, CsProduct product) {
		ToastRequestSender task = createTask(CsRequest.ActionType.ProductManage, 8);
		task.setRequestClass(CsProductManageRequest.class);
		task.setResponseClass(CsProductManageResponse.class);

		CsProductManageRequest reqBody = new CsProductManageRequest();
		reqBody.setSubAction(CsProductManageRequest.CsSubAction.Delete);
		reqBody.setMerchantId(merchantId);
		reqBody.setProduct(product);
		task.setRequestBody(reqBody);

		task.send();
	}

	/**
	 * Sends the whole merchant object under MerchantUpdate with id 9. editMerchant sends a
	 * merchant through UserService with sub-action MerchantEdit instead.
	 */
	public void updateMerchant(CsMerchant merchant) {
		ToastRequestSender task = createTask(CsRequest.ActionType.MerchantUpdate, 9);
		task.setRequestClass(CsMerchantUpdateRequest.class);
		task.setResponseClass(CsMerchantUpdateResponse.class);

		CsMerchantUpdateRequest reqBody = new CsMerchantUpdateRequest();
		reqBody.setMerchant(merchant);
		task.setRequestBody(reqBody);

		task.send();
	}

	/**
	 * Takes the merchant id from SessionStore.getMerchantId() rather than from
	 * getMerchant().getId(), so it does not dereference a stored merchant object.
	 */
	public void requestMerchant() {
		ToastRequestSender task = createTask(CsRequest.ActionType.MerchantGet, 10);
		task.setRequestClass(CsMerchantGetRequest.class);
		task.setResponseClass(CsMerchantGetResponse.class);

		CsMerchantGetRequest reqBody = new CsMerchantGetRequest();
		reqBody.setMerchantId(SessionStore.getMerchantId());
		task.setRequestBody(reqBody);

		task.send();
	}

	/**
	 * Accept, reject, pickup and done share the CommerceOrderUpdate action and are told apart by
	 * operation and by ids 11 to 14. In these four the merchant id comes from the caller, whereas
	 * cancelOrder and correctOrderLocation read it from the session.
	 */
	public void acceptOrder(Long merchantId, Long orderId) {
		ToastRequestSender task = createTask(CsRequest.ActionType.CommerceOrderUpdate, 11);
		task.setRequestClass(CsCommerceOrderUpdateRequest.class);
		task.setResponseClass(CsCommerceOrderUpdateResponse.class);

		CsCommerceOrderUpdateRequest reqBody = new CsCommerceOrderUpdateRequest();
		reqBody.setMerchantId(merchantId);
		reqBody.setOrderId(orderId);
		reqBody.setOperation(CsCommerceOrderUpdateRequest.Operation.MerchantAccept);
		task.setRequestBody(reqBody);

		task.send();
	}

	/**
	 * Only the reject step sends cancel reasons; the caller's list is attached as given.
	 */
	public void rejectOrder(Long merchantId, Long orderId, List<String> reasons) {
		ToastRequestSender task = createTask(CsRequest.ActionType.CommerceOrderUpdate, 12);
		task.setRequestClass(CsCommerceOrderUpdateRequest.class);
		task.setResponseClass(CsCommerceOrderUpdateResponse.class);

		CsCommerceOrderUpdateRequest reqBody = new CsCommerceOrderUpdateRequest();
		reqBody.setMerchantId(merchantId);
		reqBody.setOrderId(orderId);
		reqBody.setCancelReasons(reasons);
		reqBody.setOperation(CsCommerceOrderUpdateRequest.Operation.MerchantReject);
		task.setRequestBody(reqBody);

		task.send();
	}

	/**
	 * Pickup step, id 13; only merchant, order and operation are set.
	 */
	public void pickupOrder(Long merchantId, Long orderId) {
		ToastRequestSender task = createTask(CsRequest.ActionType.CommerceOrderUpdate, 13);
		task.setRequestClass(CsCommerceOrderUpdateRequest.class);
		task.setResponseClass(CsCommerceOrderUpdateResponse.class);

		CsCommerceOrderUpdateRequest reqBody = new CsCommerceOrderUpdateRequest();
		reqBody.setMerchantId(merchantId);
		reqBody.setOrderId(orderId);
		reqBody.setOperation(CsCommerceOrderUpdateRequest.Operation.MerchantPickup);
		task.setRequestBody(reqBody);

		task.send();
	}

	/**
	 * Only the done step carries a code, which is forwarded as given with operation MerchantDone.
	 */
	public void completeOrder(Long merchantId, Long orderId, String code) {
		ToastRequestSender task = createTask(CsRequest.ActionType.CommerceOrderUpdate, 14);
		task.setRequestClass(CsCommerceOrderUpdateRequest.class);
		task.setResponseClass(CsCommerceOrderUpdateResponse.class);

		CsCommerceOrderUpdateRequest reqBody = new CsCommerceOrderUpdateRequest();
		reqBody.setMerchantId(merchantId);
		reqBody.setOrderId(orderId);
		reqBody.setCode(code);
		reqBody.setOperation(CsCommerceOrderUpdateRequest.Operation.MerchantDone);
		task.setRequestBody(reqBody);

		task.send();
	}

	/**
	 * The type byte is forwarded unchanged; request id 15.
	 */
	public void getCommentOptions(byte type) {
		ToastRequestSender task = createTask(CsRequest.ActionType.GetCommentOptions, 15);
		task.setRequestClass(CsGetCommentOptionsRequest.class);
		task.setResponseClass(CsGetCommentOptionsResponse.class);

		CsGetCommentOptionsRequest reqBody = new CsGetCommentOptionsRequest();
		reqBody.setType(type);
		task.setRequestBody(reqBody);

		task.send();
	}

	/**
	 * The id argument is stored as the request's user id; request id 16.
	 */
	public void getTopic(Long id) {
		ToastRequestSender task = createTask(CsRequest.ActionType.Topic, 16);
		task.setRequestClass(CsTopicRequest.class);
		task.setResponseClass(CsTopicResponse.class);

		CsTopicRequest reqBody = new CsTopicRequest();
		reqBody.setUserId(id);
		task.setRequestBody(reqBody);

		task.send();
	}

	/**
	 * Differs from updateEmployee only by operation Delete and request id 18. The whole employee
	 * object is sent.
	 */
	public void deleteEmployee(CsEmployee emp) {
		ToastRequestSender task = createTask(CsRequest.ActionType.EmployeeManage, 18);
		task.setRequestClass(CsEmployeeManageRequest.class);
		task.setResponseClass(CsEmployeeManageResponse.class);

		CsEmployeeManageRequest reqBody = new CsEmployeeManageRequest();
		reqBody.setEmployee(emp);
		reqBody.setOperation(CsEmployeeManageRequest.Operation.Delete);
		task.setRequestBody(reqBody);

		task.send();
	}

	/**
	 * Operation Update with request id 19; the employee object is sent as the caller built it.
	 */
	public void updateEmployee(CsEmployee emp) {
		ToastRequestSender task = createTask(CsRequest.ActionType.EmployeeManage, 19);
		task.setRequestClass(CsEmployeeManageRequest.class);
		task.setResponseClass(CsEmployeeManageResponse.class);

		CsEmployeeManageRequest reqBody = new CsEmployeeManageRequest();
		reqBody.setEmployee(emp);
		reqBody.setOperation(CsEmployeeManageRequest.Operation.Update);
		task.setRequestBody(reqBody);

		task.send();
	}

	/**
	 * The caller picks startIndex while the page size comes from the field, which stays at 10 in
	 * this class; request id 21.
	 */
	public void getEmployeeList(Long merchantId, int startIndex) {
		ToastRequestSender task = createTask(CsRequest.ActionType.GetEmployeeList, 21);
		task.setRequestClass(CsGetEmployeeListRequest.class);
		task.setResponseClass(CsGetEmployeeListResponse.class);

		CsGetEmployeeListRequest reqBody = new CsGetEmployeeListRequest();
		reqBody.setMerchantId(merchantId);
		reqBody.setStartIndex(startIndex);
		reqBody.setPageSize(pageSize);
		task.setRequestBody(reqBody);

		task.send();
	}

	/**
	 * The employee id is an Integer and the order id a Long, and both are forwarded as given.
	 * reassignOrder has the same body but uses its own ReAssignOrder action and id 23.
	 */
	public void assignOrder(Long orderId, Integer empId) {
		ToastRequestSender task = createTask(CsRequest.ActionType.AssignOrder, 22);
		task.setRequestClass(CsAssignOrderRequest.class);
		task.setResponseClass(CsAssignOrderResponse.class);

		CsAssignOrderRequest reqBody = new CsAssignOrderRequest();
		reqBody.setEmployeeId(empId);
		reqBody.setOrderId(orderId);
		task.setRequestBody(reqBody);

		task.send();
	}

	/**
	 * Same fields as assignOrder, sent under action ReAssignOrder with id 23.
	 */
	public void reassignOrder(Long orderId, Integer empId) {
		ToastRequestSender task = createTask(CsRequest.ActionType.ReAssignOrder, 23);
		task.setRequestClass(CsReAssignOrderRequest.class);
		task.setResponseClass(CsReAssignOrderResponse.class);

		CsReAssignOrderRequest reqBody = new CsReAssignOrderRequest();
		reqBody.setEmployeeId(empId);
		reqBody.setOrderId(orderId);
		task.setRequestBody(reqBody);

		task.send();
	}

	/**
	 * All four boxed arguments are forwarded. The pageSize parameter shadows the field, so the
	 * field's value plays no part here.
	 */
	public void getCategoryPhotoList(Integer id, Boolean requestAll, Integer startIndex, Integer pageSize) {
		ToastRequestSender task = createTask(CsRequest.ActionType.GetCategoryPhotoList, 24);
		task.setRequestClass(CsGetCategoryPhotoListRequest.class);
		task.setResponseClass(CsGetCategoryPhotoListResponse.class);

		CsGetCategoryPhotoListRequest reqBody = new CsGetCategoryPhotoListRequest();
		reqBody.setCategoryId(id);
		reqBody.setRequestAll(requestAll);
		reqBody.setStartIndex(startIndex);
		reqBody.setPageSize(pageSize);
		task.setRequestBody(reqBody);

		task.send();
	}

	/**
	 * The merchant id here comes from AppUtils.getSession(), as in getProductCategories and
	 * sortProductCategories, while most other calls read SessionStore.
	 */
	public void getMerchantTags() {
		ToastRequestSender task = createTask(CsRequest.ActionType.MerchantTags, 26);
		task.setRequestClass(CsMerchantTagsRequest.class);
		task.setResponseClass(CsMerchantTagsResponse.class);
		CsMerchantTagsRequest request = new CsMerchantTagsRequest();
		request.setMerchantId(AppUtils.getSession().getMerchantId());
		task.setRequestBody(request);
		task.send();
	}

	/**
	 * Request id 30; the request carries only the merchant id from AppUtils.getSession().
	 */
	public void getProductCategories() {
		CsGetProductCategorysRequest request = new CsGetProductCategorysRequest();
		request.setMerchantId(AppUtils.getSession().getMerchantId());
		ToastRequestSender task = createTask(CsRequest.ActionType.GetProductCategorys, 30);
		task.setRequestClass(CsGetProductCategorysRequest.class);
		task.setResponseClass(CsGetProductCategorysResponse.class);
		task.setRequestBody(request);
		task.send();
	}

	/**
	 * Sends the categories in list order with id 29; the list is attached as given.
	 */
	public void sortProductCategories(ArrayList<CsProductCategory> categories) {
		CsProductCategorySortRequest request = new CsProductCategorySortRequest();
		request.setMerchantId(AppUtils.getSession().getMerchantId());
		request.setCsProductCategorys(categories);
		ToastRequestSender task = createTask(CsRequest.ActionType.ProductCategorySort, 29);
		task.setRequestClass(CsProductCategorySortRequest.class);
		task.setResponseClass(CsProductCategorySortResponse.class);
		task.setRequestBody(request);
		task.send();
	}

	/**
	 * Wraps the single category in a new one-element list and builds the same request as
	 * deleteProductCategories, also under id 27, so results of the two methods carry the same
	 * request id.
	 */
	public void deleteProductCategory(CsProductCategory category) {
		ArrayList<CsProductCategory> categories = new ArrayList<CsProductCategory>();
		categories.add(category);
		CsProductCategoryDeleteRequest request = new CsProductCategoryDeleteRequest();
		request.setMerchantId(SessionStore.getMerchant().getId());
		request.setCsProductCategorys(categories);

		ToastRequestSender task = createTask(CsRequest.ActionType.ProductCategoryDelete, 27);
		task.setRequestClass(CsProductCategoryDeleteRequest.class);
		task.setResponseClass(CsProductCategoryDeleteResponse.class);
		task.setRequestBody(request);
		task.send();

	}

	/**
	 * Sends the caller's list as given; the merchant must be present in SessionStore because
	 * getMerchant() is dereferenced directly.
	 */
	public void deleteProductCategories(ArrayList<CsProductCategory> categories) {
		CsProductCategoryDeleteRequest request = new CsProductCategoryDeleteRequest();
		request.setMerchantId(SessionStore.getMerchant().getId());
		request.setCsProductCategorys(categories);
		ToastRequestSender task = createTask(CsRequest.ActionType.ProductCategoryDelete, 27);
		task.setRequestClass(CsProductCategoryDeleteRequest.class);
		task.setResponseClass(CsProductCategoryDeleteResponse.class);
		task.setRequestBody(request);
		task.send();

	}

	/**
	 * No merchant id is added; the pay-parameter string and order detail are forwarded unchanged
	 * under id 31.
	 */
	public void purchaseH5(String wxPayParams, CsPayOrderDetail payOrderDetail) {
		CsH5PurchaseRequest request = new CsH5PurchaseRequest();
		request.setWxPayParams(wxPayParams);
		request.setPayOrderDetail(payOrderDetail);
		ToastRequestSender task = createTask(CsRequest.ActionType.H5Purchase, 31);
		task.setRequestClass(CsH5PurchaseRequest.class);
		task.setResponseClass(CsH5PurchaseResponse.class);
		task.setRequestBody(request);
		task.send();

	}

	/**
	 * Pairs the session merchant's id with the given withdraw record id; request id 32.
	 */
	public void withdrawAgain(Integer merchantWithdrawId) {
		CsMerchantWithdrawAgainRequest request = new CsMerchantWithdrawAgainRequest();
		CsMerchant merchant = SessionStore.getMerchant();
		request.setMerchantId(merchant.getId());
		request.setMerchantWithdrawId(merchantWithdrawId);
		ToastRequestSender task = createTask(CsRequest.ActionType.MerchantWithdrawAgain, 32);
		task.setRequestClass(CsMerchantWithdrawAgainRequest.class);
		task.setResponseClass(CsMerchantWithdrawAgainResponse.class);
		task.setRequestBody(request);
		task.send();
	}

	/**
	 * Shorthand for the first page, startIndex 0, of today's Normal-type deals with one status.
	 */
	public void searchDealsToday(byte status) {
		searchDealsOfToday(status, CsMerchantDealSearchRequest.Type.Normal, 0);
	}

	public void searchDealsOfToday(byte status, CsMerchantDealSearchRequest.Type type, int startIndex) {
		// Midnight is set through the deprecated Date setters, which use the default time zone.
		// The milliseconds of the current time are not cleared, so startTime can sit up to 999 ms
		// after 00:00:00.
		Date date = new Date(System.currentTimeMillis());
		date.setHours(0);
		date.setMinutes(0);
		date.setSeconds(0);
		long startTime = date.getTime();
		// 24 × 3600 × 1000 = 86,400,000 ms, one day after startTime. The long cast makes the
		// multiplication long, though this product would also fit in an int.
		long endTime = startTime + (long) 24 * 3600 * 1000;
		// The request takes a list of statuses, so the single status is wrapped in a one-element
		// list.
		List<Byte> statuses = new ArrayList<Byte>();
		statuses.add(status);
		CsMerchantDealSearchRequest request = new CsMerchantDealSearchRequest();

		CsMerchant merchant = SessionStore.getMerchant();
		request.setMerchantId(merchant.getId());
		request.setStartTime(startTime);
		request.setEndTime(endTime);
		request.setType(type);
		request.setOrderStatuses(statuses);
		request.setStartIndex(startIndex);
		// Deal searches use 15 rows per page, unlike the 10 used by most other paged calls here.
		request.setPageSize(15);
		ToastRequestSender task = createTask(CsRequest.ActionType.MerchantDealSearch, 33);
		task.setRequestClass(CsMerchantDealSearchRequest.class);
		task.setResponseClass(CsMerchantDealSearchResponse.class);
		task.setRequestBody(request);
		task.send();
	}

	/**
	 * start and end are day strings that get a time appended and are parsed by DateUtil with the
	 * pattern yyyy-MM-dd HH:mm:ss, so they must be in yyyy-MM-dd form. The two days may arrive in
	 * either order.
	 */
	public void searchDeals(String start, String end, byte status, CsMerchantDealSearchRequest.Type type, int startIndex) {
		String startStart = start + " 00:00:00";
		String startEnd = start + " 24:00:00";
		String endStart = end + " 00:00:00";
		String endEnd = end + " 24:00:00";
		long startStartT = DateUtil.stringToLong(startStart, "yyyy-MM-dd HH:mm:ss");
		long startEndT = DateUtil.stringToLong(startEnd, "yyyy-MM-dd HH:mm:ss");
		long endStartT = DateUtil.stringToLong(endStart, "yyyy-MM-dd HH:mm:ss");
		long endEndT = DateUtil.stringToLong(endEnd, "yyyy-MM-dd HH:mm:ss");

		List<Byte> statuses = new ArrayList<Byte>();
		statuses.add(status);
		CsMerchantDealSearchRequest request = new CsMerchantDealSearchRequest();

		CsMerchant merchant = SessionStore.getMerchant();
		request.setMerchantId(merchant.getId());
		// startTime is the earlier day's 00:00:00. If start is the later day, endTime is start's
		// 24:00:00, otherwise endTime is end's 24:00:00; equal days take the second branch. For
		// example, start on day 5 and end on day 3 gives day 3 00:00 to day 5 24:00.
		request.setStartTime(startStartT < endStartT ? startStartT : endStartT);
		request.setEndTime(startStartT > endStartT ? startEndT : endEndT);
		request.setType(type);
		request.setOrderStatuses(statuses);
		request.setStartIndex(startIndex);
		request.setPageSize(15);
		// Same id 33 as searchDealsOfToday, so results of both deal searches carry the same
		// request id.
		ToastRequestSender task = createTask(CsRequest.ActionType.MerchantDealSearch, 33);
		task.setRequestClass(CsMerchantDealSearchRequest.class);
		task.setResponseClass(CsMerchantDealSearchResponse.class);
		task.setRequestBody(request);
		task.send();
	}

	/**
	 * Lists the session merchant's printers under id 34.
	 */
	public void getFeiEPrinters() {
		CsFeiEPrinterSelectRequest request = new CsFeiEPrinterSelectRequest();
		CsMerchant merchant = SessionStore.getMerchant();
		request.setMerchantId(merchant.getId());
		ToastRequestSender task = createTask(CsRequest.ActionType.FeiEPrinterSelect, 34);
		task.setRequestClass(CsFeiEPrinterSelectRequest.class);
		task.setResponseClass(CsFeiEPrinterSelectResponse.class);
		task.setRequestBody(request);
		task.send();
	}

	/**
	 * The operate type chooses the operation and the printer object is sent as given; request id
	 * 35.
	 */
	public void operateFeiEPrinter(CsFeiEPrinter printer, CsFeiEPrinterOperateRequest.OperateType type) {
		CsFeiEPrinterOperateRequest request = new CsFeiEPrinterOperateRequest();
		CsMerchant merchant = SessionStore.getMerchant();
		request.setMerchantId(merchant.getId());
		request.setOperateType(type);
		request.setCsFeiEPrinter(printer);
		ToastRequestSender task = createTask(CsRequest.ActionType.FeiEPrinterOperate, 35);
		task.setRequestClass(CsFeiEPrinterOperateRequest.class);
		task.setResponseClass(CsFeiEPrinterOperateResponse.class);
		task.setRequestBody(request);
		task.send();
	}

	/**
	 * Asks for one copy of the order (times set to 1) for the session merchant; request id 36.
	 */
	public void printFeiEOrder(Long orderId) {
		CsFeiEPrintRequest request = new CsFeiEPrintRequest();
		CsMerchant merchant = SessionStore.getMerchant();
		request.setMerchantId(merchant.getId());
		request.setOrderId(orderId);
		request.setTimes(1);
		ToastRequestSender task = createTask(CsRequest.ActionType.FeiEPrint, 36);
		task.setRequestClass(CsFeiEPrintRequest.class);
		task.setResponseClass(CsFeiEPrintResponse.class);
		task.setRequestBody(request);
		task.send();
	}

	/**
	 * Sends a profile Update whose fresh request carries just the session merchant's id and the
	 * login type; request id 37.
	 */
	public void setLoginType(Byte type) {
		CsMerchantProfileManageRequest request = new CsMerchantProfileManageRequest();
		request.setMerchantId(SessionStore.getMerchant().getId());
		request.setLoginType(type);
		request.setSubAction(CsMerchantProfileManageRequest.CsSubAction.Update);
		ToastRequestSender task = createTask(CsRequest.ActionType.MerchantProfileManage, 37);
		task.setRequestClass(CsMerchantProfileManageRequest.class);
		task.setResponseClass(CsMerchantProfileManageResponse.class);
		task.setRequestBody(request);
		task.send();
	}

	/**
	 * Wraps the single order in a one-element list, because the request takes a list. It is sent
	 * under the MerchantPrePurchase action with id 38.
	 */
	public void prePurchaseDaisong(CsOrder order) {
		CsMerchantPrePurchaseDaisongRequest request = new CsMerchantPrePurchaseDaisongRequest();
		request.setMerchantId(SessionStore.getMerchant().getId());
		List<CsOrder> orders = new ArrayList<CsOrder>();
		orders.add(order);
		request.setOrders(orders);

		ToastRequestSender task = createTask(CsRequest.ActionType.MerchantPrePurchase, 38);
		task.setRequestClass(CsMerchantPrePurchaseDaisongRequest.class);
		task.setResponseClass(CsMerchantPrePurchaseDaisongResponse.class);
		task.setRequestBody(request);
		task.send();

	}

	/**
	 * Uses the session merchant's id as the user id and asks for the first 10 entries with type 1
	 * and subType 2. getUserAddressList differs by subType 1, a caller-chosen start index and
	 * reading the id through getMerchantId().
	 */
	public void getUserAddresses() {
		CsGetUserAddressRequest request = new CsGetUserAddressRequest();
		request.setUserId(SessionStore.getMerchant().getId());
		request.setStartIndex(0);
		request.setPageSize(10);
		request.setType((byte) 1);
		request.setSubType((byte) 2);
		ToastRequestSender task = createTask(CsRequest.ActionType.GetUserAddress, 39);
		task.setRequestClass(CsGetUserAddressRequest.class);
		task.setResponseClass(CsGetUserAddressResponse.class);
		task.setRequestBody(request);
		task.send();
	}

	/**
	 * Forwards the order with no merchant id added, under action MerchantPurchase and id 40.
	 */
	public void purchase(CsOrder order) {
		CsPurchaseRequest request = new CsPurchaseRequest();
		request.setOrder(order);
		ToastRequestSender task = createTask(CsRequest.ActionType.MerchantPurchase, 40);
		task.setRequestClass(CsPurchaseRequest.class);
		task.setResponseClass(CsPurchaseResponse.class);
		task.setRequestBody(request);
		task.send();

	}

	/**
	 * No user or merchant id is set on the request itself; only the address, type 1 and operation
	 * Add are sent, under id 41.
	 */
	public void addUserAddress(CsUserAddress address) {
		CsManageUserAddressRequest request = new CsManageUserAddressRequest();
		request.setAddress(address);
		request.setType((byte) 1);
		request.setOperation(CsManageUserAddressRequest.Operation.Add);
		ToastRequestSender task = createTask(CsRequest.ActionType.ManageUserAddress, 41);
		task.setRequestClass(CsManageUserAddressRequest.class);
		task.setResponseClass(CsManageUserAddressResponse.class);
		task.setRequestBody(request);
		task.send();
	}

	/**
	 * Paged address list under id 42, 10 per page, starting where the caller says.
	 */
	public void getUserAddressList(int startIndex) {
		CsGetUserAddressRequest request = new CsGetUserAddressRequest();
		request.setUserId(SessionStore.getMerchantId());
		request.setStartIndex(startIndex);
		request.setPageSize(10);
		request.setType((byte) 1);
		request.setSubType((byte) 1);
		ToastRequestSender task = createTask(CsRequest.ActionType.GetUserAddress, 42);
		task.setRequestClass(CsGetUserAddressRequest.class);
		task.setResponseClass(CsGetUserAddressResponse.class);
		task.setRequestBody(request);
		task.send();
	}

	/**
	 * Detail is fetched from the merchant's side (type Merchant) under id 43.
	 */
	public void getOrderDetail(Long orderId) {
		ToastRequestSender task = createTask(CsRequest.ActionType.GetOrderDetail, 43);
		task.setRequestClass(CsGetOrderDetailRequest.class);
		task.setResponseClass(CsGetOrderDetailResponse.class);

		CsGetOrderDetailRequest reqBody = new CsGetOrderDetailRequest();
		Long merchantId = SessionStore.getMerchantId();
		// A missing session id becomes 0 instead of throwing, and a present one is narrowed to int
		// with intValue.
		reqBody.setMerchantId(merchantId == null ? 0 : merchantId.intValue());
		reqBody.setOrderId(orderId);
		reqBody.setType(CsGetOrderDetailRequest.Type.Merchant);
		task.setRequestBody(reqBody);

		task.send();
	}

	/**
	 * Third UserService call: sub-action MerchantEdit under id 44, with the same AppConfig fields
	 * as register and login and no invited code.
	 */
	public void editMerchant(CsMerchant csMerchant) {
		ToastRequestSender task = createTask(CsRequest.ActionType.UserService, 44);
		task.setRequestClass(CsUserRequest.class);
		task.setResponseClass(CsUserResponse.class);

		CsUserRequest reqBody = new CsUserRequest();
		reqBody.setDevice(AppConfig.getInstance().getDevice());
		reqBody.setVersion(AppConfig.getInstance().getVersion());
		reqBody.setPlatform(AppConfig.getInstance().getPlatform());
		reqBody.setMerchant(csMerchant);
		reqBody.setSubAction(CsUserRequest.CsSubAction.MerchantEdit);
		task.setRequestBody(reqBody);

		task.send();
	}

	/**
	 * Unlike the four order steps above, the merchant id comes from the session and the order id
	 * is a primitive long. It is sent with operation MerchantCancel under id 45.
	 */
	public void cancelOrder(long orderId) {
		CsCommerceOrderUpdateRequest request = new CsCommerceOrderUpdateRequest();
		request.setOrderId(orderId);
		request.setMerchantId(SessionStore.getMerchantId());
		request.setOperation(CsCommerceOrderUpdateRequest.Operation.MerchantCancel);
		ToastRequestSender task = createTask(CsRequest.ActionType.CommerceOrderUpdate, 45);
		task.setRequestClass(CsCommerceOrderUpdateRequest.class);
		task.setResponseClass(CsCommerceOrderUpdateResponse.class);

		task.setRequestBody(request);
		task.send();
	}

	/**
	 * Same shape as cancelOrder with operation CorrectLocation and id 46.
	 */
	public void correctOrderLocation(long orderId) {
		CsCommerceOrderUpdateRequest request = new CsCommerceOrderUpdateRequest();
		request.setOrderId(orderId);
		request.setMerchantId(SessionStore.getMerchantId());
		request.setOperation(CsCommerceOrderUpdateRequest.Operation.CorrectLocation);
		ToastRequestSender task = createTask(CsRequest.ActionType.CommerceOrderUpdate, 46);
		task.setRequestClass(CsCommerceOrderUpdateRequest.class);
		task.setResponseClass(CsCommerceOrderUpdateResponse.class);

		task.setRequestBody(request);
		task.send();
	}

	/**
	 * No merchant id is set; the order id and the boxed deliver id are forwarded under id 47.
	 */
	public void getLocation(long orderId, Integer deliverId) {
		CsGetLocationRequest request = new CsGetLocationRequest();
		request.setOrderId(orderId);
		request.setDeliverId(deliverId);
		ToastRequestSender task = createTask(CsRequest.ActionType.GetLocation, 47);
		task.setRequestClass(CsGetLocationRequest.class);
		task.setResponseClass(CsGetLocationResponse.class);

		task.setRequestBody(request);
		task.send();
	}

	/**
	 * Only the threshold is sent, under id 56, and the reply is read as the base
	 * AbstractActionResponse rather than an action-specific type.
	 */
	public void setBalanceThreshold(int threshold) {
		CsMerchantBalanceThresholdSetRequest request = new CsMerchantBalanceThresholdSetRequest();
		request.setThreashold(threshold);
		ToastRequestSender task = createTask(CsRequest.ActionType.MerchantBalanceThresholdSet, 56);
		task.setRequestClass(CsMerchantBalanceThresholdSetRequest.class);
		task.setResponseClass(AbstractActionResponse.class);

		task.setRequestBody(request);
		task.send();

	}

	/**
	 * Sends just the on/off flag under id 57; the reply is read as AbstractActionResponse.
	 */
	public void setBalanceNotifySwitch(boolean on) {
		CsMerchantBalanceNotifySwitchRequest request = new CsMerchantBalanceNotifySwitchRequest();
		request.setOn(on);
		ToastRequestSender task = createTask(CsRequest.ActionType.MerchantBalanceNotifySwitch, 57);
		task.setRequestClass(CsMerchantBalanceNotifySwitchRequest.class);
		task.setResponseClass(AbstractActionResponse.class);

		task.setRequestBody(request);
		task.send();
	}

	/**
	 * The query takes no parameters, so the request class is String with an empty string as the
	 * body; the reply type is CsMerchantBalanceNotifyQueryResponse and the id is 58.
	 */
	public void queryBalanceNotify() {
		ToastRequestSender task = createTask(CsRequest.ActionType.MerchantBalanceNotifyQuery, 58);
		task.setRequestClass(String.class);
		task.setResponseClass(CsMerchantBalanceNotifyQueryResponse.class);

		task.setRequestBody("");
		task.send();
	}

	/**
	 * The int type is forwarded unchanged; request id 66.
	 */
	public void getMineDelivers(int type) {
		CsMerchantMineDeliverRequest request = new CsMerchantMineDeliverRequest();
		request.setType(type);
		ToastRequestSender task = createTask(CsRequest.ActionType.MerchantMineDelivers, 66);
		task.setRequestClass(CsMerchantMineDeliverRequest.class);
		task.setResponseClass(CsMerchantMineDeliverResponse.class);

		task.setRequestBody(request);

		task.send();
	}

	/**
	 * Sets the status of the record with the given id under id 67; the reply is read as
	 * AbstractActionResponse.
	 */
	public void changeMineDeliverStatus(int id, int status) {
		CsChangeMerchantMineDeliverRequest request = new CsChangeMerchantMineDeliverRequest();
		request.setId(id);
		request.setStatus(status);

		ToastRequestSender task = createTask(CsRequest.ActionType.ChangeMerchantMineDeliverStatus, 67);
		task.setRequestClass(CsChangeMerchantMineDeliverRequest.class);
		task.setResponseClass(AbstractActionResponse.class);

		task.setRequestBody(request);

		task.send();
	}

	/**
	 * Asks for recharge items for the session merchant under id 48.
	 */
	public void requestRechargeItems() {
		CsGetRechargeItemRequest request = new CsGetRechargeItemRequest();
		request.setMerchantId(SessionStore.getMerchantId());
		ToastRequestSender task = createTask(CsRequest.ActionType.GetRechargeItem, 48);
		task.setRequestClass(CsGetRechargeItemRequest.class);
		task.setResponseClass(CsGetRechargeItemResponse.class);

		task.setRequestBody(request);
		task.send();
	}

	/**
	 * Copies each argument onto the request unchanged, with the merchant id taken from the
	 * session; request id 49.
	 */
	public void recharge(Integer activityId, Byte activityType, Byte payWay, Integer rechargeItemId,
			Double rechargeMoney, String wxPayParams) {
		CsRechargeOrderRequest request = new CsRechargeOrderRequest();
		request.setMerchantId(SessionStore.getMerchantId());
		request.setActivityId(activityId);
		request.setActivityType(activityType);
		request.setPayWay(payWay);
		request.setRechargeItemId(rechargeItemId);

		request.setRechargeMoney(rechargeMoney);
		request.setWxPayParams(wxPayParams);
		ToastRequestSender task = createTask(CsRequest.ActionType.RechargeOrder, 49);
		task.setRequestClass(CsRechargeOrderRequest.class);
		task.setResponseClass(CsRechargeOrderResponse.class);

		task.setRequestBody(request);
		task.send();
	}

	/**
	 * The xml argument goes in as the package and orderId as the trade number, with the caller's
	 * type; request id 68.
	 */
	public void queryUnionPayResult(String xml, String orderId, CsUnionPayResultQueryRequest.Type type) {
		CsUnionPayResultQueryRequest request = new CsUnionPayResultQueryRequest();
		request.setUnionPayPackage(xml);
		request.setUnionPayTradeNumber(orderId);
		request.setType(type);
		ToastRequestSender task = createTask(CsRequest.ActionType.UnionPayResultQuery, 68);
		task.setRequestClass(CsUnionPayResultQueryRequest.class);
		task.setResponseClass(CsUnionPayResultQueryResponse.class);

		task.setRequestBody(request);
		task.send();
	}

	/**
	 * Requests notices of type 2, 10 per page, from the caller's start index under id 50; no user
	 * or merchant id is set.
	 */
	public void getNoticeList(int startIndex) {
		CsGetNoticeListRequest request = new CsGetNoticeListRequest();

		request.setType((byte) 2);
		request.setPageSize(10);
		request.setStartIndex(startIndex);

		ToastRequestSender task = createTask(CsRequest.ActionType.GetNoticeList, 50);
		task.setRequestClass(CsGetNoticeListRequest.class);
		task.setResponseClass(CsGetNoticeListResponse.class);

		task.setRequestBody(request);
		task.send();
	}

	/**
	 * The session merchant's id serves as the user id; 10 coupons per page under id 51.
	 */
	public void getMyCoupons(int startIndex, Byte couponType) {
		CsMyCouponRequest request = new CsMyCouponRequest();
		request.setType(couponType);
		request.setPageSize(10);
		request.setStartIndex(startIndex);
		request.setUserId(SessionStore.getMerchantId());
		ToastRequestSender task = createTask(CsRequest.ActionType.MyCoupon, 51);
		task.setRequestClass(CsMyCouponRequest.class);
		task.setResponseClass(CsMyCouponResponse.class);

		task.setRequestBody(request);
		task.send();
	}

	/**
	 * Sends the coupon type and the session merchant's id as user id under id 59.
	 */
	public void collectCoupon(Byte couponType) {
		CsCouponCollectionRequest request = new CsCouponCollectionRequest();
		request.setType(couponType);
		request.setUserId(SessionStore.getMerchantId());

		ToastRequestSender task = createTask(CsRequest.ActionType.MyCouponCollection, 59);
		task.setRequestClass(CsCouponCollectionRequest.class);
		task.setResponseClass(CsCouponCollectionResponse.class);

		task.setRequestBody(request);
		task.send();
	}

	/**
	 * Same as getMyCoupons plus price and requiredPrice, sent under id 60 rather than 51 so the
	 * two coupon lists carry different request ids.
	 */
	public void getMyCouponsByPrice(double requiredPrice, double price, int startIndex, Byte couponType) {
		CsMyCouponRequest request = new CsMyCouponRequest();
		request.setType(couponType);
		request.setPageSize(10);
		request.setStartIndex(startIndex);
		request.setUserId(SessionStore.getMerchantId());
		request.setPrice(price);
		request.setRequiredPrice(requiredPrice);
		ToastRequestSender task = createTask(CsRequest.ActionType.MyCoupon, 60);
		task.setRequestClass(CsMyCouponRequest.class);
		task.setResponseClass(CsMyCouponResponse.class);

		task.setRequestBody(request);
		task.send();
	}

	/**
	 * Money log pages of 10 for the session merchant, filtered by the caller's type; request id
	 * 52.
	 */
	public void getMoneyUpdateLogs(int startIndex, CsMerchantMoneyUpdateLogRequest.Type type) {
		CsMerchantMoneyUpdateLogRequest request = new CsMerchantMoneyUpdateLogRequest();
		request.setType(type);
		request.setPageSize(10);
		request.setStartIndex(startIndex);
		request.setMerchantId(SessionStore.getMerchantId());

		ToastRequestSender task = createTask(CsRequest.ActionType.MerchantMoneyUpdateLog, 52);
		task.setRequestClass(CsMerchantMoneyUpdateLogRequest.class);
		task.setResponseClass(CsMerchantMoneyUpdateLogResponse.class);

		task.setRequestBody(request);
		task.send();
	}

	/**
	 * Searches orders by key with the session merchant's id as the user id, 10 per page, under id
	 * 53.
	 */
	public void searchCsOrders(int startIndex, String key) {
		CsOrderSearchRequest request = new CsOrderSearchRequest();
		request.setStartIndex(startIndex);
		request.setPageSize(10);
		request.setSearchKey(key);
		request.setUserId(SessionStore.getMerchantId());

		ToastRequestSender task = createTask(CsRequest.ActionType.OrderSearch, 53);
		task.setRequestClass(CsOrderSearchRequest.class);
		task.setResponseClass(CsOrderSearchResponse.class);

		task.setRequestBody(request);
		task.send();
	}

	/**
	 * The search type is fixed to CsAddressSearchRequest.TYPE_AMAP, while the caller's addrType
	 * goes into the subType field. The boxed coordinates are forwarded as given under id 54.
	 */
	public void searchAddress(String city, String keyword, Double lat, Double lng, Byte addrType) {
		CsAddressSearchRequest csAddressSearchRequest = new CsAddressSearchRequest();
		csAddressSearchRequest.setCity(city);
		csAddressSearchRequest.setKeyword(keyword);
		csAddressSearchRequest.setLatitude(lat);
		csAddressSearchRequest.setLongitude(lng);
		csAddressSearchRequest.setSubType(addrType);
		csAddressSearchRequest.setType(CsAddressSearchRequest.TYPE_AMAP);

		ToastRequestSender task = createTask(CsRequest.ActionType.AddressSearch, 54);
		task.setRequestClass(CsAddressSearchRequest.class);
		task.setResponseClass(CsAddressSearchResponse.class);

		task.setRequestBody(csAddressSearchRequest);
		task.send();
	}

	/**
	 * Adds the tip to the order for the session merchant under id 55; the Double fee is forwarded
	 * as given.
	 */
	public void addTipFee(Long orderId, Double tipFee) {
		CsMerchantAddTipFeeRequest csMerchantAddTipFeeRequest = new CsMerchantAddTipFeeRequest();
		csMerchantAddTipFeeRequest.setOrderId(orderId);
		csMerchantAddTipFeeRequest.setTipFee(tipFee);
		csMerchantAddTipFeeRequest.setMerchantId(SessionStore.getMerchantId());

		ToastRequestSender task = createTask(CsRequest.ActionType.MerchantAddTipFee, 55);
		task.setRequestClass(CsMerchantAddTipFeeRequest.class);
		task.setResponseClass(CsMerchantAddTipFeeResponse.class);

		task.setRequestBody(csMerchantAddTipFeeRequest);
		task.send();
	}

	/**
	 * The only method in this class whose request id is chosen by the caller, so different
	 * operations of the Kfw action can report under different ids. The session merchant's id is
	 * added to whatever order and switch values are passed.
	 */
	public void request(CsKfwRequest.Operation operation, String thirdPartyOrderId, Boolean autoOrderSwitch,
			int requestId, Long orderId) {
		CsKfwRequest csKfwRequest = new CsKfwRequest();
		csKfwRequest.setAutoOrderSwitch(autoOrderSwitch);
		csKfwRequest.setOperation(operation);
		csKfwRequest.setThirdPartyOrderId(thirdPartyOrderId);
		csKfwRequest.setOrderId(orderId);
		csKfwRequest.setMerchantId(SessionStore.getMerchantId());

		ToastRequestSender task = createTask(CsRequest.ActionType.Kfw, requestId);
		task.setRequestClass(CsKfwRequest.class);
		task.setResponseClass(CsKfwResponse.class);

		task.setRequestBody(csKfwRequest);
		task.send();
	}
}
