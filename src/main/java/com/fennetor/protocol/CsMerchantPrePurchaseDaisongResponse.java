/*
 * Reply to a Daisong pre-purchase: the money parts of the charge, distance, notes, date and time
 * periods, pay ways, coupons, a fee rate, products and a list of tip fees. All fields are
 * read-only here, and unset ones read as null.
 */
package com.fennetor.protocol;

import java.util.List;

public class CsMerchantPrePurchaseDaisongResponse extends AbstractActionResponse
{
	/**
	 * totalMoney, money and the part amounts below are separate fields; nothing here adds them up
	 * or checks that they agree.
	 */
	private Double totalMoney;
	private Double deliverMoney;
	private Double minDeliverMoney;
	private Double nightExtraMoney;
	private Double weightMoney;
	private Double premium;
	private Double tipMoney;
	private Double couponMoney;
	private Double money;
	private Double distance;
	private String deliverNote;
	/**
	 * The arrays are returned as stored, so writing into a returned array changes this reply.
	 */
	private String[] datePeriods;
	private String[] timePeriods;
	/**
	 * payWays is one String, not a list.
	 */
	private String payWays;
	private List<CsCoupon> coupons;
	private Double deliverFeeRate;
	private String deliverFeeRateNote;
	private List<String> products;
	private List<Double> tipFees;

	public Double getTotalMoney() {
		return totalMoney;
	}

	public Double getDeliverMoney() {
		return deliverMoney;
	}

	public Double getMinDeliverMoney() {
		return minDeliverMoney;
	}

	public Double getNightExtraMoney() {
		return nightExtraMoney;
	}

	public Double getWeightMoney() {
		return weightMoney;
	}

	public Double getPremium() {
		return premium;
	}

	public Double getTipMoney() {
		return tipMoney;
	}

	public Double getCouponMoney() {
		return couponMoney;
	}

	public Double getMoney() {
		return money;
	}

	public Double getDistance() {
		return distance;
	}

	public String getDeliverNote() {
		return deliverNote;
	}

	public String[] getDatePeriods() {
		return datePeriods;
	}

	public String[] getTimePeriods() {
		return timePeriods;
	}

	public String getPayWays() {
		return payWays;
	}

	public List<CsCoupon> getCoupons() {
		return coupons;
	}

	public Double getDeliverFeeRate() {
		return deliverFeeRate;
	}

	public String getDeliverFeeRateNote() {
		return deliverFeeRateNote;
	}

	public List<String> getProducts() {
		return products;
	}

	public List<Double> getTipFees() {
		return tipFees;
	}
}
