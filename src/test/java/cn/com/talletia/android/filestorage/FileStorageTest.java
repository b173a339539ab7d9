package cn.com.talletia.android.filestorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import cn.com.talletia.android.filestorage.helpers.OrderType;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Files of the app on external storage, plain and encrypted, as the sign-in data is kept. */
@RunWith(RobolectricTestRunner.class)
public class FileStorageTest {

    @Test
    public void encryptedTextIsStoredUnreadableAndReadBack() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context context = RuntimeEnvironment.getApplication();
        FileStorageManager storage = new FileStorageManager(context);

        assertTrue(storage.encryptStringToFile(".rs.data", "auth.txt", "token=abc123"));
        File file = new File(Environment.getExternalStorageDirectory(), ".rs.data/auth.txt");
        String onDisk = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertFalse(onDisk.contains("abc123"));
        assertEquals("token=abc123", storage.decryptStringFromFile(".rs.data", "auth.txt"));

        storage.createFile(".rs.data", "b.txt", "plain");
        List<File> byName = storage.getFiles(".rs.data", OrderType.NAME);
        assertEquals("auth.txt", byName.get(0).getName());
        assertEquals("plain", storage.readTextFile(".rs.data", "b.txt"));
        assertTrue(storage.deleteDirectory(".rs.data"));
        assertFalse(storage.isDirectoryExists(".rs.data"));
    }
}
