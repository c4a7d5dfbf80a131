/*
 * Adds, updates or deletes one printer of shop merchantId; operateType picks the action and
 * csFeiEPrinter carries the printer, and the constants ADD, UPDATE and DEL are sent by their
 * names.
 */
package com.fennetor.protocol;

public class CsFeiEPrinterOperateRequest
{
	public enum OperateType {
		ADD, UPDATE, DEL
	}

	private Long merchantId;
	private OperateType operateType;
	private CsFeiEPrinter csFeiEPrinter;

	public void setMerchantId(Long merchantId) {
		this.merchantId = merchantId;
	}

	public void setOperateType(OperateType operateType) {
		this.operateType = operateType;
	}

	public void setCsFeiEPrinter(CsFeiEPrinter csFeiEPrinter) {
		this.csFeiEPrinter = csFeiEPrinter;
	}
}
