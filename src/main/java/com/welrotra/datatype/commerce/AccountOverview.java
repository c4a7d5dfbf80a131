/*
 * Holds twelve money totals as boxed Double fields that start null, each read and written by a
 * getter and setter that stores the value unchanged. No total is derived from another here. For
 * example, remainMoney is never recomputed from money and withdrawMoney, so whatever the caller
 * sets is what later reads return.
 */
package com.welrotra.datatype.commerce;

import java.io.Serializable;

/**
 * A deliverer's money totals, as AccountOverviewApi fills them from the AccountOverview reply.
 */
public class AccountOverview implements Serializable
{
	/**
	 * Fixed serial version, so changing it makes overviews serialized earlier fail to read back.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Null means not filled, and unboxing a null total, as in getMoney() + 1, throws
	 * NullPointerException.
	 */
	private Double money = null;
	private Double remainMoney = null;
	/**
	 * Doubles add with binary rounding: 0.1 + 0.2 gives 0.30000000000000004, so sums of these
	 * totals need rounding before display.
	 */
	private Double feeIncomeOnline = null;
	private Double feeIncomeOffline = null;
	private Double rewardIncome = null;
	private Double outcome = null;
	private Double withdrawMoney = null;
	private Double inviteReward = null;
	private Double productCorrectReward = null;
	private Double paidanReward = null;
	/**
	 * remainOutcome and remainSalary are independent of outcome, and nothing here links them.
	 */
	private Double remainOutcome = null;
	private Double remainSalary = null;

	public Double getMoney()
	{
		return money;
	}

	public void setMoney(Double money)
	{
		this.money = money;
	}

	public Double getRemainMoney()
	{
		return remainMoney;
	}

	public void setRemainMoney(Double remainMoney)
	{
		this.remainMoney = remainMoney;
	}

	public Double getFeeIncomeOnline()
	{
		return feeIncomeOnline;
	}

	public void setFeeIncomeOnline(Double feeIncomeOnline)
	{
		this.feeIncomeOnline = feeIncomeOnline;
	}

	public Double getFeeIncomeOffline()
	{
		return feeIncomeOffline;
	}

	public void setFeeIncomeOffline(Double feeIncomeOffline)
	{
		this.feeIncomeOffline = feeIncomeOffline;
	}

	public Double getRewardIncome()
	{
		return rewardIncome;
	}

	public void setRewardIncome(Double rewardIncome)
	{
		this.rewardIncome = rewardIncome;
	}

	public Double getOutcome()
	{
		return outcome;
	}

	public void setOutcome(Double outcome)
	{
		this.outcome = outcome;
	}

	public Double getWithdrawMoney()
	{
		return withdrawMoney;
	}

	public void setWithdrawMoney(Double withdrawMoney)
	{
		this.withdrawMoney = withdrawMoney;
	}

	public Double getInviteReward()
	{
		return inviteReward;
	}

	public void setInviteReward(Double inviteReward)
	{
		this.inviteReward = inviteReward;
	}

	public Double getProductCorrectReward()
	{
		return productCorrectReward;
	}

	public void setProductCorrectReward(Double productCorrectReward)
	{
		this.productCorrectReward = productCorrectReward;
	}

	public Double getPaidanReward()
	{
		return paidanReward;
	}

	public void setPaidanReward(Double paidanReward)
	{
		this.paidanReward = paidanReward;
	}

	public Double getRemainOutcome()
	{
		return remainOutcome;
	}

	public void setRemainOutcome(Double remainOutcome)
	{
		this.remainOutcome = remainOutcome;
	}

	public Double getRemainSalary()
	{
		return remainSalary;
	}

	public void setRemainSalary(Double remainSalary)
	{
		this.remainSalary = remainSalary;
	}
}
