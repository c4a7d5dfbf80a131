/*
 * Reply to an ignore request; it adds no fields to AbstractActionResponse.
 */
package com.fennetor.protocol;

public class CsIgnoreMtOrderResponse extends AbstractActionResponse
{
}
