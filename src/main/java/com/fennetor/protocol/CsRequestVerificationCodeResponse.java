/*
 * Adds no fields; what the reply holds comes from AbstractActionResponse.
 */
package com.fennetor.protocol;

public class CsRequestVerificationCodeResponse extends AbstractActionResponse
{
}
