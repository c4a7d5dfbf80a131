/*
 * Adds no fields; a reply holds only what AbstractActionResponse holds.
 */
package com.fennetor.protocol;

public class CsMerchantWithdrawMoneyResponse extends AbstractActionResponse
{
}
