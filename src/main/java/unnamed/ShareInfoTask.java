/*
 * Fetches share content for a merchant in the background and hands it to an optional callback on
 * the UI thread.
 */
package unnamed;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.fennetor.protocol.CsGetShareInfoResponse;

import java.util.HashMap;
import java.util.Map;

public class ShareInfoTask extends AsyncTask<Void, Void, Map<String, Object>> {
	/**
	 * On any non-zero status both arguments are null, so implementations must check for null.
	 */
	public static interface ShareInfoCallback {
		void onShareInfo(ShareData shareData, CsGetShareInfoResponse shareInfoResponse);
	}

	public Byte shareType = (byte) 1;
	Long merchantId;
	Long orderId;
	ShareInfoCallback callback;

	public ShareInfoTask(Byte shareType, Long merchantId, ShareInfoCallback callback) {
		this.callback = callback;
		this.merchantId = merchantId;
		this.shareType = shareType;
	}

	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Map<String, Object> doInBackground(Void... params) {
		return requestShareInfo(params);
	}

	@Override
	protected void onPostExecute(Map<String, Object> result) {
		handleShareInfo(result);
	}

	protected Map<String, Object> requestShareInfo(Void... params) {
		ServerApi handler = RequestFactory.getHandler06();
		Map<String, Object> paraMap = new HashMap<>();
		// The share type, order id and merchant id are sent through getHandler06.
		paraMap.put("SHARE_TYPE", shareType);
		paraMap.put("ORDER_ID", orderId);
		paraMap.put("MERCHANT_ID", merchantId);
		paraMap = handler.sendRequest(paraMap);
		return paraMap;
	}

	protected void handleShareInfo(Map<String, Object> result) {
		int status = (int) result.get("STATUS");
		if (status == 0) {
			String responseJson = (String) result.get("PARA_RESPONSE_JSON");
			// The raw JSON is parsed by Gson into the response object. In ShareData, the image URL
			// goes to setUrl and the activity URL goes to setDescription.
			CsGetShareInfoResponse response = new Gson().fromJson(responseJson, CsGetShareInfoResponse.class);
			String mTitle = (String) result.get("WX_SHARE_TITLE");
			String mContent = (String) result.get("WX_SHARE_CONTENT");
			String mLink = (String) result.get("WX_SHARE_URL");
			String mShareImageUrl = (String) result.get("WX_SHARE_IMAGE_URL");
			String mActivityUrl = (String) result.get("ACTIVITY_URL");
			ShareData shareData = new ShareData();
			shareData.setTitle(mTitle);
			shareData.setContent(mContent);
			shareData.setLink(mLink);
			shareData.setUrl(mShareImageUrl);
			shareData.setDescription(mActivityUrl);
			// Without a callback the result is dropped.
			if (callback != null) {
				callback.onShareInfo(shareData, response);
			}
		} else {
			if (callback != null) {
				callback.onShareInfo(null, null);
			}
		}

	}
}
