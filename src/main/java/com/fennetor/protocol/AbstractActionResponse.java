/*
 * Holds the error pair that every reply type inherits. Both fields start null and stay null unless
 * the parsed reply carries them.
 */
package com.fennetor.protocol;

import java.io.Serializable;

/**
 * The part every action reply shares: an error code and an error message beside the action's
 * own fields. The Cs...Response classes extend it. Callers also hand AbstractActionResponse.class
 * to Gson as a reply type, so it is not declared abstract.
 */
public class AbstractActionResponse implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Null means the reply carried no code, not a code of zero. It is a boxed Integer, so compare
	 * it with equals or a null check rather than unboxing blindly.
	 */
	private Integer errorCode = null;
	private String errorMessage = null;

	public Integer getErrorCode()
	{
		return errorCode;
	}

	public void setErrorCode(Integer errorCode)
	{
		this.errorCode = errorCode;
	}

	public String getErrorMessage()
	{
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage)
	{
		this.errorMessage = errorMessage;
	}
}
