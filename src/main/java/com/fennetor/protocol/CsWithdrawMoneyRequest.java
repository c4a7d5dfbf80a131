/*
 * Carries a deliver id and an amount as a Float, both set through setters.
 */
package com.fennetor.protocol;

public class CsWithdrawMoneyRequest
{
	private Integer deliverId;
	private Float money;

	public void setDeliverId(Integer deliverId) {
		this.deliverId = deliverId;
	}

	public void setMoney(Float money) {
		this.money = money;
	}
}
