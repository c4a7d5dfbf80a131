/*
 * Reply with one point as latitude and longitude Doubles, plus a list of CsMerchant shops; each
 * may be null when omitted.
 */
package com.fennetor.protocol;

import java.util.List;

public class CsGetLocationResponse extends AbstractActionResponse
{
	private Double latitude;
	private Double longitude;
	private List<CsMerchant> merchants;

	public Double getLatitude() {
		return latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public List<CsMerchant> getMerchants() {
		return merchants;
	}
}
