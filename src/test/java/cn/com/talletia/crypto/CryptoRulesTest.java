package cn.com.talletia.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import cn.com.talletia.crypto.encdec.CryptoOperator;
import cn.com.talletia.crypto.encdec.Encrypt;
import cn.com.talletia.crypto.encdec.impl.CryptoRabin;

import org.junit.Test;

/** The encodings of the SDK's protocol: Rabin across its 99-character blocks, and the DES sign-in token. */
public class CryptoRulesTest {

    @Test
    public void rabinRoundTripsTextLongerThanOneBlock() {
        String[] keys = new CryptoRabin().initKeys();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 30; i++) sb.append("现场-").append(i).append(" {\"k\":\"v\"} ");
        String plain = sb.toString();
        CryptoOperator operator = new CryptoOperator();
        String cipher = operator.encrypt(plain, keys[0]);
        assertFalse(cipher.contains("现场"));
        assertEquals(plain, operator.decrypt(cipher, keys[1]));
    }

    @Test
    public void employeeTokenKeepsUserAndPasswordApartAfterPadding() {
        String token = Encrypt.EncryptEmployeeNoAndPasword("10010001", "a#b");
        assertArrayEquals(new String[]{"10010001", "a#b"}, Encrypt.DecryptEmployeeAndPass(token));
        assertEquals("s3cret", Encrypt.Decrypt(Encrypt.Encrypt("s3cret")));
    }
}
