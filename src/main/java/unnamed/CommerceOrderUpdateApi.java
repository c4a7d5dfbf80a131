/*
 * Sends one state change for a commerce order and returns the updated order with related settings.
 * buildRequestJson reads the order id, location, reject reason and price, then maps the numeric
 * COMMERCE_ORDER_OPERATION code to a request Operation, adding only the extra fields that
 * operation uses. parseResponse converts the returned order and copies several response settings
 * on STATUS 0, or stores the error message otherwise.
 */
package unnamed;

import com.google.gson.Gson;
import com.fennetor.protocol.CsCommerceOrderUpdateRequest;
import com.fennetor.protocol.CsCommerceOrderUpdateResponse;
import com.fennetor.protocol.CsRequest;
import com.welrotra.datatype.converter.CommerceDataConverter;

import java.util.Map;

public class CommerceOrderUpdateApi extends ServerApi {
	private static final CsRequest.ActionType actionType = CsRequest.ActionType.CommerceOrderUpdate;
	private static CommerceOrderUpdateApi instance = null;

	public static CommerceOrderUpdateApi getInstance() {
		if (instance == null)
			instance = new CommerceOrderUpdateApi();
		return instance;
	}

	private CommerceOrderUpdateApi() {
	}

	@Override
	String buildRequestJson(Map<String, Object> paraMap) {
		CsCommerceOrderUpdateRequest request = new CsCommerceOrderUpdateRequest();

		// These casts expect exact boxed types: the ids must be Long, the operation code a Byte,
		// and the coordinates and price Double. Any other boxed type throws ClassCastException out
		// of sendRequest, because the request is built before its retry loop.
		Long orderId = (Long) paraMap.get("COMMERCE_ORDER_ID");
		
		Long deliverId = (Long) paraMap.get("COMMERCE_DELIVER_ID");
		String deliverName = (String) paraMap.get("COMMERCE_DELIVER_NAME");
		String deliverPhone = (String) paraMap.get("COMMERCE_DELIVER_PHONE");
		Byte operationCode = (Byte) paraMap.get("COMMERCE_ORDER_OPERATION");
		Double latitude = (Double) paraMap.get("LATITUDE");
		Double longitude = (Double) paraMap.get("LONGITUDE");

		String rejectReason = (String) paraMap.get("PARA_REJECT_REASON");
		// The try only catches a value of another type, which keeps the default false. A missing
		// key yields null instead.
		Boolean isFromOrderList = false;
		try {
			isFromOrderList = (Boolean) paraMap.get("PARA_IS_FROM_ORDER_LIST");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Double productPrice = (Double)paraMap.get("PARA_PRODUCT_PRICE");

		request.setLatitude(latitude);
		request.setLongitude(longitude);
		request.setRejectReason(rejectReason);
		request.setOrderId(orderId);
		request.setProductPrice(productPrice);
		request.setIsFromOrderList(isFromOrderList);
		
		if (deliverId != null)
			request.setDeliverId(new Long(deliverId));
		
		// operationCode must be non-null, or byteValue throws. Codes map as 0 Accept, 3
		// AcceptPaidan, 4 RejectPaidan, 1 Done, -1 Cancel, 2 Replace, 5 Pickup, 6 Reject, 7
		// PreReject, 9 StartQueueUp, 10 ZhuanXiangAccept and 12 FinishPaidui. Any other code, such
		// as 8 or 11, leaves setOperation uncalled.
		if (operationCode.byteValue() == 0) {
			request.setOperation(CsCommerceOrderUpdateRequest.Operation.Accept);
			request.setDeliverName(deliverName);
			request.setDeliverPhone(deliverPhone);

		} else if (operationCode.byteValue() == 3) {
			request.setOperation(CsCommerceOrderUpdateRequest.Operation.AcceptPaidan);

		} else if (operationCode.byteValue() == 4) {
			request.setOperation(CsCommerceOrderUpdateRequest.Operation.RejectPaidan);

		} else if (operationCode.byteValue() == 1) {
			// Done sends ORDER_CODE as the code, while Pickup sends the same key as the send code.
			request.setCode((String) paraMap.get("ORDER_CODE"));
			request.setOperation(CsCommerceOrderUpdateRequest.Operation.Done);
			
		} else if (operationCode.byteValue() == -1) {
			request.setOperation(CsCommerceOrderUpdateRequest.Operation.Cancel);
			
		} else if (operationCode.byteValue() == 2) {
			request.setOperation(CsCommerceOrderUpdateRequest.Operation.Replace);
			request.setMerchantId((Long) paraMap.get("COMMERCE__MERCHANT_ID"));
			
		} else if (operationCode.byteValue() == 5) {
			// Pickup is the only operation that carries a photo URL, terminal number, take code
			// and pickup code; absent keys send null.
			request.setOperation(CsCommerceOrderUpdateRequest.Operation.Pickup);
			request.setPhotoUrl((String) paraMap.get("PHOTO"));
			request.setSendCode((String) paraMap.get("ORDER_CODE"));
			request.setTerminal_num((String) paraMap.get("terminal_num"));
			request.setTake_code((String) paraMap.get("take_code"));
			request.setPickupCode((String) paraMap.get("PARA_PICKUP_CODE"));
			
		} else if (operationCode.byteValue() == 6) {
			request.setOperation(CsCommerceOrderUpdateRequest.Operation.Reject);
			request.setDeliverName(deliverName);
			request.setDeliverPhone(deliverPhone);
			
		} else if (operationCode.byteValue() == 7){
			request.setOperation(CsCommerceOrderUpdateRequest.Operation.PreReject);
			
		} else if (operationCode.byteValue() == 9){
			request.setOperation(CsCommerceOrderUpdateRequest.Operation.StartQueueUp);
			
		} else if (operationCode.byteValue() == 10){
			request.setOperation(CsCommerceOrderUpdateRequest.Operation.ZhuanXiangAccept);
			
		} else if (operationCode.byteValue() == 12){
			request.setOperation(CsCommerceOrderUpdateRequest.Operation.FinishPaidui);
		}
		
		return new Gson().toJson(request, CsCommerceOrderUpdateRequest.class);
	}

	@Override
	Map<String, Object> parseResponse(String JSonData,
			Map<String, Object> paraMap) {
		int status = (Integer) paraMap.get("STATUS");

		try {
			CsCommerceOrderUpdateResponse response = new Gson().fromJson(
					JSonData, CsCommerceOrderUpdateResponse.class);

			if (status == 0) {
				// A null order leaves COMMERCE_ORDER out, but the four other entries are always
				// written on success, possibly as null.
				if (response.getOrder() != null) {
					paraMap.put("COMMERCE_ORDER", CommerceDataConverter
							.convert(response.getOrder()));
				}
				paraMap.put("PARA_COMMERCE_TIME_OUT", response.getTimeout());
				paraMap.put("PARA_LINK_URL", response.getLinkUrl());
				paraMap.put("PARA_IS_COLLECT_USER_INFO", response.getIsCollectUserInfo());
				paraMap.put("NOTICE", response.getNotice());
				
			} else {
				paraMap.put("STATUS_MESSAGE", response.getErrorMessage());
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
	
}
