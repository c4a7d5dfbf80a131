/*
 * Pages through notices of one notification type. buildRequestJson reads start index, page size
 * and type from the caller's map into a CsGetNoticeListRequest. parseResponse converts each
 * CsNotice with CommerceDataConverter into a NOTICE list and records paging state. On failure it
 * records a message that includes the error code.
 */
package unnamed;

import com.google.gson.Gson;
import com.fennetor.protocol.CsGetNoticeListRequest;
import com.fennetor.protocol.CsGetNoticeListResponse;
import com.fennetor.protocol.CsNotice;
import com.fennetor.protocol.CsRequest;
import com.welrotra.datatype.converter.CommerceDataConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetNoticeListAction extends ServerApi {
	private static final CsRequest.ActionType m_actionType = CsRequest.ActionType.GetNoticeList;
	// instance of Action
	private static GetNoticeListAction s_instance = null;

	@Override
	String buildRequestJson(Map<String, Object> paraRequest) {
		CsGetNoticeListRequest request = new CsGetNoticeListRequest();
		// START_INDEX and PAGE_SIZE are unboxed to int, so both must be present.
		int startIndex = (Integer) paraRequest.get("START_INDEX");
		int pageSize = (Integer) paraRequest.get("PAGE_SIZE");
		// PARA_NOTIFICATION_TYPE must hold a Byte, and an Integer there makes the cast throw
		// ClassCastException. A null passes through as null.
		Byte notificationType = (Byte) paraRequest.get("PARA_NOTIFICATION_TYPE");
		
		request.setStartIndex(startIndex);
		request.setPageSize(pageSize);
		request.setType(notificationType);

		Gson gson = new Gson();
		return gson.toJson(request, CsGetNoticeListRequest.class);
	}

	@Override
	Map<String, Object> parseResponse(String rawResponse, Map<String, Object> paraRequest) {
		Map<String, Object> returnMap = paraRequest;
		int status = (Integer) paraRequest.get("STATUS");
		try {
			Gson gson = new Gson();
			CsGetNoticeListResponse csResponse = gson.fromJson(rawResponse, CsGetNoticeListResponse.class);
			// 检查状态是否成功
			if (status == 0) {
				List<CsNotice> csNoticeList = csResponse.getNotices();
				List<Object> noticeList = new ArrayList<Object>();
				if (csNoticeList != null) {
					for (CsNotice item : csNoticeList) {
						noticeList.add(CommerceDataConverter.convert(item));
					}

					// NOTICE is written only when the server returned a list.
					returnMap.put("NOTICE", noticeList);
				}
				returnMap.put("START_INDEX", csResponse.getStartIndex());
				// HAS_MORE is stored whatever the server sent, so the map can hold null here.
				returnMap.put("HAS_MORE", csResponse.getHasMore());

			} else {
				// 获取列表失败
				int code = csResponse.getErrorCode();
				String error = csResponse.getErrorMessage();
				// Concatenating the char gives the same text as a string would: "Busy" with code 3
				// becomes "Busy[3]".
				returnMap.put("STATUS_MESSAGE", error + "[" + code + ']');
			}
		} catch (Exception e) {
			// A failure in decoding or conversion is printed, and the map is returned with what
			// was added so far.
			e.printStackTrace();
		}
		return returnMap;
	}

	@Override
	CsRequest.ActionType getActionType() {
		return m_actionType;
	}

	public static GetNoticeListAction getInstance() {
		if (s_instance == null) {
			s_instance = new GetNoticeListAction();
		}
		return s_instance;
	}

	private GetNoticeListAction() {
	}
}
