/*
 * Reply with the banner list, which is null when the reply carries none.
 */
package com.fennetor.protocol;

import java.util.List;

public class CsBannerResponse extends AbstractActionResponse
{
	private List<CsBanner> banners;

	public List<CsBanner> getBanners() {
		return banners;
	}
}
