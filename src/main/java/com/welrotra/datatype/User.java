package com.welrotra.datatype;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * A customer account; the screens only carry its id. Converted to and from CsUser by
 * UserDataConverter.
 */
public class User implements Serializable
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

	public static String toJson(User user)
	{
		return new Gson().toJson(user, User.class);
	}
}
