/*
 * Request that assigns order orderId to employee employeeId; set both before sending.
 */
package com.fennetor.protocol;

public class CsAssignOrderRequest
{
	private Long orderId;
	private Integer employeeId;

	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}

	public void setEmployeeId(Integer employeeId) {
		this.employeeId = employeeId;
	}
}
