/*
 * Adds no fields, so a reply holds only what AbstractActionResponse holds.
 */
package com.fennetor.protocol;

public class CsMerchantVerifyResponse extends AbstractActionResponse
{
}
