/*
 * Holds only a nullable Long id behind a getter and setter. It is serializable with a fixed UID.
 */
package com.fennetor.protocol;

import java.io.Serializable;

/**
 * A user account; UserDataConverter copies its id to and from com.welrotra.datatype.User.
 */
public class CsUser implements Serializable
{
	private static final long serialVersionUID = 1L;

	private Long id = null;

	public Long getId()
	{
		return id;
	}

	public void setId(Long id)
	{
		this.id = id;
	}
}
