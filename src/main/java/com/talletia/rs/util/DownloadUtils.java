/*
 * Builds authenticated file-download URLs and runs two blocking HTTP downloads into local files.
 * buildDownloadUrl joins a fixed endpoint with a language value taken from the saved or system
 * language, plus credentials chosen by the current domain's user type. downloadFile fetches such a
 * URL and then broadcasts one of two actions. downloadApk fetches any URL and posts the saved path
 * on RxBus only after a complete read. Both download methods do their network I/O on the calling
 * thread.
 */
package com.talletia.rs.util;

import android.content.Context;
import android.content.Intent;

import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.common.DomainEntity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

public class DownloadUtils {

    /**
     * Returns null if URL-encoding throws. With no current domain, T, EU and UT are empty. User
     * type "0" sends "01" with the stored MOA_TOKEN and the user account; any other type sends
     * "02" with the session id and the user id. F and fileId are appended as given, while token
     * and account are encoded, so account "a b" becomes EU=a+b.
     */
    public static String buildDownloadUrl(Context context, String F, String fileId) {
        String url = null;
        try {
            url = Constants.PMIC_DOWNFILE_API;
            String userType;
            String token;
            String employeeNo;
            String language;
            String selectLanguage = SharedPrefsUtil.getString3(context, "selectLanguage");
            DomainEntity domainEntity = DaoProvider.getDomainRepo().getCurrentDomain();
            // A saved selectLanguage takes priority over the device locale's language code.
            if (selectLanguage != null)
                language = getLanguageLcid(selectLanguage);
            else
                language = getLanguageLcid(Locale.getDefault().getLanguage());
            if (domainEntity == null) {
                userType = "";
                token = "";
                employeeNo = "";
            } else if ("0".equals(domainEntity.getUserType())) {
                userType = "01";
                token = URLEncoder.encode(SharedPrefsUtil.getString3(context, "MOA_TOKEN"),"utf-8");
                employeeNo = URLEncoder.encode(domainEntity.getUserAccount(),"utf-8");
            } else {
                userType = "02";
                token = URLEncoder.encode(DaoProvider.getSessionRepo().getSessionId(),"utf-8");
                employeeNo = URLEncoder.encode(domainEntity.getUserId(),"utf-8");
            }
            url = url + "?F=" + F + "&T=" + token + "&EU=" + employeeNo + "&UT=" + userType+"&L="+language+"&R="+fileId;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            url = null;
        }
        return url;
    }

    /**
     * Maps a two-letter language code to a numeric string. "en" and any code not listed yield
     * "1033"; for example, "ru" gives "1049" and "de" falls back to "1033".
     */
    private static String getLanguageLcid(String language){
        String lcid = "1033";
        switch (language) {
            case "zh":
                lcid = "2052";
                break;
            case "en":
                lcid = "1033";
                break;
            case "ru":
                lcid = "1049";
                break;
            case "th":
                lcid = "1054";
                break;
            case "fr":
                lcid = "1036";
                break;
            case "it":
                lcid = "1040";
                break;
            case "es":
                lcid = "3082";
                break;
            case "in":
                lcid = "1057";
                break;
        }
        return lcid;
    }

    /**
     * Reads the whole response into filePath, creating missing parent directories first. I/O
     * failures are printed, not thrown. The broadcast in the finally block goes out whether or not
     * the download succeeded, and isShow chooses which of the two actions is sent.
     */
    public static void downloadFile(Context context, String F, String filePath, boolean isShow, String fileId) {
        URL url;
        BufferedInputStream bis = null;
        OutputStream fos = null;
        try {
            url = new URL(buildDownloadUrl(context, F, fileId));
            HttpURLConnection huc = (HttpURLConnection) url.openConnection();
            huc.setRequestProperty("Charset", "UTF-8");
            huc.connect();
            int fileLength = huc.getContentLength();
            System.out.println("file length---->" + fileLength);

            url.openConnection();
            bis = new BufferedInputStream(huc.getInputStream());
            File file = new File(filePath);
            if(!file.getParentFile().exists()){
                file.getParentFile().mkdirs();
            }
            fos = new FileOutputStream(file);
            int size = 0;
            int total = 0;
            byte[] buf = new byte[1024];
            while ((size = bis.read(buf)) != -1) {
                total += size;
                fos.write(buf, 0, size);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            Intent intent = new Intent();
            if (isShow) {
                intent.setAction("com.talletia.rs.GoneViewBroadcastReceiver.ACTION_ISSHOW");
            } else {
                intent.setAction("com.talletia.rs.ChangeViewBroadcastReceiver.ACTION_CHANGE");
            }
            context.sendBroadcast(intent);
            if (bis != null)
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (fos != null)
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * Unlike downloadFile, any exception is caught and written to the crash log. A parent
     * directory is created only when the path has one.
     */
    public static void downloadApk(Context context, String fileUrl, String filePath) {
        URL url;
        BufferedInputStream bis = null;
        OutputStream fos = null;
        boolean completed = false;
        try {
            url = new URL(fileUrl);
            HttpURLConnection huc = (HttpURLConnection) url.openConnection();
            huc.setRequestProperty("Charset", "UTF-8");
            huc.connect();
            int fileLength = huc.getContentLength();
            System.out.println("file length---->" + fileLength);

            url.openConnection();
            bis = new BufferedInputStream(huc.getInputStream());
            File file = new File(filePath);
            if(file.getParentFile()!=null && !file.getParentFile().exists()){
                file.getParentFile().mkdirs();
            }
            fos = new FileOutputStream(file);
            int size = 0;
            int total = 0;
            byte[] buf = new byte[1024];
            while ((size = bis.read(buf)) != -1) {
                total += size;
                fos.write(buf, 0, size);
            }
            // Set only when the read loop ends normally, so the finally block posts the TextHolder
            // with the path only for a complete download.
            completed = true;
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.saveErrorLog("new apk download fail");
        }  finally {
            if (completed)
                RxBus.getInstance().post(new TextHolder(filePath));
            if (bis != null)
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (fos != null)
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }
}
