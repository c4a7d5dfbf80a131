package com.fennetor.meituan.crawl.seven.constants;

/**
 * Values the platform login hands on to the screens.
 */
public class GlobalConstant {

	/**
	 * The platform's merchant backend, which the crawl (SevenGetOrder, OrderCrawl) asks.
	 */
	public static final String HOST = "http://e.waimai.meituan.com";

	/**
	 * Request code of the captcha the platform asks for at login; the captcha image URL is built
	 * from it. Null until a login has asked for a captcha.
	 */
	public static String checkCodePicUrl;
}
