/*
 * Image helpers: decoding files into bitmaps, scaling and rotating, drawing a right-aligned orange
 * text watermark, JPEG output with an optional size cap, plain file copying, reading EXIF
 * rotation, and finding a document's file on disk. Both watermark methods first look up system
 * parameter "13" through DaoProvider. When its name is "0", they blank entries 1 and 2 of the
 * caller's array in place. getLocalFile tries the record's stored directory first, then falls back
 * to searching the project directory. It writes the found directory back to the record so the next
 * lookup takes the direct path.
 */
package com.talletia.rs.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;

import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.common.SystemParamEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageUtils {

    /**
     * The sample factor is the smaller of the rounded height and width ratios. For a 4000x3000
     * source with 1000x1000 requested, the width ratio is 4 and the height ratio 3, so 3 is used.
     * A source already within both bounds keeps 1.
     */
    @Deprecated
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 图片原始宽高
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if(height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    public static Bitmap addWatermarkWithFont(Context context, Bitmap src, String[] watermarks) {

        // Parameter "13" is read on every call, before src is checked for null, so the lookup runs
        // even when no bitmap is given.
        SystemParamEntity entity= DaoProvider.getSystemParamRepo().findParamForProject("13");
        // Only entries 1 and 2 are cleared, and this changes the caller's own array, so they stay
        // cleared after the call returns.
        if(watermarks!=null&&entity!=null&&entity.getName().equals("0")){
            watermarks[1]="";
            watermarks[2]="";
        }

        if (src == null) {
            return null;
        }

        int w = src.getWidth();
        int h = src.getHeight();
        // Drawing goes onto a fresh ARGB_8888 bitmap of the same size, so src itself is left
        // unmodified.
        Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        Canvas cv = new Canvas(newb);
        cv.drawBitmap(src, 0, 0, null);
        if (watermarks != null) {
            // The shorter side picks the text size and line step. For a 480x640 image it is 480,
            // which falls in the below-601 band and gives 20 px text on 26 px lines.
            int maxfontSize = w < h ? w : h;
            Paint textPaint = new Paint();
            textPaint.setColor(Color.argb(255, 255, 97, 0));

            // The asset font is loaded again on every call.
            Typeface mFont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
            // With right alignment, an x of w - 2 makes every line end 2 px from the right edge.
            textPaint.setTextAlign(Paint.Align.RIGHT);

            int fontSize = 7;
            int lineSpacing = 9;
            if (maxfontSize < 101) {
                fontSize = 7;
                lineSpacing = 9;
                textPaint.setTypeface(mFont);
            } else if (maxfontSize < 201) {
                fontSize = 9;
                lineSpacing = 11;
                textPaint.setTypeface(mFont);
            } else if (maxfontSize < 301) {
                fontSize = 12;
                lineSpacing = 15;
                textPaint.setTypeface(mFont);
            } else if (maxfontSize < 401) {
                fontSize = 16;
                lineSpacing = 22;
                textPaint.setTypeface(mFont);
            } else if (maxfontSize < 601) {
                fontSize = 20;
                lineSpacing = 26;
                textPaint.setTypeface(mFont);
            } else {
                fontSize = 35;
                lineSpacing = 45;
                textPaint.setTypeface(mFont);
            }
            textPaint.setTextSize(fontSize);

            // Indices 1 to 6 are read, so the array needs at least seven entries; entry 0 is never
            // drawn. Each entry has a fixed row, ordered 1, 2, 3, 5, 4, 6 from top to bottom, so a
            // blank entry leaves an empty row instead of moving later lines up. Entry 2 is drawn
            // only when entry 1 is non-blank.
            if (!StringUtils.isBlank(watermarks[1])) {
                cv.drawText(watermarks[1], w - 2, lineSpacing, textPaint);
                cv.drawText(watermarks[2], w - 2, lineSpacing * 2, textPaint);
            }
            if (!StringUtils.isBlank(watermarks[3])) {
                cv.drawText(watermarks[3], w - 2, lineSpacing * 3, textPaint);
            }
            if (!StringUtils.isBlank(watermarks[5])) {
                cv.drawText(watermarks[5], w - 2, lineSpacing * 4, textPaint);
            }
            if (!StringUtils.isBlank(watermarks[4])) {
                cv.drawText(watermarks[4], w - 2, lineSpacing * 5, textPaint);
            }
            if (!StringUtils.isBlank(watermarks[6])) {
                cv.drawText(watermarks[6], w - 2, lineSpacing * 6, textPaint);
            }
        }

        cv.save();
        cv.restore();

        return newb;
    }

    /**
     * Rotates through a matrix and returns a new filtered bitmap. At 90 or 270 degrees the width
     * and height swap, e.g. 640x480 becomes 480x640.
     */
    public static Bitmap rotateBitmap(Bitmap src, int rotate) {
        Matrix mt = new Matrix();
        mt.postRotate(rotate);
        Bitmap bmp = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(),
                mt, true);
        return bmp;
    }

    /**
     * One scale factor keeps the aspect ratio: a portrait bitmap is fitted to width w, anything
     * else to height h. A 1000x2000 source with w = 500 scales by 0.5 to 500x1000, whatever h is.
     * A null bitmap returns null.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int w, int h) {
        // 方案：等比例缩放时，以竖屏为基准，计算w与h的比例
        Bitmap newb;
        if (bitmap == null) {
            newb = null;
        } else {
            float scale;
            if (bitmap.getWidth() < bitmap.getHeight()) {
                scale = (float) w / bitmap.getWidth();
            } else {
                scale = (float) h / bitmap.getHeight();
            }
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);//按比例缩放图片

            newb = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
        }
        return newb;
    }

    /**
     * Same drawing and parameter "13" handling as addWatermarkWithFont, but it needs no Context.
     * It requests a system typeface by family name and switches to bold once the shorter side
     * exceeds 300 px.
     */
    public static Bitmap addWatermark(Bitmap src, String[] watermarks) {

        SystemParamEntity entity= DaoProvider.getSystemParamRepo().findParamForProject("13");
        if(watermarks!=null&&entity!=null&&entity.getName().equals("0")){
            watermarks[1]="";
            watermarks[2]="";
        }

        if (src == null) {
            return null;
        }

        int w = src.getWidth();
        int h = src.getHeight();
        Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        Canvas cv = new Canvas(newb);
        cv.drawBitmap(src, 0, 0, null);
        if (watermarks != null) {
            int maxfontSize = w < h ? w : h;
            Paint textPaint = new Paint();
            textPaint.setColor(Color.argb(255, 255, 97, 0));

            textPaint.setTextAlign(Paint.Align.RIGHT);

            int fontSize = 7;
            int lineSpacing = 9;
            if (maxfontSize < 101) {
                fontSize = 7;
                lineSpacing = 9;
                textPaint.setTypeface(Typeface.create("宋体", Typeface.NORMAL));
            } else if (maxfontSize < 201) {
                fontSize = 9;
                lineSpacing = 11;
                textPaint.setTypeface(Typeface.create("宋体", Typeface.NORMAL));
            } else if (maxfontSize < 301) {
                fontSize = 12;
                lineSpacing = 15;
                textPaint.setTypeface(Typeface.create("宋体", Typeface.NORMAL));
            } else if (maxfontSize < 401) {
                fontSize = 16;
                lineSpacing = 22;
                textPaint.setTypeface(Typeface.create("宋体", Typeface.BOLD));
            } else if (maxfontSize < 601) {
                fontSize = 20;
                lineSpacing = 26;
                textPaint.setTypeface(Typeface.create("宋体", Typeface.BOLD));
            } else {
                fontSize = 35;
                lineSpacing = 45;
                textPaint.setTypeface(Typeface.create("宋体", Typeface.BOLD));
            }
            textPaint.setTextSize(fontSize);

            if (!StringUtils.isBlank(watermarks[1])) {
                cv.drawText(watermarks[1], w - 2, lineSpacing, textPaint);
                cv.drawText(watermarks[2], w - 2, lineSpacing * 2, textPaint);
            }
            if (!StringUtils.isBlank(watermarks[3])) {
                cv.drawText(watermarks[3], w - 2, lineSpacing * 3, textPaint);
            }
            if (!StringUtils.isBlank(watermarks[5])) {
                cv.drawText(watermarks[5], w - 2, lineSpacing * 4, textPaint);
            }
            if (!StringUtils.isBlank(watermarks[4])) {
                cv.drawText(watermarks[4], w - 2, lineSpacing * 5, textPaint);
            }
            if (!StringUtils.isBlank(watermarks[6])) {
                cv.drawText(watermarks[6], w - 2, lineSpacing * 6, textPaint);
            }
        }

        cv.save();
        cv.restore();

        return newb;
    }

    public static Bitmap decodeBitmap(final String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Decodes in two passes. The first pass only fills outWidth and outHeight, which
     * calculateInSampleSize turns into a sample factor. The second pass decodes at that factor in
     * RGB_565, which uses two bytes per pixel and no alpha.
     */
    @Deprecated
    public static Bitmap decodeSampledBitmap(final String path, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // 先解码图片宽高值
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // 依据请求的图片宽高及原始图片宽高计算图片的inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // 解码图片
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeBitmapWithOptions(final String path, final BitmapFactory.Options options) {

        return BitmapFactory.decodeFile(path, options);
    }

    public static File getLocalFile(Context context, DocumentInfoEntity entity) {

        File target = null;
        // A null record returns null without any search.
        if (entity == null) {
            return target;
        }
        
        /* 使用拼接方式查找本地文件,拼接字符由文件ID和扩展名 */
        
        String filename = entity.getDocumentId() + entity.getExtension();
        // The stored path is treated as a directory, and the file name (document id followed by
        // extension) is appended to it.
        String abolutepath = entity.getPath();        
        if (!TextUtils.isEmpty(abolutepath)) {            
        	abolutepath = abolutepath + File.separator + filename;
        	LogUtil.log("ImageUtils:getLocalFile:" + abolutepath);
        	
            target = new File(abolutepath);
            if (target != null && target.exists()) {
               return target;  
            }   
        }
        
        // Reached when no path is stored or the file is not there. Whatever the search returns is
        // handed back to the caller.
        String projectfile = FileUtils2.getProjectDir(context);
        target = FileUtils2.searchFile(new File(projectfile), new File(filename));
        if (target != null && target.exists()) {
        	abolutepath = target.getAbsolutePath();
        	// Everything before the last separator is saved as the record's path, so the next call
        	// finds the file directly without searching.
        	entity.setPath(abolutepath.substring(0, abolutepath.lastIndexOf(File.separator)));
        	DaoProvider.getDocumentInfoRepo().save(entity);
        }
        
        return target;
    }

    public static void scanMediaFile(Context context, File file) {

        Uri data = Uri.fromFile(file);
        // Asks the system media scanner, through the ACTION_MEDIA_SCANNER_SCAN_FILE broadcast, to
        // index the file.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data));
    }
    
    /**
     * Encodes at quality 100, then re-encodes 10 lower while the size in whole kilobytes (bytes /
     * 1024, rounded down) is above size_kb. It stops at quality 10 even if the result is still too
     * large, so the file can exceed the cap. For example, an image that first fits at 60 is
     * encoded at 100, 90, 80, 70, then 60. The stream holds only the last encoding, and that is
     * what gets written to path.
     */
    public static void saveJpeg(Bitmap bm,String path, long size_kb)throws IOException{
        int quality = 100;
        final int stepSize = 10;
        
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, quality, out);
        byte[] encode = out.toByteArray();
        for(int len = encode.length/1024; len>size_kb; len = encode.length/1024) {
            out.reset();
            quality = quality - stepSize;
            bm.compress(Bitmap.CompressFormat.JPEG, quality, out);
            encode = out.toByteArray();
            if (quality == stepSize) {
                break;
            }
        }
        FileOutputStream fos = null;
        try {
            // The file is closed in finally even when the write throws, and the IOException still
            // reaches the caller.
            fos = new FileOutputStream(path);
            byte[] buffer = out.toByteArray();
            fos.write(buffer);
            fos.flush();
        } finally {
            if(fos != null) {
                fos.close();
                fos = null;
            }
        }
    }
    
    /**
     * Copies only when the source exists, is a regular file and is readable; otherwise nothing
     * happens and no target is created. Errors are printed, not thrown, so the method returns
     * normally either way.
     */
    public static void copyFile(File sourcefile, File targetFile)  {

        InputStream input = null;
        OutputStream output = null;

        try {
            if (sourcefile.exists()) { // 文件存在时
                if (sourcefile.isFile()) {
                    if (sourcefile.canRead()) {
                        input = new FileInputStream(sourcefile);
                        output = new FileOutputStream(targetFile);
                        byte[] buffer = new byte[1444];
                        int len;
                        int length = 0;
                        // Copies in 1444-byte chunks and prints the running byte count to standard
                        // output after each chunk.
                        while ((len = input.read(buffer)) != -1) {
                            length += len;
                            System.out.println(length);
                            output.write(buffer, 0, len);
                        }
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();

        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * Writes the bitmap as JPEG at quality 100 and returns compress's result. It returns false
     * when the file cannot be opened.
     */
    public static boolean saveBitmap(Bitmap bitmap, File file) {

        boolean ret = false;
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            ret = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (null != out) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    // 按文件路径得到旋转角度
    public static int getRotationDegree(String path) {
        // Only the three pure rotation tags map to degrees. Normal, missing, mirrored or
        // transposed orientations, and a failed read, all give 0, so the result can be passed
        // straight to rotateBitmap.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int rotation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (rotation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }
    
    public static boolean isMediaFile(final String fileName) {
        
        // The whole string is compared, not its ending, so ".JPG" returns true but "photo.jpg"
        // returns false; the argument must be the bare extension.
        return !TextUtils.isEmpty(fileName) && 
            (".3gp".equalsIgnoreCase(fileName)||
            ".jpg".equalsIgnoreCase(fileName)||
            ".gif".equalsIgnoreCase(fileName)||
            ".jpeg".equalsIgnoreCase(fileName)||
            ".png".equalsIgnoreCase(fileName));        
    }

    /**
     * Same lookup as getLocalFile, including saving a found directory back to the record.
     */
    public static File getDocumentFile(Context context, DocumentInfoEntity entity) {
        return getLocalFile(context, entity);
    }
}
