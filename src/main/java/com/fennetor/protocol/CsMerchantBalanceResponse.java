/*
 * Reply with a merchant's balance figures, a bank account string and an isNeedVertify flag, all
 * read through getters only. Every field is boxed and has no setter here, so a field the reply
 * left unfilled reads as null.
 */
package com.fennetor.protocol;

public class CsMerchantBalanceResponse extends AbstractActionResponse
{
	private Double banlance;
	private Double withdraw;
	private String bankAccount;
	private Double totalOutcome;
	private Double totalReward;
	private Double remainRechargeMoney;
	private Double totalRechargeMoney;
	private Double totalRechargeRewardMoney;
	private Double totalRechargePayMoney;
	/**
	 * isNeedVertify is a Boolean, so a check like if (r.getIsNeedVertify()) throws
	 * NullPointerException when the reply left it out.
	 */
	private Boolean isNeedVertify;

	public Double getBanlance() {
		return banlance;
	}

	public Double getWithdraw() {
		return withdraw;
	}

	public String getBankAccount() {
		return bankAccount;
	}

	public Double getTotalOutcome() {
		return totalOutcome;
	}

	public Double getTotalReward() {
		return totalReward;
	}

	public Double getRemainRechargeMoney() {
		return remainRechargeMoney;
	}

	public Double getTotalRechargeMoney() {
		return totalRechargeMoney;
	}

	public Double getTotalRechargeRewardMoney() {
		return totalRechargeRewardMoney;
	}

	public Double getTotalRechargePayMoney() {
		return totalRechargePayMoney;
	}

	public Boolean getIsNeedVertify() {
		return isNeedVertify;
	}
}
