/*
 * Encrypts strings with DES and packs several values into one ciphertext. EncryptDES runs
 * DES/CBC/PKCS5Padding, with a key from the UTF-8 bytes of a key string and Keys as the IV, then
 * applies Base64 twice; DecryptDES undoes both layers. Encrypt(seed, Password) interleaves
 * password and seed characters before EncryptDES, and Decrypt keeps the even positions.
 * EncryptEmployeeNoAndPasword and DecryptEmployeeAndPass do the same with three streams. Shorter
 * streams are padded with '#', which is trimmed from the end on decode.
 */
package cn.com.talletia.crypto.encdec;

import cn.com.talletia.crypto.codec.Base64;
import cn.com.talletia.crypto.util.SecurityUntil;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES 加密算法，包括用DES算法进行加密运算与解密运算，
另外包括将员工工号和密码加密成一个字符串，以及对其解密。
在需要使用的地方需要调用EncryptEmployeeNoAndPasword()方法
, DecryptEmployeeAndPass()等，来完成加密与解密。
 */
public class Encrypt {

	/**
	 * Serves as the CBC IV in both EncryptDES and DecryptDES, so both must use the same eight
	 * bytes, the DES block size.
	 */
	private static byte[] Keys = { (byte) 0x00, (byte) 0x00, (byte) 0x00,
			(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00 };

	/**
	 * Default key for every single-argument overload; assigning it changes the key for later
	 * calls. DESKeySpec needs at least eight bytes of its UTF-8 form.
	 */
	public static String KeyValue = "PLACEHOLDER_KEY";

	public static String Encrypt(String Password) {
		// A fresh UUID seed makes the same password encrypt differently on each call; Decrypt does
		// not need the seed back.
		String seed = UUID.randomUUID().toString();
		return Encrypt(seed, Password);
	}

	public static String Encrypt(String seed, String Password) {
		String result = "";
		try {
			String str1 = "";
			if (seed != null && seed.length() != 0 && Password != null
					&& Password.length() != 0) {
				// Pairs are password-then-seed, padded with '#': seed "ab" and Password "xyz" give
				// "xaybz#".
				int iSeedLen = seed.length();
				int iPasswordLen = Password.length();
				int iLen = (iPasswordLen >= iSeedLen) ? iPasswordLen
						: iSeedLen;

				for (int i = 0; i < iLen; i++) {
					String c1 = "#";
					String c2 = "#";
					if (i < iSeedLen)
						c1 = String.valueOf(seed.charAt(i));

					if (i < iPasswordLen)
						c2 = String.valueOf(Password.charAt(i));

					str1 += c2 + c1;
				}
			}
			// If either input is null or empty, str1 is "" and the empty string is still
			// encrypted.
			result = EncryptDES(str1);
		} catch (Exception ex) {

		}
		// May be null, because EncryptDES catches its own failures and returns null.
		return result;
	}

	/**
	 * 用默认Key加密字符串
	 * @param encryptString 原始字符串
	 * @return 加密后的字符串
	 */
	public static String EncryptDES(String encryptString) {
		return EncryptDES(encryptString, KeyValue);
	}

	public static String EncryptDES(String encryptString, String encryptKey) {
		String result = null;
		try {
			// Des加密
			DESKeySpec objDesKeySpec = new DESKeySpec(
					encryptKey.getBytes("UTF-8"));

			SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
			SecretKey objKey = skf.generateSecret(objDesKeySpec);
			Cipher objCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			IvParameterSpec iv = new IvParameterSpec(Keys);
			objCipher.init(Cipher.ENCRYPT_MODE, objKey, iv);
			byte[] tmpresult = objCipher.doFinal(encryptString
					.getBytes("UTF-8"));
			// BASE64加密
			result = Base64.encodeToString(Base64.encodeToString(tmpresult, 0)
					.getBytes("UTF-8"), 0);

		} catch (Throwable e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	public static String Decrypt(String encryptString) {
		String result = "";
		// Returns "" for empty input and also when DecryptDES fails (null) or yields nothing.
		if (encryptString == null || encryptString.length() == 0) {
			return result;
		}

		String str = "";
		str = DecryptDES(encryptString);
		if (str == null || str.length() == 0) {
			return result;
		}

		int maxlength = str.length();
		String str1 = "";
		String str2 = "";

		for (int i = 0; i < maxlength; i++) {

			// Even positions hold the password characters: "xaybz#" gives "xyz" here.
			if (i % 2 == 0) {
				str1 += str.charAt(i);
			} else {
				str2 += str.charAt(i);
			}

		}

		result = trimEnd(str1, "#");
		return result;
	}

	public static String DecryptDES(String decryptString) {
		return DecryptDES(decryptString, KeyValue);
	}

	/**
	 * 
	 * @param decryptString 加密后的字符串
	 * @param decryptKey 密钥
	 * @return 解密后的字符串
	 */
	public static String DecryptDES(String decryptString, String decryptKey) {
		// Set to null on any failure, including a key under eight bytes or bad padding.
		String result = "";
		try {
			DESKeySpec objDesKeySpec = new DESKeySpec(
					decryptKey.getBytes("UTF-8"));
			SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
			SecretKey objKey = skf.generateSecret(objDesKeySpec);

			Cipher objCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			IvParameterSpec iv = new IvParameterSpec(Keys);
			objCipher.init(Cipher.DECRYPT_MODE, objKey, iv);
			// BASE64解密
			byte[] tmpResult = Base64
					.decode(decryptString, 0);
			// Decodes the outer Base64 layer first, then the inner one, mirroring EncryptDES.
			tmpResult = Base64.decode(new String(tmpResult),
					0);
			// Des解密
			result = new String(objCipher.doFinal(tmpResult), "UTF-8");

		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	/**
	 * 解密工号和密码
	 * @param DecryptString
	 *            加密后字符串
	 * @return 解密后的工号和密码
	 */
	public static String[] DecryptEmployeeAndPass(String DecryptString) {
		return DecryptEmployeeAndPass(DecryptString, KeyValue);
	}

	public static String[] DecryptEmployeeAndPass(String DecryptString,
			String Key) {
		// Both elements stay null when the input is empty or decryption fails.
		String[] result = new String[2];

		if (DecryptString == null || DecryptString.length() == 0)
			return result;

		String str1 = DecryptDES(DecryptString, Key);

		if (str1 == null || str1.length() == 0)
			return result;

		String str2 = "";
		String str3 = "";
		String str4 = "";

		int maxlength = str1.length();

		for (int i = 0; i < maxlength; i++) {

			// Positions 0, 1 and 2 mod 3 hold employee number, password and random characters, as
			// laid out by EncryptEmployeeNoAndPasword.
			if (i % 3 == 0) {
				str2 += str1.charAt(i);
			} else if (i % 3 == 1) {
				str3 += str1.charAt(i);
			} else if (i % 3 == 2) {
				str4 += str1.charAt(i);
			}
		}

		result[0] = trimEnd(str2, "#");
		result[1] = trimEnd(str3, "#");
		trimEnd(str4, "#");

		return result;
	}

	private static String trimEnd(String sourString, final String trimString) {
		// Drops trailing trimString occurrences one at a time: "ab##" becomes "ab". Comparing
		// lastIndexOf with the final index only matches a one-character trimString.
		if (!(sourString.length() > 0))
			return sourString;
		int startIndex = sourString.lastIndexOf(trimString);
		while (sourString.length() > 0
				&& startIndex == sourString.length() - 1) {
			sourString = sourString.substring(0, sourString.length() - 1);
			startIndex = sourString.lastIndexOf(trimString);
		}
		return sourString;
	}

	/**
	 * Key bytes use the platform default charset, and "DES" uses the provider's default mode and
	 * padding. Checked exceptions reach the caller.
	 */
	private byte[] decrypt(byte[] src, String Key) throws InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		// DES算法要求有一个可信任的随机数源
		SecureRandom sr = new SecureRandom();
		// 从原始密匙数据创建一个DESKeySpec对象
		DESKeySpec dks = new DESKeySpec(Key.getBytes());
		// 创建一个密匙工厂，然后用它把DESKeySpec转换成一个SecretKey对象
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey key = keyFactory.generateSecret(dks);

		// Cipher对象实际完成解密操作
		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.DECRYPT_MODE, key, sr);

		// 现在，获取数据并解密
		return cipher.doFinal(src);
	}

	/**
	 * 加密工号和密码字符串
	 * @param EmployeeNo
	 *            String
	 * @param Passwork
	 *            String
	 * @return 加密后的字符串
	 */
	public static String EncryptEmployeeNoAndPasword(String EmployeeNo,
			String Passwork) {
		return EncryptEmployeeNoAndPasword(EmployeeNo, Passwork, KeyValue);
	}

	public static String EncryptEmployeeNoAndPasword(String EmployeeNo,
			String Passwork, String Key) {
		// Either value empty gives "" without encrypting.
		if (EmployeeNo == null || EmployeeNo.length() == 0)
			return "";
		if (Passwork == null || Passwork.length() == 0)
			return "";

		String str1 = "";
		String randomNum = SecurityUntil.GenerateRandomNumber();

		int iEmpLen = EmployeeNo.length();
		int iPassLen = Passwork.length();
		int iRanLen = randomNum.length();
		// Runs to the longest of the three strings. Employee "E1", password "pw9" and random "r"
		// give "Epr1w##9#", which DecryptEmployeeAndPass splits back into "E1" and "pw9".
		int iLen = (iEmpLen > iPassLen) ? (iEmpLen > iRanLen ? iEmpLen
				: iRanLen) : (iPassLen > iRanLen ? iPassLen : iRanLen);

		for (int i = 0; i < iLen; i++) {
			// 员工工号，密码，随机字符串
			String c1 = "#";
			String c2 = "#";
			String c3 = "#";
			if (i < iEmpLen)
				c1 = String.valueOf(EmployeeNo.charAt(i));

			if (i < iPassLen)
				c2 = String.valueOf(Passwork.charAt(i));

			if (i < iRanLen)
				c3 = String.valueOf(randomNum.charAt(i));

			str1 += c1 + c2 + c3;
		}

		return EncryptDES(str1, Key);
	}

	/**
	 * Returns raw cipher bytes, not Base64; null after printing the stack trace on failure.
	 */
	public byte[] desCrypto(byte[] datasource, String password) {
		byte[] ret = null;

		try {

			SecureRandom random = new SecureRandom();
			DESKeySpec desKey = new DESKeySpec(password.getBytes());
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey securekey = keyFactory.generateSecret(desKey);
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.ENCRYPT_MODE, securekey, random);
			ret = cipher.doFinal(datasource);

		} catch (Throwable e) {
			e.printStackTrace();
		}

		return ret;
	}

}
