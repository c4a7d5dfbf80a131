/*
 * Adds no fields, so the reply carries only what AbstractActionResponse holds.
 */
package com.fennetor.protocol;

public class CsProductCategoryDeleteResponse extends AbstractActionResponse
{
}
