package cn.com.talletia.crypto.util;

import java.security.SecureRandom;

public final class SecurityUntil {

	private static final SecureRandom RANDOM = new SecureRandom();

	private SecurityUntil() {
	}

	/** A random string of digits that pads the employee number and password before encryption. */
	public static String GenerateRandomNumber() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 8; i++) sb.append(RANDOM.nextInt(10));
		return sb.toString();
	}
}
