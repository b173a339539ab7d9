package cn.com.talletia.crypto.encdec;

import cn.com.talletia.crypto.encdec.impl.CryptoRabin;

/** Gives the implementation of an algorithm by its name; Rabin is the one the SDK has. */
public final class CryptoFactory {

	private CryptoFactory() {
	}

	public static ICrypto getInstance(String algName) {
		if (algName == null || CryptoOperator.ALG_NAME_RABIN.equalsIgnoreCase(algName)) {
			return new CryptoRabin();
		}
		throw new IllegalArgumentException("unknown crypto algorithm: " + algName);
	}
}
