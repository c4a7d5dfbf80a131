/*
 * Reply listing the shop's printers as CsFeiEPrinter records; the list is null if the reply leaves
 * it out.
 */
package com.fennetor.protocol;

import java.util.List;

public class CsFeiEPrinterSelectResponse extends AbstractActionResponse
{
	private List<CsFeiEPrinter> csFeiEPrinterList;

	public List<CsFeiEPrinter> getCsFeiEPrinterList() {
		return csFeiEPrinterList;
	}
}
