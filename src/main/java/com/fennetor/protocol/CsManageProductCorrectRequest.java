/*
 * Adds or updates one CsProductCorrect record; operation is Add or Update, sent by name.
 */
package com.fennetor.protocol;

public class CsManageProductCorrectRequest
{
	public enum Operation {
		Add, Update
	}

	private Operation operation;
	private CsProductCorrect productCorrect;

	public void setOperation(Operation operation) {
		this.operation = operation;
	}

	public void setProductCorrect(CsProductCorrect productCorrect) {
		this.productCorrect = productCorrect;
	}
}
