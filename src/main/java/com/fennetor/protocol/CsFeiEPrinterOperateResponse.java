/*
 * Reply to a printer add, update or delete; it has no fields beyond AbstractActionResponse.
 */
package com.fennetor.protocol;

public class CsFeiEPrinterOperateResponse extends AbstractActionResponse
{
}
