/*
 * Plain bean for one recharge choice, with boxed fields that default to null.
 */
package com.fennetor.protocol;

import java.io.Serializable;

/**
 * An amount a merchant can recharge, and what it is worth (usableMoney). The app sends id -1
 * for an amount typed in by hand.
 */
public class CsRechargeItem implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Nothing here rejects the -1 id, so code that reads it must tell that case apart from a
	 * listed item.
	 */
	private Integer id = null;
	private String description = null;
	/**
	 * Two separate amounts, and nothing here computes one from the other, so 100.0 paid and 110.0
	 * usable are both stored as given.
	 */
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
