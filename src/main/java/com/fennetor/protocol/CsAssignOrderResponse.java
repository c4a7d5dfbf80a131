/*
 * Reply to an assignment; it has only the shared error fields.
 */
package com.fennetor.protocol;

public class CsAssignOrderResponse extends AbstractActionResponse
{
}
