/*
 * Reply to adding or updating a CsProductCorrect; it has no fields beyond AbstractActionResponse.
 */
package com.fennetor.protocol;

public class CsManageProductCorrectResponse extends AbstractActionResponse
{
}
