package cn.com.talletia.crypto.encdec;

/** An encryption algorithm of the SDK: key pair creation, encryption with the public key, decryption with the private one. */
public interface ICrypto {

	String encrypt(String srcStr, String publickey);

	String decrypt(String srcStr, String privatekey);

	String[] initKeys();
}
