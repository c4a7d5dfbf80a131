/*
 * Asks for the comment options of one kind, given by the Byte code type.
 */
package com.fennetor.protocol;

public class CsGetCommentOptionsRequest
{
	private Byte type;

	public void setType(Byte type) {
		this.type = type;
	}
}
