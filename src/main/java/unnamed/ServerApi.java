/*
 * Provides the request and response cycle that every action API shares. sendRequest asks the
 * subclass for its action type and request JSON and wraps them with device and session fields from
 * AppConfig. It then gzips the JSON, posts it, and gunzips and decodes the reply. The outcome is
 * recorded as a STATUS code in a fresh result map, and the action's payload goes to the subclass
 * parseResponse, which adds its entries to that same map.
 */
package unnamed;

import com.google.gson.Gson;
import com.fennetor.protocol.CsMandatoryRequest;
import com.fennetor.protocol.CsMandatoryResponse;
import com.fennetor.protocol.CsRequest;
import com.fennetor.protocol.CsResponse;

import org.apache.http.HttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public abstract class ServerApi {

	/**
	 * Shared by all subclasses and rewritten by buildMandatoryRequest: channel "D" sets 48, "C" 60
	 * and "M" 47. Any other channel keeps the last value, which starts at 46.
	 */
	public static int protocolVersion = 46;

	public static boolean debugEnabled = false;
	
	abstract CsRequest.ActionType getActionType();

	abstract String buildRequestJson(final Map<String, Object> data);

	abstract Map<String, Object> parseResponse(final String JSonData,
			Map<String, Object>paraMap);

	protected CsMandatoryRequest buildMandatoryRequest() {
		CsMandatoryRequest mandatoryRequest = new CsMandatoryRequest();
		
		mandatoryRequest.setApp(AppConfig.getInstance().getChannel());
		mandatoryRequest.setDeviceId(AppConfig.getInstance().getDeviceBrand());
		mandatoryRequest.setAccessToken(AppConfig.getInstance().getAddress());
		mandatoryRequest.setAppVersion(AppConfig.getInstance().getVersion());
		mandatoryRequest.setDeviceName(AppConfig.getInstance().getDevice());
		mandatoryRequest.setPlatform(AppConfig.getInstance().getPlatform());
		
        switch (AppConfig.getInstance().getChannel()) {
        case "D":
            protocolVersion = 48;
            break;
        case "C":
            protocolVersion = 60;
            break;
        case "M":
            protocolVersion = 47;
            break;
        default:
            break;
        }
		
		mandatoryRequest.setProtocolVersion(protocolVersion);
		mandatoryRequest.setUserId(AppConfig.getInstance().getUserId());
		mandatoryRequest.setLatitude(AppConfig.getInstance().getLatitude());
		mandatoryRequest.setLongitude(AppConfig.getInstance().getLongitude());

		return mandatoryRequest;
	}

	public Map<String, Object> sendRequest(Map<String, Object> paraMap) {
		// Results go into this new map rather than into paraMap, so input parameters are not
		// echoed back to the caller.
		Map<String, Object> map = new HashMap<String, Object>();
		CsMandatoryRequest mandatoryRequest = buildMandatoryRequest();
		int retryCount = 0;
		CsResponse csResponse = new CsResponse();

        CsRequest csRequest = new CsRequest();
        csRequest.setMandatoryRequest(mandatoryRequest);
        csRequest.setAction(getActionType());
        // The request JSON is built once, outside the loop and its try. An exception from a
        // subclass builder therefore reaches the caller, and a retry resends identical content.
        csRequest.setRequest(buildRequestJson(paraMap));
        Gson gson = new Gson();
        String csRequestJson = gson.toJson(csRequest, CsRequest.class);
		
        if (debugEnabled)
        System.out.println("Courier-Debug, csRequestJson = " + csRequestJson);

		// two attempts in total before giving up
		for (;;) {
			if (debugEnabled)
			    System.out.println("Courier-Debug, retry counter = " + retryCount);

			try {
				byte[] result = null;
				
			    result = compress(csRequestJson.getBytes("UTF-8"));
			    
				HttpResponse response = null;
				String domain = "";

				// The URL host comes from AppConfig and depends on the action: SendLocation reads
				// one value, CmbcAccount uses none, and every other action reads another.
				if (getActionType() == CsRequest.ActionType.SendLocation) {
					domain = AppConfig.getInstance().getSessionToken();
				} else if (getActionType() == CsRequest.ActionType.CmbcAccount) {
					domain = "";
				} else {
					domain = AppConfig.getInstance().getPushToken();
				}

				String fullWebPath = "http://" + domain
						+ "/cserver/protocol";
				if (debugEnabled)
				    System.out.println("Courier-Debug, url = " + fullWebPath);
					response = HttpBytesPoster.post(result, fullWebPath,
							100000);

				result = decompress(response.getEntity().getContent());
                
				String responseString = new String(result, "UTF-8");
				if (debugEnabled)
                System.out.println("Courier-Debug, responseString = " + responseString);
				
				csResponse = gson.fromJson(responseString, CsResponse.class);
				
				CsMandatoryResponse mandatoryResponse = csResponse
						.getMandatoryResponse();
				CsMandatoryResponse.Status status = mandatoryResponse
						.getStatus();
				// STATUS must be stored before parseResponse runs, because each subclass reads it
				// first to choose its branch. The codes are 0 for success, 1 for failure with the
				// payload still parsed, 2 for any other status with only the message, and 3 for an
				// exception on the final attempt.
				if (status == CsMandatoryResponse.Status.SUCCESSFUL) {
					map.put("STATUS", 0);
					parseResponse(csResponse.getResponse(), map);
				} else if (status == CsMandatoryResponse.Status.FAILED) {
					map.put("STATUS", 1);
					map.put("STATUS_MESSAGE", mandatoryResponse.getMessage());
					parseResponse(csResponse.getResponse(), map);
				} else {
					map.put("STATUS", 2);
					map.put("STATUS_MESSAGE", mandatoryResponse.getMessage());
				}
				// Any decoded reply ends the loop, even a failed status; only an exception causes
				// another attempt.
				break;
			} catch (Exception e) {
				retryCount++;
				if (retryCount == 2) {
					e.printStackTrace();
					map.put("STATUS", 3);
					map.put("STATUS_MESSAGE", e.getMessage());
					break;
				}
			}
		}
		return map;
	}
	
	byte[] compress(byte[] data) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        GZIPOutputStream gos = new GZIPOutputStream(os);
        gos.write(data, 0, data.length);
        // finish writes the remaining deflated data and the gzip trailer, so the returned array is
        // a complete stream.
        gos.finish();
        gos.close();
        return os.toByteArray();
    }
	
	byte[] decompress(InputStream is) throws IOException {
        GZIPInputStream gis = new GZIPInputStream(is);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        int n;
        byte[] buf = new byte[1024];
        // Reads in 1024-byte chunks until end of stream, where read returns -1.
        while ((n = gis.read(buf)) > 0) {
            os.write(buf, 0, n);
        }

        byte[] output = os.toByteArray();

        os.close();
        gis.close();

        return output;
    }
}
