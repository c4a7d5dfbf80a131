/*
 * Reply with a courier's account totals. It has no setters, so its values come only from
 * deserializing a reply.
 */
package com.fennetor.protocol;

public class CsAccountOverviewResponse extends AbstractActionResponse
{
	/**
	 * Fee income is split into two fields by payment path, offline and online. Nothing here sums
	 * them.
	 */
	private Double deliverFeeIncomeOffline;
	private Double deliverFeeIncomeOnline;
	private Double deliverOutcome;
	/**
	 * Every total is a boxed Double that stays null when the reply omits it. Unboxing one for
	 * display without a null check throws.
	 */
	private Double deliverRemainMoney;
	private Double deliverRewardIncome;
	private Double deliverWithdrawMoney;
	private Double deliverInviteReward;
	private Double productCorrectReward;
	private Double paidanReward;
	private Double deliverRemainOutcome;
	private Double deliverRemainSalary;
	/**
	 * money is a separate figure from deliverRemainMoney, and the class does not relate the two.
	 */
	private Double money;

	public Double getDeliverFeeIncomeOffline() {
		return deliverFeeIncomeOffline;
	}

	public Double getDeliverFeeIncomeOnline() {
		return deliverFeeIncomeOnline;
	}

	public Double getDeliverOutcome() {
		return deliverOutcome;
	}

	public Double getDeliverRemainMoney() {
		return deliverRemainMoney;
	}

	public Double getDeliverRewardIncome() {
		return deliverRewardIncome;
	}

	public Double getDeliverWithdrawMoney() {
		return deliverWithdrawMoney;
	}

	public Double getDeliverInviteReward() {
		return deliverInviteReward;
	}

	public Double getProductCorrectReward() {
		return productCorrectReward;
	}

	public Double getPaidanReward() {
		return paidanReward;
	}

	public Double getDeliverRemainOutcome() {
		return deliverRemainOutcome;
	}

	public Double getDeliverRemainSalary() {
		return deliverRemainSalary;
	}

	public Double getMoney() {
		return money;
	}
}
