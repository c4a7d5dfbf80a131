/*
 * Reply to adding an address; it adds no fields to AbstractActionResponse.
 */
package com.fennetor.protocol;

public class CsManageUserAddressResponse extends AbstractActionResponse
{
}
