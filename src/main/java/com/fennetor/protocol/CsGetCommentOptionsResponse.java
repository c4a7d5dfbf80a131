/*
 * Reply whose only field is cancelOrderReasons, a list of plain strings.
 */
package com.fennetor.protocol;

import java.util.List;

public class CsGetCommentOptionsResponse extends AbstractActionResponse
{
	private List<String> cancelOrderReasons;

	public List<String> getCancelOrderReasons() {
		return cancelOrderReasons;
	}
}
