/*
 * Stand-in for the image-edit library's EditImageActivity (com.xinlan.imageeditlibrary). The library's editing screen
 * (drawing, stickers, crop) is a user interface this stand-in does not rebuild: it takes the picture as it is,
 * turns it by the camera's orientation, scales it into the given size, writes the watermark lines at its foot,
 * saves it as JPEG to the output path and returns RESULT_OK (RESULT_CANCELED when the picture can't be read or written).
 */
package com.xinlan.imageeditlibrary.editimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;

public class EditImageActivity extends Activity {
    public static final String FILE_PATH = "file_path";
    public static final String EXTRA_OUTPUT = "extra_output";
    public static final String TITLES = "titles";
    public static final String ORIENTATION = "orientation";
    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";

    public static void start(Activity context, String editImagePath, String outputPath, int requestCode,
                             String[] titles, int orientation, int width, int height) {
        Intent intent = new Intent(context, EditImageActivity.class);
        intent.putExtra(FILE_PATH, editImagePath);
        intent.putExtra(EXTRA_OUTPUT, outputPath);
        intent.putExtra(TITLES, titles);
        intent.putExtra(ORIENTATION, orientation);
        intent.putExtra(WIDTH, width);
        intent.putExtra(HEIGHT, height);
        context.startActivityForResult(intent, requestCode);
    }

    public static void start(Activity context, String editImagePath, String outputPath, int requestCode,
                             int orientation, int width, int height) {
        start(context, editImagePath, outputPath, requestCode, null, orientation, width, height);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        String output = in.getStringExtra(EXTRA_OUTPUT);
        Bitmap source = BitmapFactory.decodeFile(in.getStringExtra(FILE_PATH));
        if (source == null || output == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(in.getIntExtra(ORIENTATION, 0));
        int width = in.getIntExtra(WIDTH, 0);
        int height = in.getIntExtra(HEIGHT, 0);
        Bitmap turned = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        if (width > 0 && height > 0) {
            float scale = Math.min(1f, Math.min((float) width / turned.getWidth(), (float) height / turned.getHeight()));
            turned = Bitmap.createScaledBitmap(turned, Math.max(1, Math.round(turned.getWidth() * scale)),
                    Math.max(1, Math.round(turned.getHeight() * scale)), true);
        }
        Bitmap result = turned.copy(Bitmap.Config.ARGB_8888, true);
        String[] titles = in.getStringArrayExtra(TITLES);
        if (titles != null) {
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setShadowLayer(2, 1, 1, Color.BLACK);
            paint.setTextSize(Math.max(12, result.getWidth() / 30f));
            float y = result.getHeight() - paint.getTextSize() / 2;
            for (int i = titles.length - 1; i >= 0; i--) {
                if (titles[i] != null && titles[i].length() > 0) {
                    canvas.drawText(titles[i], paint.getTextSize() / 2, y, paint);
                    y -= paint.getTextSize() * 1.3f;
                }
            }
        }
        try (FileOutputStream out = new FileOutputStream(output)) {
            result.compress(Bitmap.CompressFormat.JPEG, 90, out);
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_OUTPUT, output));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
