/*
 * Reply adding nothing to the shared error code and message.
 */
package com.fennetor.protocol;

public class CsComputeMtParamsResponse extends AbstractActionResponse
{
}
