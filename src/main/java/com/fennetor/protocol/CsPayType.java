/*
 * Plain bean for one pay option. Every field is boxed or a String, starts null, and is read and
 * written only through its getter and setter.
 */
package com.fennetor.protocol;

import java.io.Serializable;

/**
 * A way to pay offered in the recharge dialog: its code, title and an optional note with its
 * text colour.
 */
public class CsPayType implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * A Byte code, so values lie between -128 and 127, and null means unset.
	 */
	private Byte payWay = null;
	private String title = null;
	private String description = null;
	/**
	 * Colour of the note, kept as a string with no format check here.
	 */
	private String textColor = null;

	public Byte getPayWay()
	{
		return payWay;
	}

	public void setPayWay(Byte payWay)
	{
		this.payWay = payWay;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getTextColor()
	{
		return textColor;
	}

	public void setTextColor(String textColor)
	{
		this.textColor = textColor;
	}
}
