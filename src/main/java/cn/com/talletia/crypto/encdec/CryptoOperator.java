/*
 * Runs encryption and decryption by algorithm name. Each call looks up an implementation with
 * CryptoFactory.getInstance(algo) and passes the text and key to it. If anything throws, the stack
 * trace is printed and null is returned. The name defaults to ALG_NAME_RABIN and can be replaced
 * through the constructor or setAlgo. main makes a CryptoRabin key pair, encrypts a sample string
 * with element 0 and decrypts it with element 1.
 */
package cn.com.talletia.crypto.encdec;

import cn.com.talletia.crypto.encdec.impl.CryptoRabin;

public class CryptoOperator {
	public static final String ALG_NAME_RABIN = "rabin"; // 默认算法名称
	private String algo = ALG_NAME_RABIN; // 算法名称
	
	public CryptoOperator(){	
	}
	
	public CryptoOperator(String algName){
		algo = algName;
	}
	
	/**
	 * 主函数，测试Rabin加解密过程以及包含的内容
	 * @param args
	 */
	public static void main(String[] args) {  
		CryptoRabin cr = new CryptoRabin();
		// Index 0 is passed to encrypt as the public key and index 1 to decrypt as the private
		// key.
		String[] keys = cr.initKeys();
		String pulicKey = keys[0];
		String priKey = keys[1];
		System.out.println("公钥:" + pulicKey);
		System.out.println("私钥:" + priKey);
		CryptoOperator co = new CryptoOperator(CryptoOperator.ALG_NAME_RABIN);
		String ori ="12册3";
		System.out.println("原始字符串:" + ori);

		String enc = co.encrypt(ori, pulicKey);
		System.out.println("加密后字符串: " + enc);
		
		String deCode = co.decrypt(enc, priKey);
		System.out.println("解密字符串: " + deCode);
	}
	
	/**
	 * 解密函数
	 * @param cipherText
	 * @param keyStr
	 * @return
	 */
	public String decrypt(String cipherText, String keyStr) {
		// Stays null if the factory lookup or the decryption throws, so callers must check for
		// null.
		String result= null;
		try {
			result = CryptoFactory.getInstance(algo).decrypt(cipherText, keyStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 加密函数
	 * @param plainText
	 * @param keyStr
	 * @return
	 */
	public String encrypt(String plainText, String keyStr) {
		String result = null;
		try {
			result = CryptoFactory.getInstance(algo).encrypt(plainText, keyStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 获取当前加解密操作的算法
	 * @return 算法名称
	 */
	public String getAlgo() {
		return algo;
	}

	/**
	 * 设置当前加解密操作的算法
	 * @param algo 算法名称
	 */
	public void setAlgo(String algo) {
		// Takes effect on the next encrypt or decrypt, since each call looks the implementation up
		// again.
		this.algo = algo;
	}
	
}
