/*
 * Carries a user id for a topic request, which is set and never read back here.
 */
package com.fennetor.protocol;

public class CsTopicRequest
{
	private Long userId;

	public void setUserId(Long userId) {
		this.userId = userId;
	}
}
