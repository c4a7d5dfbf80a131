/*
 * Adds nothing to AbstractActionResponse; the reply has no fields of its own.
 */
package com.fennetor.protocol;

public class CsWithdrawMoneyResponse extends AbstractActionResponse
{
}
