/*
 * Reply that carries only the shared error code and message.
 */
package com.fennetor.protocol;

public class CsChangePasswordResponse extends AbstractActionResponse
{
}
