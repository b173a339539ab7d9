package com.talletia.rs.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * MD5 digests of text and files, and the DES cipher the app keeps the saved password in, keyed
 * with (the MD5 of) the device id; both as lower-case hex.
 */
public class CryptoUtil {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static String hex(byte[] bytes) {
        StringBuilder b = new StringBuilder(bytes.length * 2);
        for (byte x : bytes) {
            b.append(String.format("%02x", x & 0xff));
        }
        return b.toString();
    }

    private static byte[] unhex(String s) {
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String md5(String text) {
        return hex(md5().digest(text == null ? new byte[0] : text.getBytes(UTF8)));
    }

    /** The file's MD5; null when it cannot be read. */
    public static String md5File(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            MessageDigest md = md5();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            return hex(md.digest());
        } catch (IOException e) {
            BugLogger.logException("CryptoUtil", e);
            return null;
        } finally {
            FileUtils2.close(in);
        }
    }

    public static String md5FilePath(String path) {
        return md5File(new File(path));
    }

    public static String getFileMd5(String path) {
        return md5File(new File(path));
    }

    private static Cipher des(int mode, String key) throws Exception {
        byte[] k = new byte[8];
        System.arraycopy(md5().digest((key == null ? "" : key).getBytes(UTF8)), 0, k, 0, 8);
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(k, "DES"));
        return cipher;
    }

    /** null when it fails. */
    public static String encryptToHex(String plain, String key) {
        if (plain == null) {
            return null;
        }
        try {
            return hex(des(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes(UTF8)));
        } catch (Exception e) {
            BugLogger.logException("CryptoUtil", e);
            return null;
        }
    }

    /** null when the text is not what encryptToHex gave with this key. */
    public static String desDecryptFromHex(String hex, String key) {
        if (hex == null || hex.length() == 0 || hex.length() % 2 != 0) {
            return null;
        }
        try {
            return new String(des(Cipher.DECRYPT_MODE, key).doFinal(unhex(hex)), UTF8);
        } catch (Exception e) {
            return null;
        }
    }
}
