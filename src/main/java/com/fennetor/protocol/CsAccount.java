/*
 * Declares no fields, so JSON made from an instance of exactly this class is an empty object.
 */
package com.fennetor.protocol;

import java.io.Serializable;

/**
 * Account entry kept by SessionStore.saveAccount (as JSON under KEY_ACCOUNT). The
 * callers read no field of it.
 */
public class CsAccount implements Serializable
{
	private static final long serialVersionUID = 1L;

}
