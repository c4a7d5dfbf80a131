/*
 * Recursive bean whose county list holds more CsCity objects.
 */
package com.fennetor.protocol;

import java.io.Serializable;
import java.util.List;

/**
 * A city with its counties (countys, as the callers spell it). A county is a CsCity too.
 */
public class CsCity implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String name = null;
	private String alias = null;
	/**
	 * Stays null, not empty, until set. A city with no county list reports null, so walking the
	 * tree needs a null check at each level.
	 */
	private List<CsCity> countys = null;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getAlias()
	{
		return alias;
	}

	public void setAlias(String alias)
	{
		this.alias = alias;
	}

	public List<CsCity> getCountys()
	{
		return countys;
	}

	public void setCountys(List<CsCity> countys)
	{
		this.countys = countys;
	}
}
