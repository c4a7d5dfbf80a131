/*
 * Request that files an order from its shown order number plus the recipient's name, phone,
 * address and the product name. The fields have setters only, and any left unset stay null in the
 * body.
 */
package com.fennetor.protocol;

public class CsAddMtOrderRequest
{
	private Long orderIdView;
	private String recipientName;
	private String recipientPhone;
	private String recipientAddress;
	private String productName;

	public void setOrderIdView(Long orderIdView) {
		this.orderIdView = orderIdView;
	}

	public void setRecipientName(String recipientName) {
		this.recipientName = recipientName;
	}

	public void setRecipientPhone(String recipientPhone) {
		this.recipientPhone = recipientPhone;
	}

	public void setRecipientAddress(String recipientAddress) {
		this.recipientAddress = recipientAddress;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}
}
