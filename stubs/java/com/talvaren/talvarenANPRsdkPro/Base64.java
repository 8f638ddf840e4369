// Stand-in for the ANPR SDK's Base64, which only hides the licence server's address and logins
// from a reader: nothing is decoded here, the input comes back as it is.
package com.talvaren.talvarenANPRsdkPro;

public final class Base64 {

	private Base64() {
	}

	public static String decode(String text) {
		return text;
	}
}
