/*
 * Adds one CsUserAddress; Operation has only Add, and the Byte code type travels beside the
 * address.
 */
package com.fennetor.protocol;

public class CsManageUserAddressRequest
{
	public enum Operation {
		Add
	}

	private Operation operation;
	private Byte type;
	private CsUserAddress address;

	public void setOperation(Operation operation) {
		this.operation = operation;
	}

	public void setType(Byte type) {
		this.type = type;
	}

	public void setAddress(CsUserAddress address) {
		this.address = address;
	}
}
