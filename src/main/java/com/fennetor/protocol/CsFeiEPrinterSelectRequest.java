/*
 * Asks for the printers bound to shop merchantId, its only field.
 */
package com.fennetor.protocol;

public class CsFeiEPrinterSelectRequest
{
	private Long merchantId;

	public void setMerchantId(Long merchantId) {
		this.merchantId = merchantId;
	}
}
