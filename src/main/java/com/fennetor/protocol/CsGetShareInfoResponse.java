/*
 * Reply with the text, links and image that a share needs: the wx-prefixed strings, plus
 * activityUrl and one CsShareEntity. Every field is read through a getter only, so each is null
 * whenever the reply omits it.
 */
package com.fennetor.protocol;

public class CsGetShareInfoResponse extends AbstractActionResponse
{
	private String wxTitle;
	private String wxContent;
	private String wxAppSecret;
	private String wxShareUrl;
	private String wxImageUrl;
	private String activityUrl;
	private CsShareEntity wxShareEntity;

	public String getWxTitle() {
		return wxTitle;
	}

	public String getWxContent() {
		return wxContent;
	}

	public String getWxAppSecret() {
		return wxAppSecret;
	}

	public String getWxShareUrl() {
		return wxShareUrl;
	}

	public String getWxImageUrl() {
		return wxImageUrl;
	}

	public String getActivityUrl() {
		return activityUrl;
	}

	public CsShareEntity getWxShareEntity() {
		return wxShareEntity;
	}
}
