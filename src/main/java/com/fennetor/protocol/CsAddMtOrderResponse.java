/*
 * Reply that adds nothing to the shared error code and message.
 */
package com.fennetor.protocol;

public class CsAddMtOrderResponse extends AbstractActionResponse
{
}
