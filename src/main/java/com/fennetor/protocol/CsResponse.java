/*
 * Envelope for every reply, a mutable bean with two fields that default to null.
 */
package com.fennetor.protocol;

import java.io.Serializable;

/**
 * The reply envelope of /cserver/protocol: the mandatory part (status and message) and the
 * action's own reply as a JSON string.
 */
public class CsResponse implements Serializable
{
	private static final long serialVersionUID = 1L;

	private CsMandatoryResponse mandatoryResponse = null;
	/**
	 * Kept as JSON text, so the caller parses it a second time into the reply class of the action
	 * it sent.
	 */
	private String response = null;

	public CsMandatoryResponse getMandatoryResponse()
	{
		return mandatoryResponse;
	}

	public void setMandatoryResponse(CsMandatoryResponse mandatoryResponse)
	{
		this.mandatoryResponse = mandatoryResponse;
	}

	public String getResponse()
	{
		return response;
	}

	public void setResponse(String response)
	{
		this.response = response;
	}
}
