package com.fennetor.protocol;

public class CsIgnoreMtOrderRequest
{
}
