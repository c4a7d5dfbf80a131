/*
 * Reports a position, with its time and heading, for one id. It has setters only, so its fields
 * are read by reflection.
 */
package com.fennetor.protocol;

public class CsSendLocationRequest
{
	private Integer deliverId;
	private Double latitude;
	private Double longitude;
	private Long time;
	/**
	 * Left null if never set, like every field here.
	 */
	private Double magneticHeading;

	public void setDeliverId(Integer deliverId) {
		this.deliverId = deliverId;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public void setTime(Long time) {
		this.time = time;
	}

	public void setMagneticHeading(Double magneticHeading) {
		this.magneticHeading = magneticHeading;
	}
}
