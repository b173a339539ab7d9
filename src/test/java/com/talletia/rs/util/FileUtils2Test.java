package com.talletia.rs.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
public class FileUtils2Test {

    private final Context context = RuntimeEnvironment.getApplication();

    private static File write(File f, String text) throws Exception {
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        out.write(text.getBytes("UTF-8"));
        out.close();
        return f;
    }

    /** The feedback screen copies attachments into pics, audios and files and zips those three. */
    @Test
    public void feedbackAttachmentsAreCopiedAndZippedByFolder() throws Exception {
        String req = "r1";
        FileUtils2.resetFeedbackDirs(context);
        FileUtils2.createFeedbackDir(context, req);
        File photo = write(new File(FileUtils2.getDocumentDir(context), "p1.jpg"), "jpeg bytes");
        File note = write(new File(FileUtils2.getDocumentDir(context), "n1.txt"), "note");
        assertTrue(FileUtils2.copyFile(photo.getAbsolutePath(), FileUtils2.getPicsDir(context, req) + "/p1.jpg"));
        assertTrue(FileUtils2.copy(note.getAbsolutePath(), FileUtils2.getOtherFilesDir(context, req) + "/n1.txt"));
        write(new File(FileUtils2.getThumbnailDir(context, req), "p1.jpg"), "thumb");

        String df = FileUtils2.getFeedbackDir(context, req);
        File zip = new File(FileUtils2.getZipDir(context), req + ".zip");
        ZipUtil.zipFiles(Arrays.asList(new File(df + "/pics"), new File(df + "/audios"), new File(df + "/files")), zip);

        ZipFile z = new ZipFile(zip);
        List<String> names = new ArrayList<String>();
        for (ZipEntry e : Collections.list(z.entries())) {
            names.add(e.getName());
        }
        Collections.sort(names);
        assertEquals("[audios/, files/, files/n1.txt, pics/, pics/p1.jpg]", names.toString());
        byte[] buf = new byte[10];
        z.getInputStream(z.getEntry("pics/p1.jpg")).read(buf);
        assertArrayEquals("jpeg bytes".getBytes("UTF-8"), buf);
        z.close();

        FileUtils2.resetFeedbackDirs(context);
        assertFalse(new File(df).exists());
    }

    @Test
    public void picturesGoToDayFoldersOfTheChosenStorage() throws Exception {
        File root = new File(context.getCacheDir(), "card");
        SharedPrefsUtil.putString(context, "SDCARD", root.getAbsolutePath());
        String other = FileUtils2.getOtherPictureDir(context);
        assertEquals(new File(root, "ZTE-EPMS/Project/Picture/OtherPicture").getAbsolutePath(), other);

        String day = FileUtils2.getDatedPath(other, "2024-03-05T10:20:30");
        assertTrue(day.endsWith("/OtherPicture/2024-03-05") && new File(day).isDirectory());
        assertTrue(FileUtils2.isDateNamedFile(day));
        assertFalse(FileUtils2.isDateNamedFile(other));
        long millis = DateUtils.parseDateTime("2023-12-31 12:00:00").getTime();
        assertTrue(FileUtils2.getDatedPath(other, String.valueOf(millis)).endsWith("/2023-12-31"));
        assertEquals(FileUtils2.getTodayPath(other), FileUtils2.listAllFiles(other));

        write(new File(day, "a.jpg"), "a");
        write(new File(other, "x/b.jpg"), "b");
        File copy = new File(context.getCacheDir(), "copy");
        FileUtils2.copyDirectory(new File(other), copy);
        assertEquals(2, FileUtils2.listAllFiles(copy).size());
        assertEquals(new File(copy, "x/b.jpg").getAbsolutePath(),
                FileUtils2.searchFile(copy, new File("b.jpg")).getAbsolutePath());
        assertNull(FileUtils2.searchFile(copy, new File("c.jpg")));
        assertFalse(FileUtils2.copyFile(new File(copy, "none").getAbsolutePath(), new File(copy, "t").getAbsolutePath()));
    }
}
