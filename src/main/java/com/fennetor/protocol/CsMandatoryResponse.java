/*
 * Status and message of a reply, held as boxed fields with plain getters and setters.
 */
package com.fennetor.protocol;

import java.io.Serializable;

/**
 * Status part of every reply. A status name Gson does not know is read as null, which the
 * callers treat like any status other than SUCCESSFUL and FAILED.
 */
public class CsMandatoryResponse implements Serializable
{
	public enum Status
	{
		SUCCESSFUL,
		FAILED
	}

	private static final long serialVersionUID = 1L;

	/**
	 * Null both when the reply omits status and when it names an unknown one, so a switch on
	 * getStatus() must check for null first.
	 */
	private Status status = null;
	private String message = null;

	public Status getStatus()
	{
		return status;
	}

	public void setStatus(Status status)
	{
		this.status = status;
	}

	public String getMessage()
	{
		return message;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}
}
