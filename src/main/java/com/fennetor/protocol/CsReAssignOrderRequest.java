/*
 * Names an order by a Long id and an employee by an Integer id.
 */
package com.fennetor.protocol;

public class CsReAssignOrderRequest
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
