package com.talletia.rs.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CryptoUtilTest {

    /** The saved password is read back only with the device id it was saved with. */
    @Test
    public void passwordIsKeptWithTheDeviceId() {
        String saved = CryptoUtil.encryptToHex("s3cret!", "device-42");
        assertFalse(saved.contains("s3cret"));
        assertEquals("s3cret!", CryptoUtil.desDecryptFromHex(saved, "device-42"));
        assertFalse("s3cret!".equals(CryptoUtil.desDecryptFromHex(saved, "device-43")));
        assertNull(CryptoUtil.desDecryptFromHex("xyz", "device-42"));
        assertNull(CryptoUtil.desDecryptFromHex(null, "device-42"));
    }

    @Test
    public void md5IsTheStandardDigestInLowerCaseHex() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", CryptoUtil.md5("abc"));
        assertNull(CryptoUtil.md5FilePath("/no/such/file"));
    }
}
