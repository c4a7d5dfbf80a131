/*
 * Carries nothing beyond what AbstractActionResponse holds.
 */
package com.fennetor.protocol;

public class CsProductSortResponse extends AbstractActionResponse
{
}
