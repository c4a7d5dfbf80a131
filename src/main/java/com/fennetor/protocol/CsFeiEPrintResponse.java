/*
 * Reply to a print request; it adds no fields to AbstractActionResponse.
 */
package com.fennetor.protocol;

public class CsFeiEPrintResponse extends AbstractActionResponse
{
}
