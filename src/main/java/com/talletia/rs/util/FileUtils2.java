package com.talletia.rs.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.talletia.rs.entity.site.SiteInfoEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The app's folders and file helpers. Everything lives under the app root, ZTE-EPMS on the
 * storage the user chose (the "SDCARD" setting) or else on the external storage:
 * <pre>
 * ZTE-EPMS/Project/Picture/OtherPicture/&lt;yyyy-MM-dd&gt;   pictures not tied to a site
 * ZTE-EPMS/Project/Picture/SitePicture/&lt;site&gt;/&lt;yyyy-MM-dd&gt;
 * ZTE-EPMS/Project/Document[/SiteDocument/&lt;site&gt;]     downloaded documents
 * ZTE-EPMS/Project/Site/&lt;site&gt;/Attachment, ZTE-EPMS/Project/Attachment
 * ZTE-EPMS/Download, temp, zip, feedback/&lt;request&gt;/{pics,audios,files,thumbnail}
 * </pre>
 */
public class FileUtils2 {

    public static final String APP_DIR = "ZTE-EPMS";
    /** The name a downloaded patch is saved under, in the app root. */
    public static final String patchApkName = "/patch_signed.apk";
    /** The make that the app writes into the pictures it takes, as ExifUtils.setMake does. */
    static final String PICTURE_MAKE = "acme";
    private static final Pattern DATE_NAME = Pattern.compile("\\d{4}-\\d{2}-\\d{2}");
    private static final Pattern DIGITS = Pattern.compile("\\d+");

    public static File getAppRootDir(Context context) {
        String root = SharedPrefsUtil.getString3(context, "SDCARD");
        File base = TextUtils.isEmpty(root) ? Environment.getExternalStorageDirectory() : new File(root);
        return new File(base, APP_DIR);
    }

    /** The folder's path, created when missing. */
    public static String makeDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    private static String dir(File parent, String... names) {
        File f = parent;
        for (String name : names) {
            f = new File(f, name);
        }
        return makeDir(f.getAbsolutePath());
    }

    public static String joinPath(String dir, String name) {
        return makeDir(new File(dir, name == null ? "" : name).getAbsolutePath());
    }

    public static String getProjectDir(Context context) {
        return dir(getAppRootDir(context), "Project");
    }

    public static String getPictureDir(Context context) {
        return dir(new File(getProjectDir(context)), "Picture");
    }

    public static String getOtherPictureDir(Context context) {
        return dir(new File(getPictureDir(context)), "OtherPicture");
    }

    public static String getDocumentDir(Context context) {
        return dir(new File(getProjectDir(context)), "Document");
    }

    public static String getAttachmentDir(Context context) {
        return dir(new File(getProjectDir(context)), "Attachment");
    }

    private static String siteName(SiteInfoEntity site) {
        if (site == null) {
            return "unknown";
        }
        String name = TextUtils.isEmpty(site.getCode()) ? site.getId() : site.getCode();
        return TextUtils.isEmpty(name) ? "unknown" : name.replaceAll("[\\\\/:*?\"<>|]", "_");
    }

    public static String getSiteFolder(Context context, SiteInfoEntity site) {
        return dir(new File(getProjectDir(context)), "Site", siteName(site));
    }

    public static String getAttachmentPath(String folder) {
        return dir(new File(folder), "Attachment");
    }

    public static String getSitePicturePath(Context context, SiteInfoEntity site) {
        return dir(new File(getPictureDir(context)), "SitePicture", siteName(site));
    }

    public static String getSiteDocumentPath(Context context, SiteInfoEntity site) {
        return dir(new File(getDocumentDir(context)), "SiteDocument", siteName(site));
    }

    public static String getDownDir(Context context) {
        return dir(getAppRootDir(context), "Download");
    }

    public static String getTempDir(Context context) {
        return dir(getAppRootDir(context), "temp");
    }

    public static boolean isTempDir(String path) {
        return path != null && "temp".equals(new File(path).getName());
    }

    public static String getZipDir(Context context) {
        return dir(getAppRootDir(context), "zip");
    }

    private static File feedbackRoot(Context context) {
        return new File(getAppRootDir(context), "feedback");
    }

    public static String getFeedbackDir(Context context, String reqId) {
        return dir(feedbackRoot(context), reqId);
    }

    public static String getThumbnailDir(Context context, String reqId) {
        return dir(feedbackRoot(context), reqId, "thumbnail");
    }

    public static String getPicsDir(Context context, String reqId) {
        return dir(feedbackRoot(context), reqId, "pics");
    }

    public static String getAudiosDir(Context context, String reqId) {
        return dir(feedbackRoot(context), reqId, "audios");
    }

    public static String getOtherFilesDir(Context context, String reqId) {
        return dir(feedbackRoot(context), reqId, "files");
    }

    /** The request's folder with its pics, audios, files and thumbnail folders. */
    public static void createFeedbackDir(Context context, String reqId) {
        getThumbnailDir(context, reqId);
        getPicsDir(context, reqId);
        getAudiosDir(context, reqId);
        getOtherFilesDir(context, reqId);
    }

    /** Removes what earlier feedback requests left behind. */
    public static void resetFeedbackDirs(Context context) {
        deleteRecursively(context, feedbackRoot(context));
    }

    /**
     * The day folder under path for a stored date ("2024-03-05T10:00:00") or a time in
     * milliseconds given as text; created when missing. Text that is neither gives today's folder.
     */
    public static String getDatedPath(String path, String created) {
        Date date = null;
        if (created != null && DIGITS.matcher(created.trim()).matches()) {
            date = new Date(Long.parseLong(created.trim()));
        } else {
            date = DateUtils.parseDate(created);
        }
        return joinPath(path, DateUtils.formatDate(date == null ? new Date() : date));
    }

    public static String getTodayPath(String path) {
        return joinPath(path, DateUtils.getTodayDate());
    }

    /** Today's folder under dir, where new pictures of that folder are saved. */
    public static String listAllFiles(String dir) {
        return getTodayPath(dir);
    }

    /** Every file under dir, its subfolders included. */
    public static List<File> listAllFiles(File dir) {
        List<File> result = new ArrayList<File>();
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    result.addAll(listAllFiles(f));
                } else {
                    result.add(f);
                }
            }
        }
        return result;
    }

    public static boolean isDateNamedFile(String path) {
        return path != null && DATE_NAME.matcher(new File(path).getName()).matches();
    }

    /** A new empty file of that name in dir (an older one is replaced); null when it fails. */
    public static File createFileAt(String dir, String name) {
        File file = new File(makeDir(dir), name);
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            return file;
        } catch (IOException e) {
            BugLogger.logException("FileUtils2", e);
            return null;
        }
    }

    /** The file at path, created with its folders, that other apps (the camera) may write. */
    public static File createWorldWritableFile(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            BugLogger.logException("FileUtils2", e);
        }
        file.setWritable(true, false);
        file.setReadable(true, false);
        return file;
    }

    /** Copies one file, creating the target's folder; false when it fails. */
    public static boolean copyFile(String src, String dst) {
        File from = new File(src);
        if (!from.isFile()) {
            return false;
        }
        File to = new File(dst);
        if (to.getParentFile() != null) {
            to.getParentFile().mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            BugLogger.logException("FileUtils2", e);
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    public static boolean copy(String src, String dst) {
        return copyFile(src, dst);
    }

    /** Copies what src holds into dst, keeping the folder tree. */
    public static void copyDirectory(File src, File dst) {
        File[] files = src == null ? null : src.listFiles();
        if (files == null) {
            return;
        }
        dst.mkdirs();
        for (File f : files) {
            File target = new File(dst, f.getName());
            if (f.isDirectory()) {
                copyDirectory(f, target);
            } else {
                copyFile(f.getAbsolutePath(), target.getAbsolutePath());
            }
        }
    }

    /** Deletes the file, or the folder with all it holds. */
    public static boolean deleteRecursively(Context context, File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(context, child);
            }
        }
        return file.delete();
    }

    public static byte[] readFileBytes(String path) throws IOException {
        File file = new File(path);
        byte[] data = new byte[(int) file.length()];
        InputStream in = new FileInputStream(file);
        try {
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
        } finally {
            close(in);
        }
        return data;
    }

    /** The first file under dir (depth first) with the name of target; null when none. */
    public static File searchFile(File dir, File target) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null || target == null) {
            return null;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                File found = searchFile(f, target);
                if (found != null) {
                    return found;
                }
            } else if (f.getName().equals(target.getName())) {
                return f;
            }
        }
        return null;
    }

    /**
     * A downloaded picture is marked with the app's make, as a taken one is, so that the picture
     * library lists it; other files stay as they are.
     */
    public static void postProcess(File file) {
        String name = file.getName().toLowerCase();
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            try {
                ExifInterface exif = new ExifInterface(file.getAbsolutePath());
                exif.setAttribute(ExifInterface.TAG_MAKE, PICTURE_MAKE);
                exif.saveAttributes();
            } catch (IOException e) {
                BugLogger.logException("FileUtils2", e);
            }
        }
    }

    public static void processDownloadedFile(File file) {
        postProcess(file);
    }

    /** The file path of a file Uri or of a content Uri the media store knows; null otherwise. */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return queryData(context, uri, null, null);
        }
        return null;
    }

    /** The file path behind a document provider's Uri (local storage or media); null otherwise. */
    public static String getPathFromDocumentUri(Context context, Uri uri) {
        if (uri == null || !DocumentsContract.isDocumentUri(context, uri)) {
            return null;
        }
        String docId = DocumentsContract.getDocumentId(uri);
        String authority = uri.getAuthority();
        if ("com.android.externalstorage.documents".equals(authority)) {
            String[] split = docId.split(":");
            if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
        } else if ("com.android.providers.downloads.documents".equals(authority)) {
            if (docId.startsWith("raw:")) {
                return docId.substring(4);
            }
            try {
                Uri content = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                return queryData(context, content, null, null);
            } catch (NumberFormatException e) {
                return null;
            }
        } else if ("com.android.providers.media.documents".equals(authority)) {
            String[] split = docId.split(":");
            Uri content = null;
            if ("image".equals(split[0])) {
                content = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(split[0])) {
                content = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if ("audio".equals(split[0])) {
                content = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            }
            if (content != null && split.length > 1) {
                return queryData(context, content, "_id=?", new String[]{split[1]});
            }
        }
        return null;
    }

    private static String queryData(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            BugLogger.logException("FileUtils2", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
