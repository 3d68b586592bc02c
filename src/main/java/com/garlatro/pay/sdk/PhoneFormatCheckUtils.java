package com.garlatro.pay.sdk;

import java.util.regex.Pattern;

public class PhoneFormatCheckUtils {

	// mainland China mobile number: 1, then 3 to 9, then nine digits
	private static final Pattern CHINA_MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	public static boolean isPhoneLegal(String phone) {
		return phone != null && CHINA_MOBILE.matcher(phone).matches();
	}
}
