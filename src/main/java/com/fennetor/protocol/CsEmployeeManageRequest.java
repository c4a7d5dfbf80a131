/*
 * Asks to update or delete one CsEmployee; the enum constant is sent by name, so renaming Update
 * or Delete changes the request.
 */
package com.fennetor.protocol;

public class CsEmployeeManageRequest
{
	public enum Operation {
		Update, Delete
	}

	private Operation operation;
	private CsEmployee employee;

	public void setOperation(Operation operation) {
		this.operation = operation;
	}

	public void setEmployee(CsEmployee employee) {
		this.employee = employee;
	}
}
