/*
 * Reply holding one CsProductCorrect record, which is null if the reply has none.
 */
package com.fennetor.protocol;

public class CsGetProductCorrectResponse extends AbstractActionResponse
{
	private CsProductCorrect productCorrect;

	public CsProductCorrect getProductCorrect() {
		return productCorrect;
	}
}
