/*
 * Plain bean for an order awaiting payment, with a getter and a setter for each field and no
 * logic.
 */
package com.fennetor.protocol;

import java.io.Serializable;

/**
 * An order to pay, as a web page hands it to the app. totalFee is in fen.
 */
public class CsPayOrderDetail implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String body = null;
	private String outTradeNumber = null;
	/**
	 * Whole fen in a boxed Integer, so 12.50 yuan is sent as 1250; it is null when unset.
	 */
	private Integer totalFee = null;

	public String getBody()
	{
		return body;
	}

	public void setBody(String body)
	{
		this.body = body;
	}

	public String getOutTradeNumber()
	{
		return outTradeNumber;
	}

	public void setOutTradeNumber(String outTradeNumber)
	{
		this.outTradeNumber = outTradeNumber;
	}

	public Integer getTotalFee()
	{
		return totalFee;
	}

	public void setTotalFee(Integer totalFee)
	{
		this.totalFee = totalFee;
	}
}
