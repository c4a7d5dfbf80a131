/*
 * Bean for a recharge offer with getter and setter pairs and no logic. The list of lines is stored
 * and returned by reference, not copied.
 */
package com.fennetor.protocol;

import java.io.Serializable;
import java.util.List;

/**
 * The recharge offer running now: its pay mode (type) and the lines that describe it.
 */
public class CsRechargeActivity implements Serializable
{
	private static final long serialVersionUID = 1L;

	private Integer id = null;
	private Byte type = null;
	/**
	 * Null by default, so a reader must allow for no list as well as an empty one.
	 */
	private List<String> descriptions = null;

	public Integer getId()
	{
		return id;
	}

	public void setId(Integer id)
	{
		this.id = id;
	}

	public Byte getType()
	{
		return type;
	}

	public void setType(Byte type)
	{
		this.type = type;
	}

	public List<String> getDescriptions()
	{
		return descriptions;
	}

	public void setDescriptions(List<String> descriptions)
	{
		this.descriptions = descriptions;
	}
}
