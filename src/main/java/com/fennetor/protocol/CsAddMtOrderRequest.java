package com.fennetor.protocol;

public class CsAddMtOrderRequest
{
}
