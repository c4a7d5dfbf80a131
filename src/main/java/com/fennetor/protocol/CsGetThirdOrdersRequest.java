/*
 * Request with no fields of its own, so it carries nothing but its type.
 */
package com.fennetor.protocol;

public class CsGetThirdOrdersRequest
{
}
