/*
 * Reply that adds no fields to AbstractActionResponse.
 */
package com.fennetor.protocol;

public class CsProductStockManageResponse extends AbstractActionResponse
{
}
