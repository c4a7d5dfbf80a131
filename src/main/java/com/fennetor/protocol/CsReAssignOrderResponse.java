/*
 * Adds no fields of its own to AbstractActionResponse.
 */
package com.fennetor.protocol;

public class CsReAssignOrderResponse extends AbstractActionResponse
{
}
