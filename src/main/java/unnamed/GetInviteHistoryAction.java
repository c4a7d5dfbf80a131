/*
 * Asks the server for a page of deliverers tied to a deliverer's invite history. Each returned
 * CsDeliverUser is turned into an app-side object by UserDataConverter.convert. The list, paging
 * state or a message with the error code are stored back into the caller's map. The singleton
 * comes from getInstance.
 */
package unnamed;

import com.google.gson.Gson;
import com.fennetor.protocol.CsDeliverUser;
import com.fennetor.protocol.CsGetInviteHistoryRequest;
import com.fennetor.protocol.CsGetInviteHistoryResponse;
import com.fennetor.protocol.CsRequest;
import com.welrotra.datatype.converter.UserDataConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetInviteHistoryAction extends ServerApi {
	private static final CsRequest.ActionType m_actionType = CsRequest.ActionType.GetInviteHistory;

	private static GetInviteHistoryAction s_instance = null;

	@Override
	String buildRequestJson(Map<String, Object> paraRequest) {
		CsGetInviteHistoryRequest request = new CsGetInviteHistoryRequest();
		Integer startIndex = (Integer) paraRequest.get("START_INDEX");
		Integer pageSize = (Integer) paraRequest.get("PAGE_SIZE");
		// All three inputs stay boxed here, so this method does not unbox a missing
		// DELIVER_USER_ID itself.
		Integer userId = (Integer) paraRequest.get("DELIVER_USER_ID");
		request.setDeliverId(userId);
		request.setPageSize(pageSize);
		request.setStartIndex(startIndex);
		Gson gson = new Gson();
		return gson.toJson(request, CsGetInviteHistoryRequest.class);
	}

	@Override
	Map<String, Object> parseResponse(String rawResponse, Map<String, Object> paraRequest) {
		Map<String, Object> returnMap = paraRequest;
		int status = (Integer) paraRequest.get("STATUS");
		try {
			Gson gson = new Gson();
			CsGetInviteHistoryResponse csResponse = gson.fromJson(rawResponse, CsGetInviteHistoryResponse.class);
			// 检查状态是否成功
			if (status == 0) {
				List<CsDeliverUser> csMerchantsList = csResponse.getDelivers();
				// Typed as List<Object>, since only the converter's results are stored.
				List<Object> deliverList = new ArrayList<Object>();
				if (csMerchantsList != null) {
					for (CsDeliverUser item : csMerchantsList) {
						deliverList.add(UserDataConverter.convert(item));
					}

					// DELIVER_USERS is set only when the server sent a list, so after an empty
					// reply any earlier value in the map remains.
					returnMap.put("DELIVER_USERS", deliverList);
				}
				if (csResponse.getHasMore() != null) {
					returnMap.put("HAS_MORE", csResponse.getHasMore());
				}
				// START_INDEX is taken from the response, so a reused map requests from the
				// server's returned index.
				returnMap.put("START_INDEX", csResponse.getStartIndex());

			} else {
				// 获取列表失败
				int code = csResponse.getErrorCode();
				String error = csResponse.getErrorMessage();
				// The message and code are joined, so message "Busy" with code 7 becomes
				// "Busy[7]".
				returnMap.put("STATUS_MESSAGE", error + "[" + code + "]");
			}
		} catch (Exception e) {
			// Decode failures are printed only, and the map is returned as it stood.
			e.printStackTrace();
		}
		return returnMap;
	}

	public static GetInviteHistoryAction getInstance() {
		if (s_instance == null) {
			s_instance = new GetInviteHistoryAction();
		}
		return s_instance;
	}

	private GetInviteHistoryAction() {
	}

	@Override
	CsRequest.ActionType getActionType() {
		return m_actionType;
	}
}
