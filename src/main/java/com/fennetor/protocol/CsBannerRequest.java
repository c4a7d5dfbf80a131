/*
 * Request for banners sized width by height for the given user.
 */
package com.fennetor.protocol;

public class CsBannerRequest
{
	private Integer width;
	private Integer height;
	private Long userId;

	public void setWidth(Integer width) {
		this.width = width;
	}

	public void setHeight(Integer height) {
		this.height = height;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}
}
