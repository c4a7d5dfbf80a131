/*
 * Reply to an order update: the resulting order plus optional extras (a timeout, a link, a flag
 * and a notice). Each is null when absent, and there are no setters.
 */
package com.fennetor.protocol;

public class CsCommerceOrderUpdateResponse extends AbstractActionResponse
{
	private CsOrder order;
	private Integer timeout;
	private String linkUrl;
	private Boolean isCollectUserInfo;
	private String notice;

	public CsOrder getOrder() {
		return order;
	}

	public Integer getTimeout() {
		return timeout;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public Boolean getIsCollectUserInfo() {
		return isCollectUserInfo;
	}

	public String getNotice() {
		return notice;
	}
}
