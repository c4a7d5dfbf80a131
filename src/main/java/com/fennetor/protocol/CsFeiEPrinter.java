/*
 * One cloud printer record: the payload of add, update and delete requests, and the element of the
 * list in the select reply.
 */
package com.fennetor.protocol;

import java.io.Serializable;

/**
 * A cloud printer bound to the shop: serial number, key, name (remark) and whether it is on
 * line.
 */
public class CsFeiEPrinter implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String sn = null;
	private String key = null;
	private String remark = null;
	/**
	 * Boolean rather than boolean, so a reply without it leaves null, and an if on the unboxed
	 * value then throws NullPointerException.
	 */
	private Boolean onLine = null;

	public String getSn()
	{
		return sn;
	}

	public void setSn(String sn)
	{
		this.sn = sn;
	}

	public String getKey()
	{
		return key;
	}

	public void setKey(String key)
	{
		this.key = key;
	}

	public String getRemark()
	{
		return remark;
	}

	public void setRemark(String remark)
	{
		this.remark = remark;
	}

	public Boolean getOnLine()
	{
		return onLine;
	}

	public void setOnLine(Boolean onLine)
	{
		this.onLine = onLine;
	}
}
