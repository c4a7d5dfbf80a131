/*
 * Search request built through setters only.
 */
package com.fennetor.protocol;

public class CsAddressSearchRequest
{
	/**
	 * These byte constants are the only type and subType values the class offers. Each autoboxes
	 * to Byte when passed to setType or setSubType, and nothing stops other byte values being set.
	 */
	public static final byte TYPE_AMAP = 1;
	public static final byte SUB_TYPE_PLACE_TEXT = 1;
	public static final byte SUB_TYPE_PLACE_AROUND = 2;

	private String city;
	private String keyword;
	private Double latitude;
	private Double longitude;
	private Byte type;
	private Byte subType;

	public void setCity(String city) {
		this.city = city;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public void setType(Byte type) {
		this.type = type;
	}

	public void setSubType(Byte subType) {
		this.subType = subType;
	}
}
