/*
 * Holds the caller's identity and device state as plain boxed fields, with getters and setters
 * that store values unchanged. Nothing here fills them, so every field stays null until the
 * sending code sets it.
 */
package com.fennetor.protocol;

import java.io.Serializable;

/**
 * Part of every request that tells the server which app, device and user sends it, and where
 * the device is.
 */
public class CsMandatoryRequest implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String app = null;
	private String deviceId = null;
	/**
	 * accessToken, userId and deviceId are set independently; no code here keeps them consistent
	 * with one another.
	 */
	private String accessToken = null;
	private String appVersion = null;
	private String deviceName = null;
	private String platform = null;
	/**
	 * protocolVersion is a whole number that compares with <, while appVersion is a String and
	 * compares only as text.
	 */
	private Integer protocolVersion = null;
	private Long userId = null;
	/**
	 * latitude and longitude are separate Doubles; leaving them null rather than 0 keeps an
	 * unknown position from reading as the point 0, 0.
	 */
	private Double latitude = null;
	private Double longitude = null;

	public String getApp()
	{
		return app;
	}

	public void setApp(String app)
	{
		this.app = app;
	}

	public String getDeviceId()
	{
		return deviceId;
	}

	public void setDeviceId(String deviceId)
	{
		this.deviceId = deviceId;
	}

	public String getAccessToken()
	{
		return accessToken;
	}

	public void setAccessToken(String accessToken)
	{
		this.accessToken = accessToken;
	}

	public String getAppVersion()
	{
		return appVersion;
	}

	public void setAppVersion(String appVersion)
	{
		this.appVersion = appVersion;
	}

	public String getDeviceName()
	{
		return deviceName;
	}

	public void setDeviceName(String deviceName)
	{
		this.deviceName = deviceName;
	}

	public String getPlatform()
	{
		return platform;
	}

	public void setPlatform(String platform)
	{
		this.platform = platform;
	}

	public Integer getProtocolVersion()
	{
		return protocolVersion;
	}

	public void setProtocolVersion(Integer protocolVersion)
	{
		this.protocolVersion = protocolVersion;
	}

	public Long getUserId()
	{
		return userId;
	}

	public void setUserId(Long userId)
	{
		this.userId = userId;
	}

	public Double getLatitude()
	{
		return latitude;
	}

	public void setLatitude(Double latitude)
	{
		this.latitude = latitude;
	}

	public Double getLongitude()
	{
		return longitude;
	}

	public void setLongitude(Double longitude)
	{
		this.longitude = longitude;
	}
}
