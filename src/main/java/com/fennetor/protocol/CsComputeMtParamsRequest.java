/*
 * Request with no fields, so it serializes to an empty object.
 */
package com.fennetor.protocol;

public class CsComputeMtParamsRequest
{
}
