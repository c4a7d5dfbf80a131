/*
 * Holds no state beyond its fixed serial version, so the class serves only as a typed,
 * serializable list element.
 */
package com.welrotra.datatype.commerce;

import java.io.Serializable;

/**
 * A coupon offered before a purchase. The screens only count them and pass the list on as an Intent
 * extra, so it holds no field yet. Built from CsCoupon by CommerceDataConverter.
 */
public class Coupon implements Serializable
{
	private static final long serialVersionUID = 1L;

}
