/*
 * Runs the startup exchange for one of three client kinds, chosen by TYPE. The request carries
 * whichever user, deliver user and merchant ids and version code are in the map. On a zero STATUS,
 * parseResponse unpacks the reply into dozens of map entries. The user, deliver user, merchant and
 * pending comment order are converted to local data types; everything else is copied as is. The
 * whole response object is also stored, under the key response.
 */
package unnamed;

import com.google.gson.Gson;
import com.fennetor.protocol.CsDeliverUser;
import com.fennetor.protocol.CsMerchant;
import com.fennetor.protocol.CsOrder;
import com.fennetor.protocol.CsRequest.ActionType;
import com.fennetor.protocol.CsStartupRequest;
import com.fennetor.protocol.CsStartupRequest.Type;
import com.fennetor.protocol.CsStartupResponse;
import com.fennetor.protocol.CsUser;
import com.welrotra.datatype.converter.CommerceDataConverter;
import com.welrotra.datatype.converter.UserDataConverter;

import java.util.Map;

public class StartupAction extends ServerApi {

	private static final ActionType actionType = ActionType.Startup;
	private static StartupAction instance = null;

	@Override
	ActionType getActionType() {
		return actionType;
	}
	
	@Override
	String buildRequestJson(Map<String, Object> parameterMap) {
		CsStartupRequest request = new CsStartupRequest();
		
		//set user id
		Long userId = (Long) parameterMap.get("USER_ID");
		// Each id and the version code are set only when supplied, so a request carries just the
		// identities the caller put in the map.
		if(userId != null){
			request.setUserId(userId);
		}
		
		//set deliver user id
		Integer deliverUserId = (Integer) parameterMap.get("DELIVER_USER_ID");
		if(deliverUserId != null){
			request.setDeliverUserId(deliverUserId);
		}
		
		//set merchant id
		Long merchantId = (Long)parameterMap.get("MERCHANT_ID");
		if(merchantId != null){
			request.setMerchantId(merchantId);
		}
		
		//set version code
		String versionCode = (String) parameterMap.get("VERSION_CODE");
		if(versionCode != null){
			request.setVersionCode(versionCode);
		}
		
		//set type
		byte type = (Byte)parameterMap.get("TYPE");
		if(type == 1){
			request.setType(Type.Customer);
		}else if(type == 2){
			request.setType(Type.Deliver);
		}else if(type == 3){
			request.setType(Type.Merchant);
		}
		
		return (new Gson()).toJson(request, CsStartupRequest.class);
	}

	@Override
	Map<String, Object> parseResponse(String jsonContent, Map<String, Object> parameterMap) {
		// STATUS is read outside the try, so a missing entry escapes as an exception instead of
		// being printed.
		int status = (Integer)parameterMap.get("STATUS");
		
		try{
			CsStartupResponse response = (new Gson()).fromJson(jsonContent, CsStartupResponse.class);
			
			if(status == 0){
				//set user
				CsUser csUser = response.getUser();
				// The three user objects are put only when present, so a USER, DELIVER_USER or
				// MERCHANT entry already in the map stays as it was when the reply lacks one.
				if(csUser != null){
					parameterMap.put("USER", UserDataConverter.convert(csUser));
				}
				
				//set deliver user
				CsDeliverUser csDeliverUser = response.getDeliverUser();
				if(csDeliverUser != null){
					parameterMap.put("DELIVER_USER", UserDataConverter.convert(csDeliverUser));
				}
				
				//set merchant user
				CsMerchant csMerchantUser = response.getMerchant();
				if(csMerchantUser != null){
					parameterMap.put("MERCHANT", UserDataConverter.convert(csMerchantUser));
				}
				
				//set city list
				parameterMap.put("CITY_LIST", response.getCityList());
				parameterMap.put("CITYS", response.getCitys());
				parameterMap.put("PARA_TAB_BAR_LIST", response.getTabbarList());
				parameterMap.put("PARA_VEHICLE_LIST", response.getVehicleList());

				//set text
				parameterMap.put("TEXT", response.getText());
				
				//set daigou search hint
				parameterMap.put("DAIGOU_SEARCH_HINNT", response.getDaigouSearchHint());
				
				//set phone numbers
				parameterMap.put("CUSTOMER_PHONE", response.getCustomerPhoneNumber());
				parameterMap.put("DELIVER_PHONE", response.getDeliverPhoneNumber());
				parameterMap.put("MERCHANT_PHONE", response.getMerchantPhoneNumber());

				//set GPS interval
				parameterMap.put("GPS_INTERVAL", response.getGpsTimeInterval());
				
				parameterMap.put("ACCESS_TOKEN", response.getAccessToken());
				
				//splash
				parameterMap.put("START_TIME", response.getStartTime());
				parameterMap.put("END_TIME", response.getEndTime());
				parameterMap.put("SPLASH_DURATION", response.getSplashDuration());
				parameterMap.put("SPLASH_IMAGE_URL", response.getSplashImageUrl());

				parameterMap.put("TODAY_ORDER_NUMBER", response.getTodayOrderNumber());
				parameterMap.put("TODAY_OUTCOME", response.getTodayOutcome());
				parameterMap.put("BASK_ORDER_HINT", response.getBaskOrderHint());
				parameterMap.put("PARA_LATEST_APP_VERSION", response.getLatestAppVersion());
				parameterMap.put("PARA_UPDATE_INFO", response.getUpdateInfo());
				parameterMap.put("PARA_IS_FORCE_UPDATE", response.getIsForceUpdate());
				parameterMap.put("PARA_UPDATE_APP_URL", response.getUpdateAppUrl());
				parameterMap.put("PARA_UPDATE_APP_TYPE", response.getUpdateAppType());
				parameterMap.put("PARA_MERCHANT_BILL_URL", response.getMerchantBillUrl());
				parameterMap.put("PARA_ISSUPPORTKFW",response.getIsSupportKfw());
				parameterMap.put("PARA_MT_ORDER_NUM",response.getMtOrderNums());
				parameterMap.put("PARA_REJECT_PAI_DAN_ORDER_TIP",response.getRejectPaidanOrderTip());
				
				CsOrder commentOrder = response.getPendingCommentOrder();
				// Only a present pending comment order is converted with CommerceDataConverter;
				// otherwise PENDING_COMMENT_ORDER keeps its previous value.
				if(commentOrder != null){
					parameterMap.put("PENDING_COMMENT_ORDER", CommerceDataConverter.convert(commentOrder));					
				}
				parameterMap.put("PARA_TITLE_HINT", response.getTitleHint());
				parameterMap.put("PARA_ORDER_TYPES_STRING", response.getOrderTypes());
				parameterMap.put("PARA_IS_NOT_FIND_ADDRESS_ENABLE", response.getIsNotFindAddressEnable());
				parameterMap.put("PARA_CONSULT_TIP", response.getConsultTip());
				parameterMap.put("PARA_PRODUCT_ADDRESS_LIST_TIP", response.getProductAddressListTip());
				parameterMap.put("PARA_PRODUCT_ADDRESS_LIST_KEYS", response.getProductAddressListKeys());
				parameterMap.put("PARA_START_UP_ACTIVITY_URL", response.getActivityUrl());
				parameterMap.put("PARA_ACTIVITY_POP_CYCLE", response.getActivityPopCycle());
                parameterMap.put("PARA_SUI_YI_GOU_SEARCH_HINT", response.getSuiyigouSearchHint());
                parameterMap.put("PARA_RECHARGE_TIP", response.getRechargeTip());
                parameterMap.put("PARA_SPLASH_LINK_URL", response.getSplashLinkUrl());
                parameterMap.put("PARA_EDUCATION_OPS", response.getEducationOps());
                parameterMap.put("PARA_SKILL_TAGS_OPS", response.getSkillTagsOps());
                parameterMap.put("PARA_WORK_OPS", response.getWorkOps());
				parameterMap.put("PARA_SHARE_COVER_IMAGE_URL", response.getShareCoverImageUrl());
                parameterMap.put("PARA_RETURN_HOMETOWN_URL", response.getReturnHomeTownUrl());
				// The raw response is also kept under the lowercase key response, so callers can
				// read fields that have no key of their own.
				parameterMap.put("response", response);

			}else{
				// On a nonzero status, only the error message is added.
				parameterMap.put("STATUS_MESSAGE", response.getErrorMessage());
			}
		} catch (Exception e) {
			// A parse failure partway through leaves the entries already put and skips the rest.
			e.printStackTrace();
		}
		
		return parameterMap;
	}
	
	/**
	 * Package-private, unlike the other actions' public getInstance, and created lazily on first
	 * call.
	 */
	static StartupAction getInstance(){
		if(instance == null){
			instance = new StartupAction();
		}
		
		return instance;
	}
	
	private StartupAction(){
		
	}

}
