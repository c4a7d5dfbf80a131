/*
 * Declares nothing of its own, so a reply holds only what AbstractActionResponse holds.
 */
package com.fennetor.protocol;

public class CsMerchantAddTipFeeResponse extends AbstractActionResponse
{
}
