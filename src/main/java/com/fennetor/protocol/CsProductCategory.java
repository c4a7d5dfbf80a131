/*
 * Bean naming one product category; the name is its only field and defaults to null.
 */
package com.fennetor.protocol;

import java.io.Serializable;

/**
 * A category of a shop's product list.
 */
public class CsProductCategory implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String name = null;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}
}
