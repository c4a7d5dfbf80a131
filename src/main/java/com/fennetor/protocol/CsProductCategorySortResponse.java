/*
 * Reply with no fields of its own beyond those of AbstractActionResponse.
 */
package com.fennetor.protocol;

public class CsProductCategorySortResponse extends AbstractActionResponse
{
}
