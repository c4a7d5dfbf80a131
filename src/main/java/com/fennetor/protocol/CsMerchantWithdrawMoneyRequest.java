/*
 * Holds a merchant id and a Double amount; no range is checked here.
 */
package com.fennetor.protocol;

public class CsMerchantWithdrawMoneyRequest
{
	private Long merchantId;
	private Double money;

	public void setMerchantId(Long merchantId) {
		this.merchantId = merchantId;
	}

	public void setMoney(Double money) {
		this.money = money;
	}
}
