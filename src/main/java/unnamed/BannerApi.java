/*
 * Requests banner entries for an optional width and height and turns each returned CsBanner into
 * the app's Banner type. The list goes into BANNERS only when STATUS is 0 and the server sent a
 * list. getInstance is package-private, so only code in this package can reach the shared
 * instance.
 */
package unnamed;

import com.google.gson.Gson;
import com.fennetor.protocol.CsBanner;
import com.fennetor.protocol.CsBannerRequest;
import com.fennetor.protocol.CsBannerResponse;
import com.fennetor.protocol.CsRequest;
import com.welrotra.datatype.Banner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BannerApi extends ServerApi {

	private static final CsRequest.ActionType actionType = CsRequest.ActionType.Banner;
	private static BannerApi instance = null;

	private BannerApi() {
	}

	@Override
	String buildRequestJson(final Map<String, Object> paraMap) {
		CsBannerRequest request = new CsBannerRequest();

        // WIDTH and HEIGHT are optional Integer entries, and absent ones stay unset in the
        // request.
        if (paraMap.get("WIDTH") != null)
            request.setWidth((Integer) paraMap.get("WIDTH"));
        
        if (paraMap.get("HEIGHT") != null)
            request.setHeight((Integer) paraMap.get("HEIGHT"));
		
		// USER_ID is set unconditionally and must be a Long or absent; an Integer here would fail
		// the cast.
		request.setUserId((Long) paraMap.get("USER_ID"));
		
		return new Gson().toJson(request, CsBannerRequest.class);
	}

	@Override
	Map<String, Object> parseResponse(String JSonData,
			Map<String, Object> paraMap) {
		int status = (Integer) paraMap.get("STATUS");
		try {
			CsBannerResponse response = new Gson().fromJson(JSonData,
					CsBannerResponse.class);
			if (status == 0) {
				List<CsBanner> csBanners = response.getBanners();
				if (csBanners != null) {
					// An empty server list still stores an empty list, while a null list leaves
					// BANNERS out.
					List<Banner> banners = new ArrayList<Banner>();
					for (CsBanner csBanner : csBanners) {
						Banner banner = new Banner();
						banner.setImageUrl(csBanner.getImageUrl());
						banner.setImageUrl2(csBanner.getImageUrl2());
						banner.setLinkUrl(csBanner.getLinkUrl());
						banner.setDescription(csBanner.getDescription());
						banner.setImageUrl2(csBanner.getImageUrl2());
						banner.setBgColor(csBanner.getBgColor());
						banners.add(banner);
					}
					paraMap.put("BANNERS", banners);
				}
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

	static BannerApi getInstance() {
		if (instance == null) {
			instance = new BannerApi();
		}
		return instance;
	}
}
