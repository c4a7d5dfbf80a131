/*
 * Reply to an employee update or delete; it adds no fields to AbstractActionResponse.
 */
package com.fennetor.protocol;

public class CsEmployeeManageResponse extends AbstractActionResponse
{
}
