package com.fennetor.meituan.crawl.seven.constants;

/**
 * Values the platform login hands on to the screens.
 */
public class GlobalConstant {

	/**
	 * Request code of the captcha the platform asks for at login; the captcha image URL is built
	 * from it. Null until a login has asked for a captcha.
	 */
	public static String checkCodePicUrl;
}
