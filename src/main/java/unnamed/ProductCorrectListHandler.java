/*
 * Lists ProductCorrect records for the given DELIVER_USER_ID, one page at a time. buildRequestJson
 * copies START_INDEX, PAGE_SIZE and DELIVER_USER_ID into the request. When STATUS is 0,
 * parseResponse converts each returned record with CommerceDataConverter into PRODUCT_CORRECT and
 * then writes the paging state; otherwise it writes an error string.
 */
package unnamed;

import com.google.gson.Gson;
import com.fennetor.protocol.CsGetProductCorrectListRequest;
import com.fennetor.protocol.CsGetProductCorrectListResponse;
import com.fennetor.protocol.CsProductCorrect;
import com.fennetor.protocol.CsRequest;
import com.welrotra.datatype.ProductCorrect;
import com.welrotra.datatype.converter.CommerceDataConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProductCorrectListHandler extends ServerApi{

	private final static CsRequest.ActionType actionType = CsRequest.ActionType.GetProductCorrectList;
	
	private static ProductCorrectListHandler instance = null;
	
	private ProductCorrectListHandler(){
	}
	
	public static ProductCorrectListHandler getInstance(){
		if (instance == null){
			instance = new ProductCorrectListHandler();
		}
		return instance;
	}

	@Override
	String buildRequestJson(Map<String, Object> paras) {
		CsGetProductCorrectListRequest paraRequest = new CsGetProductCorrectListRequest();
		// All three entries are unboxed to int, so a missing one throws NullPointerException
		// before any request is built.
		int startIndex = (Integer)paras.get("START_INDEX");
		int pageSize = (Integer)paras.get("PAGE_SIZE");
		int deliverUserId = (Integer)paras.get("DELIVER_USER_ID");
		
		paraRequest.setStartIndex(startIndex);
		paraRequest.setPageSize(pageSize);
		paraRequest.setDeliverId(deliverUserId);
		
		Gson gson = new Gson();
		String requestJson = gson.toJson(paraRequest, CsGetProductCorrectListRequest.class);
		return requestJson;
	}

	@Override
	Map<String, Object> parseResponse(String responseJson, Map<String, Object> paras) {
		int status = (Integer)paras.get("STATUS");
		try{
			Gson gson = new Gson();
			CsGetProductCorrectListResponse csResponse= gson.fromJson(responseJson, CsGetProductCorrectListResponse.class);
			if (status == 0){
				List<ProductCorrect> productCorrectList = new ArrayList<ProductCorrect>();
				List<CsProductCorrect> csProductCorrects = csResponse.getProductCorrects();
				// PRODUCT_CORRECT is written only when the reply has a list; an empty reply list
				// still gives an empty entry.
				if (csProductCorrects != null){
					for(CsProductCorrect csProductCorrect: csProductCorrects){
						productCorrectList.add(CommerceDataConverter.convert(csProductCorrect));
					}
					paras.put("PRODUCT_CORRECT", productCorrectList);
				}
				// intValue() throws NullPointerException if the reply has no start index. The
				// catch block then prints it, leaving HAS_MORE unwritten while PRODUCT_CORRECT is
				// already set.
				paras.put("START_INDEX", csResponse.getStartIndex().intValue());
				paras.put("HAS_MORE", csResponse.getHasMore());
			}else{
				// The error code is appended in brackets; for example, message M with code 12
				// becomes M[12].
				int error_code = csResponse.getErrorCode();
				String erroMsg = csResponse.getErrorMessage() + "["+error_code+"]";
				paras.put("STATUS_MESSAGE", erroMsg);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return paras;
	}


	@Override
	CsRequest.ActionType getActionType() {
		return actionType;
	}

}
