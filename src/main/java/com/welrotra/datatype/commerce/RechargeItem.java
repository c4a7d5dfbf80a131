/*
 * Holds one recharge offer as four nullable fields with plain getters and setters. rechargeMoney
 * and usableMoney are stored side by side and never compared, so any bonus, such as 100 paid
 * giving 110 usable, is a difference the reader must take itself.
 */
package com.welrotra.datatype.commerce;

import java.io.Serializable;

/**
 * One recharge offer: the money paid and the money it makes usable. Built from CsRechargeItem by
 * CommerceDataConverter.
 */
public class RechargeItem implements Serializable
{
	private static final long serialVersionUID = 1L;

	private Integer id = null;
	private String description = null;
	private Double rechargeMoney = null;
	private Double usableMoney = null;

	public Integer getId()
	{
		return id;
	}

	public void setId(Integer id)
	{
		this.id = id;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public Double getRechargeMoney()
	{
		return rechargeMoney;
	}

	public void setRechargeMoney(Double rechargeMoney)
	{
		this.rechargeMoney = rechargeMoney;
	}

	public Double getUsableMoney()
	{
		return usableMoney;
	}

	public void setUsableMoney(Double usableMoney)
	{
		this.usableMoney = usableMoney;
	}
}
