/*
 * Asks for one CsProductCorrect record; type is ById or ByOrderItemId, with the Integer id and the
 * Long orderItemId set beside it.
 */
package com.fennetor.protocol;

public class CsGetProductCorrectRequest
{
	public enum Type {
		ById, ByOrderItemId
	}

	private Type type;
	private Integer id;
	private Long orderItemId;

	public void setType(Type type) {
		this.type = type;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setOrderItemId(Long orderItemId) {
		this.orderItemId = orderItemId;
	}
}
